package cn.telvobex.feep.core.api;

import android.app.Activity;

public interface ProgressController {

    /** 结束会话：关闭所有页面并退出登录 */
    public void endSession();

    /** 设置会话状态：1 已登录，2 已锁定，3 已退出 */
    public void setSessionState(int state);

    /** 踢出：取消自动登录并结束会话 */
    public void kickOut();

    /**
     * 活动
     */
    public Activity getActivity();
}
