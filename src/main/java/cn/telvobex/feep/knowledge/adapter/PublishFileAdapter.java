/*
 * Shows published files as plain, non-selectable rows: the checkbox is hidden, with the type icon,
 * the real file name, and the publisher in the time view. Clicks are bound through
 * PublishFileClickListener to onPublishFileClick, which calls the inherited item click listener
 * directly, so select mode never affects these rows.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.knowledge.model.PubAndRecFile;

public class PublishFileAdapter extends SelectableListAdapter<PubAndRecFile> {

    private Context context;

    public PublishFileAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PubAndRecFile item = getItem(position);

        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.checkBox.setVisibility(View.GONE);

        ImageLoader.load(context, holder.fileIcon, FileIcons.getIconRes(item.filetype));
        //文件名
        String fileRealName = item.getRealFileName();
        holder.fileName.setText(fileRealName);

        //发布者
        holder.time.setText("" + item.publishuser);
        holder.time.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(PublishFileClickListener.create(this, holder, item));
    }

    //view调用，非private
    void onPublishFileClick(ItemViewHolder viewHolder, PubAndRecFile item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(viewHolder.itemView, item);
        }
    }
}
