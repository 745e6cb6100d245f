/*
 * Holds the tag label of a contact-list section header row.
 */
package cn.telvobex.feep.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.telvobex.feep.R;

public class TagViewHolder extends RecyclerView.ViewHolder {
    public TextView tagNameView;

    public TagViewHolder(View itemView) {
        super(itemView);
        tagNameView = (TextView) itemView.findViewById(R.id.tvMainTagName);
    }
}
