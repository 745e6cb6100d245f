/*
 * Shows the form catalogue as a list driven by FormTypePresenterImpl. Tapping a category (formType
 * "0") asks the presenter to load it, and tapping a form opens NewFormActivity. The back key and
 * the toolbar arrow both go to presenter.goBack. The search bar opens FormSearchActivity, whose
 * results also use openForm. Small factory classes build the listeners around this activity and
 * call its package-private methods.
 */
package cn.telvobex.feep.form;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.telvobex.android.protocol.model.FormTypeItem;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.FEListActivity;
import cn.telvobex.feep.form.adapter.FormTypeAdapter;

/**
 * 表单目录: 分类 (formType "0") 点开为下级, 表单点开为新建; 返回先回到上级分类
 */
public class FormListActivity extends FEListActivity<FormTypeItem> implements FormTypeContract.FormTypeView {

    private FormTypePresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.approval_from);
        toolbar.setNavigationOnClickListener(FormListButtonClickListener.create(this));
        searchBar.setOnClickListener(FormListItemClickListener.create(this));

        FormTypeAdapter adapter = new FormTypeAdapter(this);
        adapter.setOnItemClickListener(FormListItemListener.create(this));
        setAdapter(adapter);
        presenter = new FormTypePresenterImpl(this);
        setPresenter(presenter);
        // The first page load is queued on the handler instead of running inside onCreate.
        handler.post(FormListRefreshRunnable.create(this));
    }

    void refreshList() {
        presenter.loadFirstPage();
    }

    /** 标题栏返回: 回到上级分类, 根目录时关闭 */
    void onAddClick(View v) {
        presenter.goBack();
    }

    @Override
    public void onBackPressed() {
        // super is never called here, so whether the page closes is up to the presenter.
        presenter.goBack();
    }

    void onSearchClick(View v) {
        startActivity(new Intent(this, FormSearchActivity.class));
    }

    void onFormItemClick(View v, Object item) {
        FormTypeItem formType = (FormTypeItem) item;
        // TextUtils.equals accepts null, so an item with no formType opens as a form, not a
        // category.
        if (TextUtils.equals(formType.getFormType(), "0")) {
            presenter.selectCategory(formType.getFormId());
        } else {
            openForm(this, formType);
        }
    }

    /** 打开表单页面新建 */
    static void openForm(android.content.Context context, FormTypeItem formType) {
        // The method is static so the search page opens forms the same way. The name and URL
        // travel under these plain string keys, which the receiving page must use too.
        Intent intent = new Intent(context, NewFormActivity.class);
        intent.putExtra("TITLE_DATA_KEY", formType.getFormName());
        intent.putExtra("URL_DATA_KEY", formType.getFormUrl());
        context.startActivity(intent);
    }
}
