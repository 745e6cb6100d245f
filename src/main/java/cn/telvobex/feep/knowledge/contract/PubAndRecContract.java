/*
 * Declares a generic paged list of PubAndRecFile items. The presenter loads the first and
 * following pages and cancels publishing for given files, and ListCallback returns each page with
 * its page count.
 */
package cn.telvobex.feep.knowledge.contract;

import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.knowledge.model.PubAndRecFile;

import java.util.List;

public interface PubAndRecContract {
    interface PubAndRecView<T> extends ListContract.ListView<T> {
        void showConfirmDialog(int resId, CommonDialog.ButtonClickListener listener);

        void toggleSelectModeOff();
    }

    interface PubAndRecPresenter {
        void cancelPublish(List<PubAndRecFile> files);

        void loadFirstPage();

        void loadNextPage();
    }

    interface ListCallback<T> {
        void onLoaded(List<T> data, int pageCount);

        void onError();
    }
}
