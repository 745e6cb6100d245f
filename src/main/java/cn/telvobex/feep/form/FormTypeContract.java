/*
 * Pairs a form-type list view, which adds finish to the shared FormTypeItem list display, with a
 * presenter that adds nothing to ListPresenter.
 */
package cn.telvobex.feep.form;

import cn.telvobex.android.protocol.model.FormTypeItem;
import cn.telvobex.feep.core.base.component.ListContract;

class FormTypeContract {
    public interface FormTypeView extends ListContract.ListDisplay<FormTypeItem> {
        void finish();
    }

    public interface FormTypePresenter extends ListContract.ListPresenter {
    }
}
