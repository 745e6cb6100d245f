/*
 * Holds a list's loaded FEListItem entries with the total count the server reports, which can be
 * larger than the number loaded.
 */
package cn.telvobex.feep.commonality.bean;

import cn.telvobex.android.shared.utility.FEEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个列表已载入的项及服务端的总条数
 */
public class FEListInfo {

    private FEEnum.ListRequestType requestType;
    private int totalNums;
    private final List<FEListItem> listItems = new ArrayList<>();

    public void setRequestType(FEEnum.ListRequestType requestType) {
        this.requestType = requestType;
    }

    public int getTotalNums() {
        return totalNums;
    }

    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    public void clearListDatas() {
        listItems.clear();
    }

    public void addAllListItem(List<FEListItem> items) {
        // Appends, so later pages add to earlier ones, and a null list is ignored; call
        // clearListDatas first to replace the contents.
        if (items != null) {
            listItems.addAll(items);
        }
    }

    public List<FEListItem> getListItems() {
        // Returns the live list, so changes made through it change this object.
        return listItems;
    }
}
