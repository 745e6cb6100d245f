/*
 * Holds one notification setting row: the switch id, which also keys its saved state, plus a title
 * and a message.
 */
package cn.telvobex.feep.notification.bean;

/** 通知设置的一项: 开关 id (即保存状态的键), 标题, 说明 */
public class ItemInfo {

    public String notificationId;
    public String title;
    public String message;

    public ItemInfo(String notificationId, String title, String message) {
        this.notificationId = notificationId;
        this.title = title;
        this.message = message;
    }
}
