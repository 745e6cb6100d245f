/*
 * Configures how one chat message row is drawn and how taps on the sender's avatar are handled. It
 * uses the conversation, an optional UCSMessageCell style and the current user's Conversation
 * record. The constructor must run first, because it attaches the avatar-click listener that
 * handleHeadClick later calls. bindView then picks the bubble background and decides whether the
 * sender name shows and what it says, using setSenderTitle for other people's names.
 */
package com.lanlevio.im_UIdemo.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.im_UIdemo.UCS_IMUIManager;
import com.lanlevio.im_UIdemo.trans.domain.UCSMessageCell;
import com.lanlevio.tools.ContactTools;
import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.CategoryId;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxtcp.tools.CustomLog;

public final class ChatCellPresenter {
	
	private ConversationInfo conversation;
	private UCSMessageCell cell;
	private com.lanlevio.db.model.Conversation senderInfo;

	/**
	 * The listener is replaced only when the cell exists and has a non-empty id; otherwise
	 * whatever listener the cell already had stays.
	 */
	public ChatCellPresenter(ConversationInfo conversation, UCSMessageCell cell,com.lanlevio.db.model.Conversation senderInfo) {
		this.cell = cell;
		this.conversation = conversation;
		this.senderInfo = senderInfo;
		if(cell != null ){
			if(cell.id != null && !TextUtils.isEmpty(cell.id)){
				cell.mOnHeadOnClickListener = UCS_IMUIManager.headHandler.getHeadListener(cell.id);
			}
		}
		
	}
	
	/**
	 * Picks the first non-empty name from three sources: the contact title, then the message
	 * nickname, then the sender id. Example: with no contact title and nickname "Tom", the label
	 * shows "Tom".
	 */
	private static void setSenderTitle(ChatMessage message, TextView textName) {
		String memberName = ContactTools.getConTitle(message.getSenderId());
		// A null or empty contact title becomes "" so the following isEmpty checks fall through to
		// the next source.
		if (TextUtils.isEmpty(memberName)) {
			memberName = "";
		} 
		if(TextUtils.isEmpty(memberName)){
			if(!TextUtils.isEmpty(message.getNickName())){
				memberName = message.getNickName();
			}
		}
		if(TextUtils.isEmpty(memberName)){
			memberName = message.getSenderId();
		}
		
		textName.setText(memberName);
		// The check reads back the label text, so an empty result after all three fallbacks still
		// gets the fixed system-message label.
		if("".equals(textName.getText().toString())){
			textName.setText("系统消息");
		}
	}
	public UCSMessageCell getCell() {
		return cell;
	}
	/**二次封装lvItemLayout*/
	public void bindView(Context context,View item, ChatMessage message){
		
		View msgContent = ResourceTools.getViewFromID(context,"message_list_tv", item);
		if(cell != null){
			if(message.getIsFromMyself()){
				// Only a positive resource id is applied; 0 leaves the background from the layout.
				if(cell.mySelfMsgCellBkg > 0){
					msgContent.setBackgroundResource(cell.mySelfMsgCellBkg);
				}
			}else{
				if(cell.targetMsgCellBkg > 0){
					msgContent.setBackgroundResource(cell.targetMsgCellBkg);
				}
				
			}
		}
		TextView textName = (TextView)ResourceTools.getViewFromID(context,"message_list_name", item);
		textName.setVisibility(View.VISIBLE);

		if(cell != null ){
			CustomLog.e("cell."+cell.isShowNick);
		}
		
		// Without a cell, personal chats hide the name and group chats show the sender's name.
		if(cell == null){
			if(conversation.getCategoryId() == CategoryId.PERSONAL){
				textName.setVisibility(View.GONE);
			}else{
				setSenderTitle(message, textName);
			}
		}else if (cell != null && !cell.isShowNick) {
			textName.setVisibility(View.GONE);
		} else {
			// Your own messages show senderInfo's type string, or a blank label when it is
			// missing, instead of a contact name.
			if (message.getIsFromMyself()) {
				if(senderInfo!= null && !TextUtils.isEmpty(senderInfo.getType())){
					textName.setText(senderInfo.getType());
				}else{
					textName.setText("");
				}
			} else {
				setSenderTitle(message, textName);

			}
		}
		
	}

	/**
	 * Does nothing when there is no cell or no listener.
	 */
	public void handleHeadClick(String senderId) {
		if(cell != null && cell.mOnHeadOnClickListener != null){
			cell.mOnHeadOnClickListener.onHeadClick(senderId);
		}
	}
	
}
