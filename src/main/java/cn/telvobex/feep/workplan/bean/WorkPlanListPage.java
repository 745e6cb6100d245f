/*
 * Mutable paging state for one user filter: the user id, the page number and the total count.
 */
package cn.telvobex.feep.workplan.bean;

/**
 * 一个人员 (筛选条件) 的分页状态
 */
public class WorkPlanListPage {
    public String userId;
    public int pageNo;
    public int totalNums;
}
