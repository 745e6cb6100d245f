/*
 * Generic RecyclerView adapter base for lists whose rows can be ticked. It owns the item list, a
 * select-mode flag and a running count of chosen rows, and stores each row's chosen state in the
 * item's own isChoice field, so every T must be a ListBaseItem for the casts to hold. Subclasses
 * bind data and call bindClickListeners, whose listener objects route taps back to handleItemClick
 * and handleItemLongClick. Those either forward to the inherited click listeners or call
 * toggleItem, and ChoiceCallback hears about all-chosen and count changes.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;
import cn.telvobex.feep.knowledge.model.ListBaseItem;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableListAdapter<T> extends HeaderFooterRecyclerAdapter {

    /**
     * Null until setItems or addItems is called; setItems keeps the caller's list itself, so
     * addItems later appends into that same list.
     */
    protected List<T> items;
    private boolean selectMode = false;
    /**
     * Kept up to date by toggleItem, selectAll, deselectAll and setSelectMode rather than
     * recounted from the items' flags.
     */
    int selectedCount;
    ChoiceCallback choiceCallback;

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so adding before any setItems works; the given elements are
     * copied in, then all rows rebind.
     */
    public void addItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setChoiceCallback(ChoiceCallback choiceCallback) {
        this.choiceCallback = choiceCallback;
    }

    protected T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * New listener objects are made on each bind, so they carry the item now bound to this
     * recycled holder.
     */
    protected void bindClickListeners(ItemViewHolder viewHolder, ListBaseItem item) {
        viewHolder.itemView.setOnClickListener(ItemClickListener.create(this, viewHolder, item));
        viewHolder.itemView.setOnLongClickListener(ItemLongClickListener.create(this, item, viewHolder));
    }

    //view调用，非private
    void handleItemClick(ItemViewHolder viewHolder, ListBaseItem item, View v) {
        // A plain tap opens the item only when a click listener is set and select mode is off.
        // Otherwise it toggles the row, so with no click listener, taps select rows even outside
        // select mode.
        if (itemClickListener != null && !selectMode) {
            itemClickListener.onItemClick(viewHolder.itemView, item);
        } else {
            toggleItem(item, viewHolder);
        }
    }

    //view调用，非private
    boolean handleItemLongClick(ListBaseItem item, ItemViewHolder viewHolder, View v) {
        // A long press always toggles the row first. It returns true, marking the event handled,
        // only when a long-click listener was notified.
        toggleItem(item, viewHolder);
        boolean result = false;
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(viewHolder.itemView, item);
            result = true;
        }
        return result;

    }

    protected void toggleItem(ListBaseItem item, ItemViewHolder viewHolder) {
        // Flips the item's own flag and the visible checkbox directly, without rebinding the row.
        boolean isChoice = !item.isChoice;
        item.isChoice = isChoice;
        viewHolder.checkBox.setChecked(isChoice);

        if (isChoice) {
            selectedCount++;
        } else {
            selectedCount--;
        }

        // Example with 5 data rows: a toggle that brings the count to 5 fires onAllSelected, and
        // any toggle that leaves it at 4 fires onNoneSelected. A count of 0 to 3 fires neither.
        if (selectedCount == getDataCount() && choiceCallback != null) {
            choiceCallback.onAllSelected();
        } else if (selectedCount == (getDataCount() - 1) && choiceCallback != null) {
            choiceCallback.onNoneSelected();
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.konwledge_list_item, viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    public void setSelectMode(boolean selectMode) {
        // Leaving select mode resets the count and clears every item's flag before a full rebind;
        // entering it keeps the existing choices.
        if (!selectMode) {
            selectedCount = 0;
        }
        this.selectMode = selectMode;
        if (!selectMode) {
            for (T item : items) {
                ((ListBaseItem) item).isChoice = false;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void toggleSelectAll() {
        // When every item is chosen, this clears them all; otherwise it chooses them all. For
        // example, with 3 of 5 chosen it calls selectAll.
        if (items.size() == selectedCount) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    /**
     * Marks every item and sets the count to the list size, then rebinds all rows so the
     * checkboxes match.
     */
    protected void selectAll() {
        for (T item : items) {
            ((ListBaseItem) item).isChoice = true;
        }
        selectedCount = items.size();
        notifyDataSetChanged();
        if (choiceCallback != null) {
            choiceCallback.onAllSelected();
        }
    }

    protected void deselectAll() {
        for (T item : items) {
            ((ListBaseItem) item).isChoice = false;
        }
        selectedCount = 0;
        notifyDataSetChanged();
        if (choiceCallback != null) {
            choiceCallback.onNoneSelected();
        }
    }


    /**
     * Views of the shared list-item layout. time starts hidden, and each adapter shows it only
     * when it has something to put there.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView fileIcon;
        TextView fileName;
        TextView time;
        CheckBox checkBox;
        TextView receiver;

        ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            this.fileIcon = (ImageView) itemView.findViewById(R.id.file_icon);
            this.fileName = (TextView) itemView.findViewById(R.id.file_name);
            this.time = (TextView) itemView.findViewById(R.id.time);
            this.time.setVisibility(View.GONE);
            this.receiver = (TextView) itemView.findViewById(R.id.receiver);
        }
    }

    public interface ChoiceCallback {
        void onAllSelected();

        void onNoneSelected();
    }
}
