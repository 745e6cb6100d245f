/*
 * Base fragment that runs bindView, loadDownloadList and bindListeners in that order once the host
 * activity is created; subclasses override the empty hooks.
 */
package cn.telvobex.feep.commonality.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 下载列表页面片段的基类: 视图创建后依次调用 bindView, loadDownloadList, bindListeners
 */
public class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindView();
        loadDownloadList();
        bindListeners();
    }

    public void bindView() {
    }

    public void loadDownloadList() {
    }

    public void bindListeners() {
    }

    public View findViewById(int id) {
        // getView is null until onCreateView has returned a view, so this works only from
        // onActivityCreated on.
        return getView().findViewById(id);
    }
}
