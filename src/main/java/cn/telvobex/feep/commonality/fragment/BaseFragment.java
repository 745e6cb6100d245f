/*
 * Base fragment that runs its four empty setup hooks in order once the host activity is created,
 * so subclasses override only the ones they need.
 */
package cn.telvobex.feep.commonality.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 页面片段基类: 视图创建后依次调用 findViews, initViews, initData, bindListeners
 */
public class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        initViews();
        initData();
        bindListeners();
    }

    protected void findViews() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void bindListeners() {
    }

    /**
     * getView() is null until onCreateView has returned a view, so call this only from the hooks
     * or later.
     */
    protected View findViewById(int id) {
        return getView().findViewById(id);
    }
}
