/*
 * One class serves three salary calls. The constructor sets up the password check, and each
 * factory creates that same request and then overwrites the inherited service field with another
 * path.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 工资查询: 密码验证 (new SalaryRequest() 并设置 pwd), 月份列表, 某月明细 */
public class SalaryRequest extends RequestContent {

    public String pwd;
    private String month;

    public SalaryRequest() {
        super("salary/verify");
    }

    public static SalaryRequest buildQueryMonthListsRequest() {
        SalaryRequest request = new SalaryRequest();
        request.service = "salary/months";
        return request;
    }

    public static SalaryRequest buildSalaryDetailRequest(String month) {
        SalaryRequest request = new SalaryRequest();
        request.service = "salary/detail";
        // Only the detail request sets month; in the other two requests it stays null.
        request.month = month;
        return request;
    }
}
