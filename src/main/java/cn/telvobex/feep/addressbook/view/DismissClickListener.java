/*
 * A single shared click listener that logs and posts a DismissEvent on the default EventBus.
 * HalfHeightFragment sets it on each panel's content view, so tapping that view closes the panel
 * wherever the event is handled.
 */
package cn.telvobex.feep.addressbook.view;

import android.view.View;

import cn.telvobex.feep.addressbook.model.DismissEvent;
import cn.telvobex.feep.core.common.Logger;

import org.greenrobot.eventbus.EventBus;

final class DismissClickListener implements View.OnClickListener {

    private static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("onCreate View content view click...");
        EventBus.getDefault().post(new DismissEvent());
    }
}
