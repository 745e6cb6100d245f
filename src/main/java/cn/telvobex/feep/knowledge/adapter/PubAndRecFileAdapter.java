/*
 * Binds files into the selectable row layout with their type icon, real file name, a shortened
 * time text and a receiver field, and wires rows to the base class's tap and long-press handling.
 * Each selection-changing override runs the base class first. It then reports the resulting
 * selectedCount to the CountListener, if one is set, so the listener sees the count after the
 * change.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.knowledge.model.ListBaseItem;
import cn.telvobex.feep.knowledge.model.PubAndRecFile;

public class PubAndRecFileAdapter extends SelectableListAdapter<PubAndRecFile> {

    private Context context;
    private CountListener countListener;

    public PubAndRecFileAdapter(Context context) {
        this.context = context;
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PubAndRecFile item = getItem(position);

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

        ImageLoader.load(context, holder.fileIcon, FileIcons.getIconRes(item.filetype));

        String fileRealName = item.getRealFileName();
        //文件名
        holder.fileName.setText(fileRealName);
        //发布或阅读时间
        if (item.enddate.length() < 16) {
            holder.time.setText("" + item.enddate);
        } else {
            holder.time.setText("" + (item.enddate).substring(0, 16));
        }
        // roleid goes in the receiver view, which this adapter makes visible on every bind along
        // with the time view.
        holder.receiver.setText("" + item.roleid);
        holder.receiver.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        bindClickListeners(holder, item);
    }

    @Override
    protected void toggleItem(ListBaseItem item, ItemViewHolder viewHolder) {
        // The count is read after super returns, so the listener gets a value that includes this
        // toggle.
        super.toggleItem(item, viewHolder);
        if (countListener != null) {
            countListener.onCountChanged(selectedCount);
        }
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        super.setSelectMode(selectMode);
        if (countListener != null) {
            countListener.onCountChanged(selectedCount);
        }
    }

    @Override
    protected void selectAll() {
        super.selectAll();
        if (countListener != null) {
            countListener.onCountChanged(selectedCount);
        }
    }

    @Override
    protected void deselectAll() {
        super.deselectAll();
        if (countListener != null) {
            countListener.onCountChanged(selectedCount);
        }
    }

    public interface CountListener {
        void onCountChanged(int count);
    }
}
