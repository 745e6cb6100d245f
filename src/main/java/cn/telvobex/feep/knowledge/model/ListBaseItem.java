/*
 * Base for list rows that can be ticked; Folder and PubAndRecFile extend it.
 */
package cn.telvobex.feep.knowledge.model;

/**
 * 可勾选的列表项
 */
public class ListBaseItem {

    public boolean isChoice;
}
