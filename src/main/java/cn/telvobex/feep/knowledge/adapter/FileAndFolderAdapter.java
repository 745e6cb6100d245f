/*
 * Binds a mixed list of folders and files into the shared selectable row layout. On top of the
 * base class's selection count, it keeps a separate list of the chosen items that are folders.
 * Each override of toggleItem, setSelectMode, selectAll and deselectAll first updates the items'
 * isChoice flags and selectedCount. It then brings the folder list into line and reports the total
 * count with that folder list to the SelectionListener, when one is set.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.core.common.util.DateUtils;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.knowledge.model.FileAndFolder;
import cn.telvobex.feep.knowledge.model.ListBaseItem;

import java.util.ArrayList;
import java.util.List;

public class FileAndFolderAdapter extends SelectableListAdapter<FileAndFolder> {

    private Context context;
    /**
     * Chosen items that are folders only; chosen files are counted in the inherited selectedCount
     * but never stored here. The listener is handed this same list instance each time, not a copy,
     * so it sees later changes.
     */
    private List<FileAndFolder> selectedFolders;

    private SelectionListener selectionListener;

    public FileAndFolderAdapter(Context context) {
        this.context = context;
        this.selectedFolders = new ArrayList<>();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileAndFolder item = getItem(position);

        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // Holders are recycled, so checkbox visibility and checked state are set on every bind
        // from the current mode and the item's isChoice flag, rather than kept from an earlier
        // row.
        if (isSelectMode()) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (item.isChoice) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Folders and files take their icon and label from different fields: a folder shows
        // foldername, and a file uses filetype for the icon and getFileRealName() for the label.
        if (item.isFolder()) {
            ImageLoader.load(context, holder.fileIcon, FileIcons.getIconRes(""));
            //文件名
            holder.fileName.setText(item.foldername);
        } else {
            ImageLoader.load(context, holder.fileIcon, FileIcons.getIconRes(item.filetype));

            String fileRealName = item.getFileRealName();
            //文件名
            holder.fileName.setText(fileRealName);
        }

        String pubTime = item.pubTime;
        // TextUtils.isEmpty is true for both null and "", so a row without a publish time hides
        // the time view instead of showing it blank.
        if (TextUtils.isEmpty(pubTime)) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(DateUtils.getRelativeTime(pubTime));
        }
        bindClickListeners(holder, item);
    }

    @Override
    protected void toggleItem(ListBaseItem item, ItemViewHolder viewHolder) {
        // The base call flips isChoice and adjusts selectedCount first, so the check below sees
        // the new state. A folder that just became chosen is added, and one that was just unchosen
        // is removed by equals.
        super.toggleItem(item, viewHolder);
        FileAndFolder folder = (FileAndFolder) item;
        if (folder.isFolder()) {
            if (folder.isChoice) {
                selectedFolders.add(folder);
            } else {
                selectedFolders.remove(folder);
            }
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedCount, selectedFolders);
        }
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        // When leaving select mode, the base call clears every flag and zeroes the count, and the
        // folder list is emptied to match. Entering select mode leaves the list as it is. The
        // listener is told in both cases.
        super.setSelectMode(selectMode);
        if (!selectMode) {
            selectedFolders.clear();
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedCount, selectedFolders);
        }
    }

    @Override
    protected void selectAll() {
        // Repeats the base selectAll steps but also records folders; the contains check keeps a
        // folder already chosen by a tap from being added a second time.
        for (FileAndFolder item : items) {
            item.isChoice = true;
            if (item.isFolder() && !selectedFolders.contains(item)) {
                selectedFolders.add(item);
            }
        }
        selectedCount = items.size();
        notifyDataSetChanged();
        if (choiceCallback != null) {
            choiceCallback.onAllSelected();
        }

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedCount, selectedFolders);
        }
    }

    @Override
    protected void deselectAll() {
        // The base call clears every flag and zeroes the count before the folder list is emptied,
        // so the listener gets 0 and an empty list.
        super.deselectAll();
        selectedFolders.clear();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedCount, selectedFolders);
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(int count, List<FileAndFolder> selectedFolders);
    }

}
