/*
 * Display settings for a message cell: bubble backgrounds for each side, whether nicknames show,
 * an id and an optional head-click listener. The cell can be written to and rebuilt from a Parcel.
 */
package com.lanlevio.im_UIdemo.trans.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevio.im_UIdemo.UCS_IMUIManager;
import com.lanlevio.im_UIdemo.trans.callback.OnHeadOnClickListener;
import com.lanlevio.tools.ResourceTools;

public class UCSMessageCell implements Parcelable {
	 @SuppressWarnings({ "unchecked", "rawtypes" })
	public static final Parcelable.Creator CREATOR = new UCSMessageCellCreator();
	public String id;
	public boolean isShowNick;
	public OnHeadOnClickListener mOnHeadOnClickListener  = null;
	private int nickFlag = 0;

	public int mySelfMsgCellBkg ;
	public int targetMsgCellBkg;
	
	public UCSMessageCell() {
		// Both bubble drawables are resolved through UCS_IMUIManager.getInstance().context.
		targetMsgCellBkg = ResourceTools.getResourceDrawable(UCS_IMUIManager.getInstance().context, "yzx_im_leftbubble");
		mySelfMsgCellBkg = ResourceTools.getResourceDrawable(UCS_IMUIManager.getInstance().context, "yzx_im_rightbubble");
		isShowNick = true;
	}
	
	public UCSMessageCell(Parcel in) {
		targetMsgCellBkg = in.readInt();
		mySelfMsgCellBkg = in.readInt();
		nickFlag = in.readInt();
		// A nickFlag of 0 means the nickname is shown; any other value hides it.
		isShowNick = nickFlag==0?true:false;
		id = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel,int para) {
		// The write order must match the Parcel constructor: left bubble, right bubble, nick flag,
		// then id. The head-click listener is not written.
		parcel.writeInt(targetMsgCellBkg);
		parcel.writeInt(mySelfMsgCellBkg);
		parcel.writeInt(isShowNick?0:1);
		parcel.writeString(id);
	}
}
