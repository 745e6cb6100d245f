/*
 * Click listener that forwards each click on its view to PersonSearchActivity.onClearClick,
 * holding only the activity reference; instances come from create because the constructor is
 * private.
 */
package cn.telvobex.feep.commonality;

import android.view.View;

final class PersonSearchClearListener implements View.OnClickListener {

    private final PersonSearchActivity activity;

    private PersonSearchClearListener(PersonSearchActivity activity) { this.activity = activity;}

    public static View.OnClickListener create(PersonSearchActivity activity) {
        return new PersonSearchClearListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClearClick(view);
    }
}
