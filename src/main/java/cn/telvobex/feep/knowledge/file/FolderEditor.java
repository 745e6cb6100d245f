/*
 * Creates and renames personal and unit folders, and renames files, reporting to an EditPresenter.
 * Folder creation and folder renaming run in two steps: a name-existence request goes first, and
 * only a "does not exist" answer sends the create or rename request. A taken name ends in
 * onNameExist and a failed check ends in onSaveFailure or onRenameFailure. File renaming has no
 * check. Each request is asynchronous, so every step is chained inside the previous step's
 * callback rather than run in sequence.
 */
package cn.telvobex.feep.knowledge.file;

import cn.telvobex.android.protocol.entity.knowledge.BooleanResponse;
import cn.telvobex.android.protocol.entity.knowledge.CheckNameExistForRenameUnitRequest;
import cn.telvobex.android.protocol.entity.knowledge.CheckNameExistRequest;
import cn.telvobex.android.protocol.entity.knowledge.CreatePersonFolderRequest;
import cn.telvobex.android.protocol.entity.knowledge.CreateUnitFolderRequest;
import cn.telvobex.android.protocol.entity.knowledge.RenameFileRequest;
import cn.telvobex.android.protocol.entity.knowledge.RenameFileResponse;
import cn.telvobex.android.protocol.entity.knowledge.RenamePersonFolderRequest;
import cn.telvobex.android.protocol.entity.knowledge.RenameUnitFolderRequest;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.knowledge.contract.MaterialEditContract.EditPresenter;

public class FolderEditor {

    /**
     * checkType is passed to the name check as its user type, and folderType is sent to the create
     * request as a string.
     */
    public void createPersonFolder(final String parentId, final String folderName, final String ownerId,
                                   final int folderType, int checkType, final EditPresenter callback) {
        // Nothing is created until the name check answers; calling sendCreatePersonFolder directly
        // would skip the duplicate-name guard.
        checkPersonFolderNameExist(parentId, folderName, checkType, new NameCheckCallback() {
            @Override
            public void onExist() {
                callback.onNameExist();
            }

            @Override
            public void onNotExist() {
                // The int folderType is sent as its decimal string, so 1 becomes "1".
                sendCreatePersonFolder(parentId, folderName, ownerId, String.valueOf(folderType), callback);
            }

            @Override
            public void onError() {
                callback.onSaveFailure();
            }
        });
    }

    /**
     * Uses the same name-check request as personal folders, keyed by parentId, folderName and
     * checkType; limitType is converted to a string and sent as the folder type of the create
     * request.
     */
    public void createUnitFolder(final String parentId, final String folderName, final String unitId,
                                 final int limitType, final boolean isFromLeaderPresentationCompany,
                                 int checkType, final EditPresenter callback) {
        checkPersonFolderNameExist(parentId, folderName, checkType, new NameCheckCallback() {
            @Override
            public void onExist() {
                callback.onNameExist();
            }

            @Override
            public void onNotExist() {
                sendCreateUnitFolder(parentId, folderName, unitId, String.valueOf(limitType),
                        isFromLeaderPresentationCompany, callback);
            }

            @Override
            public void onError() {
                callback.onSaveFailure();
            }
        });
    }

