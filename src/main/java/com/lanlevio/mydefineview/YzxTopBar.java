/*
 * A title bar that inflates its own layout into itself and exposes setters for the back button,
 * title, unread count and info button. initActionBar then overrides those parts with whatever the
 * host's ActionBarConfig sets.
 */
package com.lanlevio.mydefineview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.tools.ResourceTools;

/** The title bar of the IM screens: back, title, unread count (tv_number) and an info button. */
public class YzxTopBar extends RelativeLayout {
	private final TextView backButton;
	private final TextView titleText;
	private final TextView infoButton;
	private final TextView numberText;

	public YzxTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's views become children of this bar and the lookups
		// below find them.
		LayoutInflater.from(context).inflate(ResourceTools.getLayoutID(context, "yzx_topbar_view"), this, true);
		backButton = (TextView) ResourceTools.getViewFromID(context, "yzx_topbar_back", this);
		titleText = (TextView) ResourceTools.getViewFromID(context, "tv_title", this);
		infoButton = (TextView) ResourceTools.getViewFromID(context, "imbtn_info", this);
		numberText = (TextView) ResourceTools.getViewFromID(context, "tv_number", this);
	}

	/** "消息(n)" beside the back button; nothing for 0. */
	public void setUnReadCount(int count) {
		numberText.setVisibility(count > 0 ? VISIBLE : GONE);
		// The text is updated even while hidden, so it is current once the count rises above 0.
		numberText.setText("消息(" + count + ")");
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setInfoVisibility(int visibility) {
		infoButton.setVisibility(visibility);
	}

	public void setBackBtnOnclickListener(OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	public void setInfoBtnOnclickListener(OnClickListener listener) {
		infoButton.setOnClickListener(listener);
	}

	/** Applies what the host app set (-1 and null mean "keep the default"); a null config changes nothing. */
	public void initActionBar(ActionBarConfig config) {
		if (config == null) {
			return;
		}
		if (config.mActionBarColor != null) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			setBackgroundColor(Color.parseColor(config.mActionBarColor));
		}
		if (config.mActionBarColorInt != -1) {
			// Applied after the string colour, so the int wins when both are set.
			setBackgroundColor(config.mActionBarColorInt);
		}
		if (config.mTitle != null) {
			titleText.setText(config.mTitle);
		}
		if (config.mTitleColor != null) {
			titleText.setTextColor(Color.parseColor(config.mTitleColor));
		}
		if (config.mTitleColorInt != -1) {
			// As with the background, the int colour is applied after the string colour and
			// overrides it.
			titleText.setTextColor(config.mTitleColorInt);
		}
		if (config.mLeftImageID != -1) {
			backButton.setBackgroundResource(config.mLeftImageID);
		}
		if (config.mLeftImageVisib != -1) {
			// Passed straight to setVisibility, so it must be a View visibility constant.
			backButton.setVisibility(config.mLeftImageVisib);
		}
		if (config.mLeftImageClick != null) {
			// Replaces any listener set earlier through setBackBtnOnclickListener. A later call to
			// that setter replaces this one in turn.
			backButton.setOnClickListener(config.mLeftImageClick);
		}
		if (config.mRightImageID != -1) {
			infoButton.setBackgroundResource(config.mRightImageID);
		}
		if (config.mRightImageVisib != -1) {
			infoButton.setVisibility(config.mRightImageVisib);
		}
		if (config.mRightImageClick != null) {
			infoButton.setOnClickListener(config.mRightImageClick);
		}
	}
}
