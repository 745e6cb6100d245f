/*
 * Backs a list of FileInfo attachments, each shown as an AttachMentControlView, and handles their
 * removal. Items come either from setData, which uses the checked-files list of a FileManagerData
 * directly, or from setAttachments, which converts protocol Attachments. A confirmed delete goes
 * from DeleteClickListener to onDeleteItem to removeItem. Transmit files are deleted on the server
 * by a background POST and dropped from the list only when it returns 200. Other items are dropped
 * at once, unchecked in the shared read-files map and written back to FileManagerData and
 * DataStack. refresh notifies the ChangeListener and then the list view, and Callback is told of
 * each successful removal.
 */
package cn.telvobex.feep.collaboration.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;

import cn.telvobex.android.library.view.AttachMentControlView;
import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.dbmodul.utils.DownLoadFileNameUtils;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<FileInfo> fileInfos = new ArrayList<>();
    private boolean deleteEnabled = false;//是否需要删除本地文件
    private FileManagerData fileManagerData;
    private ChangeListener changeListener;
    /**
     * Controls whether rows show their delete button; it is switched by showDeleteMode and
     * hideDeleteMode and reset to false whenever a new non-null list is loaded.
     */
    private boolean deleteMode;
    private Callback callback;
    /**
     * Index of the row drawn in the highlight colour; the default of -1 highlights no row.
     */
    private int selectedIndex = -1;

    public AttachmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets deleteEnabled, not deleteMode: it decides whether a confirmed delete also removes the
     * file from disk, while delete-button visibility is switched separately.
     */
    public void setDeleteMode(boolean deleteMode) {
        deleteEnabled = deleteMode;
    }

    @Override
    public int getCount() {
        // fileInfos is null after setData(null) or when the data has no checked list, and the view
        // then shows no rows.
        return fileInfos == null ? 0 : fileInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return fileInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.view = new AttachMentControlView(context);
            holder.view.setBackground(context.getResources().getColor(R.color.all_background_color));
            convertView = holder.view;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FileInfo fileInfo = fileInfos.get(position);

        // The last row hides its divider line.
        if (position == fileInfos.size() - 1) {
            holder.view.setHideLine(true);
        } else {
            holder.view.setHideLine(false);
        }
        if (selectedIndex == position) {
            holder.view.setBackground(context.getResources().getColor(R.color.text_light_blue_color));
        } else {
            holder.view.setBackground(context.getResources().getColor(R.color.all_background_color));
        }
        holder.view.setFileTypeImage(FileIcons.getIconRes(fileInfo.getType()));
        holder.view.setViewInfo(fileInfo);

        holder.view.setDeleteVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // A fresh listener on each bind pins the current position, so a recycled view never
        // deletes the row it showed before.
        holder.view.setDeleteListener(DeleteClickListener.create(this, position));

        return convertView;
    }

    /**
     * When deleteEnabled is set, the entry is removed only if the disk file was really deleted; a
     * failed deletion keeps the entry and shows a toast.
     */
    void onDeleteItem(final int position, View v) {
        if (deleteEnabled) {
            if (deleteLocalFile(position))
                removeItem(position);
            else
                ToastUtils.showToast(context.getString(R.string.delete_file_fail));
        } else {
            removeItem(position);
        }
    }

    /**
     * Returns false when the file is already gone or cannot be deleted. With the application's
     * updateChecked flag set, a file of the same name in the download directory is deleted first,
     * but that outcome does not change the result.
     */
    private boolean deleteLocalFile(int position) {
        final File file = fileInfos.get(position).getFile();
        // Relies on the context being an Activity, because getFEApplication casts it.
        boolean isUpdateTouch = getFEApplication(context).updateChecked;
        boolean isDeleteSuccess;
        if (isUpdateTouch) {
            String filePath = (UserSession.getPathConfig().getDownloadPath() + "/" + file.getName());
            File cacheFile = new File(filePath);
            if (cacheFile.exists()) cacheFile.delete();
            isDeleteSuccess = file.exists() && file.delete();
        } else {
            isDeleteSuccess = file.exists() && file.delete();
        }
        return isDeleteSuccess;
    }

    /**
     * The checked list is used exactly as returned, so later removals, reversals and clear act on
     * that same list object.
     */
    public void setData(FileManagerData fileManagerData) {
        this.fileManagerData = fileManagerData;
        if (fileManagerData == null) {
            fileInfos = null;
            refresh();
        } else {
            // True only when the very same list object is passed again, so a list shown as a, b, c
            // appears as c, b, a on the next call and as a, b, c again on the call after.
            boolean isSignTransmitFile = fileInfos == fileManagerData.getCheckedFiles();
            fileInfos = fileManagerData.getCheckedFiles();
            if (fileInfos == null) {
                refresh();
            } else {
                if (isSignTransmitFile) Collections.reverse(fileInfos); // 同一列表再次传入时翻转顺序
                // deleteMode is cleared only when a list is present; both null branches keep its
                // current value.
                deleteMode = false;
                refresh();
            }
        }
    }

    /**
     * fileManagerData is left as it was, so a later local removal saves these converted items into
     * the previously set data.
     */
    public void setAttachments(List<Attachment> attachments) {
        this.deleteMode = false;
        this.fileInfos = toFileInfos(attachments);
        refresh();
    }

    public FileManagerData getData() {
        return fileManagerData;
    }

    /**
     * Transmit files go to the server request and stay listed until it succeeds. Other items are
     * removed right away, except non-local items whose attachment has no id, which only show a
     * toast.
     */
    private void removeItem(final int position) {
        final FileInfo fileInfo = fileInfos.get(position);
        if (fileInfo.isTransmitFile()) {
            deleteRemoteAttachment(position, fileInfo.getDetailAttachment().getSu00());
        } else {

            if (fileInfo.isLocalFile()) {
                deleteDownloadName(fileInfo);
                // 在读取列表中，将此文件的状态变成未选中
                final ArrayList<FileInfo> readFiles = fileManagerData.getReadFiles().get(fileInfo.getFile().getParent());
                if (readFiles != null) {
                    for (final FileInfo info : readFiles) {
                        if (info.getPath().equals(fileInfo.getPath())) {
                            info.setStateType(0);
                            // Recomputes the checked state of each ancestor directory now that
                            // this entry is unchecked.
                            FileChooseDetailAdapter.updateParentState(info);
                        }
                    }
                }
            } else {
                if (fileInfo.getDetailAttachment().getId() == null) {
                    ToastUtils.showToast(context.getString(R.string.collaboration_attachment_document));
                    return;
                }
            }
            ToastUtils.showToast(context.getString(R.string.delete_file_success));
            // The list is saved before refresh, so the stored data already matches when the
            // ChangeListener runs.
            fileInfos.remove(position);
            saveCheckedFiles();
            refresh();
            if (callback != null) callback.onAttachmentsRemoved();
        }
    }

    /**
     * Does nothing when no FileManagerData was set, for example after setAttachments alone.
     */
    private void saveCheckedFiles() {
        if (fileManagerData != null) {
            fileManagerData.setCheckedFiles(fileInfos);
            DataStack.getInstance().put("attachmentData", fileManagerData);
        }
    }

    /**
     * POSTs the form body attachPK=<URL-encoded id>&actionType=deleteAttachment to the server
     * address plus /MailUploadFile. It sends the WebView cookies stored for that address and uses
     * 8-second connect and read timeouts.
     */
    private void deleteRemoteAttachment(final int position, final String attachmentId) {
        final String cookieUrl = UserSession.getInstance().getServerAddress();
        final String url = cookieUrl + "/MailUploadFile";
        // The entry is held by reference because its position may point elsewhere once the request
        // returns.
        final FileInfo target = fileInfos.get(position);
        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... urls) {
                boolean isSuccess = true;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(cookieUrl));

                    StringBuffer buffer = new StringBuffer();
                    buffer.append("attachPK=").append(URLEncoder.encode(attachmentId, "UTF-8")).append("&");
                    buffer.append("actionType=").append("deleteAttachment");
                    OutputStream out = connection.getOutputStream();
                    try {
                        // After URL encoding the body holds only ASCII, so the default charset
                        // used by getBytes yields the same bytes.
                        out.write(buffer.toString().getBytes());
                    } finally {
                        out.close();
                    }

                    // Only status 200 counts as success; any exception, including a timeout, also
                    // yields false.
                    int code = connection.getResponseCode();
                    isSuccess = code == 200;
                } catch (Exception e) {
                    isSuccess = false;
                } finally {
                    if (connection != null) connection.disconnect();
                }

                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Runs on the UI thread and removes the entry captured before the request.
                if (aBoolean) {
                    ToastUtils.showToast(context.getString(R.string.delete_file_success));
                    // fileInfos may have become null through setData(null) while the request was
                    // running.
                    if (fileInfos != null) fileInfos.remove(target);
                    refresh();
                    if (callback != null) callback.onAttachmentsRemoved();

                } else {
                    // On failure the list is left unchanged.
                    ToastUtils.showToast(CommonUtils.getResString(R.string.lbl_text_attach_delete_failed));
                }
            }
        }.execute(url);
    }

    //删除附件的下载文件名记录
    private void deleteDownloadName(FileInfo fileInfo) {
        if (fileInfo != null) {
            DownLoadFileNameUtils.deleteDownLoadInfoName(fileInfo.getFileName());
        }
    }

    /**
     * The ChangeListener runs before the list view is told to redraw.
     */
    public void refresh() {
        if (changeListener != null)
            changeListener.onDataChanged();
        notifyDataSetChanged();
    }

    public void showDeleteMode() {
        this.deleteMode = true;
        refresh();
    }

    public void hideDeleteMode() {
        this.deleteMode = false;
        refresh();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Each attachment becomes a FileInfo marked local, with its type derived from the attachment
     * name; the input order is kept.
     */
    private static ArrayList<FileInfo> toFileInfos(List<Attachment> attachments) {
        ArrayList<FileInfo> fileInfos = new ArrayList<>();
        for (Attachment attachment : attachments) {
            final FileInfo fileInfo = new FileInfo();
            fileInfo.setLocalFile();
            fileInfo.setDetailAttachment(attachment);
            fileInfo.setType(FileUtils.getFileType(attachment.getName()));
            fileInfos.add(fileInfo);
        }
        return fileInfos;
    }

    private FEApplication getFEApplication(Context context) {
        return context == null ? null : (FEApplication) ((Activity) context).getApplication();
    }

    class ViewHolder {
        AttachMentControlView view;
    }

    public interface ChangeListener {
        void onDataChanged();
    }

    /**
     * Empties the list in place, which also empties any FileManagerData list it shares; unlike
     * refresh, it does not call the ChangeListener.
     */
    public void clear() {
        if (fileInfos != null && fileInfos.size() > 0) {
            fileInfos.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Only redraws the rows; the ChangeListener is not called. Passing -1 clears the highlight.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        this.notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Called after each successful removal, whether local or remote.
     */
    public interface Callback {
        void onAttachmentsRemoved();
    }

}
