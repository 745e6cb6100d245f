/*
 * Contract for views that show and hide a loading indicator.
 */
package cn.telvobex.feep.email.mvp;

/** 加载中提示 */
public interface BaseView {

    void showLoading();

    void hideLoading();
}
