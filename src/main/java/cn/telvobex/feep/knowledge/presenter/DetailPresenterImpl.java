/*
 * Loads one file's details, queues or starts its download, and opens it, reporting everything
 * through a DetailView. loadDetail fetches the details with FileInfoLoader and hands a valid
 * result to the view's addToDownloadList. downloadFile asks DownloadManager to add and start the
 * task, then either opens the file at once or registers the shared FileDownloadListener. That
 * listener reports progress and afterwards offers to open the file. openFile delegates to
 * FileOpener.openOrDownload and opens the result with KnowledgeIntents.
 */
package cn.telvobex.feep.knowledge.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.android.library.utility.download.DownloadListener;
import cn.telvobex.android.library.utility.download.DownloadManager;
import cn.telvobex.android.library.utility.download.model.DownloadInfo;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.EncryptedFileCache;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.dbmodul.utils.DownLoadFileNameUtils;
import cn.telvobex.feep.knowledge.contract.FileDetailContract;
import cn.telvobex.feep.knowledge.file.FileInfoLoader;
import cn.telvobex.feep.knowledge.model.FileDetail;
import cn.telvobex.feep.knowledge.util.KnowledgeIntents;

public class DetailPresenterImpl implements FileDetailContract.DetailPresenter {

    /**
     * Used to open attachments, and also cast to Activity in onSuccess to reach the application,
     * so it must be an Activity.
     */
    private Context context;

    private FileDetailContract.DetailView view;

    private FileInfoLoader fileModel;

    public DetailPresenterImpl(FileDetailContract.DetailView view, Context context) {
        this.view = view;
        this.context = context;
        this.fileModel = new FileInfoLoader();
    }

    @Override
    public void loadDetail(String fileId) {
        view.showLoading(true);
        fileModel.loadFileInfo(fileId, new FileDetailContract.DetailLoadCallback() {
            @Override
            public void onDetailLoaded(FileDetail data) {
                // A detail counts as loaded only when it is non-null and has a non-empty file id;
                // anything else shows the failure message. Loading is cleared in both branches.
                if (data != null && !TextUtils.isEmpty(data.getFileid())) {
                    view.addToDownloadList(data);
                } else {
                    view.showMessage(R.string.know_getDetail_fail);
                }

                view.showLoading(false);
            }

            @Override
            public void onLoadError() {
                view.showLoading(false);
            }
        });
    }

    @Override
    public boolean addToDownloadList(FileDetail detail) {
        // Without a DownloadManager nothing is recorded and false is returned.
        DownloadManager manager = DownLoadService.getManager();
        if (manager != null) {
            String realName = detail.getRealname();
            //设置下载后文件名
            DownLoadFileNameUtils.setFileName(FileUtils.getFileKey(detail.getFileid()), realName);

            // Returns true only when canAddTask answers -1; the file name has already been
            // recorded even when the result is false.
            int flag = manager.canAddTask(detail.getFileid(), realName, null);
            return flag == -1;
        }
        return false;
    }

    @Override
    public void downloadFile(FileDetail detail) {
        view.showLoading(true);
        DownloadManager manager = DownLoadService.getManager();
        final FileDetail data = detail;
        view.showLoading(true);
        // Without a DownloadManager, the loading state is cleared and the download error is shown
        // instead.
        if (manager == null) {
            view.showLoading(false);
            view.showMessage(R.string.know_down_error);
            return;
        }

        // The URL is the server address, then the attachment servlet path, then the file id as
        // fileGuid; server S and id 42 give S/servlet/mobileAttachmentServlet?fileGuid=42.
        String url = NetworkManager.getInstance().getServerAddress() + "/servlet/mobileAttachmentServlet?fileGuid=" + data.getFileid();
        int flag = manager.addAndStartTask(data.getFileid(), url, data.getRealname());
        // A result of -1 opens the file directly. Any other result starts the task (startTask) and
        // registers downloadListener for progress and completion.
        if (flag == -1) {
            openFile(data.getFileid(), data.getRealname());
        } else {
            manager.startTask(data.getFileid());
            // Every download started here reports to the same downloadListener instance.
            manager.addListener(data.getFileid(), downloadListener);
        }
    }

    @Override
    public void openFile(final String fileGuid, final String fileName) {
        view.showLoading(true);
        FileOpener opener
                = new FileOpener(fileGuid, fileName, new FileOpener.DownloadListener() {
            @Override
            public void onSuccess(java.io.File file) {
                KnowledgeIntents.openAttachment(context, file, fileName);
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
        opener.openOrDownload();
    }

    /**
     * A single listener shared by all downloads this presenter starts; as a field initializer it
     * exists before the constructor body runs.
     */
    private DownloadListener downloadListener = new FileDownloadListener();

    final class FileDownloadListener implements DownloadListener {
        @Override
        public void onStart(DownloadInfo downloadInfo) {

        }

        @Override
        public void onProgress(DownloadInfo info, boolean finished) {
            long totalSize = info.getFileSize();
            long downloadSize = info.getDownloadedSize();

            // Computed in long before dividing, so large files do not overflow. For example, 512
            // of 2048 bytes gives 25. totalSize must be non-zero here; zero throws
            // ArithmeticException, so progress is skipped until the size is known.
            if (totalSize == 0) {
                return;
            }
            int progress = (int) (downloadSize * 100L / totalSize);
            view.showProgress(R.string.know_downloading, progress);
        }

        @Override
        public void onStop(DownloadInfo downloadInfo, boolean finished) {
            view.showLoading(false);
        }

        @Override
        public void onError(DownloadInfo info) {
            view.showMessage(R.string.know_down_error);
            view.showLoading(false);
        }

        @Override
        public void onSuccess(final DownloadInfo info) {
            view.showLoading(false);
            view.setLoading(false);

            // The dialog's button goes through DownloadClickListener back to openFile below.
            view.showConfirmDialog(R.string.know_openfile_after_downlaod, DownloadClickListener.create(this, info));

            // The file is cached with EncryptedFileCache only when info is non-null, the file
            // exists and the application's updateChecked flag is set.
            if (info != null) {
                java.io.File file = new java.io.File(info.getPath());
                if (file.exists()) {
                    // The cast throws ClassCastException if context is not an Activity.
                    FEApplication application = (FEApplication) ((Activity) context).getApplication();
                    if (application.updateChecked) {
                        EncryptedFileCache cache = new EncryptedFileCache();
                        cache.cacheFile(info.getPath(), null);
                    }
                }
            }
        }

        /**
         * Called by DownloadClickListener when the confirm dialog's button is clicked, and
         * forwards to the enclosing presenter's openFile.
         */
        void openFile(DownloadInfo info, AlertDialog dialog) {
            DetailPresenterImpl.this.openFile(info.getUrl(), info.getMimeType());
        }
    }
}
