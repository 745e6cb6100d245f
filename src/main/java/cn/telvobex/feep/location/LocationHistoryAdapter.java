/*
 * Shows a location-history timeline in which each FEListItem becomes either a day header or a
 * timed entry. setData swaps in the item list and triggers a redraw, and getCount treats a null
 * list as empty. getView binds one row at a time: a header row shows year, month, weekday and the
 * day number, while an entry row shows its time, name, and a description or address. If the entry
 * has a photo guid, it also loads a thumbnail, and tapping the row opens ShowNetPhotoActivity.
 * Rows are recycled, so every branch resets the visibility, backgrounds, layout params and click
 * state that an earlier binding may have left behind.
 */
package cn.telvobex.feep.location;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.ShowNetPhotoActivity;
import cn.telvobex.feep.commonality.adapter.BaseListAdapter;
import cn.telvobex.feep.commonality.bean.FEListInfo;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.image.loader.ImageLoader;

import java.util.List;

public class LocationHistoryAdapter extends BaseListAdapter {
    private final Context context;
    /**
     * Null until setData gets a non-null FEListInfo, and again after setData(null); getCount
     * reports 0 in both cases.
     */
    private List<FEListItem> items;

    public LocationHistoryAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes straight into items, so callers must stay inside 0..getCount()-1, which is an
        // empty range while items is null.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every row. Header icons wrap their height, while entry icons take MATCH_PARENT so
     * they span the row's full height.
     */
    private final LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private final LinearLayout.LayoutParams wrapMatchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no view holder, so the views are looked up again on each bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.location_history_item, null);
        }
        final FEListItem item = (FEListItem) getItem(position);

        final TextView dayText = convertView.findViewById(R.id.item_day);
        final TextView timeText = convertView.findViewById(R.id.item_time);
        final TextView iconText = convertView.findViewById(R.id.item_image);

        final TextView nameText = convertView.findViewById(R.id.location_name);
        final TextView addressText = convertView.findViewById(R.id.location_address);
        final RelativeLayout messageLayout = convertView.findViewById(R.id.message_layout);
        final ImageView locationImage = convertView.findViewById(R.id.location_image);

        // Drops the photo click handler from a previous binding, so header rows and entries
        // without a photo are not clickable with a stale item.
        convertView.setOnClickListener(null);
        if (item.isOneDay()) {
            // Day header row: "yyyy-MM-dd" is shown as year/month plus weekday, the day goes into the icon
            dayText.setVisibility(View.VISIBLE);

            // The date has the form year-month-day: cutting at the last '-' keeps year and month,
            // and the remaining '-' becomes the year character.
            String temp = item.getDate().substring(0, item.getDate().lastIndexOf('-'));
            temp = temp.replace('-', '年');
            dayText.setText(temp + "月 " + item.getWhatDay());
            messageLayout.setVisibility(View.GONE);
            iconText.setBackgroundResource(R.drawable.location_day);
            // The text after the last '-' is the day of the month, which is drawn on the day icon.
            iconText.setText(item.getDate().substring(item.getDate().lastIndexOf("-") + 1));
            iconText.setLayoutParams(wrapParams);
            timeText.setVisibility(View.INVISIBLE);
        } else {
            // A description equal to this placeholder string counts as no description, both here
            // and in the click handler.
            final String noDescription = context.getResources().getString(R.string.onsite_no_description);

            dayText.setVisibility(View.GONE);
            iconText.setLayoutParams(wrapMatchParams);
            messageLayout.setVisibility(View.VISIBLE);

            nameText.setText(item.getName());
            // A non-empty guid marks an entry that has a photo. The thumbnail URL is the session
            // server address followed by sguid.
            final String url = item.getGuid();
            if (url != null && !"".equals(url)) {
                locationImage.setVisibility(View.VISIBLE);
                String fileId = item.getSguid();
                if (fileId != null && !"".equals(fileId)) {
                    String serverUrl = UserSession.getInstance().getServerAddress();
                    String downLoaderUrl = serverUrl + fileId;
                    ImageLoader.load(context, locationImage, downLoaderUrl);
                }
                // Uses the address when the description is null, empty or the placeholder, and the
                // description otherwise.
                if (item.getPdesc() == null || "".equals(item.getPdesc()) || noDescription.equals(item.getPdesc())) {
                    addressText.setText(item.getAddress());
                } else {
                    addressText.setText(item.getPdesc());
                }

                // Passes the full-photo URL (server address plus guid, or sguid when guid is
                // empty) and the same title rule as the address line.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title;
                        if (item.getPdesc() == null || "".equals(item.getPdesc()) || noDescription.equals(item.getPdesc())) {
                            title = item.getAddress();
                        } else {
                            title = item.getPdesc();
                        }

                        String guid = item.getGuid();
                        if (TextUtils.isEmpty(guid)) guid = item.getSguid();

                        Intent intent = new Intent(LocationHistoryAdapter.this.context, ShowNetPhotoActivity.class);
                        intent.putExtra("NET_PHOTO_URL", UserSession.getInstance().getServerAddress() + guid);
                        intent.putExtra("NET_PHOTO_TITLE", title);
                        LocationHistoryAdapter.this.context.startActivity(intent);
                    }
                });
            } else {
                // Entries without a photo show only the address and hide the image view.
                addressText.setText(item.getAddress());
                addressText.setVisibility(View.VISIBLE);
                locationImage.setVisibility(View.GONE);
            }
            // Resets the icon from a recycled header row: clock background and no day number.
            iconText.setBackgroundResource(R.drawable.location_time);
            iconText.setText("");
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(item.getTime());
        }
        return convertView;
    }

    @Override
    public void setData(FEListInfo infoList) {
        // A null argument clears the list instead of keeping the old items; either way the list
        // view is told to redraw.
        if (infoList == null) {
            this.items = null;
        } else {
            this.items = infoList.getListItems();
        }
        notifyDataSetChanged();
    }
}
