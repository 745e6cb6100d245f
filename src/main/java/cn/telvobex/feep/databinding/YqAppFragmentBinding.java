/*
 * Data-binding class for a layout with a toolbar, twelve wrapper views and no variables. The
 * constructor looks up each view by id once and tags the root with this binding. The overrides
 * report no observables, refuse every variable and do no binding work.
 */
package cn.telvobex.feep.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.views.FEToolbar;

/**
 * yq_app_fragment 的绑定类 (数据绑定生成): 布局里带 id 的视图, 无变量
 */
public class YqAppFragmentBinding extends ViewDataBinding {

    public final FEToolbar toolbar;
    public final View emailWrap;
    public final View todoWrap;
    public final View chatWrap;
    public final View colWrap;
    public final View feAppWrap;
    public final View yqBusinessWrap;
    public final View yqAnquanWrap;
    public final View yqRenwuWrap;
    public final View yq3dWrap;
    public final View yqFankeWrap;
    public final View yqYunyingWrap;
    public final View yqZhishiWrap;

    public YqAppFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells ViewDataBinding that no observable local fields are tracked, which is why
        // onFieldChange can return false.
        super(bindingComponent, root, 0);
        // A view whose id is missing from the inflated layout leaves its field null.
        toolbar = (FEToolbar) root.findViewById(R.id.toolbar);
        emailWrap = root.findViewById(R.id.email_wrap);
        todoWrap = root.findViewById(R.id.todo_wrap);
        chatWrap = root.findViewById(R.id.chat_wrap);
        colWrap = root.findViewById(R.id.col_wrap);
        feAppWrap = root.findViewById(R.id.fe_app_wrap);
        yqBusinessWrap = root.findViewById(R.id.yq_business_wrap);
        yqAnquanWrap = root.findViewById(R.id.yq_anquan_wrap);
        yqRenwuWrap = root.findViewById(R.id.yq_renwu_wrap);
        yq3dWrap = root.findViewById(R.id.yq_3d_wrap);
        yqFankeWrap = root.findViewById(R.id.yq_fanke_wrap);
        yqYunyingWrap = root.findViewById(R.id.yq_yunying_wrap);
        yqZhishiWrap = root.findViewById(R.id.yq_zhishi_wrap);
        // Stores this binding on the root view so data-binding lookups on that view can return it.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is rejected, since the layout declares no variables.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, so executePendingBindings has no work to do.
        return false;
    }
}
