/*
 * Adapts network result callbacks to the application: each onResult is passed unchanged to
 * FEApplication.onUserKicked, where kicked true saves a re-login prompt and ends the session.
 */
package cn.telvobex.feep;

import cn.telvobex.feep.core.network.listener.ResultListener;

final class KickPromptListener implements ResultListener {
    private final FEApplication application;

    private KickPromptListener(FEApplication application) {
        this.application = application;
    }

    public static ResultListener create(FEApplication application) {
        return new KickPromptListener(application);
    }

    @Override
    public void onResult(boolean kicked, String prompt) {
        this.application.onUserKicked(kicked, prompt);
    }
}
