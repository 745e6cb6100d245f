package cn.telvobex.android.protocol.model;

/** 推送消息 */
public class NotificationMessage {
}
