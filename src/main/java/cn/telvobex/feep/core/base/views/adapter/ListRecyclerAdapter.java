/*
 * List-backed data adapter: the item count is the list's size (0 when null), and both mutators
 * refresh the whole adapter.
 */
package cn.telvobex.feep.core.base.views.adapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListRecyclerAdapter<T> extends HeaderFooterRecyclerAdapter {

    protected List<T> dataList;

    @Override
    public int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use. Otherwise it appends in place to the list given to
     * setDataList, because that reference is stored directly.
     */
    public void addDataList(List<T> dataList) {

        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.addAll(dataList);

        notifyDataSetChanged();
    }
}
