/*
 * Click listener for the office-phone call button in the quick-contact popup. On click it hands
 * its text view to ParticularHeadView.callOfficePhone, which dials whatever text the view holds at
 * that moment.
 */
package cn.telvobex.feep.particular.views;

import android.view.View;
import android.widget.TextView;

final class CallOfficePhoneListener implements View.OnClickListener {
    private final ParticularHeadView headView;
    private final TextView officePhoneView;

    private CallOfficePhoneListener(ParticularHeadView headView, TextView officePhoneView) {
        this.headView = headView;
        this.officePhoneView = officePhoneView;
    }

    public static View.OnClickListener create(ParticularHeadView headView, TextView officePhoneView) {
        return new CallOfficePhoneListener(headView, officePhoneView);
    }

    @Override
    public void onClick(View v) {
        headView.callOfficePhone(officePhoneView, v);
    }
}
