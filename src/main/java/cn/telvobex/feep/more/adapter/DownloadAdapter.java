/*
 * Renders each DownloadTaskInfo as a row and keeps it in step with the shared download manager.
 * The constructor registers a progress listener with the manager. Its callbacks find the task by
 * URL, update the task object, then write straight into the view holders bound to that URL without
 * rebinding the list. Row listeners capture the position they were bound at and check it against
 * the current list size before acting, since deletions and finished downloads shrink the list.
 * getView retags a recycled holder with its new task's URL, so the URL match follows whichever row
 * now shows the task.
 */
package cn.telvobex.feep.more.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.android.library.utility.download.DownloadListener;
import cn.telvobex.android.library.utility.download.DownloadManager;
import cn.telvobex.android.library.utility.download.DownloadTaskInfo;
import cn.telvobex.android.library.utility.download.model.DownloadInfo;
import cn.telvobex.android.library.view.DeleteButton;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.core.common.EncryptedFileCache;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.dbmodul.utils.DownLoadFileNameUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows download tasks with progress. A checked box means the task is running, and edit mode swaps
 * the box for a delete button. Removals mutate the list given to the constructor.
 */
public class DownloadAdapter extends BaseAdapter {
    private Context context = null;
    private boolean editMode = false;
    private DownloadManager downloadManager = null;
    private ArrayList<DownloadTaskInfo> downloads = null;
    /**
     * Holds every holder created by getView and is never pruned, so its size equals the number of
     * row views inflated; progress callbacks scan it by taskId.
     */
    private final ArrayList<DownloadViewHolder> viewHolders;

    /**
     * Stays null until setCallback is called; removeDownload skips the notification in that case.
     */
    private OnListEmptyListener callback;

    public void setCallback(OnListEmptyListener callback) {
        this.callback = callback;
    }

    public DownloadAdapter(Context context, ArrayList<DownloadTaskInfo> downloads) {
        this.context = context;
        this.downloads = downloads;
        downloadManager = DownLoadService.getManager();
        viewHolders = new ArrayList<DownloadViewHolder>();
        // Each adapter built adds one more listener to the manager, which keeps it; nothing in
        // this class removes it.
        downloadManager.addListener(new DownloadProgressListener());
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks getView for no rows.
        return downloads != null ? downloads.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are reached through downloads directly, so getItem always answers null and
        // getItemId always answers 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        DownloadTaskInfo taskInfo = null;
        // If the list has shrunk below pos, a placeholder task with fixed values and status 0 is
        // bound, so the row still renders with an empty bar.
        if (pos >= downloads.size()) {
            taskInfo = new DownloadTaskInfo();
            taskInfo.setFileName("a.jpg");
            taskInfo.setRunning(false);
            taskInfo.setUrl("b");
            taskInfo.setStatus(0);
        } else {
            taskInfo = downloads.get(pos); // data为初始化的数据源
        }

        DownloadViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new DownloadViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.filedownload_tesk_item, null);

