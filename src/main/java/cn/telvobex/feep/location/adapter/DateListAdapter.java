/*
 * Lists LocusDates rows, each showing its name, with a tick image on the row whose position equals
 * selectedIndex. The list is fixed when the adapter is built. setSelectedIndex only stores the
 * index and does not redraw, so the caller has to call notifyDataSetChanged before the tick moves.
 * A DateViewHolder kept in each view's tag saves repeated lookups.
 */
package cn.telvobex.feep.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.location.model.LocusDates;

import java.util.List;

public class DateListAdapter extends BaseAdapter {
    private final Context context;
    private final List<LocusDates> dates;
    /**
     * Starts at 0, so the first date is ticked before any choice is made. The index is not
     * range-checked, and a value outside the list ticks no row.
     */
    private int selectedIndex = 0;

    public DateListAdapter(Context context, List<LocusDates> dates) {
        this.context = context;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public Object getItem(int i) {
        return dates == null ? null : dates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        DateViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.location_locus_date_item, null);
            holder = new DateViewHolder();
            holder.nameText =  convertView.findViewById(R.id.items_textview);
            holder.selectImage =  convertView.findViewById(R.id.items_date_select_img);
            holder.backgroundView =  convertView.findViewById(R.id.background_layout_date);
            convertView.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }
        // Reads the list directly; a null list gives getCount 0, so getView is not reached.
        LocusDates date = dates.get(i);
        holder.nameText.setText(date.getName());
        // Visibility is set both ways because a recycled row may still show the tick from its old
        // position.
        if (selectedIndex == i)
            holder.selectImage.setVisibility(View.VISIBLE);
        else
            holder.selectImage.setVisibility(View.GONE);

        // The background is reset to the common color on every bind.
        holder.backgroundView.setBackgroundColor(context.getResources().getColor(R.color.all_background_color));
        return convertView;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    private class DateViewHolder {
        TextView nameText;
        ImageView selectImage;
        View backgroundView;
    }
}
