// Stands in for the yzx IM SDK (com.yzxIM): a small local replacement, written from the app's calls.
package com.yzxIM.listener;

public interface RecordListener {
    /** seconds &lt;= 0: too short; 100: recording failed; else the length in seconds. */
    void onFinishedRecordingVoice(int seconds);

    void onFinishedPlayingVoice();
}
