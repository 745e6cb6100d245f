/*
 * Click listener for the mail button in the quick-contact popup. On click it passes its email text
 * view to ParticularHeadView.sendMail, which tries to open a mail app addressed to the text shown
 * at that moment.
 */
package cn.telvobex.feep.particular.views;

import android.view.View;
import android.widget.TextView;

final class SendMailListener implements View.OnClickListener {
    private final ParticularHeadView headView;
    private final TextView mailView;

    private SendMailListener(ParticularHeadView headView, TextView mailView) {
        this.headView = headView;
        this.mailView = mailView;
    }

    public static View.OnClickListener create(ParticularHeadView headView, TextView mailView) {
        return new SendMailListener(headView, mailView);
    }

    @Override
    public void onClick(View v) {
        headView.sendMail(mailView, v);
    }
}
