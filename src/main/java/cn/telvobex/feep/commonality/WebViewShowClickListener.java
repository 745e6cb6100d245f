/*
 * Click listener that forwards each click on its view to WebViewShowActivity.onViewClick, holding
 * only the activity reference; instances come from create.
 */
package cn.telvobex.feep.commonality;

import android.view.View;

final class WebViewShowClickListener implements View.OnClickListener {

    private final WebViewShowActivity activity;

    private WebViewShowClickListener(WebViewShowActivity activity) { this.activity = activity;}

    public static View.OnClickListener create(WebViewShowActivity activity) {
        return new WebViewShowClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onViewClick(view);
    }
}
