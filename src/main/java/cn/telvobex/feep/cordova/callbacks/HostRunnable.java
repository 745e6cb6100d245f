/*
 * Wraps a presenter so that running the returned Runnable calls its reload. The private
 * constructor makes create the only way in, and each call builds a new wrapper.
 */
package cn.telvobex.feep.cordova.callbacks;

final class HostRunnable implements Runnable {

    private final CordovaPresenter host;

    private HostRunnable(CordovaPresenter host) {
        this.host = host;
    }

    public static Runnable create(CordovaPresenter host) {
        return new HostRunnable(host);
    }

    @Override
    public void run() {
        host.reload();
    }
}
