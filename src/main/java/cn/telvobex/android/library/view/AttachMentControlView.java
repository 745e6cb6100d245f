/*
 * A FrameLayout that shows one attachment as a row with three modes: a file view, a download view
 * with checkbox and progress bar, and an audio player view, switched through a ViewFlipper by
 * setViewType. setViewInfo fills the row from a FileInfo, looks for a saved copy or an existing
 * task by attachment id, and registers the shared downloadListener with the DownloadManager, while
 * bindFileInfo adds and starts the task. The download callbacks move the bar and, on success, hand
 * the file to an OnGetDownloadFileListener. openFile launches a VIEW intent typed by extension, or
 * routes audio extensions to playAudio, which takes a player from AudioPlayerCache and switches to
 * play mode.
 */
package cn.telvobex.android.library.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.telvobex.android.library.utility.AudioPlayer;
import cn.telvobex.android.library.utility.AudioPlayerCache;
import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.android.library.utility.download.DownloadListener;
import cn.telvobex.android.library.utility.download.DownloadManager;
import cn.telvobex.android.library.utility.download.DownloadTaskInfo;
import cn.telvobex.android.library.utility.download.model.DownloadInfo;
import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.collaboration.utility.SupportsAttachments;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.DownloadHelpers;
import cn.telvobex.feep.core.common.AppFileDownloader;
import cn.telvobex.feep.core.common.EncryptedFileCache;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.DateUtils;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.dbmodul.utils.DownLoadFileNameUtils;

import java.io.File;

public class AttachMentControlView extends FrameLayout {

