/*
 * Binds a fixed key string to a click handler: each click calls
 * FormInputIdeaActivity.submitAddsign with that key and the clicked view.
 */
package cn.telvobex.feep.form;

import android.view.View;

final class FormInputIdeaTextClickListener implements View.OnClickListener {
    private final FormInputIdeaActivity activity;
    private final String key;

    private FormInputIdeaTextClickListener(FormInputIdeaActivity activity, String key) {
        this.activity = activity;
        // The key is fixed at creation, so a view that needs another key needs another listener.
        this.key = key;
    }

    public static View.OnClickListener create(FormInputIdeaActivity activity, String key) {
        return new FormInputIdeaTextClickListener(activity, key);
    }

    @Override
    public void onClick(View v) {
        activity.submitAddsign(key, v);
    }
}
