/*
 * Forwards clicks on any view it is attached to into AboutActivity.onSecondClick, holding the
 * activity so the handler can be made through the static factory.
 */
package cn.telvobex.feep.more;

import android.view.View;

final class AboutSecondClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    private AboutSecondClickListener(AboutActivity activity) {this.activity = activity;}

    public static View.OnClickListener create(AboutActivity activity) {
        return new AboutSecondClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSecondClick(view);
    }
}