    private void sendCreatePersonFolder(String parentId, String folderName, String ownerId,
                                        String folderType, final EditPresenter callback) {
        // The request takes parent, name, type and owner in that order, which differs from this
        // method's parameter order.
        CreatePersonFolderRequest folderRequest = new CreatePersonFolderRequest(parentId, folderName, folderType, ownerId);
        NetworkManager.getInstance().sendRequest(folderRequest, new ContentCallback<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                // isSuccess true means created; a false flag and a failed request both report
                // onSaveFailure.
                if (response.isSuccess) {
                    callback.onSaveSuccess();
                } else {
                    callback.onSaveFailure();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                // The base handling runs first, then the presenter is told the save failed, the
                // same order as in sendCreateUnitFolder.
                super.onResult(result);
                callback.onSaveFailure();
            }
        });
    }

    private void sendCreateUnitFolder(String parentId, String folderName, String unitId, String folderType,
                                      boolean isFromLeaderPresentationCompany, final EditPresenter callback) {
        CreateUnitFolderRequest unitFolderRequest = new CreateUnitFolderRequest(parentId, folderName, folderType, unitId,
                isFromLeaderPresentationCompany);
        NetworkManager.getInstance().sendRequest(unitFolderRequest, new ContentCallback<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                if (response.isSuccess) {
                    callback.onSaveSuccess();
                } else {
                    callback.onSaveFailure();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                super.onResult(result);
                callback.onSaveFailure();
            }
        });
    }


    /**
     * Three outcomes of a name check, so callers can tell a taken name apart from a failed check.
     */
    interface NameCheckCallback {
        void onExist();
        void onNotExist();
        void onError();
    }

    /**
     * Asks whether folderName already exists under parentId for the given user type; isSuccess
     * true is read as "exists" and false as "does not exist".
     */
    private void checkPersonFolderNameExist(String parentId, String folderName, int userType, final NameCheckCallback callback) {
        CheckNameExistRequest request = new CheckNameExistRequest(parentId, folderName, userType);
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                if (response.isSuccess) {
                    callback.onExist();
                } else {
                    callback.onNotExist();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                // A failed check calls only onError, so no create or rename request follows it.
                callback.onError();
            }
        });

    }

    //重命名个人文件夹
    public void renamePersonFolder(final String parentId, final String folderId,
                                   final String folderName, final EditPresenter callback) {
        // Personal renames check with the fixed user type 2 rather than a parameter.
        checkPersonFolderNameExist(parentId, folderName, 2, new NameCheckCallback() {
            @Override
            public void onExist() {
                callback.onNameExist();
            }

            @Override
            public void onNotExist() {
                // The rename request carries only the folder id and the new name; parentId is used
                // solely for the duplicate check.
                sendRenamePersonFolder(folderId, folderName, callback);
            }

            @Override
            public void onError() {
                callback.onRenameFailure();
            }
        });
    }

    private void sendRenamePersonFolder(String folderId, String newName, final EditPresenter callback) {
        RenamePersonFolderRequest renamePersonFolderRequest = new RenamePersonFolderRequest(folderId, newName);
        NetworkManager.getInstance().sendRequest(renamePersonFolderRequest, new ContentCallback<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                if (response.isSuccess) {
                    // Rename results go to the rename callbacks, not the save ones, so the
                    // presenter can tell which operation finished.
                    callback.onRenameSuccess();
                } else {
                    callback.onRenameFailure();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                callback.onRenameFailure();
            }
        });
    }

    //重命名单位/部门文件夹
    public void renameUnitFolder(final String folderId, final String name, final String level,
                                 final String userId, int limitType, final EditPresenter callback) {
        // The check uses name and limitType. level is passed only to the rename request.
        checkUnitFolderNameExist(folderId, name, limitType, new NameCheckCallback() {
            @Override
            public void onExist() {
                callback.onNameExist();
            }

            @Override
            public void onNotExist() {
                sendRenameUnitFolder(folderId, name, level, userId, callback);
            }

            @Override
            public void onError() {
                // A failed check is reported as a rename failure rather than as onNameExist.
                callback.onRenameFailure();
            }
        });

    }

    private void sendRenameUnitFolder(String folderId, String name, String level,
                                      String userId, final EditPresenter callback) {
        RenameUnitFolderRequest unitFolderRequest = new RenameUnitFolderRequest(folderId, name, level, userId);
        NetworkManager.getInstance().sendRequest(unitFolderRequest, new ContentCallback<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                if (response.isSuccess) {
                    // isSuccess true means renamed; a false flag and a failed request both call
                    // onRenameFailure.
                    callback.onRenameSuccess();
                } else {
                    callback.onRenameFailure();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                callback.onRenameFailure();
            }
        });
    }

    /**
     * Unlike the personal check, this one is keyed by the folder being renamed rather than by its
     * parent, with limitType as the third value; isSuccess true again means the name is taken.
     */
    private void checkUnitFolderNameExist(String folderId, String name, int limitType, final NameCheckCallback callback) {
        CheckNameExistForRenameUnitRequest request = new CheckNameExistForRenameUnitRequest(folderId, name, limitType);
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                if (response.isSuccess) {
                    callback.onExist();
                } else {
                    callback.onNotExist();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                callback.onError();
            }
        });

    }

    /**
     * File renames send no name check; success is a result value of exactly 1, and any other value
     * or a failed request ends in onRenameFailure, never onNameExist.
     */
    public void renameFile(String fileId, String newName, final EditPresenter callback) {
        RenameFileRequest request = new RenameFileRequest(fileId, newName);
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<RenameFileResponse>() {
            @Override
            public void onSuccess(RenameFileResponse response) {
                if (response.getResult() == 1) {
                    callback.onRenameSuccess();
                } else {
                    callback.onRenameFailure();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                callback.onRenameFailure();
            }

        });
    }

}
