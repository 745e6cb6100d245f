/*
 * Drives a folder browser on a FileListView. It keeps the current Folder, pages its contents
 * through FileListLoader, moves into and out of subfolders, and runs share, move, download, open,
 * rename and delete on the checked items. Each folder reached is kept in folderCache by id, so
 * navigateUp can return to the parent with its page counters intact. start must run first, because
 * it caches the starting folder and loads its first page. Create and rename go to
 * FolderOperationPresenter, and delete goes through a confirm dialog and DeleteClickListener back
 * to deleteFiles.
 */
package cn.telvobex.feep.knowledge.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.android.library.utility.download.DownloadManager;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.dialog.CommonDialog.ButtonClickListener;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.knowledge.MoveFileAndFolderActivity;
import cn.telvobex.feep.knowledge.ShareFileActivity;
import cn.telvobex.feep.knowledge.UploadFileActivity;
import cn.telvobex.feep.knowledge.contract.FileListContract.FileListPresenter;
import cn.telvobex.feep.knowledge.contract.FileListContract.FileListView;
import cn.telvobex.feep.knowledge.contract.FileListContract.LoadCallback;
import cn.telvobex.feep.knowledge.contract.OperationContract.OperationCallback;
import cn.telvobex.feep.knowledge.contract.MaterialEditContract;
import cn.telvobex.feep.knowledge.file.FileListLoader;
import cn.telvobex.feep.knowledge.model.FileAndFolder;
import cn.telvobex.feep.knowledge.model.Folder;
import cn.telvobex.feep.knowledge.model.FolderManager;
import cn.telvobex.feep.knowledge.util.KnowledgeIntents;
import cn.telvobex.feep.more.DownLoadManagerTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManagerPresenterImpl implements FileListPresenter {

    /**
     * Supplies the starting folder, the folder type that selects loader and button rules, and the
     * hasPermission flag copied into the move screen's manager.
     */
    private FolderManager folderManager;
    private FileListView view;

    private Folder currentFolder;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that built the
     * presenter.
     */
    private Handler handler;

    private FileListLoader repository;
    /**
     * Maps a folder id to its Folder object, which keeps currentPage and totalPage for that folder
     * across navigation.
     */
    private Map<String, Folder> folderCache;

    private FolderOperationPresenter fileOperator;

    public FileManagerPresenterImpl(FolderManager folderManager,
                                    FileListView view, MaterialEditContract.EditView editView) {
        this.folderManager = folderManager;
        this.view = view;
        this.folderCache = new HashMap<>();

        this.currentFolder = folderManager.folder;
        // folderManager.folderType selects both the list loader and the folder operations.
        this.repository = new FileListLoader(folderManager.folderType);
        this.fileOperator = new FolderOperationPresenter(editView, folderManager.folderType);

        this.handler = new Handler();
    }

    @Override
    public void start() {
        // Caching the starting folder lets navigateUp from a child find it by parentId.
        folderCache.put(currentFolder.id, currentFolder);

        loadFirstPage();
        updateToolbar();
    }

    @Override
    public void loadFirstPage() {
        view.setListRefreshing(true);

        String folderId = currentFolder.id;
        // The page counter is reset to 1 before the request, and totalPage is set only on success;
        // a reply with pageCount 4 leaves currentPage 1 and shows load-more.
        currentFolder.currentPage = 1;

        repository.loadFileList(folderId, 1, new LoadCallback() {
            @Override
            public void onLoaded(List<FileAndFolder> data, int pageCount) {
                view.setListRefreshing(false);
                view.showFiles(data);
                currentFolder.totalPage = pageCount;

                view.setLoadMoreVisible(hasMorePages());
            }

            @Override
            public void onLoadError() {
                // On failure currentPage stays at 1 and only the empty view is updated.
                view.setListRefreshing(false);
                view.updateEmptyView();
            }
        });
    }

    @Override
    public void enterFolder(FileAndFolder item) {
        // A folder visited before is reused along with its page counters; otherwise a child Folder
        // one level deeper is built and cached.
        if (folderCache.containsKey(item.folderid)) {
            currentFolder = folderCache.get(item.folderid);
        } else {
            // For folder type 2 the child copies the current folder's inheritedPermission; other
            // types take rightPower and canManage from the clicked item.
            if (folderManager.folderType == 2) {
                boolean b = currentFolder.inheritedPermission;
                currentFolder
                        = Folder.newSubFolder(currentFolder.id, item.folderid,
                                item.foldername, currentFolder.level + 1);
                currentFolder.inheritedPermission = b;
            } else {
                currentFolder = Folder.newSubFolderWithRight(
                        currentFolder.id, item.folderid, item.foldername,
                        currentFolder.level + 1, item.rightPower, item.canManage);
            }

            folderCache.put(currentFolder.id, currentFolder);
        }

        // When the loader already holds a list for this folder, it is shown without a request and
        // load-more follows the stored counters; otherwise the first page is fetched.
        List<FileAndFolder> cache = repository.getCachedFileList(currentFolder.id);
        if (cache == null) {
            loadFirstPage();
        } else {
            view.showFiles(cache);
            view.setLoadMoreVisible(hasMorePages());
        }

        updateToolbar();
    }

    private void updateToolbar() {
        if (currentFolder.isRoot) {
            view.setToolbarState(true, true);
        } else {
            view.setToolbarState(false, currentFolder.isEditable);
        }
    }

    @Override
    public void navigateUp() {
        // With no parentId there is nothing to go back to, so the screen finishes.
        if (TextUtils.isEmpty(currentFolder.parentId)) {
            view.finish();
        } else {
            // Relies on the parent being in folderCache, which start and enterFolder fill for
            // every folder they reach; the parent's list comes from the loader's cache, not a new
            // request.
            currentFolder = folderCache.get(currentFolder.parentId);
            List<FileAndFolder> list
                    = repository.getCachedFileList(currentFolder.id);
            view.showFiles(list);
            view.setLoadMoreVisible(hasMorePages());
            view.setTitle(currentFolder.name);
            updateToolbar();
        }
    }

    @Override
    public void loadNextPage() {
        // The counter is advanced before the request and rolled back on error; with currentPage 2
        // the request is for page 3, and a failure returns it to 2 so a retry asks for page 3
        // again.
        int nextPage = ++currentFolder.currentPage;
        repository.loadFileList(currentFolder.id, nextPage, new NextPageCallback());
    }

    // Delivers the next page after a short delay; rolls the page number back on failure
    final class NextPageCallback implements LoadCallback {
        @Override
        public void onLoaded(List<FileAndFolder> data, int pageCount) {
            // DelayedLoadTask calls applyLoaded with pageCount and data 500 ms later on the
            // presenter's handler.
            Runnable task = DelayedLoadTask.create(this, pageCount, data);
            handler.postDelayed(task, 500);
        }

        void applyLoaded(int pageCount, List list) {
            currentFolder.totalPage = pageCount;
            view.appendFiles(list);
            view.setLoadMoreVisible(hasMorePages());
        }

        @Override
        public void onLoadError() {
            view.onLoadComplete();
            currentFolder.currentPage--;
        }
    }

    @Override
    public void uploadFile(Context context) {
        UploadFileActivity.start(context, currentFolder);
    }

    @Override
    public void shareFiles(Context context, List<FileAndFolder> fileAndFolders) {
        // Joins the fileid of every checked item with a trailing comma, so x and y give "x,y,",
        // and sends it along with the current folder id.
        List<FileAndFolder> checked = filterChecked(fileAndFolders);
        StringBuilder sb = new StringBuilder();
        for (FileAndFolder f : checked) {
            sb.append(f.fileid).append(',');
        }

        ShareFileActivity.start(context, sb.toString(), currentFolder.id);
    }

    @Override
    public void moveFiles(Context context, List<FileAndFolder> fileAndFolders) {
        List<FileAndFolder> checked = filterChecked(fileAndFolders);

        final StringBuilder folderApronw = new StringBuilder();
        final StringBuilder fileApronw = new StringBuilder();
        final ArrayList<String> filetypes = new ArrayList<>();
        // Folder ids get a leading comma that is removed afterwards, while file ids are quoted and
        // keep a trailing comma; folders A, B and files x, y give "A,B" and "'x','y',", with file
        // types collected in file order.
        for (FileAndFolder f : checked) {
            if (f.isFolder()) {
                folderApronw.append(",").append(f.folderid);
            } else {
                fileApronw.append('\'').append(f.fileid).append('\'').append(",");
                filetypes.add(f.filetype);
            }
        }

        if (folderApronw.length() > 0) {
            folderApronw.deleteCharAt(0);
        }

        String fileIds = fileApronw.toString();
        String folderIds = folderApronw.toString();
        // The move screen gets a new manager of the same type and permission, rooted at a new root
        // folder instead of currentFolder.
        FolderManager manager = new FolderManager(folderManager.folderType, folderManager.hasPermission, Folder.newRootFolder(folderManager.folderType));
        MoveFileAndFolderActivity.start(context, currentFolder.id, folderIds, fileIds, filetypes, manager);
    }

    @Override
    public void downloadFiles(Context context, List<FileAndFolder> fileAndFolders) {
        List<FileAndFolder> list = filterChecked(fileAndFolders);
        DownloadManager manager = DownLoadService.getManager();
        if (manager == null) {
            view.showMessage(R.string.know_down_error);
        } else {
            Handler handler = new Handler();
            // isAdd stays true only when every addTask returns -1 or nothing is checked; then
            // know_has_been_downloaded is shown with tab 0, otherwise know_add_to_downList with
            // tab 1.
            boolean isAdd = true;
            for (FileAndFolder item : list) {
                final String id = item.fileid;
                String realName = item.getFileRealName();
                String url = NetworkManager.getInstance().getServerAddress() + "/servlet/mobileAttachmentServlet?fileGuid=" + item.fileid;
                int flag = manager.addTask(id, url, realName);
                // A result of -1 is skipped. Each other file gets its start (startTask) posted one second later,
                // and isAdd is cleared.
                if (flag == -1) {
                    continue;
                }

                isAdd = false;
                Runnable task = RetryDownloadTask.create(manager, id);
                handler.postDelayed(task, 1000);
            }

            view.toggleSelectModeOff();
            if (!isAdd) {
                view.showMessage(R.string.know_add_to_downList);
                DownLoadManagerTabActivity.start(context, 1);
            } else {
                view.showMessage(R.string.know_has_been_downloaded);
                DownLoadManagerTabActivity.start(context, 0);
            }
        }
    }

    @Override
    public void openFile(final Context context, final FileAndFolder item) {
        view.showLoading(true);
        FileOpener opener = new FileOpener(item.fileid, item.getFileRealName(), new FileOpener.DownloadListener() {
            @Override
            public void onSuccess(java.io.File file) {
                KnowledgeIntents.openAttachment(context, file, item.getFileRealName());
                view.showLoading(false);
            }

            @Override
            public void onError() {
                view.showMessage(R.string.know_open_fail);
                view.showLoading(false);
            }

            @Override
            public void onProgress(int current, int total) {
                view.showProgress(current, total);
            }
        });
        // Dismissing the loading dialog cancels this opener through DialogDismissListener.
        LoadingDialog.setDismissListener(DialogDismissListener.create(opener));
        opener.openOrDownload();
    }

    @Override
    public void updateButtons(int selectedCount,List<FileAndFolder> fileAndFolders) {
        // Starts from the current folder's permission flags and only narrows them, except that
        // folder type 2 forces download and upload on.
        boolean canDelete = currentFolder.canDelete;
        boolean canShare = currentFolder.canShare;
        boolean canMove = currentFolder.canMove;
        boolean canDownload = currentFolder.canDownload;
        boolean canUpload = currentFolder.canUpload;

        // With no selection, every button is disabled regardless of permissions.
        if (selectedCount == 0) {
            // boolean delete, boolean share, boolean move, boolean download, boolean upload
            view.setButtonsEnabled(false, false, false, false, false);
            return;
        }

        // Move stays possible only for a single selected item.
        if (selectedCount > 1) {
            canMove = false;
        }

        // Share and delete are turned off whenever the passed list holds any item, checked or not.
        if (fileAndFolders.size() > 0) {
            canShare = false;
            canDelete = false;
        }

        // For types other than 2, one item without canManage anywhere in the list disables
        // download, upload and move; for example, a list where only the third item lacks it still
        // disables all three.
        if (folderManager.folderType != 2) {
            for (FileAndFolder item : fileAndFolders) {
                if (!item.canManage) {
                    canDownload = canUpload = canMove = false;
                    break;
                }
            }

            view.setButtonsEnabled(canDelete, canShare, canMove, canDownload, canUpload);
        } else {
            view.setButtonsEnabled(canDelete, canShare, canMove, true, true);
        }
    }

    @Override
    public void createFolder(String userId) {
        // Opens the create-folder dialog for a child one level below the current folder, passing
        // userId through.
        fileOperator.showCreateFolderDialog(userId, currentFolder.id, currentFolder.level + 1);
    }

    @Override
    public void renameSelected(String userId, List<FileAndFolder> fileAndFolders) {
        // Requires at least one checked item, since get(0) on an empty list throws
        // IndexOutOfBoundsException; only the first checked item is renamed.
        FileAndFolder item = filterChecked(fileAndFolders).get(0);
        if (item.isFolder()) {
            // For folders, type 2 opens the personal-folder rename and other types the unit-folder
            // rename. Files always open the file rename.
            if (folderManager.folderType == 2) {
                fileOperator.showRenameFolderDialog(currentFolder.id, item);
            } else {
                // The unit-folder rename receives the child level, one below the current folder,
                // and the user id.
                fileOperator.showRenameUnitFolderDialog(item, currentFolder.level + 1, userId);
            }

        } else {
            fileOperator.showRenameFileDialog(item);
        }
    }

    @Override
    public void confirmDelete(List<FileAndFolder> fileAndFolders) {
        // Folder ids are joined as "A,B," and file ids as "'x','y',", both with a trailing comma;
        // the builders are read only when the dialog's button is clicked.
        List<FileAndFolder> list = filterChecked(fileAndFolders);
        final StringBuilder folderIds = new StringBuilder();
        final StringBuilder fileIds = new StringBuilder();
        for (FileAndFolder item : list) {
            if (item.isFolder()) {
                folderIds.append(item.folderid).append(",");
            } else {
                fileIds.append('\'').append(item.fileid).append('\'').append(",");
            }
        }

        int msg = R.string.know_delete_file_or_folder;
        ButtonClickListener listener
                = DeleteClickListener.create(this, fileIds, folderIds);
        view.showConfirmDialog(msg, listener);
    }

    /**
     * For example, currentPage 3 with totalPage 3 gives false, which hides load-more.
     */
    public boolean hasMorePages() {
        return currentFolder.currentPage < currentFolder.totalPage;
    }

    /**
     * Returns a new list of the items whose isChoice flag is set, in their original order; an
     * empty input gives an empty list.
     */
    private List<FileAndFolder> filterChecked(List<FileAndFolder> fileAndFolders) {
        List<FileAndFolder> list = new ArrayList<>();
        for (FileAndFolder item : fileAndFolders) {
            if (item.isChoice) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Called by DeleteClickListener after the user confirms. On success it leaves select mode and
     * reloads the first page of the current folder; on failure it only shows the error.
     */
    void deleteFiles(StringBuilder fileIds, StringBuilder folderIds, AlertDialog dialog) {
        view.showLoading(true);

        repository.deleteFolderAndFile(fileIds.toString(), folderIds.toString(),
                new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        view.showLoading(false);
                        view.showMessage(R.string.know_delete_success);
                        view.toggleSelectModeOff();
                        loadFirstPage();
                    }

                    @Override
                    public void onFailure() {
                        view.showLoading(false);
                        view.showMessage(R.string.know_delete_error);
                    }
                });
    }
}
