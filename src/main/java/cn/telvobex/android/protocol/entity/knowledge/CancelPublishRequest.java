/*
 * Takes one prebuilt string, such as 'a','b' for two ids; nothing here adds the quotes or the
 * commas.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 取消发布: 发布 id 加单引号以逗号分隔 */
public class CancelPublishRequest extends RequestContent {

    private String publishIds;

    public CancelPublishRequest(String publishIds) {
        super("knowledge/cancelPublish");
        this.publishIds = publishIds;
    }
}
