package cn.telvobex.feep.message;

import cn.telvobex.feep.core.base.component.ListContract;
import cn.telvobex.feep.message.entity.MessageVO;

import java.util.List;

/**
 * Pages are 1-based with a fixed size of 10. totalCount is replaced by the server's total with
 * every loaded page.
 */
public class MessageListPresenterImpl implements MessageListPresenter {
    private MessageListLoader loader;
    private ListContract.ListDisplay<MessageVO> view;
    private int totalCount = 0;
    private int currentPage;
    private int pageSize = 10;
    private String category;

    public MessageListPresenterImpl(ListContract.ListDisplay<MessageVO> view, String category) {
        this.view = view;
        loader = new MessageListLoader();
        this.category = category;
    }

    @Override
    public void loadFirstPage() {
        view.setRefreshing(true);
        refresh();
    }

    @Override
    public void refresh() {
        // Refresh always restarts at page 1 and replaces the shown items.
        currentPage = 1;
        loader.requestMessages(currentPage, pageSize, category, new ListContract.PageCallback<MessageVO>() {
            @Override
            public void onPageLoaded(List<MessageVO> pageData, int total) {
                view.setItems(pageData);
                totalCount = total;
                view.setLoadingMore(hasMore());
                view.setRefreshing(false);
            }

            @Override
            public void onLoadStart() {
                // The loader calls this on failure, either a non-"0" error code or a network
                // result, so only the refresh spinner is stopped.
                view.setRefreshing(false);
            }
        });
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request so hasMore counts it. A failure steps it back so
        // the same page is asked for again.
        int nextPage = ++currentPage;
        loader.requestMessages(nextPage, pageSize, category, new ListContract.PageCallback<MessageVO>() {
            @Override
            public void onPageLoaded(List<MessageVO> pageData, int total) {
                totalCount = total;
                view.appendItems(pageData);
            }

            @Override
            public void onLoadStart() {
                view.completeLoad();
                currentPage--;
            }
        });
    }

    @Override
    public boolean hasMore() {
        // With a total of 25, page 2 gives 25 > 20, so more remain. Page 3 gives 25 > 30, so none
        // remain.
        return totalCount > currentPage * pageSize;
    }
}
