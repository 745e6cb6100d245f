/*
 * Binds AMap PoiItem search results into swipeable RecyclerView rows showing title, snippet and
 * distance. openLayouts records the swipe layouts that have opened. Any swipe start or open first
 * closes everything in the list, so only the newest row stays open. The hidden location button
 * calls onPrimaryAction and then closes every open layout, while tapping the front view calls
 * onSecondaryAction and leaves layouts as they are. Both actions do nothing until
 * setPoiItemListener supplies a listener.
 */
package cn.telvobex.feep.location.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.views.SwipeLayout;
import cn.telvobex.feep.core.base.views.adapter.ListRecyclerAdapter;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends ListRecyclerAdapter<PoiItem> {
    /**
     * Filled by onOpen and emptied by closeAllLayouts; after any open it holds just the layout
     * that opened last.
     */
    final List<SwipeLayout> openLayouts = new ArrayList<SwipeLayout>();
    private PoiItemListener listener;

    public void setPoiItemListener(PoiItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        PoiViewHolder holder = (PoiViewHolder) viewHolder;
        final PoiItem item = dataList.get(pos);

        holder.subjectText.setText(item.getTitle());
        holder.contactText.setText(item.getSnippet());

        // The raw distance in metres with a unit suffix; for example, a distance of 120 is shown
        // as "120 m".
        holder.favoriteText.setText(item.getDistance() + " m");
        final SwipeLayout swipeLayout = holder.swipeLayout;

        // Only one item may stay swiped open at a time
        swipeLayout.setOnSwipeListener(swipeLayout.new OnSwipeListenerAdapter() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                closeAllLayouts();
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                closeAllLayouts();
                openLayouts.add(layout);
            }
        });
        holder.locationButton.setOnClickListener(v -> handlePrimaryClick(swipeLayout, item, v));
        holder.frontView.setOnClickListener(v -> handleSecondaryClick(swipeLayout, item, v));
    }

    /**
     * The listener runs first, then all open rows close. Without a listener, nothing happens, not
     * even the close.
     */
    void handlePrimaryClick(SwipeLayout swipeLayout, PoiItem item, View v) {
        if (listener != null) {
            listener.onPrimaryAction(swipeLayout, item);
            closeAllLayouts();
        }
    }

    /**
     * Unlike the primary action, this leaves every swiped row open.
     */
    void handleSecondaryClick(SwipeLayout swipeLayout, PoiItem item, View v) {
        if (listener != null) {
            listener.onSecondaryAction(swipeLayout, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the report list, which also holds the location button, the
        // distance text and the swipe container.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_report, null);
        return new PoiViewHolder(view);
    }


    private static class PoiViewHolder extends RecyclerView.ViewHolder {

        public TextView subjectText;
        public TextView contactText;
        public TextView favoriteText;
        public ImageView reportImage;
        public Button locationButton;
        public View frontView;
        public SwipeLayout swipeLayout;

        public PoiViewHolder(View itemView) {
            super(itemView);
            this.subjectText = itemView.findViewById(R.id.myItemView_subject);
            this.contactText = itemView.findViewById(R.id.myItemView_contact);
            this.favoriteText = itemView.findViewById(R.id.myItemView_favorite);
            this.reportImage = itemView.findViewById(R.id.myItemView_report);
            this.locationButton = itemView.findViewById(R.id.id_location);
            this.frontView = itemView.findViewById(R.id.id_front);
            this.swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipelyaout);

        }
    }

    /**
     * Calls close on each recorded layout, then empties the list so the next open starts from a
     * clean record.
     */
    public void closeAllLayouts() {
        for (SwipeLayout swipeLayout : openLayouts) {
            swipeLayout.close();
        }
        openLayouts.clear();
    }

    public interface PoiItemListener {
        void onPrimaryAction(SwipeLayout swipeLayout, PoiItem poiItem);

        void onSecondaryAction(SwipeLayout swipeLayout, PoiItem poiItem);
    }

}
