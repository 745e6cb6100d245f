/*
 * Fetches the detail of one file by its id and reports it to a DetailLoadCallback, either as the
 * server's result or as a load error.
 */
package cn.telvobex.feep.knowledge.file;

import cn.telvobex.android.protocol.entity.knowledge.GetFileInfoRequest;
import cn.telvobex.android.protocol.entity.knowledge.GetFileInfoResponse;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.knowledge.contract.FileDetailContract.DetailLoadCallback;

public class FileInfoLoader {

    public void loadFileInfo(String fileId, final DetailLoadCallback callback) {

        GetFileInfoRequest request = new GetFileInfoRequest(fileId);

        NetworkManager.getInstance().sendRequest(request, new ContentCallback<GetFileInfoResponse>() {
            @Override
            public void onSuccess(GetFileInfoResponse response) {
                // Only an error code of exactly "0" counts as success; any other code ends in
                // onLoadError, the same call a failed request gets.
                if (response.getErrorCode().equals("0")) {
                    callback.onDetailLoaded(response.getResult());
                } else {
                    callback.onLoadError();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                super.onResult(result);
                // The base handling runs first, then the callback is told the load failed.
                callback.onLoadError();
            }
        });

    }

}
