/*
 * Click listener that forwards each click on its view to PersonSearchActivity.onSubmitClick,
 * holding only the activity reference; instances come from create because the constructor is
 * private.
 */
package cn.telvobex.feep.commonality;

import android.view.View;

final class PersonSearchSubmitListener implements View.OnClickListener {

    private final PersonSearchActivity activity;

    private PersonSearchSubmitListener(PersonSearchActivity activity) { this.activity = activity;}

    public static View.OnClickListener create(PersonSearchActivity activity) {
        return new PersonSearchSubmitListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSubmitClick(view);
    }
}
