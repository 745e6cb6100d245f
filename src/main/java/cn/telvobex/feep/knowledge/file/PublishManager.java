/*
 * Loads paged publish lists and the receiver list of one message, and cancels a publish, reporting
 * to a ListCallback or an OperationCallback. Each method sends one request and answers its
 * callback from either the success override or the failure override. Publish lists are requested
 * ten entries per page, and the receiver list is delivered as a single page.
 */
package cn.telvobex.feep.knowledge.file;

import cn.telvobex.android.protocol.entity.knowledge.BooleanResponse;
import cn.telvobex.android.protocol.entity.knowledge.CancelPublishRequest;
import cn.telvobex.android.protocol.entity.knowledge.GetReceiveListForMsgRequest;
import cn.telvobex.android.protocol.entity.knowledge.GetReceiveListForMsgResponse;
import cn.telvobex.android.protocol.entity.knowledge.PublishAndReceiveListRequest;
import cn.telvobex.android.protocol.entity.knowledge.PublishAndReceiveListResponse;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.knowledge.contract.OperationContract.OperationCallback;
import cn.telvobex.feep.knowledge.contract.PubAndRecContract;
import cn.telvobex.feep.knowledge.model.FileDetail;

import java.util.List;

public class PublishManager {

    public void loadPublishList(int type, int page, final PubAndRecContract.ListCallback callback) {
        // The page size is fixed at 10; type and page are sent unchanged.
        PublishAndReceiveListRequest request = new PublishAndReceiveListRequest(type, page, 10);

        NetworkManager.getInstance().sendRequest(request, new ContentCallback<PublishAndReceiveListResponse>() {
            @Override
            public void onSuccess(PublishAndReceiveListResponse response) {
                // A missing result is reported as an error; otherwise the page count and list are
                // taken from the result and passed on directly.
                if (response.getResult() == null) {
                    callback.onError();
                    return;
                }
                int totalPage = response.getResult().getTotalPage();

                callback.onLoaded(response.getResult().getList(), totalPage);
            }

            @Override
            public void onResult(NetworkResult result) {
                // A failed request also ends in onError, after the base handling runs.
                super.onResult(result);
                callback.onError();
            }
        });

    }

    /**
     * The only input is messageId, and the request has no paging.
     */
    public void loadReceiveList(String messageId, final PubAndRecContract.ListCallback callback) {
        GetReceiveListForMsgRequest request = new GetReceiveListForMsgRequest(messageId);

        NetworkManager.getInstance().sendRequest(request, new ContentCallback<GetReceiveListForMsgResponse>() {
            @Override
            public void onSuccess(GetReceiveListForMsgResponse response) {
                // The list is taken straight from the response, so a null list is passed on
                // unchanged, and it is reported with a total page count of 1.
                List<FileDetail> list = response.getList();
                callback.onLoaded(list, 1);
            }

            @Override
            public void onResult(NetworkResult result) {
                super.onResult(result);
                callback.onError();
            }
        });
    }

    /**
     * Cancels the publish with the given id; isSuccess true means cancelled, while a false flag or
     * a failed request ends in onFailure.
     */
    public void cancelPublish(String publishId, final OperationCallback callback) {
        CancelPublishRequest request = new CancelPublishRequest(publishId);
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                if (response.isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                super.onResult(result);
                callback.onFailure();
            }
        });
    }

}
