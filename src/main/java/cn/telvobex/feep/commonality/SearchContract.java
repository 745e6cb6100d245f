/*
 * Extends the list presenter contract with a search entry point that takes a keyword.
 */
package cn.telvobex.feep.commonality;

import cn.telvobex.feep.core.base.component.ListContract;

public interface SearchContract {
    interface Presenter extends ListContract.ListPresenter {
        void search(String keyword);
    }
}
