package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.ResponseContent;

/** 操作结果; 取 GUID 时带 guid */
public class CommonResponse extends ResponseContent {

    public String guid;
}
