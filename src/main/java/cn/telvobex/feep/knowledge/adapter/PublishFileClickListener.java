/*
 * Click handler made for one published-file row: it keeps the adapter, holder and file captured at
 * bind time and passes each tap to PublishFileAdapter.onPublishFileClick. The private constructor
 * leaves create as the way to obtain one.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.view.View;

import cn.telvobex.feep.knowledge.model.PubAndRecFile;

final class PublishFileClickListener implements View.OnClickListener {
    private final PublishFileAdapter adapter;
    private final SelectableListAdapter.ItemViewHolder holder;
    private final PubAndRecFile file;

    private PublishFileClickListener(PublishFileAdapter adapter, SelectableListAdapter.ItemViewHolder holder, PubAndRecFile item) {
        this.adapter = adapter;
        this.holder = holder;
        this.file = item;
    }

    public static View.OnClickListener create(PublishFileAdapter adapter, SelectableListAdapter.ItemViewHolder holder, PubAndRecFile item) {

        return new PublishFileClickListener(adapter, holder, item);
    }

    @Override
    public void onClick(View v) {
        adapter.onPublishFileClick(holder, file, v);
    }
}
