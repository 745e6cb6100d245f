/*
 * Static helper that has no instances; it shows the no-permission toast from the activity's
 * resources and then finishes that activity.
 */
package cn.telvobex.feep.addressbook.processor;

import android.app.Activity;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.ToastUtils;

/**
 * 用户类型 4 的用户不能浏览组织架构：提示后关闭页面。
 */
public final class OrganizationProcessor {
    private OrganizationProcessor() {
    }

    public static void process(Activity activity) {
        ToastUtils.showToast(activity.getResources().getString(R.string.organizational_no_permission));
        activity.finish();
    }
}
