/*
 * Loads the top-level folder list ten per page for a given type and deletes a root folder,
 * reporting to a PageCallback or an OperationCallback.
 */
package cn.telvobex.feep.knowledge.file;

import cn.telvobex.android.protocol.entity.knowledge.BooleanResponse;
import cn.telvobex.android.protocol.entity.knowledge.DeleteFolderAndFileRequest;
import cn.telvobex.android.protocol.entity.knowledge.FolderAndFileListResponse;
import cn.telvobex.android.protocol.entity.knowledge.LoadRootFolderListRequest;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.knowledge.contract.OperationContract.OperationCallback;
import cn.telvobex.feep.knowledge.contract.FolderListContract.PageCallback;

public class RootFolderLoader {

    public void loadRootFolderList(int page, int type, final PageCallback callback) {
        LoadRootFolderListRequest request = new LoadRootFolderListRequest(type, page, 10);

        NetworkManager.getInstance().sendRequest(request, new ContentCallback<FolderAndFileListResponse>() {
            @Override
            public void onSuccess(FolderAndFileListResponse response) {
                // Only error code "0" is success; other codes go through the onResult override, so
                // they end in the same onError as a failed request.
                if (response.getErrorCode().equals("0")) {
                    FolderAndFileListResponse.Result result = response.getResult();

                    int totalPage = Integer.valueOf(result.getTotalPage());

                    // Besides the page list and the total page count, the callback receives the
                    // result's firstfolder value unchanged.
                    callback.onPageLoaded(result.getList(), totalPage, result.firstfolder);
                } else {
                    onResult(null);
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                callback.onError();
            }
        });
    }

    public void deleteRootFolder(String folderId, final OperationCallback callback) {
        // Deletion uses the same file-and-folder delete request with the folder id and an empty
        // second argument, which FileListLoader fills with a file id.
        DeleteFolderAndFileRequest request = new DeleteFolderAndFileRequest(folderId, "");
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                // isSuccess true means deleted; a false flag and a failed request both call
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
