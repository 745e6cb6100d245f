/*
 * Lists PoiLocation results, each row showing its title and snippet in fixed colors with the
 * report image hidden. setDataList replaces the list and redraws, and a list that
 * CommonUtils.isCollectionEmpty reports as empty gives zero rows. A tap on a row's front view
 * passes that row's PoiLocation to the ReportClickListener, if one is set. ReportViewHolder caches
 * the four child views in each row's tag.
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
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.location.model.PoiLocation;

import java.util.List;

public class LocationReportAdapter extends BaseAdapter {

    private Context context;
    private List<PoiLocation> dataList;
    private ReportClickListener listener;

    public LocationReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list as the adapter's data; there is no defensive copy here.
     */
    public void setDataList(List<PoiLocation> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setReportClickListener(ReportClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Both getCount and getPoi rely on isCollectionEmpty, so a null or empty list shows as
        // zero rows.
        return CommonUtils.isCollectionEmpty(dataList) ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    /**
     * Returns null for an empty list; otherwise it indexes directly and expects a position inside
     * the list.
     */
    public PoiLocation getPoi(int position) {
        return CommonUtils.isCollectionEmpty(dataList) ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReportViewHolder holder;
        if (convertView == null) {
            // Inflates with the parent's context. The stored context is used only to resolve text
            // colors.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_report, null);
            holder = new ReportViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReportViewHolder) convertView.getTag();
        }
        final PoiLocation item = dataList.get(position);
        holder.subjectText.setText(item.title);
        holder.contactText.setText(item.snippet);
        // The report image is hidden and both colors are reset on every bind, so recycled rows
        // look the same.
        holder.reportImage.setVisibility(View.GONE);
        holder.subjectText.setTextColor(context.getResources().getColor(R.color.text_menu_text_color));
        holder.contactText.setTextColor(context.getResources().getColor(R.color.text_light_color));
        // A new handler is set on each bind and captures this row's item, so a recycled row never
        // reports its old POI. The listener field is read at click time, so a listener set later
        // still takes effect; with none set, the tap does nothing.
        holder.frontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onReportClick(item);
            }
        });
        return convertView;
    }


    private static class ReportViewHolder {
        public TextView subjectText;
        public TextView contactText;
        public ImageView reportImage;
        public View frontView;

        public ReportViewHolder(View itemView) {
            this.subjectText = itemView.findViewById(R.id.myItemView_subject);
            this.contactText = itemView.findViewById(R.id.myItemView_contact);
            this.reportImage = itemView.findViewById(R.id.myItemView_report);
            this.frontView = itemView.findViewById(R.id.id_front);
        }
    }


    /**
     * Receives the PoiLocation of the tapped row.
     */
    public interface ReportClickListener {
        void onReportClick(PoiLocation poiLocation);
    }

}
