/*
 * Fetches one page of a list from the server and turns its table into FEListItem objects.
 * requestList and requestLocationHistory fill a ListRequest, and send posts it through
 * NetworkManager. The callback hands the single ListDataListener either the parsed items with the
 * total count, or an error. Each result also says whether it answers page 1, so the listener can
 * tell a first load from a later page.
 */
package cn.telvobex.feep.commonality.helper;

import android.content.Context;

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

/**
 * 按页请求列表 (每页 10 条), 把表格的行按列名转成 FEListItem 交给监听者
 */
public class ListPresenter {

    /**
     * Sent as text, like the page number, because ListRequest takes strings.
     */
    private static final String PAGE_SIZE = "10";

    private final Context context;
    private ListDataListener listener;

    public ListPresenter(Context context) {
        this.context = context;
    }

    public void setOnListDataListener(ListDataListener listener) {
        this.listener = listener;
    }

    /**
     * Page 1 is treated as the first load; a null key is sent as an empty search string.
     */
    public void requestList(FEEnum.ListRequestType type, int page, String key) {
        ListRequest request = new ListRequest();
        request.setRequestType(type);
        request.setPage("" + page);
        request.setPerPageNums(PAGE_SIZE);
        request.setSearchKey(key == null ? "" : key);
        send(request, type, page);
    }

    /** 某人某月 (yyyy-MM) 的考勤记录 */
    public void requestLocationHistory(FEEnum.ListRequestType type, String month, int page, String userId) {
        ListRequest request = new ListRequest();
        request.setRequestType(type);
        request.setPage("" + page);
        request.setPerPageNums(PAGE_SIZE);
        request.setDate(month);
        request.setId(userId);
        send(request, type, page);
    }

    private void send(ListRequest request, final FEEnum.ListRequestType type, int page) {
        // Captured here because the callback runs later; for example, page 3 reports isFirstLoad
        // as false and page 1 reports true.
        final boolean firstPage = page == 1;
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<ListResponse>(context) {
            @Override
            public void onSuccess(ListResponse response) {
                // The listener is read when the reply arrives, so one set after the request still
                // receives it; with no listener the reply is dropped.
                if (listener == null) {
                    return;
                }
                // Only error code "0" counts as success. Any other code is reported as a failure,
                // with a null throwable and the server's message.
                if ("0".equals(response.getErrorCode())) {
                    listener.onLoadSuccess(parseTable(response.getTable(), type),
                            CommonUtils.toInt(response.getTotalNums()), type, firstPage);
                } else {
                    listener.onLoadFailed(null, response.getErrorMessage(), firstPage);
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                if (listener != null) {
                    listener.onLoadFailed(result.getException(), result.getMessage(), firstPage);
                }
            }
        });
    }

    /**
     * Returns an empty list when the table or its rows are missing, and otherwise one item per
     * row.
     */
    private static List<FEListItem> parseTable(ListTable table, FEEnum.ListRequestType type) {
        List<FEListItem> items = new ArrayList<>();
        if (table == null || table.getTableRows() == null) {
            return items;
        }
        for (List<ListDataItem> row : table.getTableRows()) {
            FEListItem item = new FEListItem();
            // Every item starts with the number of the requested type; a "requestType" column in
            // the row overwrites it.
            item.setRequestType("" + type.getValue());
            for (ListDataItem column : row) {
                String value = column.getValue();
                // Columns are matched by exact name and unknown names are skipped, so adding a
                // field needs a case here and a setter on FEListItem.
                switch (column.getName()) {
                    case "id": item.setId(value); break;
                    case "title": item.setTitle(value); break;
                    case "sendTime": item.setSendTime(value); break;
                    case "sendUser": item.setSendUser(value); break;
                    case "msgId": item.setMsgId(value); break;
                    case "msgType": item.setMsgType(value); break;
                    case "requestType": item.setRequestType(value); break;
                    case "date": item.setDate(value); break;
                    case "whatDay": item.setWhatDay(value); break;
                    case "time": item.setTime(value); break;
                    case "address": item.setAddress(value); break;
                    case "name": item.setName(value); break;
                    case "guid": item.setGuid(value); break;
                    case "pdesc": item.setPdesc(value); break;
                    case "sguid": item.setSguid(value); break;
                    case "content": item.setContent(value); break;
                    case "badge": item.setBadge(value); break;
                    case "category": item.setCategory(value); break;
                    default:
                }
            }
            items.add(item);
        }
        return items;
    }

    public interface ListDataListener {

        void onLoadSuccess(List<FEListItem> items, int totalNums, FEEnum.ListRequestType requestType, boolean isFirstLoad);

        void onLoadFailed(Throwable throwable, String message, boolean isFirstLoad);
    }
}