    public AttachMentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because initAnimations and initListeners use flipper,
        // playIcon, playSeekBar and downloadCheckBox, which it looks up; reordering throws
        // NullPointerException.
        initViews();
        initAnimations();
        initListeners();
        // Stored last, so this field is still null during the init calls. It is read later by
        // onSuccess and FileDecryptListener; getFEApplication casts it to Activity, so the view
        // needs an Activity context.
        this.context = context;
    }

    
    /**
     * Delegates with null attributes, for creating the view from code.
     */
    public AttachMentControlView(Context context) {
        this(context, null);
    }

    //控件:文件视图,高亮区域,删除按钮,显示文件名称,显示文件类型,显示文件大小,下载CheckBox,下载进度Bar,显示下载进度,下载进度时的提示文本 
    private RelativeLayout fileLayout;
    private ImageView fileTypeIcon;
    private TextView fileNameView;
    private TextView fileTypeView;
    private TextView fileSizeView;
    private CheckBox downloadCheckBox;
    private ProgressBar downloadProgressBar;
    private TextView downloadProgressText;
    private DeleteButton deleteButton;
    /**
     * Last mode passed to setViewType. It is 0 until the first call, and 0 matches none of
     * TYPE_FILE, TYPE_DOWNLOAD or TYPE_PLAY.
     */
    private int viewType = 0;
    /**
     * Read once per view; bindFileInfo prefixes it directly to each attachment href to form the
     * download URL.
     */
    private String baseUrl;

    private void initViews() {
        // Inflated without a parent and then added, so the layout root becomes this view's only
        // child.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.attachment_control, null);
        fileLayout = (RelativeLayout) view.findViewById(R.id.attachment_control_file_layout);
        flipper = (ViewFlipper) view.findViewById(R.id.attachment_control_flipper);
        lineView = view.findViewById(R.id.attachment_line);
        addView(view);

        initFileViews(view);
        initPlayViews(view);
        baseUrl = UserSession.getInstance().getServerAddress();
        // Default player; playAudio and setPlayState may replace it with one taken from
        // AudioPlayerCache.
        audioPlayer = new AudioPlayer();
        // Shared manager in which tasks and listeners are keyed by attachment id.
        downloadService = DownLoadService.getManager();
    }
    
    private void initFileViews(View view) {
        fileTypeIcon = (ImageView) view.findViewById(R.id.attachment_control_file_type_icon);
        fileNameView = (TextView) view.findViewById(R.id.attachment_control_file_name);
        fileTypeView = (TextView) view.findViewById(R.id.attachment_control_file_type);
        fileSizeView = (TextView) view.findViewById(R.id.attachment_control_file_size);
        downloadCheckBox = (CheckBox) view.findViewById(R.id.attachment_control_dowload_checkbox);
        downloadProgressText = (TextView) view.findViewById(R.id.attachment_control_download_progress_nums);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.attachment_control_file_download_progressbar);
        deleteButton = (DeleteButton) view.findViewById(R.id.attachment_control_delete);
    }
    
    private void initListeners() {
    	playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked gives
                // the new state: checked resumes playback and unchecked pauses it.
                boolean checked = playIcon.isChecked();
                playIcon.setChecked(checked);

                if (audioPlayer != null) {
                    if (checked) {
                        audioPlayer.start();
                    } else {
                        audioPlayer.pause();
                    }
                }
            }
        });
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only while playing. The seek bar counts units of 1000 (setPlayMaxProgress
                // divides by 1000), so the position is multiplied back, e.g. 42 becomes 42000.
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.seekTo(seekBar.getProgress() * 1000);
                }
            }
        });
        downloadCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a FileInfo there is no attachment id to start or cancel, so the box is
                // forced back to unchecked, the controls are hidden and the percentage is cleared.
                if (fileInfo == null) {
                    downloadCheckBox.setChecked(false);
                    setDownloadViewVisible(false);
                    // 不能下载时控制进度数字清空
                    setDownloadProgressText("");
                    return;
                }

                Attachment attachment = fileInfo.getDetailAttachment();
                if (attachment == null) {
                    downloadCheckBox.setChecked(false);
                    setDownloadViewVisible(false);
                    // 不能下载时控制进度数字清空
                    setDownloadProgressText("");
                } else {
                    // The change listener below runs before onClick, so downloadChecked already
                    // holds the state after the click. Unchecking stops the task (cancelTask) and
                    // checking starts it again (startTask), so a checked box means a running task.
                    if (!downloadChecked && downloadService != null) {
                        downloadCheckBox.setChecked(false);
                        downloadService.cancelTask(attachment.getId());
                        if (!downloadOngoing) {
                        }

                    } else {
                        // Uses the same attachment id as bindFileInfo and the listener
                        // registration, so this task's callbacks reach downloadListener.
                        downloadService.startTask(attachment.getId());
                        downloadCheckBox.setChecked(true);
                    }
                }
            }

        });
    	
        // Mirrors the box into downloadChecked, which onClick and isDownloadChecked read. Calls to
        // setChecked from code that change the state also pass through here.
        downloadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                downloadChecked = isChecked;
            }
        });
    }
    
    /**
     * 切换文件、下载、播放三种视图类型
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        // Flipper child 0 holds the file and download rows and child 1 holds the player. The
        // displayed child is checked before it is changed.
        try {
            if (viewType == TYPE_FILE) {
                if (flipper.getDisplayedChild() != 0) {
                    flipper.setDisplayedChild(0);
                }
                // File mode clears the progress, unchecks the box and hides the download controls.
                resetDownloadView();
            } else if (viewType == TYPE_DOWNLOAD) {
                if (flipper.getDisplayedChild() != 0) {
                    flipper.setDisplayedChild(0);
                }
                // Download mode only reveals the percentage text. The checkbox and bar stay as
                // callers left them through setDownloadViewVisible.
                downloadProgressText.setVisibility(VISIBLE);
            } else if (viewType == TYPE_PLAY) {
                if (flipper.getDisplayedChild() != 1) {
                    flipper.setDisplayedChild(1);
                }
                if (audioPlayer != null) {
                    // The duration is passed whole to both setters, which each divide by 1000.
                    // Entering play mode also starts playback.
                    setPlayTotalTime(audioPlayer.getDuration());
                    setPlayMaxProgress(audioPlayer.getDuration());
                    audioPlayer.start();
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException from any step is logged and swallowed, so the mode may be
            // only partly applied.
            Logger.debug("AttachMent", "setViewType出错了" + e.getMessage());
        }

    }

    private void resetDownloadView() {
        downloadProgressBar.setProgress(0);
        // Unchecking also sets downloadChecked to false through the change listener.
        downloadCheckBox.setChecked(false);
        downloadProgressText.setText("");
        downloadProgressText.setVisibility(GONE);
        setDownloadViewVisible(false);
    }

    private void resetPlayer() {
        if (audioPlayer != null) {
            // Resets only the controls; the player itself is neither stopped nor released.
            setPlayProgress(0);
            setPlayTime(0);
            playIcon.setChecked(false);
        }
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * 绑定删除按钮的事件
     *
     */
    public void setDeleteListener(DeleteButton.OnConfirmClickListener deleteListener) {
        deleteButton.setOnConfirmClickListener(deleteListener);
    }

    public void setFileTypeImage(int resId) {
        fileTypeIcon.setImageResource(resId);
    }
    

   private Animation pushUpInAnimation;
    private Animation pushUpOutAnimation;
    /**
     * Divider toggled by setHideLine. INVISIBLE keeps its space in the layout.
     */
    private View lineView;

    private void initAnimations() {
        pushUpInAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.attachment_control_push_up_in);
        pushUpOutAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.attachment_control_push_up_out);
        // Needs flipper, so it depends on initViews having run.
        flipper.setInAnimation(pushUpInAnimation);
        flipper.setOutAnimation(pushUpOutAnimation);
    }
    
    public void setHideLine(boolean ishides) {
        if (ishides) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the text after the first dot, e.g. "report.pdf" gives "pdf" and "a.b.c" gives "b.c".
     * With no dot, indexOf is -1, the right-hand test becomes length >= 0 and is always true, and
     * substring(0) returns the whole string. The type must not be null; setFileType checks this
     * first.
     */
    private String extractExtension(String type) {
        StringBuilder sb = new StringBuilder(type);
        return sb.indexOf(".") != -1 || type.length() >= sb.indexOf(".") + 1
                ? sb.substring(sb.indexOf(".") + 1, sb.length()) : type;
    }
    
  //控件:播放信息
    private CheckBox playIcon;
    private SeekBar playSeekBar;
    private TextView playTimeView;
    private TextView totalTimeView;
    private ViewFlipper flipper;
    
    private void initPlayViews(View view) {
        playIcon = (CheckBox) view.findViewById(R.id.attachment_control_play_icon);
        playSeekBar = (SeekBar) view.findViewById(R.id.attachment_control_play_seekbar);
        playTimeView = (TextView) view.findViewById(R.id.attachment_control_play_playtime);
        totalTimeView = (TextView) view.findViewById(R.id.attachment_control_play_totaltime);
    }
    
    public void setPlayButtonBackground(int resId) {
        playIcon.setBackgroundResource(resId);
    }

    public void setPlayMaxProgress(int totaltime) {
        // Integer division in whole units of 1000, e.g. 95500 gives a max of 95.
        playSeekBar.setMax(totaltime / 1000);

    }

    public void setPlayProgress(int progress) {
        // Value is in the seek bar's units; playerListener passes the same extra here and to
        // setPlayTime.
        playSeekBar.setProgress(progress);

    }

    public void setPlayTime(int playtime) {
        playTimeView.setVisibility(VISIBLE);
        // Formats the value as given, unlike setPlayTotalTime, which divides by 1000 first.
        playTimeView.setText(DateUtils.formatMinutesAsTime(playtime));
    }

    public void setPlayTotalTime(int totaltime) {
        // A zero total hides the label but keeps its space; the text is still set, to the
        // formatting of 0.
        if (totaltime != 0) {
            totalTimeView.setVisibility(VISIBLE);
        } else {
            totalTimeView.setVisibility(INVISIBLE);
        }
        totalTimeView.setText(DateUtils.formatMinutesAsTime(totaltime / 1000));
    }

    public void setDeleteVisibility(int visible) {
        deleteButton.setVisibility(visible);

    }
    
    /**
     * Private mode codes for setViewType. Any other value only stores viewType and changes nothing
     * on screen.
     */
    private final static int TYPE_FILE = 10;
    private final static int TYPE_DOWNLOAD = 20;
    private final static int TYPE_PLAY = 30;

    /**
     * Called from downloadListener.onSuccess, only when the downloaded file exists on disk.
     */
    public interface OnGetDownloadFileListener {
        void onFileReady(File file);
    }
    
    public void setFileName(String fileName) {
        fileNameView.setVisibility(View.VISIBLE);
        fileNameView.setText(fileName);
    }
    
    public void setFileSize(String size) {
        // Null hides the label; an empty string still shows it, with empty text.
        if (size != null) {
            fileSizeView.setVisibility(View.VISIBLE);
            fileSizeView.setText(size);
        } else {
            fileSizeView.setVisibility(View.GONE);
        }
    }
    
    public void setFileType(String type) {
        fileTypeView.setVisibility(View.VISIBLE);
        // A null or empty type shows the unknown-type string; otherwise the text after the first
        // dot is shown.
        if (TextUtils.isEmpty(type)) {
            fileTypeView.setText(getContext().getResources().getString(R.string.util_unknow_type));
        } else {
            fileTypeView.setText(this.extractExtension(type));
        }
    }
    
    /**
     * This view's single listener, registered through updateDownloadListener under the attachment
     * id of the bound FileInfo.
     */
    private final DownloadListener downloadListener = new DownloadListener() {
        // Reset when a download starts, so the bar's maximum and the size label come from the
        // first progress callback of each download that reports a size.
        private boolean firstProgress = true;

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            firstProgress = true;
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo, boolean append) {
            // Kept for onError, which zeroes the bar only when the last callback passed false.
            downloadOngoing = append;

            int progress = 0;
            if (downloadInfo != null) {
                // The bar counts units of 1024, which keeps sizes up to about 2 TB within int
                // range, e.g. 5,242,880 gives 5120.
                progress = (int) (downloadInfo.getDownloadedSize() / 1024);
            }

            if (firstProgress && downloadInfo != null) {
                int max = (int) (downloadInfo.getFileSize() / 1024);
                // A total of 0 means unknown: the max falls back to the amount received so far,
                // and firstProgress stays true while that is also 0, so the next callback tries
                // again. E.g. a size of 0 with 3072 received gives a max of 3 and stops further
                // retries.
                if (max == 0) {
                    max = (int) (downloadInfo.getDownloadedSize() / 1024);
                }
                // The label uses fileSize even when it is 0.
                setFileSize(FileUtils.formatFileSize(downloadInfo.getFileSize()));
                setDownloadProgressMax(max);
                firstProgress = max == 0;
            }
            // setDownloadProgress ignores the call while the max is 0, so no percentage appears
            // until some size is known.
            setDownloadProgress(progress);
        }

        @Override
        public void onStop(DownloadInfo downloadInfo, boolean append) {
            Logger.debug("DownloadListener onStop...");
        }

        @Override
        public void onError(DownloadInfo downloadInfo) {
            ToastUtils.showToast(getContext().getString(R.string.util_download_failed));
            // Unchecking also clears downloadChecked. The controls are hidden, and the bar is
            // zeroed only if the last progress callback reported append false.
            downloadCheckBox.setChecked(false);
            setDownloadViewVisible(false);
            if (!downloadOngoing) {
                setDownloadProgress(0);
            }
        }

        @Override
        public void onSuccess(DownloadInfo downloadInfo) {
            if (downloadInfo != null) {
                // Nothing is shown if no file exists at the reported path. When updateChecked is
                // set, the file goes to EncryptedFileCache before the ready listener sees it.
                File file = new File(downloadInfo.getPath());
                if (file.exists()) {
                    if (getFEApplication(context).updateChecked) {
                        new EncryptedFileCache().cacheFile(downloadInfo.getPath(), null);
                    }
                    showDownloadFinished();
                    if (downloadFileListener != null) {
                        downloadFileListener.onFileReady(file);
                    }
                }
            }
        }
    };

    public void showDownloadFinished() {
        // Used both when a download completes and when a finished copy is already on disk;
        // unchecking also clears downloadChecked.
        setDownloadProgressText(getContext().getString(R.string.util_finish_download));
        downloadCheckBox.setChecked(false);
        setDownloadViewVisible(false);
    }

    public void setDownloadViewVisible(boolean visible) {
        // The checkbox and bar share one visibility; the percentage text is controlled separately
        // by setViewType and resetDownloadView.
        downloadCheckBox.setVisibility(visible ? VISIBLE : GONE);
        downloadProgressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDownloadProgressMax(int max) {
        downloadProgressBar.setMax(max);
    }

    public void setDownloadProgress(int progress) {
        // Integer percentage against the current max, e.g. progress 512 of max 2048 gives
        // 512*100/2048 = 25%. With a max of 0, both the bar and the text are left unchanged.
        if (downloadProgressBar.getMax() != 0) {
            downloadProgressBar.setProgress(progress);
            int pro = progress * 100 / downloadProgressBar.getMax();
            setDownloadProgressText(pro + "%");
        }
    }

    public void setDownloadProgressText(String text) {
        downloadProgressText.setText(text);
    }
    
    /**
     * The bound file. setViewInfo replaces it only when the file name differs, and the checkbox
     * click reads its attachment.
     */
    private FileInfo fileInfo;
    
    //附件的播放音频功能
    private AudioPlayer audioPlayer;
    private OnGetDownloadFileListener downloadFileListener;
    private DownloadManager downloadService;
    /**
     * Mirror of the checkbox, written only by its change listener.
     */
    private boolean downloadChecked;
    /**
     * Last append flag from onProgress. It starts true, so an error before any progress leaves the
     * bar as it is.
     */
    private boolean downloadOngoing = true;
    private Context context = null;
    

    /**
     * 绑定外部附件信息
     */
    public void bindFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
        if(null != this.fileInfo) {
            Attachment attach = this.fileInfo.getDetailAttachment();
            if (null != attach) {// 附件信息
                // The URL is baseUrl followed directly by the attachment href, with no separator
                // added.
                int result = downloadService.addAndStartTask(attach.getId(), baseUrl + attach.getHref(),attach.getName());
                // A result of -1 is shown as already downloaded. Any other result adds and starts
                // the task (startTask starts one that was there and stopped), so the box is checked
                // to match a running task until the user taps it.
                if (result != -1) {
                    downloadService.startTask(attach.getId());
                    downloadCheckBox.setChecked(true);
                    // A state type of 3 keeps the download controls hidden while the task runs.
                    setDownloadViewVisible(this.fileInfo.getStateType() != 3);
                } else if (result == -1) {
                    showDownloadFinished();
                }
                // Registered after the task is started; true selects registration rather than
                // clearing.
                updateDownloadListener(this.fileInfo, true);//更新下载监听
            }
        }
    }
    
    private void updateDownloadListener(FileInfo fileInfo, boolean registerDownloadListener) {
        if (fileInfo != null) {
            Attachment attach = fileInfo.getDetailAttachment();
            if (attach != null) {
                // With false, the attachment's listener slot is set to null. A missing FileInfo or
                // attachment makes the call a no-op.
                if (!registerDownloadListener) {
                    downloadService.addListener(attach.getId(), null);
                } else {
                    downloadService.addListener(attach.getId(), downloadListener);
                }
            }
        }
    }

    /**
     * 外部访问是否处于下载状态
     */
    public boolean isDownloadChecked() {
        return downloadChecked;
    }

    public void setOnGetDownloadFileListener(OnGetDownloadFileListener listener) {
        downloadFileListener = listener;
    }
    
    /*
     * 加载出本地文件信息或者待下载文件信息 显示文件类型图标,文件类型,文件名称大小,以及下载状态
     */
    public void setViewInfo(FileInfo info) {
        // Rebinding is skipped when the new info has the same file name as the bound one
        // (TextUtils.equals treats two nulls as equal), so repeated calls keep the current
        // progress state.
        if (info != null && (fileInfo == null || !TextUtils.equals(info.getFileName(), fileInfo.getFileName()))) {
            fileInfo = info;
            // Starts from file mode, which clears any download state left over from a previous
            // file.
            setViewType(TYPE_FILE);

            setFileTypeImage(FileIcons.getIconRes(fileInfo.getType()));
            Attachment att = fileInfo.getDetailAttachment();
            String name = null;
            String size = null;

            setFileType(fileInfo.getType());
            updateDownloadListener(fileInfo, true);

            if (fileInfo.getFile() != null && fileInfo.isLocalFile()) {// 本地文件
                File file = new File(fileInfo.getPath());
                // A missing local file returns early, so the name, size and play state are not
                // updated; only the icon and type were set.
                if (!file.exists()) {
                    return;
                }

                String fileName = file.getName();
                String tempFileName = "";

                // 该地方根据本地文件名字判断文件是否已经下载保存了的
                if (fileName.contains("(") && fileName.contains(")") && fileName.indexOf("(") == 0) {
                    tempFileName = fileName.substring(fileName.indexOf("(") + 1, fileName.indexOf(")"));
                }

                name = DownLoadFileNameUtils.getShowName(tempFileName, fileInfo.getFileName());
                size = fileInfo.getSize();
            } else if (!fileInfo.isLocalFile() && att != null) {
                // 待下载到本地
                name = att.getName();
                
                String saveName = DownLoadFileNameUtils.getSaveName(att.getId(), att.getName());
                String attachmentSize = att.getSize();
                String id = att.getId();
                // The task and the saved copy are both looked up by attachment id; saveName is the
                // part that follows the "(key)" prefix in getLocalFile.
                DownloadTaskInfo taskInfo = downloadService.getTaskInfo(id);
                File localFile = getLocalFile(id, saveName);
                setViewType(TYPE_DOWNLOAD);
                // A copy on disk counts as finished only when no task exists for the id. When a
                // task exists, it is shown as in progress even if a file is present.
                if (localFile != null && taskInfo == null) {
                    // 已经下载到本地
                    fileInfo.setFile(localFile);
                    size = fileInfo.getSize();
                    fileInfo.setType(FileUtils.getFileType(name));
                    showDownloadFinished();
                } else if (taskInfo != null) {
                    // 继续下载
                    int max = (int) (taskInfo.getTotalSize() / 1024);
                    int dp = (int) (taskInfo.getDownloadedSize() / 1024);
                    size = FileUtils.formatFileSize(taskInfo.getTotalSize());
                    setDownloadProgressMax(max);
                    setDownloadProgress(dp);
                    // 绑定下载事件
                    updateDownloadListener(fileInfo, true);
                    // A running task goes through bindFileInfo, which shows the finished state
                    // when addAndStartTask returns -1.
                    if (taskInfo.isRunning()) {
                        bindFileInfo(fileInfo);
                    } else {
                        // A stopped task leaves the box unchecked, so a tap restarts it through
                        // startTask.
                        downloadCheckBox.setChecked(false);
                    }
                    // Runs after bindFileInfo, so the checkbox and bar end up visible whichever
                    // branch ran.
                    setDownloadViewVisible(true);
                } else if (att.isAssociateMatters()) {
                    // 未开始下载
                    setFileTypeImage(R.drawable.attachment_icon_link_fe);
                    setFileType(getContext().getResources().getString(R.string.collaboration_associate_collaboration));
                } else {
                    size = attachmentSize;
                }
            }

            // Any branch that left the size null or empty falls back to the FileInfo's own size.
            if (size == null || "".equals(size)) {
                size = fileInfo.getSize();
            }
            setFileName(TextUtils.isEmpty(name) ? info.getFileName() : name);
            setFileSize(size);
            // If AudioPlayerCache holds a playing player for this path, the row adopts it and
            // switches to play mode; otherwise its listeners are detached.
            setPlayState(fileInfo);
        }
    }
    
    /**
     * 播放监听
     */
    AudioPlayer.PlaybackListener playerListener = new AudioPlayer.PlaybackListener() {
        @Override
        public void onProgress(int what, int extra) {
            // Code 0 resets the controls and returns to file mode, 1 unchecks the play button, and
            // 2 moves the seek bar and elapsed time to extra and checks the button. Other codes
            // are ignored.
            switch (what) {
                case 0:
                    resetPlayer();
                    setViewType(TYPE_FILE);
                    break;
                case 1:
                    if (playIcon.isChecked()) {
                        playIcon.setChecked(false);
                    }
                    break;
                case 2:
                    playSeekBar.setProgress(extra);
                    setPlayTime(extra);
                    if (!playIcon.isChecked()) {
                        playIcon.setChecked(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 播放结束
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            resetPlayer();
            // Shows child 0 directly rather than calling setViewType, so viewType stays TYPE_PLAY
            // and the download controls are not reset.
            flipper.setDisplayedChild(0);
        }
    };


    /**
     * 根据附件id和文件名，获取已下载到本地的文件，不存在时返回 null
     * 
     * @param id
     *            文件id
     * @param fileName
     *            文件名称
     */
    public File getLocalFile(String id, String fileName) {

        FEApplication application = getFEApplication(getContext());
        // Encrypted and plain downloads use different roots, chosen here by updateChecked.
        String cacheRoot = application.updateChecked
                ? UserSession.getPathConfig().getEncryptedDownloadPath()
                : UserSession.getPathConfig().getDownloadPath();
        // Saved files are named "(" + getFileKey(id) + ")" + fileName, the same prefix that
        // setViewInfo strips from local names.
        File file = new File(cacheRoot, "(" + FileUtils.getFileKey(id) + ")" + fileName);

        return file.exists() ? file : null;
    }
    

    /**
     * Shows a horizontal progress dialog as soon as it is constructed. It opens the file once
     * AppFileDownloader reports success; on failure it only closes the dialog.
     */
    class FileDecryptListener implements DownloadHelpers.DownloadListener {

        private final ProgressDialog progressDialog;
        private final FileInfo fileInfo;

        public FileDecryptListener(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setTitle(getResources().getString(R.string.lbl_message_title_file_decrypt));
            this.progressDialog.show();
        }

        @Override
        public void onSuccess(File file) {
            progressDialog.dismiss();
            // Gives openFile a file to launch once the fetched copy is ready.
            fileInfo.setFile(file);
            openFile(fileInfo);
        }

        @Override
        public void onProgress(int progress) {
            progressDialog.setProgress(progress);
        }

        @Override
        public void onFailure() {
            progressDialog.dismiss();
        }
    }

    /**
     * 本地文件存在时直接打开，否则开始下载
     */
    public void openOrDownload(FileInfo fileInfo) {
        if (fileInfo != null) {
            Attachment att = fileInfo.getDetailAttachment();
            if (att != null) {
                // Always probes the plain download root, unlike getLocalFile, which picks the root
                // by updateChecked.
                String cacheRoot = UserSession.getPathConfig().getDownloadPath();
                String saveName = DownLoadFileNameUtils.getSaveName(att.getId(), att.getName());
                File localFile = new File(cacheRoot + "/(" + FileUtils.getFileKey(att.getId()) + ")" + saveName);

                // A FileInfo that already has a file keeps it, even if the saved copy exists.
                if (fileInfo.getFile() == null && localFile.exists()) {
                    fileInfo.setFile(localFile);
                }
            }
            if (fileInfo.getFile() != null && fileInfo.getFile().exists() ) {
                openFile(fileInfo);
            } else {
                // 下载后再预览
                if (att != null && !isDownloadChecked()) {
                    bindFileInfo(fileInfo);
                    setOnGetDownloadFileListener(new OnGetDownloadFileListener() {
                        @Override
                        public void onFileReady(File file) {
                            if (file != null && file.exists()) {
                                fileInfo.setFile(file);
                            }
                        }
                    });
                }
            }
        }
    }
    /**
     * 打开一个文件，根据文件不同类型使用不同方式打开。
     */
    public void openFile(FileInfo fileInfo) {
        File file;
        // For a signed path, the file is looked up by its last path segment under the download
        // root, e.g. "/a/b/x.doc" gives downloadPath + "/x.doc". If it is missing, it is fetched
        // and decrypted first and opened from onSuccess.
        if (DownloadHelpers.FileVerifier.isSignatureValid(fileInfo.getPath())) {
            String cacheRoot = UserSession.getPathConfig().getDownloadPath() + fileInfo.getPath().substring(fileInfo.getPath().lastIndexOf("/"), fileInfo.getPath().length());
            file = new File(cacheRoot);
            if(!file.exists()){
                new AppFileDownloader().download(fileInfo.getPath(), new FileDecryptListener(fileInfo));
                return;
            }
        } else {
            file = fileInfo.getFile();
        }

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK lets the intent be started from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String fileName = fileInfo.getFileName();
            // Used when the extension matches none of the lists.
            String type = "*/*";
            if (fileName != null && fileName.contains(".")) {
                // The extension keeps its dot, e.g. "Notes.PDF" gives ".PDF", and is compared
                // case-insensitively against each list in turn; the first match wins.
                String tmpStr = fileName.substring(fileName.lastIndexOf("."));
                if (CommonUtils.containsIgnoreCase(tmpStr, SupportsAttachments.imglastArray)) {
                    type = "image/*";
                } else if (CommonUtils.containsIgnoreCase(tmpStr, SupportsAttachments.doclastArray)) {
                    type = "application/msword";
                } else if (CommonUtils.containsIgnoreCase(tmpStr, SupportsAttachments.txtTypeArray)) {
                    type = "text/plain";
                } else if (CommonUtils.containsIgnoreCase(tmpStr, SupportsAttachments.pdfTypeArray)) {
                    type = "application/pdf";
                } else if (CommonUtils.containsIgnoreCase(tmpStr, SupportsAttachments.packageTypeArray)) {
                    type = "application/vnd.android.package-archive";
                } else if (CommonUtils.containsIgnoreCase(tmpStr, SupportsAttachments.rarTypeArray)) {
                    type = "application/rar";
                } else if (CommonUtils.containsIgnoreCase(tmpStr, SupportsAttachments.zipTypeArray)) {
                    type = "application/zip";
                } else if (CommonUtils.containsIgnoreCase(tmpStr, SupportsAttachments.reclastArray)) {
                // Extensions in reclastArray are played in this view by playAudio rather than sent
                // to another app.
                playAudio(file.getPath());
                    return;
                }
                Uri uri1 = Uri.fromFile(file);
                intent.setDataAndType(uri1, type);
                getContext().startActivity(intent);

            } else {
                // A name without a dot is never launched.
                ToastUtils.showToast(getContext().getResources().getString(R.string.check_attachment_no_format));

            }
        } catch (Exception e) {
            // Any failure, including no installed activity for the type, ends in the
            // install-software toast.
            ToastUtils.showToast(getContext().getResources().getString(R.string.attachmentcontrolview_prompt_install_soft));
            e.printStackTrace();
        }
    }

    private void setPlayerListeners(boolean isRegister) {
        if (audioPlayer != null) {
            if (isRegister) {
                // Attaches both callbacks to the current audioPlayer, so this must follow any
                // reassignment of that field.
                audioPlayer.setOnCompletionListener(completionListener);
                audioPlayer.setListener(playerListener);
            } else {
                audioPlayer.setOnCompletionListener(null);
                audioPlayer.setListener((AudioPlayer.PlaybackListener) null);
            }
        }
    }

    public void playAudio(String filepath) {
        if (filepath != null && audioPlayer != null) {
            if (AudioPlayer.isSupportedExtension(filepath)) {
                // Stops every cached player first, so only one plays at a time.
                AudioPlayerCache.getInstance().stopAll();
                // May return a player other than the current one; the field is replaced before
                // listeners are attached.
                audioPlayer = AudioPlayerCache.getInstance().getOrCreatePlayer(filepath, audioPlayer);
                setPlayerListeners(true);
                audioPlayer.loadSource(filepath);
                // Play mode starts the player after loadSource has run.
                setViewType(TYPE_PLAY);
            }
        }
    }

    private void setPlayState(FileInfo fileInfo) {
        if (fileInfo != null) {
            AudioPlayerCache cache = AudioPlayerCache.getInstance();
            String filePath = fileInfo.getPath();
            // A null path, or a player that is absent, not playing or of an unsupported extension,
            // detaches this view's listeners from its current player.
            if (filePath == null) {
                setPlayerListeners(false);
            } else {
                AudioPlayer player = cache.getPlayer(filePath);
                if (player != null && player.isPlaying() &&  AudioPlayer.isSupportedExtension(filePath)) {
                    audioPlayer = player;
                    setPlayerListeners(true);
                    setViewType(TYPE_PLAY);
                } else {
                    setPlayerListeners(false);
                }
            }
        }
    }

    private static FEApplication getFEApplication(Context context) {
        // Returns null for a null context; any non-Activity context throws ClassCastException at
        // the cast.
        if (context == null) {
            return null;
        }
        return (FEApplication) ((Activity) context).getApplication();
    }

    
    
    public void setBackground(int colorid){
    	// The int goes to setBackgroundColor, so it is a color value. Only the file row is tinted,
    	// not the player.
    	if(fileLayout != null){
    		fileLayout.setBackgroundColor(colorid);
    	}
    }
}
