/*
 * Click handler made for one search-result row: it keeps the adapter, holder and result captured
 * at bind time and sends each tap to SearchFileAdapter.onSearchFileClick. Instances come only from
 * create, since the constructor is private.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.view.View;

import cn.telvobex.feep.knowledge.model.SearchFile;

final class SearchFileClickListener implements View.OnClickListener {
    private final SearchFileAdapter adapter;
    private final SearchFileAdapter.SearchViewHolder holder;
    private final SearchFile file;

    private SearchFileClickListener(SearchFileAdapter adapter, SearchFileAdapter.SearchViewHolder holder, SearchFile item) {
        this.adapter = adapter;
        this.holder = holder;
        this.file = item;
    }

    public static View.OnClickListener create(SearchFileAdapter adapter, SearchFileAdapter.SearchViewHolder holder, SearchFile item) {

        return new SearchFileClickListener(adapter, holder, item);
    }

    @Override
    public void onClick(View v) {
        adapter.onSearchFileClick(holder, file, v);
    }
}
