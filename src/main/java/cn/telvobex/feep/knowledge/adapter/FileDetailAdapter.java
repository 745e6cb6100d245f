/*
 * Shows file details as plain rows with no selection. The checkbox is always hidden, and each
 * row's tap goes through a FileDetailClickListener straight to the inherited item click listener,
 * so the base class's select-mode toggling never applies here.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.knowledge.model.FileDetail;

public class FileDetailAdapter extends SelectableListAdapter<FileDetail> {

    private Context context;

    public FileDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileDetail item = getItem(position);

        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.checkBox.setVisibility(View.GONE);

        ImageLoader.load(context, holder.fileIcon, FileIcons.getIconRes(item.getFiletype()));
        //文件名
        String FileName = item.getTitle() + item.getFiletype();
        holder.fileName.setText(FileName);

        // The row's time view is reused to show the publisher's name; concatenating with an empty
        // string turns the value into text.
        holder.time.setText("" + item.getPubUserName());
        holder.time.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(FileDetailClickListener.create(this, holder, item));
    }

    //view调用，非private
    void onFileDetailClick(ItemViewHolder viewHolder, FileDetail item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(viewHolder.itemView, item);
        }
    }
}
