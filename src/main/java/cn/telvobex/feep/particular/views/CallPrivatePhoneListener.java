/*
 * Click listener for the private-phone call button in the quick-contact popup. On click it passes
 * its text view to ParticularHeadView.callPrivatePhone, so the dialer gets the number shown when
 * the button is pressed, not when the listener was created.
 */
package cn.telvobex.feep.particular.views;

import android.view.View;
import android.widget.TextView;

final class CallPrivatePhoneListener implements View.OnClickListener {
    private final ParticularHeadView headView;
    private final TextView privatePhoneView;

    private CallPrivatePhoneListener(ParticularHeadView headView, TextView privatePhoneView) {
        this.headView = headView;
        this.privatePhoneView = privatePhoneView;
    }

    public static View.OnClickListener create(ParticularHeadView headView, TextView privatePhoneView) {
        return new CallPrivatePhoneListener(headView, privatePhoneView);
    }

    @Override
    public void onClick(View v) {
        headView.callPrivatePhone(privatePhoneView, v);
    }
}
