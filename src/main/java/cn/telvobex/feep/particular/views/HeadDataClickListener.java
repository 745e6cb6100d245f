/*
 * Click listener for the sender line, set by ParticularHeadView.bindData when no send time is
 * present. It keeps the DetailInfo from that bind and, on click, opens the participants summary
 * dialog for it.
 */
package cn.telvobex.feep.particular.views;

import android.view.View;

import cn.telvobex.feep.particular.detail.ParticularPresenter;

final class HeadDataClickListener implements View.OnClickListener {
    private final ParticularHeadView headView;
    private final ParticularPresenter.DetailInfo data;

    private HeadDataClickListener(ParticularHeadView headView, ParticularPresenter.DetailInfo data) {
        this.headView = headView;
        this.data = data;
    }

    public static View.OnClickListener create(ParticularHeadView headView, ParticularPresenter.DetailInfo data) {
        return new HeadDataClickListener(headView, data);
    }

    @Override
    public void onClick(View v) {
        headView.showSummaryDialog(data, v);
    }
}