            viewHolder.nameView = (TextView) view.findViewById(R.id.attachment_file_name);
            viewHolder.progressNumsView = (TextView) view.findViewById(R.id.attachment_download_progress_nums);
            viewHolder.typeIcon = (ImageView) view.findViewById(R.id.attachment_file_type_icon);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.attachment_file_download_progressbar);
            viewHolder.sizeView = (TextView) view.findViewById(R.id.attachment_file_size);
            viewHolder.deleteButton = (DeleteButton) view.findViewById(R.id.attachment_delete);
            viewHolder.typeView = (TextView) view.findViewById(R.id.attachment_file_type);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.attachment_dowload_checkbox);

            view.setTag(viewHolder);
            // Holders are recorded only when a new row is inflated; a recycled view reuses the
            // holder from its tag.
            viewHolders.add(viewHolder);
        } else {
            viewHolder = (DownloadViewHolder) view.getTag();
        }

        view.setBackgroundResource(R.drawable.listview_item_bg);
        // DownloadProgressListener matches on this URL, so setting it here moves progress updates
        // to whatever task this recycled row now shows.
        viewHolder.taskId = taskInfo.getUrl();

        String showName = DownLoadFileNameUtils.getShowName(taskInfo.getUrl(), taskInfo.getFileName());
        viewHolder.nameView.setText(showName);
        viewHolder.typeIcon.setImageResource(FileIcons.getIconRes(taskInfo.getFileExtension()));

        // The listener is cleared here and set after setChecked below, so binding a recycled box
        // whose state differs calls neither startTask nor cancelTask.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // The listener keeps pos and checks it again against the list size when the delete is
        // confirmed.
        viewHolder.deleteButton.setOnConfirmClickListener(new DeleteClickListener(pos));
        viewHolder.typeView.setText(taskInfo.getFileExtension());
        // Once onProgress has run, downloadedSize holds the total file size, so this reads as a
        // slash followed by the formatted total.
        viewHolder.sizeView.setText("/" + FileUtils.formatFileSize(taskInfo.getDownloadedSize()));

        // name carries the formatted downloaded amount written by onProgress; a task with no
        // progress yet shows the fixed "0Mb" text.
        if (!TextUtils.isEmpty(taskInfo.getName())) {
            viewHolder.progressNumsView.setText(taskInfo.getName());
        } else {
            viewHolder.progressNumsView.setText("0Mb");
        }

        viewHolder.progressBar.setVisibility(View.VISIBLE);
        // status is the percentage from 0 to 100 computed in onProgress.
        viewHolder.progressBar.setProgress(taskInfo.getStatus());

        if (taskInfo.isRunning()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(pos));

        // Edit mode shows the delete button, hides the checkbox and calls reset on the button at
        // every bind; normal mode does the reverse.
        if (editMode) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.reset();
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void enterEditMode() {
        // The guard skips a needless rebind; notifyDataSetInvalidated makes the list redraw every
        // row, so each getView call picks up the new mode.
        if (!editMode) {
            editMode = true;
            notifyDataSetInvalidated();
        }
    }

    public void exitEditMode() {
        if (editMode) {
            editMode = false;
            notifyDataSetInvalidated();
        }
    }

    static class DownloadViewHolder {
        String taskId;
        ImageView typeIcon = null;
        TextView nameView = null;
        TextView typeView = null;
        TextView sizeView = null;
        TextView progressNumsView = null;
        ProgressBar progressBar = null;
        DeleteButton deleteButton = null;
        CheckBox checkBox = null;
    }

    private static FEApplication getFEApplication(Context context) {
        // A null context gives null; any other context must be an Activity or the cast throws, and
        // the fragment passes getActivity().
        return context == null ? null : (FEApplication) ((Activity) context).getApplication();
    }

    class DeleteClickListener implements DeleteButton.OnConfirmClickListener {
        int position = 0;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onConfirmClick(View deleteButton) {
            // The stored position can be stale after earlier removals, so it is checked against
            // the current size. The manager then drops the task by URL, and after that the local
            // list loses it, which may fire onListEmpty. Last, the list rebinds, so the remaining
            // rows get fresh positions.
            if (position < downloads.size()) {
                downloadManager.removeTask(downloads.get(position).getUrl());
                removeDownload(downloads.get(position));
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Checking starts the task (startTask) and unchecking stops it (cancelTask). The running flag mirrors the box so a
     * rebind restores it.
     */
    class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        int position = 0;

        public CheckChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
            if (isChecked) {
                // Both branches ignore a position past the end, which a row bound before a removal
                // can still hold.
                if (position < downloads.size()) {
                    downloads.get(position).setRunning(true);
                    downloadManager.startTask(downloads.get(position)
                            .getUrl());
                }
            } else {
                if (position < downloads.size()) {
                    downloads.get(position).setRunning(false);
                    downloadManager.cancelTask(downloads.get(position).getUrl());
                }
            }
        }
    }

    private void removeDownload(DownloadTaskInfo task) {
        // remove goes by the task's equals; removing the last task, for example deleting the only
        // one so size goes from 1 to 0, fires onListEmpty once.
        downloads.remove(task);
        if (downloads.size() == 0 && callback != null) {
            callback.onListEmpty();
        }
    }

    /**
     * Reacts to manager events for any task; onStart and onStop do nothing, and a URL that is not
     * in downloads changes nothing.
     */
    private class DownloadProgressListener implements DownloadListener {
        @Override
        public void onStart(DownloadInfo downloadInfo) {

        }

        @Override
        public void onProgress(DownloadInfo downloadInfo, boolean finished) {
            int count = downloads.size();
            for (int i = 0; i < count; i++) {// 从下载任务列表找到对应的项
                DownloadTaskInfo downloadTaskInfo = downloads.get(i);
                if (downloadInfo.getUrl().equals(downloadTaskInfo.getUrl())) {// 刷新可见列表
                    // Percent done, e.g. 512 of 2048 gives 512 * 100 / 2048 = 25; an unknown size
                    // of 0 or less gives 0 instead of dividing by zero.
                    downloadTaskInfo.setStatus(downloadInfo.getFileSize() > 0 ? (int) (downloadInfo.getDownloadedSize() * 100 / downloadInfo.getFileSize()) : 0);
                    downloadTaskInfo.setName(FileUtils.formatFileSize(downloadInfo.getDownloadedSize()));
                    // The total file size goes into downloadedSize, which getView and the size
                    // text below then show.
                    downloadTaskInfo.setDownloadedSize(downloadInfo.getFileSize());

                    int size = viewHolders.size();
                    // Every holder tagged with this URL is updated directly, without
                    // notifyDataSetChanged; the bar is made visible only once progress is above 0
                    // and is never hidden here.
                    for (int j = 0; j < size; j++) {
                        DownloadViewHolder viewHolder = viewHolders.get(j);
                        if (viewHolder.taskId.equals(downloadTaskInfo.getUrl())) {
                            if (downloadTaskInfo.getStatus() > 0) {
                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                            }
                            viewHolder.sizeView.setText(FileUtils.formatFileSize(downloadTaskInfo.getDownloadedSize()));
                            viewHolder.progressNumsView.setText(downloadTaskInfo.getName());
                            viewHolder.progressBar.setProgress(downloadTaskInfo.getStatus());
                        }
                    }
                    // Only the first task with this URL is updated.
                    break;
                }
            }
        }

        @Override
        public void onStop(DownloadInfo downloadInfo, boolean finished) {

        }

        @Override
        public void onError(DownloadInfo downloadInfo) {
            int count = downloads.size();
            for (int i = 0; i < count; i++) {// 从下载任务列表找到对应的项
                DownloadTaskInfo downloadTaskInfo = downloads.get(i);
                if (downloadInfo.getUrl().equals(downloadTaskInfo.getUrl())) {// 刷新可见列表
                    // Clearing running first means a later rebind of this row shows an unchecked
                    // box.
                    downloadTaskInfo.setRunning(false);

                    int size = viewHolders.size();
                    for (int j = 0; j < size; j++) {
                        DownloadViewHolder viewHolder = viewHolders.get(j);
                        if (viewHolder.taskId.equals(downloadTaskInfo.getUrl())) {
                            try {
                                // Unchecking fires that row's CheckChangeListener, which calls
                                // cancelTask if the box was checked. Only the first matching row
                                // is updated.
                                viewHolder.checkBox.setChecked(false);
                                viewHolder.progressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                // Any exception from updating the row is logged and dropped, and
                                // the method still returns.
                                Logger.debug("ddd", "点击下载按钮出错了" + e.toString());
                            }
                            return;
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onSuccess(DownloadInfo downloadInfo) {
            int count = downloads.size();
            for (int i = 0; i < count; i++) {// 从下载任务列表找到对应的项
                DownloadTaskInfo downloadTaskInfo = downloads.get(i);
                if (downloadInfo.getUrl().equals(downloadTaskInfo.getUrl())) {// 刷新可见列表
                    // The finished task leaves the list, which may fire onListEmpty, and the list
                    // then rebinds all rows.
                    removeDownload(downloadTaskInfo);
                    notifyDataSetInvalidated();

                    // A broadcast with the action FINISH_DOWNLOAN tells any registered receiver
                    // that a download finished.
                    Intent recevierIntent = new Intent("FINISH_DOWNLOAN");
                    context.sendBroadcast(recevierIntent);
                    break;
                }
            }

            // 下载完成后判断文件是否存在，如果存在则缓存起来
            if (downloadInfo != null && new File(downloadInfo.getPath()).exists() && getFEApplication(context).updateChecked) {
                // Reached only when the file is on disk and the application's updateChecked flag
                // is set; the path is passed with null as the second argument.
                EncryptedFileCache encryptedFileCache = new EncryptedFileCache();
                encryptedFileCache.cacheFile(downloadInfo.getPath(), null);
            }
        }

    }

    /**
     * removeDownload calls this whenever a deletion or a finished download leaves the list empty.
     */
    public interface OnListEmptyListener {
        void onListEmpty();
    }
}
