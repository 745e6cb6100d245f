/*
 * Searches forms by name through FormTypePresenterImpl. A tapped result opens as a new form
 * through FormListActivity.openForm, the same path the catalogue uses.
 */
package cn.telvobex.feep.form;

import android.os.Bundle;
import android.view.View;

import cn.telvobex.android.protocol.model.FormTypeItem;
import cn.telvobex.feep.core.base.component.FESearchListActivity;
import cn.telvobex.feep.form.adapter.FormTypeAdapter;

/**
 * 按名称搜索表单, 点开为新建
 */
public class FormSearchActivity extends FESearchListActivity<FormTypeItem> implements FormTypeContract.FormTypeView {

    private FormTypePresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormTypeAdapter adapter = new FormTypeAdapter(this);
        adapter.setOnItemClickListener(FormSearchItemListener.create(this));
        setAdapter(adapter);
        // The adapter is set on both the base class and its list view.
        listView.setAdapter(adapter);
        presenter = new FormTypePresenterImpl(this);
        setPresenter(presenter);
    }

    @Override
    public void search(String keyword) {
        presenter.search(keyword, null);
    }

    void onSearchItemClick(View view, Object item) {
        // Rows come from a FormTypeAdapter, and the cast to FormTypeItem relies on that.
        FormListActivity.openForm(this, (FormTypeItem) item);
    }
}
