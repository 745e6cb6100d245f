/*
 * Serializable list row, so an item can be put into an Intent or Bundle. It has one field per
 * known column and is shared by several list kinds, so each kind fills only the columns it has and
 * the rest stay null. requestType is the only field parsed on the way in; every other setter
 * stores its value as given.
 */
package cn.telvobex.feep.commonality.bean;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.core.common.util.CommonUtils;

import java.io.Serializable;

/**
 * 列表的一项 (待办, 新闻, 考勤记录...): 由服务端列表的一行按列名填入
 */
public class FEListItem implements Serializable {

    private String id;
    private String title;
    private String sendTime;
    private String sendUser;
    private String msgId;
    private String msgType;
    private FEEnum.ListRequestType requestType;
    private String date;
    private String whatDay;
    private String time;
    private String address;
    private String name;
    /** 原图的文件 guid (列 "guid") */
    private String guid;
    private String pdesc;
    private String sguid;
    private String content;
    private String badge;
    private String category;
    /** 考勤记录中的日期头 */
    private boolean oneDay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public FEEnum.ListRequestType getRequestType() {
        return requestType;
    }

    /** 列类型编号的文字, 如 "8" */
    public void setRequestType(String requestType) {
        // The text passes through CommonUtils.toInt and FEEnum.getListRequestType, so the field
        // holds an enum and getRequestType returns that enum, not the text.
        this.requestType = FEEnum.getListRequestType(CommonUtils.toInt(requestType));
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWhatDay() {
        return whatDay;
    }

    public void setWhatDay(String whatDay) {
        this.whatDay = whatDay;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public String getSguid() {
        return sguid;
    }

    public void setSguid(String sguid) {
        this.sguid = sguid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isOneDay() {
        return oneDay;
    }

    /**
     * Takes no argument and can only set the flag, so once marked an item stays a date header.
     */
    public void setOneDay() {
        oneDay = true;
    }
}
