/*
 * Handles taps on a location message bubble. When the keyboard is hidden it closes the extra
 * panels and opens the map screen with the message's latitude, longitude and detail address. When
 * the keyboard is showing, the tap does not open the map: it stores this message and a
 * playingPosition of 64 on the activity and only hides the keyboard, so a second tap is needed to
 * open the map.
 */
package com.lanlevio.im_UIdemo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yzxIM.data.db.ChatMessage;

// 位置点击事件
final class LocationClickListener implements View.OnClickListener {

	private final ChatMessage message;
	final IMMessageActivity.MessageAdapter holder;

	LocationClickListener(IMMessageActivity.MessageAdapter holder, ChatMessage message) {
		this.holder = holder;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		if (holder.activityRef.keyboardHidden) {
			holder.activityRef.hideMoreLayouts();
			Intent intent = new Intent(holder.activityRef,
					IMBaiduMapActivity.class);
			intent.putExtra("latitude", message.getLocationMapMsg()
					.getLatitude());
			intent.putExtra("longitude", message.getLocationMapMsg()
					.getLongitude());
			intent.putExtra("address", message.getLocationMapMsg()
					.getDetailAddr());
			holder.activityRef.startActivity(intent);
		} else {
			holder.activityRef.playingPosition = 64;
			holder.activityRef.chatMessage = message;
			InputMethodManager imm = (InputMethodManager) holder.activityRef
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					holder.activityRef.inputEditText.getWindowToken(),
					0);
		}
	}

}
