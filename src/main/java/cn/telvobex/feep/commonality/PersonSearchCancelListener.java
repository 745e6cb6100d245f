/*
 * Click listener that forwards each click on its view to PersonSearchActivity.onCancelClick,
 * holding only the activity reference; instances come from create because the constructor is
 * private.
 */
package cn.telvobex.feep.commonality;

import android.view.View;

final class PersonSearchCancelListener implements View.OnClickListener {

    private final PersonSearchActivity activity;

    private PersonSearchCancelListener(PersonSearchActivity activity) { this.activity = activity;}

    public static View.OnClickListener create(PersonSearchActivity activity) {
        return new PersonSearchCancelListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClick(view);
    }
}
