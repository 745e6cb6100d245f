/*
 * Response with three public lists of maps; each map holds one item name mapped to its amount, and
 * amounts stay strings.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;
import java.util.Map;

/** 某月工资明细: 应发, 应扣, 其他; 每项一个 名称 -> 值 */
public class SalaryDetailResponse extends ResponseContent {

    public List<Map<String, String>> add;
    public List<Map<String, String>> subtract;
    public List<Map<String, String>> other;
}
