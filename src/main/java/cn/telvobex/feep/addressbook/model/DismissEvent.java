package cn.telvobex.feep.addressbook.model;

/**
 * 关闭筛选面板。
 */
public class DismissEvent {
}
