/*
 * Loads older messages after a pull-to-refresh. doInBackground only waits one second off the UI
 * thread. onPostExecute then runs on the UI thread and fetches the next page of 20 from the
 * conversation. The new messages are put in front of the activity's message list, the scroll
 * position is kept, and the remembered voice playback position is shifted. The list's refresh
 * indicator is always ended, even when nothing was loaded.
 */
package com.lanlevio.im_UIdemo;

import android.os.AsyncTask;

import com.lanlevio.model.VoiceStatus;
import com.yzxtcp.tools.CustomLog;

import java.util.List;

final class RefreshTask extends AsyncTask {
    final RefreshListener listener;

    RefreshTask(RefreshListener listener) {
        this.listener = listener;
    }

    private static Void sleepOneSecond() {
        try {
            // An interrupt is printed and swallowed, so the task still goes on to onPostExecute.
            Thread.sleep(1000L);
        } catch (Exception localException) {
            localException.printStackTrace();

        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfParameters) {
        return sleepOneSecond();
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        // The current number of loaded messages is passed as the first argument and 20 as the
        // second.
        List localList = this.listener.activity.conversationInfo.getLastestMessages(
                this.listener.activity.messages.size(), 20);
        CustomLog.d("new refresh msg size = " + (localList == null ? 0 : localList.size()));
        if ((localList != null) && (localList.size() > 0)) {
            // The list is locked because other listeners of the activity also change it under the
            // same lock.
            synchronized (this.listener.activity.messages) {
                this.listener.activity.messages.addAll(0, localList);
                // Transcript mode 0 stops the list from jumping to the bottom when the data
                // changes.
                this.listener.activity.messageList
                        .setTranscriptMode(0);
                this.listener.activity.messageAdapter.notifyDataSetChanged();
                // Selecting the count of inserted items keeps the old first message in view: with
                // 30 loaded and 20 fetched, index 20 is the former index 0.
                this.listener.activity.messageList.setSelection(localList
                        .size());
            }
            if (this.listener.activity.voiceStatus != null
                    && this.listener.activity.voiceStatus.isStatus()) {
                VoiceStatus localVoiceStatus = this.listener.activity.voiceStatus;

                int i = this.listener.activity.voiceStatus.getPos();

                // Inserting items at the front moves the playing item down by their count, so a
                // voice playing at 5 is stored at 25 after 20 are added.
                localVoiceStatus.put(i + localList.size(),
                        this.listener.activity.voiceStatus.isStatus());
            }
        }
        // Code 16 and onRefreshComplete are sent even when no messages were found, so the
        // indicator never stays open.
        this.listener.activity.messageHandler.sendEmptyMessage(16);
        this.listener.activity.messageList.onRefreshComplete();
    }
}
