/*
 * Lists search results in the same list-item layout without any selection support. It keeps its
 * own result list and builds its own holder. Each row shows an icon chosen from fileattr, a name
 * cut from remark, and the full remark below it. Taps are routed through SearchFileClickListener
 * to onSearchFileClick, which calls the inherited item click listener.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.knowledge.model.SearchFile;

import java.util.ArrayList;
import java.util.List;

public class SearchFileAdapter extends HeaderFooterRecyclerAdapter {

    private Context context;
    /**
     * Null until setFiles or addFiles is called; setFiles stores the caller's list itself rather
     * than a copy.
     */
    private List<SearchFile> files;

    public SearchFileAdapter(Context context) {
        this.context = context;
    }

    public void setFiles(List<SearchFile> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so results can be appended before any setFiles. The whole
     * data set is rebound after each add.
     */
    public void addFiles(List<SearchFile> files) {
        if (this.files == null) {
            this.files = new ArrayList<>();
        }
        this.files.addAll(files);
        notifyDataSetChanged();
    }


    @Override
    public int getDataCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SearchFile item = files.get(position);

        SearchViewHolder holder = (SearchViewHolder) viewHolder;

        ImageLoader.load(context, holder.fileIcon, FileIcons.getIconRes(item.fileattr));
        // The name is the text after the last slash of remark: "a/b/c.txt" shows "c.txt". With no
        // slash, lastIndexOf gives -1, so the whole remark is shown.
        holder.fileName.setText(item.remark.substring(item.remark.lastIndexOf("/") + 1));
        holder.time.setText(item.remark);

        holder.itemView.setOnClickListener(SearchFileClickListener.create(this, holder, item));


    }

    //view调用，非private
    void onSearchFileClick(SearchViewHolder viewHolder, SearchFile item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(viewHolder.itemView, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.konwledge_list_item, viewGroup, false);
        return new SearchViewHolder(itemView);
    }


    /**
     * Holder for search rows; it looks up only the icon, name and time views, leaving the layout's
     * other views as inflated.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView fileIcon;
        TextView fileName;
        TextView time;

        SearchViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.fileIcon = (ImageView) itemView.findViewById(R.id.file_icon);
            this.fileName = (TextView) itemView.findViewById(R.id.file_name);
            this.time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
