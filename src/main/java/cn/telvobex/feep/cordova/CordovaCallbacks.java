/*
 * Declares two callback contracts for a Cordova web screen. CordovaHost hands out the activity,
 * web view, context and handler, and takes requests to show, hide, remove and update JS controls,
 * set the form UI control type, toggle loading and progress, and reset or refresh. ActivityEvents
 * receives resume, pause, activity result, touch and back-press events and forwards values to
 * JavaScript.
 */
package cn.telvobex.feep.cordova;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.commonality.bean.JSControlInfo;

import org.apache.cordova.CordovaWebView;

public interface CordovaCallbacks {

    interface CordovaHost {

        FragmentActivity getActivity();

        CordovaWebView getWebView();

        Context getContext();

        Handler getHandler();

        void showControl(JSControlInfo uiInfo);

        void hideControl(JSControlInfo uiInfo);

        void removeControl(JSControlInfo uiInfo);

        void updateControl(JSControlInfo uiInfo);

        void setFormUiControl(FEEnum.FormUiControlType controlType);

        void showLoading();

        void dismissLoading();

        void setProgressVisible(boolean visible, boolean overlayTitle);

        void reset();

        void refresh();
    }

    interface ActivityEvents {

        void onResume();

        void onActivityResult(int requestCode, int resultCode, Intent intent);

        void onTouch(final MotionEvent e);

        /**
         * The caller says whether a control view is present; what the returned boolean means is
         * left to the implementation.
         */
        boolean onBackPressed(boolean hasControlView);

        void onPause();

        void sendToJavascript(Object text);
    }
}
