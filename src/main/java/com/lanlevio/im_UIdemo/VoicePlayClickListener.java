/*
 * Plays or stops a voice message when its bubble is tapped, sharing playback state with other rows
 * through the activity's voiceStatus position and flag, its voiceAnimation and imManager. Tapping
 * the row that is playing stops it and clears its flag; tapping any other row first stops whatever
 * position is recorded, then starts this file, swaps in this row's animation and marks this
 * position as playing.
 */
package com.lanlevio.im_UIdemo;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.yzxIM.data.db.ChatMessage;

// 播放语音点击事件
final class VoicePlayClickListener implements View.OnClickListener {

	private final ChatMessage message;
	private final AnimationDrawable animation;
	private final String path;
	final IMMessageActivity.MessageAdapter holder;
	private final ImageView voiceIcon;
	private final int position;

	VoicePlayClickListener(IMMessageActivity.MessageAdapter holder, ChatMessage message,
			ImageView voiceIcon, int position, AnimationDrawable animation,
			String path) {
		this.holder = holder;
		this.message = message;
		this.voiceIcon = voiceIcon;
		this.position = position;
		this.animation = animation;
		this.path = path;
	}

	@Override
	public final void onClick(View v) {
		// Read status 4 is written and, for incoming messages, the voiceIcon is hidden on every
		// tap, whether it starts or stops playback.
		message.setVoiceReadStatus(4);

		if (!message.getIsFromMyself()) {
			voiceIcon.setVisibility(View.GONE);
		}

		// Stops only when the recorded position is this row and its flag is still true; a finished
		// or stopped row falls through and plays again.
		if (holder.activityRef.voiceStatus.getPos() >= 0
				&& holder.activityRef.voiceStatus.getPos() == position
				&& holder.activityRef.voiceStatus.isStatus()) {
			// 当前条目正在播放，停止播放
			holder.activityRef.messageList
					.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
			holder.activityRef.imManager.stopPlayerVoice();
			holder.activityRef.voiceAnimation.selectDrawable(0);
			holder.activityRef.voiceAnimation.stop();
			holder.activityRef.voiceStatus.put(
				holder.activityRef.voiceStatus.getPos(), false);
		} else {
			if (holder.activityRef.voiceStatus.getPos() >= 0) {
				holder.activityRef.imManager.stopPlayerVoice();

				// The stored animation can be null even with a recorded position, so it is checked
				// before being reset to its first frame.
				if (holder.activityRef.voiceAnimation != null) {
					holder.activityRef.voiceAnimation.selectDrawable(0);
					holder.activityRef.voiceAnimation.stop();
				}
			}

			holder.activityRef.voiceAnimation = animation;
			holder.activityRef.imManager.startPlayerVoice(path, holder.activityRef);
			holder.activityRef.voiceAnimation.start();
			// Remembers the file now playing in pendingText on the activity.
			holder.activityRef.pendingText = path;
			// Records this row as the playing position so the next tap on it takes the stop
			// branch.
			holder.activityRef.voiceStatus.put(position, true);
		}
	}

}
