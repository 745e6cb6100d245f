/*
 * Click listener that forwards each click on its view to UserInfoActivity.openChangePassword,
 * holding only the activity reference; instances come from create.
 */
package cn.telvobex.feep.commonality;

import android.view.View;

final class UserInfoClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    private UserInfoClickListener(UserInfoActivity activity) { this.activity = activity;}

    public static View.OnClickListener create(UserInfoActivity activity) {
        return new UserInfoClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.openChangePassword(view);
    }
}
