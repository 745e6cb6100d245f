/*
 * Paging state for a list: the page currently shown and the total number of entries.
 */
package cn.telvobex.feep.commonality.bean;

/**
 * 分页状态: 当前页及总条数
 */
public class PageInfo {

    public int mNowPage;
    public int mTotalNum;
}
