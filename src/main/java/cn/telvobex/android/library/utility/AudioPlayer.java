/*
 * Wraps the platform media player so that playback reports a state code and its position in whole
 * seconds to one listener, and pauses itself on any phone call-state change. Starting posts a
 * self-repeating one-second tick on a handler. Pausing and stopping remove that tick and send one
 * last report. Each instance registers a call-state listener in its constructor and removes it
 * again in release.
 */
package cn.telvobex.android.library.utility;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.telvobex.feep.collaboration.utility.SupportsAttachments;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.CommonUtils;

import java.io.IOException;

public class AudioPlayer extends MediaPlayer {
    public interface PlaybackListener {
        /**
         * state is 0 after stop or resetProgress, 1 after pause and 2 on each tick while playing;
         * progress is the playback position in whole seconds.
         */
        void onProgress(int state, int progress);
    }

    /**
     * Bound to the looper of the thread that constructs the player, so ticks and listener calls
     * run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms while playing. Pause and stop remove it, and it ends itself once
     * playback is no longer running.
     */
    private final Runnable callback = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            state = 2;
            notifyProgress();
            handler.postDelayed(callback, 1000);
        }
    };

    private int state = 0;

    private PlaybackListener listener;

    private final CallStateListener callStateListener = new CallStateListener();

    public AudioPlayer() {
        super();
        // Registers for call-state changes as soon as the player exists; release removes this
        // registration before the player is freed.
        TelephonyManager telephonyManager = (TelephonyManager) UserSession.getContext().getSystemService(Context
                .TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void release() {
        TelephonyManager telephonyManager = (TelephonyManager) UserSession.getContext().getSystemService(Context
                .TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        super.release();
    }

    public void loadSource(String source) {
        if (source == null) return;

        try {
            // reset first returns the player to its idle state, which setDataSource needs. prepare
            // then loads synchronously, so this call blocks until the source is ready. A failure
            // is only printed and leaves the player unprepared.
            this.reset();
            this.setDataSource(source);
            this.prepare();
        } catch (IllegalArgumentException | IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断支持的文件类型
     *
     * @param filepath
     * @return true：支持 false：不支持
     */
    public static boolean isSupportedExtension(String filepath) {
        // The extension keeps its dot, so "clip.MP3" yields ".MP3", which is compared without case
        // against SupportsAttachments.reclastArray; a path with no dot is unsupported.
        int mb = filepath.lastIndexOf(".");
        return mb != -1 && CommonUtils.containsIgnoreCase(filepath.substring(mb, filepath.length()), SupportsAttachments
                .reclastArray);
    }

    @Override
    public void start() {
        super.start();
        // The tick is scheduled only when playback really began. Removing it first keeps a
        // repeated start from running two tick chains. Posting at once makes the first report,
        // with state 2, arrive immediately.
        if (this.isPlaying()) {
            handler.removeCallbacks(callback);
            handler.post(callback);
        }
    }

    @Override
    public void pause() {
        super.pause();
        handler.removeCallbacks(callback);
        state = 1;
        notifyProgress();
    }

    @Override
    public void stop() {
        super.stop();
        handler.removeCallbacks(callback);
        resetProgress();
    }

    public void resetProgress() {
        state = 0;
        notifyProgress();
    }

    private void notifyProgress() {
        int progress = getPositionSeconds();
        if (listener != null) {
            listener.onProgress(state, progress);
        }
    }

    public int getPositionSeconds() {
        // Integer division truncates, so 2999 ms reports 2.
        return this.getCurrentPosition() / 1000;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String inconumer) {
            super.onCallStateChanged(state, inconumer);
            // Any change, whether ringing, answered or back to idle, pauses a playing player, and
            // nothing here resumes it afterwards.
            if (AudioPlayer.this.isPlaying()) {
                AudioPlayer.this.pause();
            }
        }
    }
}
