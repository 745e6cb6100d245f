/*
 * Captures a JavaScript bridge and a text when created, then passes that text to the bridge's send
 * when run. This lets the send be deferred to whatever later executes the Runnable.
 */
package cn.telvobex.feep.cordova.callbacks;

final class SendJsRunnable implements Runnable {

    private final CordovaPresenter.JavascriptBridge host;
    private final String text;

    private SendJsRunnable(CordovaPresenter.JavascriptBridge host, String text) {
        this.host = host;
        this.text = text;
    }

    public static Runnable create(CordovaPresenter.JavascriptBridge host, String text) {
        return new SendJsRunnable(host, text);
    }

    @Override
    public void run() {
        host.send(text);
    }
    
}
