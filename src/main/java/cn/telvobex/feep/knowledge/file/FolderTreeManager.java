/*
 * Loads folder trees, checks and moves folders, and asks whether a folder or file is of picture or
 * document type. A loaded tree is flattened into a map from each parent id to its direct child
 * folders, with the top level stored under a root key chosen by tree type, so getFolders answers
 * for any node without another request. checkAndMoveFolder looks for a same-name folder before it
 * issues the move.
 */
package cn.telvobex.feep.knowledge.file;

import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.knowledge.BooleanResponse;
import cn.telvobex.android.protocol.entity.knowledge.FolderEqualRequest;
import cn.telvobex.android.protocol.entity.knowledge.FolderEqualResponse;
import cn.telvobex.android.protocol.entity.knowledge.FolderTreeRequest;
import cn.telvobex.android.protocol.entity.knowledge.FolderTreeResponse;
import cn.telvobex.android.protocol.entity.knowledge.FolderTypeRequest;
import cn.telvobex.android.protocol.entity.knowledge.FolderTypeResponse;
import cn.telvobex.android.protocol.entity.knowledge.IsPicOrDocResponse;
import cn.telvobex.android.protocol.entity.knowledge.IsPicTypeRequest;
import cn.telvobex.android.protocol.entity.knowledge.MoveFolderAndFileRequest;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.knowledge.contract.FileListContract;
import cn.telvobex.feep.knowledge.model.Folder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderTreeManager {

    public interface FolderTreeCallback {
        void onEmpty();
        void onLoaded(List<Folder> folders);
    }

    /**
     * Replaced wholesale, not merged, on each successful load, so it holds only the tree from the
     * most recent response.
     */
    private Map<String, List<Folder>> folderTreeCache = new HashMap<>();

    public void loadFolderTree(final String key, final int type, final FolderTreeCallback callback) {
        final FolderTreeRequest request = new FolderTreeRequest(type);

        NetworkManager.getInstance().sendRequest(request, new ContentCallback<FolderTreeResponse>() {
            @Override
            public void onSuccess(FolderTreeResponse response) {
                List<FolderTreeResponse.FolderTree> result = response.getResult();

                // The root key depends on type: 2 stores the top level under "4", 3 under "3", and
                // any other type under "2"; loadFolderTree("4", 2, cb) therefore returns the top
                // level of a type 2 tree.
                if (type == 2) {
                    folderTreeCache = buildFolderTree("4", result);
                } else if(type == 3) {
                    folderTreeCache = buildFolderTree("3", result);
                } else {
                    folderTreeCache = buildFolderTree("2", result);
                }

                // The key may be the root key or the id of any folder that has a child list, since
                // each such folder gets its own entry.
                List<Folder> folder = folderTreeCache.get(key);
                if (CommonUtils.isCollectionEmpty(folder)) {
                    callback.onEmpty();
                } else {
                    callback.onLoaded(folder);
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                // A failed request is reported the same way as an empty tree, and the cache keeps
                // its previous contents.
                callback.onEmpty();
            }
        });

    }

    //获得目录树
    private Map<String, List<Folder>> buildFolderTree(String key, List<FolderTreeResponse.FolderTree> trees) {
        // Each node's children are built under the node's id before the node is added to its
        // parent's list; root A with child B, and B with child C, gives {key: [A], A: [B], B:
        // [C]}.
        Map<String, List<Folder>> map = new HashMap<>();
        List<Folder> folders = new ArrayList<>();
        for (FolderTreeResponse.FolderTree tree : trees) {
            // A null child list creates no entry for that node, while an empty list creates an
            // entry holding an empty list.
            if (tree.list != null) {
                map.putAll(buildFolderTree(tree.id, tree.list));
            }
            folders.add(new Folder(tree.id, tree.name, tree.canManage));
        }

        map.put(key, folders);
        return map;
    }

    public List<Folder> getFolders(String key) {
        return folderTreeCache == null ? null : folderTreeCache.get(key);
    }

    public interface MoveCallback {
        void onSuccess();
        void onFailure();
        void onDuplicate();
    }

    //移动前检查是否同名文件夹
    public void checkAndMoveFolder(final String sourceId, final String parentId, final String targetId,
                                   final String folderName, final MoveCallback callback) {
        FolderEqualRequest equalRequest = new FolderEqualRequest(sourceId, parentId, folderName);
        NetworkManager.getInstance().sendRequest(equalRequest, new ContentCallback<FolderEqualResponse>() {
            @Override
            public void onSuccess(FolderEqualResponse response) {
                // An empty result means no same-name folder, and only then is the move sent; any
                // non-empty result ends in onDuplicate without moving.
                if (TextUtils.isEmpty(response.getResult())) {
                    moveFolderAndFile(sourceId, parentId, targetId, callback);
                } else {
                    callback.onDuplicate();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                super.onResult(result);
                callback.onFailure();
            }
        });
    }


    //移动文件夹
    public void moveFolderAndFile(String sourceId, String parentId, String targetId, final MoveCallback callback) {
        // Can be called directly to move without the duplicate check; the ids go to the request as
        // source, parent and target.
        MoveFolderAndFileRequest moveRequest = new MoveFolderAndFileRequest(sourceId, parentId, targetId);
        NetworkManager.getInstance().sendRequest(moveRequest, new ContentCallback<BooleanResponse>() {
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

    //查询文件夹是否为图片或文档类型
    public void checkFolderType(String folderId, final FileListContract.ActionCallback callback) {
        FolderTypeRequest typeRequest = new FolderTypeRequest(folderId);
        NetworkManager.getInstance().sendRequest(typeRequest, new ContentCallback<FolderTypeResponse>() {
            @Override
            public void onSuccess(FolderTypeResponse response) {
                // Only error code "0" reaches the callback, which then gets the picture and
                // document flags.
                if (response.getErrorCode().equals("0")) {
                    callback.onResult(response.result.isPic, response.result.isDoc);
                }
            }
        });
    }

    public interface PicOrDocCallback {
        void onPicOrDoc();
        void onNotPicOrDoc();
        void onError();
    }

    public void checkIsPicOrDoc(final String fileId, final PicOrDocCallback callback) {
        IsPicTypeRequest request = new IsPicTypeRequest(fileId);

        NetworkManager.getInstance().sendRequest(request, new ContentCallback<IsPicOrDocResponse>() {
            @Override
            public void onSuccess(IsPicOrDocResponse response) {
                if (response.getErrorCode().equals("0")) {
                    // A zero-length result array means neither picture nor document and any entry
                    // counts as one; a non-"0" code or a failed request ends in onError.
                    if (response.result.length == 0) {
                        callback.onNotPicOrDoc();
                    } else {
                        callback.onPicOrDoc();
                    }
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                super.onResult(result);
                callback.onError();
            }
        });
    }

}
