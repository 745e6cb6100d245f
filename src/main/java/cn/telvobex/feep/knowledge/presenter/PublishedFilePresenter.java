/*
 * Lists files either by category, paged through loadPublishList, or by keyword, in one
 * loadReceiveList call. It also cancels the publications of selected items after the user
 * confirms. pageIndex and pageCount are shared between the first-page load and the next-page
 * loads.
 */
package cn.telvobex.feep.knowledge.presenter;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;

import cn.telvobex.feep.R;
import cn.telvobex.feep.knowledge.contract.OperationContract.OperationCallback;
import cn.telvobex.feep.knowledge.contract.PubAndRecContract;
import cn.telvobex.feep.knowledge.file.PublishManager;
import cn.telvobex.feep.knowledge.model.PubAndRecFile;

import java.util.ArrayList;
import java.util.List;

public class PublishedFilePresenter<T> implements PubAndRecContract.PubAndRecPresenter {

    private PubAndRecContract.PubAndRecView view;

    private PublishManager repository;

    private Handler handler;

    private int categoryId;

    private String keyword;

    private int pageIndex;

    private int pageCount;

    public PublishedFilePresenter(int categoryId, PubAndRecContract.PubAndRecView view) {
        this.categoryId = categoryId;
        this.view = view;

        this.repository = new PublishManager();

        handler = new Handler();
    }

    public PublishedFilePresenter(String keyword, PubAndRecContract.PubAndRecView view) {
        this.keyword = keyword;
        this.view = view;

        this.repository = new PublishManager();

        handler = new Handler();
    }

    @Override
    public void loadFirstPage() {
        view.setListRefreshing(true);
        // An empty or null keyword selects the category list; both branches reset pageIndex to 1.
        if (TextUtils.isEmpty(keyword)) {
            this.pageIndex = 1;
            repository.loadPublishList(categoryId, pageIndex, loadCallback);
        } else {
            this.pageIndex = 1;
            // The keyword search passes no page index; pageCount comes from the callback.
            repository.loadReceiveList(keyword, loadCallback);
        }
    }

    @Override
    public void loadNextPage() {
        // Next pages always come from loadPublishList by categoryId. The index is advanced first
        // and rolled back in onError.
        this.pageIndex++;
        repository.loadPublishList(categoryId, pageIndex, new PubAndRecContract.ListCallback() {

            @Override
            public void onLoaded(List list, int pageCount) {
                // Appending is delayed by 500 ms on the Handler before pageCount and the list are
                // updated.
                handler.postDelayed(() -> appendPage(pageCount, list), 500);
            }

            void appendPage(int pageCount, List list) {
                PublishedFilePresenter.this.pageCount = pageCount;
                view.appendFiles(list);
                view.setLoadMoreVisible(hasMore());
            }

            @Override
            public void onError() {
                view.onLoadComplete();
                pageIndex--;
            }
        });
    }

    public boolean hasMore() {
        // With pageIndex 1 and pageCount 3 this is true; before any load pageCount is 0, so this
        // is false.
        return pageIndex < pageCount;
    }

    private PubAndRecContract.ListCallback loadCallback = new PubAndRecContract.ListCallback<T>() {

        @Override
        public void onLoaded(List data, int pageCount) {
            view.setListRefreshing(false);
            PublishedFilePresenter.this.pageCount = pageCount;
            view.setLoadMoreVisible(hasMore());
            view.showFiles(data);
        }

        @Override
        public void onError() {
            view.setListRefreshing(false);
            view.updateEmptyView();
        }
    };

    @Override
    public void cancelPublish(List<PubAndRecFile> files) {
        List<PubAndRecFile> selected = getSelected(files);
        StringBuilder publishIds = new StringBuilder();
        for (PubAndRecFile item : selected) {
            // Each id is wrapped in single quotes and followed by a comma, so ids a and b give
            // "'a','b',", trailing comma included.
            publishIds.append("'").append(item.publishid).append("',");
        }

        // Cancelling runs only after confirmation; confirmCancel does not use the dialog argument.
        view.showConfirmDialog(R.string.know_cancel_publish, dialog -> confirmCancel(publishIds, dialog));
    }

    void confirmCancel(StringBuilder publishIds, AlertDialog dialog) {
        view.showLoading(true);
        repository.cancelPublish(publishIds.toString(), new OperationCallback() {

            @Override
            public void onSuccess() {
                view.showMessage(R.string.know_cancel_publish_success);
                view.showLoading(false);
                // On success, select mode is turned off after the message and loading state are
                // updated.
                view.toggleSelectModeOff();
            }

            @Override
            public void onFailure() {
                view.showMessage(R.string.know_cancel_publish_error);
                view.showLoading(false);
            }
        });
    }

    /**
     * Keeps the items flagged isChoice, in list order.
     */
    private List<PubAndRecFile> getSelected(List<PubAndRecFile> files) {
        List<PubAndRecFile> selected = new ArrayList<>();
        for (PubAndRecFile item : files) {
            if (item.isChoice) {
                selected.add(item);
            }
        }
        return selected;
    }

}
