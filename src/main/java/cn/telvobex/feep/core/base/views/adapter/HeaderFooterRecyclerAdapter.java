/*
 * Base adapter that puts an optional header row before the data rows and an optional footer row
 * after them. A layout id of -1 marks the header or footer as absent. getItemCount and
 * getItemViewType derive the row layout from getDataCount plus those flags. Header and footer
 * holders are inflated here and never bound. Data rows are created and bound by the subclass
 * through createDataViewHolder and bindDataViewHolder. Click listeners are stored for subclasses
 * to wire.
 */
package cn.telvobex.feep.core.base.views.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderFooterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, Object data);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, Object data);
    }

    private final static int ITEM_TYPE_HEADER = 1;
    private final static int ITEM_TYPE_FOOTER = 2;

    private int headerLayoutId = -1;
    private int footerLayoutId = -1;
    public HeaderFooterRecyclerAdapter.OnItemClickListener itemClickListener;
    protected HeaderFooterRecyclerAdapter.OnItemLongClickListener itemLongClickListener;

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer views are inflated from their stored layout ids; every other view type
        // goes to the subclass.
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(headerLayoutId, parent, false);
            viewHolder = new HeaderViewHolder(itemView);

        } else if (viewType == ITEM_TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(footerLayoutId, parent, false);
            viewHolder = new FooterViewHolder(itemView);
        } else {
            viewHolder = createDataViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The position passed on is the adapter position, so when a header is present the subclass
        // must subtract 1 to index its data.
        if (!(viewHolder instanceof HeaderViewHolder) && !(viewHolder instanceof FooterViewHolder)) {
            bindDataViewHolder(viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = getDataCount();
        if (headerLayoutId != -1) {

            itemCount++;
        }

        if (footerLayoutId != -1) {

            itemCount++;
        }

        return itemCount;
    }

    public abstract int getDataCount();

    /**
     * With a header, a footer and 3 data items, position 0 is header, 1 to 3 are data (type 0) and
     * 4 is footer. Without the header, the footer sits at position 3.
     */
    @Override
    public int getItemViewType(int position) {

        int dataCount = getDataCount();

        // Type 0 is returned for every data row, so createDataViewHolder receives 0 unless a
        // subclass overrides this method.
        int type = 0;

        if (position == 0 && headerLayoutId != -1) {
            type = ITEM_TYPE_HEADER;
            return type;
        }

        if (footerLayoutId != -1 && ((headerLayoutId != -1 && position == dataCount + 1) || (headerLayoutId == -1 && position == dataCount))) {
            type = ITEM_TYPE_FOOTER;
            return type;
        }

        return type;
    }

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    public abstract void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the id without notifying the adapter, so the footer row appears on the next data-set
     * change.
     */
    public void setFooterLayoutId(int layoutId) {
        footerLayoutId = layoutId;
    }

    /**
     * Notifies only when a footer was present, so repeated calls cause no extra refresh.
     */
    public void removeFooter() {

        if (this.footerLayoutId != -1) {
            footerLayoutId = -1;
            this.notifyDataSetChanged();
        }
    }

    public boolean hasHeader() {
        return headerLayoutId != -1;
    }

    public boolean hasFooter() {
        return footerLayoutId != -1;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
}
