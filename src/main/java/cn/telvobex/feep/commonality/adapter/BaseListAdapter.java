/*
 * Base adapter for ListPageView lists; subclasses receive the current FEListInfo through setData
 * and show its items.
 */
package cn.telvobex.feep.commonality.adapter;

import android.widget.BaseAdapter;

import cn.telvobex.feep.commonality.bean.FEListInfo;

/**
 * ListPageView 的列表适配器: 列表数据变化时由 setData 交给子类
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public abstract void setData(FEListInfo info);
}
