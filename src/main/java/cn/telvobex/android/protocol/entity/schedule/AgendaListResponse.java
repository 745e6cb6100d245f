/*
 * Month agenda response; items starts null, so check it before iterating.
 */
package cn.telvobex.android.protocol.entity.schedule;

import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/** 某月的日程, 按开始时间排列 */
public class AgendaListResponse extends ResponseContent {
    public List<AgendaResponseItem> items;
}
