package cn.telvobex.feep.core.api;

import android.app.Activity;

public interface ProgressController {

    /** 显示进度 */
    public void showProgress();

    /** 设置进度 */
    public void setProgress(int progress);

    /** 隐藏进度 */
    public void dismissProgress();

    /**
     * 活动
     */
    public Activity getActivity();
}
