/*
 * Loads one news list type page by page, ten items per page. A request is sent to NetworkManager
 * with a callback tagged by the presenter. Table rows from the response are turned into FEListItem
 * objects and handed to the view. The page field tracks the last page shown. Success sets page to
 * the page just received. Failure rolls it back only when the failed request was the current page,
 * so the next load-more asks for the same page again. totalCount, taken from the latest response,
 * decides whether more pages exist.
 */
package cn.telvobex.feep.news;

import cn.telvobex.android.protocol.entity.ListRequest;
import cn.telvobex.android.protocol.entity.ListResponse;
import cn.telvobex.android.protocol.model.ListDataItem;
import cn.telvobex.android.protocol.model.ListTable;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;

import java.util.ArrayList;
import java.util.List;

public class NewsBulletinPresenter {

    private NewsBulletinContract.NewsBulletinView view;
    private FEEnum.ListRequestType listType;

    /**
     * Starts at 0, so hasMorePages is false until a response reports a total.
     */
    private int totalCount;
    /**
     * Set before each loadPage request; a refresh or first-page reload sets it only once it succeeds.
     */
    private int page = 1;

    public NewsBulletinPresenter(NewsBulletinContract.NewsBulletinView view, FEEnum.ListRequestType listType) {
        this.view = view;
        this.listType = listType;
    }

    /**
     * Calls onRefreshStart so the view shows its spinner. reloadFirstPage skips this and is used
     * by the swipe gesture, where the swipe layout already shows one.
     */
    public void refresh() {
        view.onRefreshStart();
        requestPage(1);
    }

    /**
     * page is set before the request goes out, so the error handler can tell that this request was
     * for the current page.
     */
    public void loadPage(int page) {
        this.page = page;
        requestPage(page);
    }

    public void reloadFirstPage() {
        requestPage(1);
    }

    public int getPage() {
        return page;
    }

    public boolean hasMorePages() {
        // The page size of 10 here must match the per-page count sent in requestPage. For example,
        // page 2 with a total of 25 gives 20 < 25, which is true.
        return page * 10 < totalCount;
    }

    public void release() {
        NetworkManager.cancel(this);
    }

    private void requestPage(int pageNo) {
        ListRequest request = new ListRequest();
        // The page number and page size are both sent as strings, with an empty search key.
        request.setPage("" + pageNo);
        request.setPerPageNums("10");
        request.setRequestType(listType);
        request.setSearchKey("");
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<ListResponse>(this) {

            @Override
            public void onSuccess(ListResponse response) {
                try {
                    // A missing or non-numeric total keeps the previous totalCount, so paging goes
                    // on with the old value.
                    totalCount = Integer.parseInt(response.getTotalNums());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set before view.onDataLoaded, which reads getPage to decide between replacing
                // and appending.
                page = pageNo;
                List<FEListItem> values = parseItems(response.getTable());
                // Uses the same rule as hasMorePages, applied to the page just received.
                boolean hasMore = totalCount > page * 10;
                view.onDataLoaded(values, hasMore);
            }

            @Override
            public void onResult(NetworkResult result) {
                // A failed refresh while page is 3 leaves it at 3. A failed loadPage(3) sets it
                // back to 2, so the next load-more asks for 3 again.
                if (pageNo == page) {
                    // step back so the failed page is requested again
                    page = page > 1 ? page - 1 : 1;
                }
                view.onLoadError(result);
            }

        });
    }

    /**
     * Always returns a list, empty when the table or its rows are missing. Each row becomes one
     * item built from its named columns. Unknown column names are ignored, and a repeated name
     * overwrites the earlier value.
     */
    private List<FEListItem> parseItems(ListTable listTable) {
        List<FEListItem> values;
        if (listTable == null) {
            values = new ArrayList<>();
        } else {
            List<List<ListDataItem>> rows = listTable.getTableRows();
            if (CommonUtils.isCollectionEmpty(rows)) {
                values = new ArrayList<>();
            } else {
                values = new ArrayList<>();
                for (List<ListDataItem> columns : rows) {
                    FEListItem value = new FEListItem();
                    for (ListDataItem column : columns) {
                        if ("id".equals(column.getName())) {
                            value.setId(column.getValue());
                        } else if ("title".equals(column.getName())) {
                            value.setTitle(column.getValue());
                        } else if ("sendTime".equals(column.getName())) {
                            value.setSendTime(column.getValue());
                        } else if ("sendUser".equals(column.getName())) {
                            value.setSendUser(column.getValue());
                        } else if ("msgId".equals(column.getName())) {
                            value.setMsgId(column.getValue());
                        } else if ("msgType".equals(column.getName())) {
                            value.setMsgType(column.getValue());
                        } else if ("requestType".equals(column.getName())) {
                            value.setRequestType(column.getValue());
                        } else if ("date".equals(column.getName())) {
                            value.setDate(column.getValue());
                        } else if ("whatDay".equals(column.getName())) {
                            value.setWhatDay(column.getValue());
                        } else if ("time".equals(column.getName())) {
                            value.setTime(column.getValue());
                        } else if ("address".equals(column.getName())) {
                            value.setAddress(column.getValue());
                        } else if ("name".equals(column.getName())) {
                            value.setName(column.getValue());
                        } else if ("guid".equals(column.getName())) {
                            value.setGuid(column.getValue());
                        } else if ("pdesc".equals(column.getName())) {
                            value.setPdesc(column.getValue());
                        } else if ("sguid".equals(column.getName())) {
                            value.setSguid(column.getValue());
                        } else if ("content".equals(column.getName())) {
                            value.setContent(column.getValue());
                        } else if ("badge".equals(column.getName())) {
                            value.setBadge(column.getValue());
                        } else if ("category".equals(column.getName())) {
                            value.setCategory(column.getValue());
                        }
                    }
                    values.add(value);
                }
            }
        }
        return values;
    }
}
