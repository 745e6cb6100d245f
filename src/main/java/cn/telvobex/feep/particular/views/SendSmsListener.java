/*
 * Click listener for the SMS button in the quick-contact popup. It is bound to the private-phone
 * text view and, on click, asks ParticularHeadView.sendSms to open a message to that number.
 */
package cn.telvobex.feep.particular.views;

import android.view.View;
import android.widget.TextView;

final class SendSmsListener implements View.OnClickListener {
    private final ParticularHeadView headView;
    private final TextView phoneView;

    private SendSmsListener(ParticularHeadView headView, TextView phoneView) {
        this.headView = headView;
        this.phoneView = phoneView;
    }

    public static View.OnClickListener create(ParticularHeadView headView, TextView phoneView) {
        return new SendSmsListener(headView, phoneView);
    }

    @Override
    public void onClick(View v) {
        headView.sendSms(phoneView, v);
    }
}
