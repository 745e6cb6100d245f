/*
 * Click handler made for one bound row: it keeps the adapter, holder and file detail captured at
 * bind time and hands each tap to FileDetailAdapter.onFileDetailClick. The constructor is private,
 * so create is the way to obtain one, typed as a plain View.OnClickListener.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.view.View;

import cn.telvobex.feep.knowledge.model.FileDetail;

final class FileDetailClickListener implements View.OnClickListener {
    private final FileDetailAdapter adapter;
    private final SelectableListAdapter.ItemViewHolder holder;
    private final FileDetail detail;

    private FileDetailClickListener(FileDetailAdapter adapter, SelectableListAdapter.ItemViewHolder holder, FileDetail item) {
        this.adapter = adapter;
        this.holder = holder;
        this.detail = item;
    }

    public static View.OnClickListener create(FileDetailAdapter adapter, SelectableListAdapter.ItemViewHolder holder, FileDetail item) {

        return new FileDetailClickListener(adapter, holder, item);
    }

    @Override
    public void onClick(View v) {
        adapter.onFileDetailClick(holder, detail, v);
    }
}
