// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM.listener;

public interface RecordListener {
    /** seconds &lt;= 0: too short; 100: recording failed; else the length in seconds. */
    void onFinishedRecordingVoice(int seconds);

    void onFinishedPlayingVoice();
}
