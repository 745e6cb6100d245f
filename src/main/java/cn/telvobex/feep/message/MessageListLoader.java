package cn.telvobex.feep.message;

import cn.telvobex.android.protocol.entity.MessageListRequest;
import cn.telvobex.android.protocol.entity.MessageListResponse;
import cn.telvobex.feep.core.base.component.ListContract;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.message.entity.MessageVO;

import java.util.List;

class MessageListLoader {
    /**
     * Page and size are sent as strings. Success with error code "0" goes to onPageLoaded, and
     * everything else goes to onLoadStart.
     */
    void requestMessages(int currentPage, int pageSize, String category, final ListContract.PageCallback<MessageVO> callback) {
        MessageListRequest messageList = new MessageListRequest();
        messageList.setCategory(category);
        messageList.setPerPageNums(String.valueOf(pageSize));
        messageList.setPage(String.valueOf(currentPage));

        NetworkManager.getInstance().sendRequest(messageList, new ContentCallback<MessageListResponse>() {
            @Override
            public void onSuccess(MessageListResponse content) {
                // A non-"0" error code is routed through onResult, so callers get the same signal
                // as for a network failure.
                if (!"0".equals(content.getErrorCode())) {
                    onResult(null);
                    return;
                }
                List<MessageVO> data = content.getResults();
                // totalNums must be a decimal integer string, otherwise Integer.valueOf throws
                // NumberFormatException.
                int totalCount = Integer.valueOf(content.getTotalNums());
                callback.onPageLoaded(data, totalCount);
            }

            @Override
            public void onResult(NetworkResult result) {
                callback.onLoadStart();
            }
        });
    }
}
