package cn.telvobex.feep.addressbook;

import android.os.Handler;

import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.addressbook.model.ContactQueryVO;
import cn.telvobex.feep.core.common.Logger;

public class ContactSearchPresenterImpl implements ContactSearchContract.ContactSearchPresenter {

    private ContactSearchContract.ContactSearchView view;
    private Handler handler;

    /**
     * Pages are zero-based. totalPage comes from the latest result.
     */
    private int totalPage;
    private int currentPage;

    private boolean loading;

    /** Counts started queries, so that only the latest query's result is shown. */
    private int querySeq;

    public ContactSearchPresenterImpl(ContactSearchContract.ContactSearchView view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void search(String keyword) {
        currentPage = 0;
        startQuery(keyword);
    }

    @Override
    public void loadMore(String keyword) {
        // loading blocks a second loadMore until showResult arrives. search does not set it.
        if (!loading && (currentPage < totalPage)) {
            loading = true;
            currentPage++;
            startQuery(keyword);
        } else if (currentPage >= totalPage) {
            // read ahead but no more data
            view.hideLoadMore();
        }
    }

    private void startQuery(String keyword) {
        // Each query runs on a new thread. Results come back through handler, so the view is
        // called on the handler's thread. The page is read here; a result overtaken by a later
        // query is dropped there.
        int page = currentPage;
        int seq = ++querySeq;
        new Thread(() -> queryPage(keyword, page, seq)).start();
    }

    void queryPage(String keyword, int page, int seq) {

        AddressBookDataManager dm = AddressBookDataManager.getInstance();
        // The page is scaled by 50, so page 2 passes 100.
        ContactQueryVO vo = dm.searchContacts(keyword, page * 50);
        handler.post(() -> {
            if (seq == querySeq) {
                showResult(vo);
            }
        });
    }

    void showResult(ContactQueryVO vo) {

        totalPage = vo.totalPage;
        Logger.debug("Total Page = " + totalPage);

        loading = false;
        if (totalPage > 1) {   // equals or greater than 2 pages
            view.showLoadMore();
            if (currentPage == 0) {
                view.showContacts(vo.contacts);
            } else {
                view.appendContacts(vo.contacts);
            }
        } else {  // no more than 1 page
            // With one page or fewer, currentPage is set to totalPage so that later loadMore calls
            // only hide load-more.
            currentPage = totalPage;
            view.hideLoadMore();
            view.showContacts(vo.contacts);
        }
    }
}
