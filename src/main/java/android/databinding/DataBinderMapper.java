/*
 * Maps a layout id, or the tag on an inflated layout's root view, to its generated binding class;
 * only yq_app_fragment is known, so any other input yields null or 0.
 */
package android.databinding;

import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.databinding.YqAppFragmentBinding;

/** 数据绑定生成: 布局 id -> 绑定类, DataBindingUtil 经它创建绑定 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 16;

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.yq_app_fragment) {
            return new YqAppFragmentBinding(bindingComponent, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Any tag other than the one for yq_app_fragment gives 0, which means no binding layout.
     */
    int getLayoutId(String tag) {
        return "layout/yq_app_fragment_0".equals(tag) ? R.layout.yq_app_fragment : 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
