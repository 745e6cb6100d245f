package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.ResponseContent;

/** 操作结果; 检查同名时 isSuccess 为 true 表示名称已存在 */
public class BooleanResponse extends ResponseContent {

    public boolean isSuccess;
}
