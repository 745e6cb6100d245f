/*
 * Sends a request to publish a file and reports the outcome to an OperationCallback as a plain
 * success or failure.
 */
package cn.telvobex.feep.knowledge.file;

import cn.telvobex.android.protocol.entity.knowledge.BooleanResponse;
import cn.telvobex.android.protocol.entity.knowledge.PublishFileRequest;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.knowledge.contract.OperationContract.OperationCallback;

public class FilePublisher {

    public void publishFile(String fileId, String userId, String unitId, String folderId,
                            String publishType, String remark, final OperationCallback callback) {
        // The request takes folderId second and userId third, unlike this method's own parameter
        // order, so keep the two in step when changing either.
        PublishFileRequest request = new PublishFileRequest(fileId, folderId, userId,
                unitId, publishType, remark);

        NetworkManager.getInstance().sendRequest(request, new ContentCallback<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                // Only isSuccess true is success; a false flag and a failed request both end in
                // onFailure.
                if (response.isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                callback.onFailure();
            }

        });
    }

}
