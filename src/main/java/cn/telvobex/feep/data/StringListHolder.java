/*
 * Wraps a list of strings in one public mutable field.
 */
package cn.telvobex.feep.data;

import java.util.List;

/**
 * 字符串列表的封装结构体
 */
public class StringListHolder {
    public List<String> items;
}
