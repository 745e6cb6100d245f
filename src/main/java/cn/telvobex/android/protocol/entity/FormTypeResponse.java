/*
 * Response for the form directory, read only through getters: the total item count as a numeric
 * string and the list of FormTypeItem entries returned.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.FormTypeItem;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

public class FormTypeResponse extends ResponseContent {

    /**
     * Kept as a String, so it must be parsed before any arithmetic or comparison with the list
     * size.
     */
    private String totalNums;
    private List<FormTypeItem> formTypeItems;

    /** 总条数 (数字字符串) */
    public String getTotalNums() {
        return totalNums;
    }

    public List<FormTypeItem> getFormTypeItems() {
        return formTypeItems;
    }
}
