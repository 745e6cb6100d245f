/*
 * Keeps one shared MediaPlayer behind a lazily created player object, collects the playable files
 * from the attachments the user has checked, and pauses playback while notifying a
 * PlaybackListener. getInstance builds a new player, and with it a new MediaPlayer, whenever
 * either static is null. bindList must run before audioFiles holds anything. progressRunnable
 * reports the position in seconds every 100 ms until pausePlayback removes it.
 */
package cn.telvobex.feep.commonality.helper;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import cn.telvobex.feep.collaboration.adapter.AttachmentAdapter;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.collaboration.utility.SupportsAttachments;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.CommonUtils;

import java.util.ArrayList;

public class AttachmentPlayer {
    private static MediaPlayer mediaPlayer;

    private static AttachmentPlayer instance;
    private ArrayList<FileInfo> audioFiles;
    private AttachmentAdapter adapter;
    private ListView listView;
    public boolean paused;
    public boolean autoPlay = false;
    private int currentIndex = 0;

    /**
     * Scrolls the bound list when a message with what 100122 arrives. msg.obj must hold an Integer
     * position, and the message is ignored until bindList has set a ListView.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100122) {
                if (listView != null) {
                    listView.setSelection((int) msg.obj);
                }
            }
        }
    };

    /**
     * The constructor replaces the static MediaPlayer, so a rebuild here also discards the
     * previous MediaPlayer reference.
     */
    public static AttachmentPlayer getInstance() {
        if (instance == null || mediaPlayer == null) {
            instance = new AttachmentPlayer();
        }
        return instance;
    }

    public AttachmentPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Refills audioFiles only when DataStack holds checked files under attachmentData; otherwise
     * the previous contents are kept as they are.
     */
    public void bindList(ListView listView, AttachmentAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
        if (audioFiles == null) {
            audioFiles = new ArrayList<>();
        }
        FileManagerData fileData = null;
        DataStack dataStack = DataStack.getInstance();
        if (dataStack.containsKey("attachmentData"))
            fileData = (FileManagerData) dataStack.get("attachmentData");
        // 从已选附件中筛选出可播放的文件
        if (fileData != null && fileData.getCheckedFiles() != null) {
            ArrayList<FileInfo> files = fileData.getCheckedFiles();
            audioFiles.clear();
            for (FileInfo item : files) {
                String path = item.getPath();
                if (!TextUtils.isEmpty(path) && isSupportedFile(path)) {
                    audioFiles.add(item);
                }
            }
            Logger.debug("addattachments", "--->>>>playerFiles:" + audioFiles.size());
        }
    }

    /**
     * Takes the suffix from the last dot, e.g. "song.MP3" gives ".MP3", and matches it
     * case-insensitively against the supported list; a path with no dot is unsupported.
     */
    public static boolean isSupportedFile(String file) {
        int index = file.lastIndexOf(".");
        if (index == -1)
            return false;
        return CommonUtils.containsIgnoreCase(file.substring(index, file.length()), SupportsAttachments.reclastArray);
    }


    /**
     * onPaused fires only if audio was actually playing, but progress updates are cancelled and
     * onStopped fires on every call while a listener is set.
     */
    public void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            if (listener != null) listener.onPaused();
        }

        if (listener != null) {
            handler.removeCallbacks(progressRunnable);
            listener.onStopped();
        }
    }

    public int getCurrentSeconds() {
        // Integer division truncates the milliseconds, so 2599 ms reports 2.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    Handler handler = new Handler();
    /**
     * Once posted, this reposts itself every 100 ms until pausePlayback removes it.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null)
                listener.onProgress(getCurrentSeconds());

            handler.postDelayed(progressRunnable, 100);
        }
    };

    public interface PlaybackListener {
        void onProgress(int second);

        void onPaused();

        void onStopped();
    }

    private PlaybackListener listener;

}
