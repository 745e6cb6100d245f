/*
 * Runs keyword searches over knowledge files page by page and opens a chosen result. search resets
 * to page 1 and replaces the shown list. loadMore asks FileSearcher for the next page and appends
 * it after a short delay. The search callbacks skip the view once clearSearch has set keyword to
 * null, so late replies do not refill a cleared view. totalCount from the latest reply decides,
 * through hasMore, whether the load-more control stays visible.
 */
package cn.telvobex.feep.knowledge.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.knowledge.contract.SearchContract;
import cn.telvobex.feep.knowledge.file.FileSearcher;
import cn.telvobex.feep.knowledge.model.SearchFile;
import cn.telvobex.feep.knowledge.util.KnowledgeIntents;

import java.io.File;
import java.util.List;

public class KnowledgeSearchPresenter implements SearchContract.SearchPresenter {

    private SearchContract.SearchView view;
    private FileSearcher searcher;

    /**
     * Bound to the looper of the thread that builds the presenter; it is used only to delay
     * appending load-more results.
     */
    private Handler handler;

    private String keyword;
    private int totalCount;
    private int currentPage;

    public KnowledgeSearchPresenter(SearchContract.SearchView view, int mode) {
        this.view = view;
        this.searcher = new FileSearcher(mode);
        this.handler = new Handler();
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        // An empty keyword sends no request and only stops the refresh indicator.
        if (TextUtils.isEmpty(keyword)) {
            view.setListRefreshing(false);
        } else {
            currentPage = 1;
            searcher.searchFile(keyword, currentPage, new SearchContract.SearchCallback() {
                @Override
                public void onSearchResult(List<SearchFile> list, int totalCount) {
                    // Checks the field, not the parameter, so a reply that arrives after
                    // clearSearch is ignored.
                    if (!TextUtils.isEmpty(KnowledgeSearchPresenter.this.keyword)) {
                        view.showFiles(list);
                        view.setListRefreshing(false);
                        KnowledgeSearchPresenter.this.totalCount = totalCount;
                        view.setLoadMoreVisible(hasMore());
                    }
                }

                @Override
                public void onError() {
                    if (!TextUtils.isEmpty(KnowledgeSearchPresenter.this.keyword)) {
                        view.setListRefreshing(false);
                        view.updateEmptyView();
                    }
                }
            });
        }
    }

    @Override
    public void loadMore() {
        // The page is incremented before the request so the next page is fetched; onError steps it
        // back so a retry asks for the same page again.
        searcher.searchFile(keyword, ++currentPage, new SearchContract.SearchCallback() {
            @Override
            public void onSearchResult(List<SearchFile> list, int totalCount) {
                if (!TextUtils.isEmpty(KnowledgeSearchPresenter.this.keyword)) {
                    // Appending the results waits 500 ms on the handler.
                    handler.postDelayed(() -> updateResults(totalCount, list), 500);
                }
            }

            void updateResults(int totalCount, List list) {
                KnowledgeSearchPresenter.this.totalCount = totalCount;
                view.appendFiles(list);
                view.setLoadMoreVisible(hasMore());
            }

            @Override
            public void onError() {
                currentPage--;
                if (!TextUtils.isEmpty(KnowledgeSearchPresenter.this.keyword)) {
                    view.onLoadComplete();
                }
            }
        });
    }

    @Override
    public void clearSearch() {
        // Setting keyword to null is what makes pending search callbacks skip the view.
        keyword = null;
        view.setListRefreshing(false);
        view.setLoadMoreVisible(false);
    }

    public boolean hasMore() {
        // 每页 10 条
        return currentPage * 10 < totalCount;
    }

    @Override
    public void openFile(Context context, SearchFile file) {
        // The name is the text after the last '/' in remark, so "docs/report.pdf" becomes
        // "report.pdf"; with no '/', lastIndexOf returns -1 and the whole remark is kept.
        final String fileName = file.remark.substring(file.remark.lastIndexOf("/") + 1);

        view.showLoading(true);
        final FileOpener opener = new FileOpener(file.id, fileName, new FileOpener.DownloadListener() {
            @Override
            public void onSuccess(File file) {
                KnowledgeIntents.openAttachment(context, file, fileName);
                view.showLoading(false);
            }

            @Override
            public void onError() {
                view.showMessage(R.string.know_open_fail);
                view.showLoading(false);
            }

            @Override
            public void onProgress(int progress, int total) {
                view.showProgress(progress, total);
            }
        });

        // Dismissing the loading dialog cancels the open or download that is in progress.
        LoadingDialog.setDismissListener(dialog -> opener.cancel());
        opener.openOrDownload();
    }
}
