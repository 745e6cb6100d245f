package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.ResponseContent;

/** 维护参考项的结果 */
public class ReferenceMaintainResponse extends ResponseContent {
}
