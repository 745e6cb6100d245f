/*
 * Click listener that forwards each click on its view to PersonSearchActivity.onBackClick, holding
 * only the activity reference; instances come from create because the constructor is private.
 */
package cn.telvobex.feep.commonality;

import android.view.View;

final class PersonSearchBackListener implements View.OnClickListener {

    private final PersonSearchActivity activity;

    private PersonSearchBackListener(PersonSearchActivity activity) { this.activity = activity;}

    public static View.OnClickListener create(PersonSearchActivity activity) {
        return new PersonSearchBackListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}
