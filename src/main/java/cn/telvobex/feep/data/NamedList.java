/*
 * Pairs a name with a list of string values, both public.
 */
package cn.telvobex.feep.data;

import java.util.ArrayList;

/**
 * 列表结构体
 */
public class NamedList {
    public String name;
    public ArrayList<String> values;
}
