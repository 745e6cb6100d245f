/*
 * Handles a click on the dialog's pin item by passing the row position and the pin state captured
 * at long press to a TopToggleRunnable on the UI thread.
 */
package com.lanlevio.im_UIdemo.fragment;

import android.view.View;

final class TopToggleClickListener implements View.OnClickListener {
    final ConversationLongClickListener longClickListener;
    private final int position;
    private final Boolean isTop;

    TopToggleClickListener(ConversationLongClickListener longClickListener, int position, Boolean isTop) {
        this.longClickListener = longClickListener;
        this.position = position;
        this.isTop = isTop;
    }

    @Override
    public final void onClick(View view) {
        this.longClickListener.adapter.fragment.getActivity().runOnUiThread(new TopToggleRunnable(this, position, isTop));
    }
}
