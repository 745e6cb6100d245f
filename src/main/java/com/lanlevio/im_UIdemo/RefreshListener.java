/*
 * Starts a new RefreshTask each time the custom list view reports a pull-to-refresh.
 */
package com.lanlevio.im_UIdemo;

import com.lanlevio.mydefineview.MyListView;

final class RefreshListener implements MyListView.OnRefreshListener {

    final IMMessageActivity activity;

    RefreshListener(IMMessageActivity paramIMMessageActivity) {
        this.activity = paramIMMessageActivity;
    }

    @Override
    public final void onRefresh() {
        // The three null parameters are ignored by RefreshTask.doInBackground.
        new RefreshTask(this).execute(new Void[] { null, null, null });
    }
}
