/*
 * Binds folders into the selectable row layout. The checkbox follows select mode and each folder's
 * isChoice flag, the label is the folder name, and the time view stays hidden. Taps and long
 * presses go through the base class's shared handlers, so selecting and counting work exactly as
 * in SelectableListAdapter.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.knowledge.model.Folder;

public class FolderAdapter extends SelectableListAdapter<Folder> {

    private Context context;

    public FolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Folder item = getItem(position);

        ItemViewHolder holder = (ItemViewHolder) viewHolder;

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

        ImageLoader.load(context, holder.fileIcon, FileIcons.getIconRes(""));
        //文件名
        holder.fileName.setText(item.name);
        holder.time.setVisibility(View.GONE);
        bindClickListeners(holder, item);
    }
}
