/*
 * Response with one public list of maps, each mapping a month key to its net pay as a string.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;
import java.util.Map;

/** 工资月份列表: 每项一个 "yyyy-MM" -> 实发金额 */
public class SalaryListResponse extends ResponseContent {

    public List<Map<String, String>> months;
}
