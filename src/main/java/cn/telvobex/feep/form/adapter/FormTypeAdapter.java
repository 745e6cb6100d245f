/*
 * Binds FormTypeItem entries from the base adapter's dataList into recycler rows that show a name,
 * an icon and an arrow. Each bind attaches a fresh FormTypeClickListener, which calls back into
 * handleItemClick. handleItemClick forwards the row layout and the item to the base adapter's
 * itemClickListener when one is set. The icon URL is the server address, captured once at
 * construction, joined with the item's icon path.
 */
package cn.telvobex.feep.form.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.protocol.model.FormTypeItem;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.views.adapter.ListRecyclerAdapter;
import cn.telvobex.feep.core.image.loader.ImageLoader;

public class FormTypeAdapter extends ListRecyclerAdapter<FormTypeItem> {

    private final Context context;
    private final String baseUrl;

    public FormTypeAdapter(Context context) {
        this.context = context;
        // Read once here, so an adapter created earlier does not see a later change to the
        // session's server address.
        this.baseUrl = UserSession.getInstance().getServerAddress();
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FormTypeViewHolder itemViewHolder = (FormTypeViewHolder) viewHolder;
        // Text size, visibility and background are set on every bind because holders are reused
        // across positions.
        itemViewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        itemViewHolder.headImage.setVisibility(View.VISIBLE);
        itemViewHolder.arrowImage.setVisibility(View.VISIBLE);
        itemViewHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_bg);

        final FormTypeItem item = dataList.get(position);
        itemViewHolder.itemLayout.setOnClickListener(FormTypeClickListener.create(this, itemViewHolder, item));

        String formIconUrl = item.getFormIconUrl();
        String formType = item.getFormType();
        itemViewHolder.nameText.setText(item.getFormName());
        // Form type "0" has no icon
        itemViewHolder.headImage.setVisibility(TextUtils.equals(formType, "0") ? View.GONE : View.VISIBLE);
        // The URL is a plain string join, so a null icon path yields the address followed by
        // "null". The load also runs for type "0" rows whose image is hidden.
        ImageLoader.load(context, itemViewHolder.headImage, (baseUrl + formIconUrl), R.drawable.icon_table_fe);
    }

    void handleItemClick(FormTypeViewHolder viewHolder, FormTypeItem item, View view) {
        // Nothing happens when no click listener has been registered.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(viewHolder.itemLayout, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.form_list_item, null);
        return new FormTypeViewHolder(convertView);
    }

    class FormTypeViewHolder extends RecyclerView.ViewHolder {

        View itemLayout;
        ImageView headImage;
        TextView nameText;
        ImageView arrowImage;

        public FormTypeViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView;
            headImage = (ImageView) itemView.findViewById(R.id.form_list_item_headimage);
            nameText = (TextView) itemView.findViewById(R.id.form_list_item_name);
            arrowImage = (ImageView) itemView.findViewById(R.id.form_list_item_arrow);
        }
    }
}
