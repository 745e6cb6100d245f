/*
 * Loads the contents of a folder ten entries per page, for a list type fixed at construction, and
 * keeps a per-folder cache of what has been loaded; it also deletes a file or folder. Page 1
 * replaces the cached list and later pages append to it, so pages must be requested in order from
 * 1.
 */
package cn.telvobex.feep.knowledge.file;

import cn.telvobex.android.protocol.entity.knowledge.BooleanResponse;
import cn.telvobex.android.protocol.entity.knowledge.DeleteFolderAndFileRequest;
import cn.telvobex.android.protocol.entity.knowledge.FolderAndFileListRequest;
import cn.telvobex.android.protocol.entity.knowledge.FolderAndFileListResponse;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.knowledge.contract.FileListContract;
import cn.telvobex.feep.knowledge.contract.OperationContract.OperationCallback;
import cn.telvobex.feep.knowledge.model.FileAndFolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileListLoader {

    private int listType;
    private Map<String, List<FileAndFolder>> fileCache;

    public FileListLoader(int listType) {
        this.listType = listType;
        fileCache = new HashMap<>();
    }

    public void loadFileList(String folderId, int page, final FileListContract.LoadCallback callback) {

        FolderAndFileListRequest request = new FolderAndFileListRequest(listType, folderId, page, 10);

        NetworkManager.getInstance().sendRequest(request, new ContentCallback<FolderAndFileListResponse>() {
            @Override
            public void onSuccess(FolderAndFileListResponse response) {

                if (response.getErrorCode().equals("0")) {
                    int totalPage = Integer.valueOf(response.getResult().getTotalPage());

                    List<FileAndFolder> list = response.getResult().getList();
                    // The callback gets the page before the cache is updated, so getCachedFileList
                    // called inside onLoaded does not yet include this page.
                    callback.onLoaded(response.getResult().getList(), totalPage);

                    // Page 1 stores the response list itself and replaces any earlier listing;
                    // after pages 1 and 2 the cache holds up to 20 entries.
                    if (page == 1) {
                        fileCache.put(folderId, list);
                    } else {
                        fileCache.get(folderId).addAll(list);
                    }
                } else {
                    // A non-zero error code goes through the same onResult override, so server
                    // errors and failed requests both end in onLoadError.
                    onResult(null);
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                callback.onLoadError();
            }

        });
    }

    public void deleteFolderAndFile(String fileId, String folderId,  OperationCallback callback) {
        // The request takes the folder id first and the file id second, the reverse of this
        // method's parameters.
        DeleteFolderAndFileRequest request = new DeleteFolderAndFileRequest(folderId, fileId);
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
                callback.onFailure();
            }
        });
    }

    public List<FileAndFolder> getCachedFileList(String folderId) {
        // Returns null for a folder never loaded on page 1, and otherwise the cached list itself,
        // not a copy.
        if (fileCache.containsKey(folderId))
            return fileCache.get(folderId);
        else
            return null;
    }
}
