/*
 * Caches the views of one contact row, looked up once per inflated row so that binding does not
 * search the layout again.
 */
package cn.telvobex.feep.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;

public class ContactViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public ImageView arrowIcon;
    public ImageView contactIcon;
    public TextView nameView;
    public TextView subNameView;
    public View splitLine16;
    public View splitLine;

    public ContactViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.layoutItemView);
        nameView = (TextView) itemView.findViewById(R.id.tvMainName);
        subNameView = (TextView) itemView.findViewById(R.id.tvMainSubName);
        splitLine16 = itemView.findViewById(R.id.viewSplitLine16);
        // May be null when the row layout has no viewSplitLine; the adapter null-checks this field
        // only.
        splitLine = itemView.findViewById(R.id.viewSplitLine);
        contactIcon = (ImageView) itemView.findViewById(R.id.ivMainContactIcon);
        arrowIcon = (ImageView) itemView.findViewById(R.id.ivMainArrow);
    }
}
