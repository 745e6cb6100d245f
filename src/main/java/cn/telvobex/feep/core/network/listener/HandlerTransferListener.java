/*
 * Moves transfer events onto the Android main thread: the final notify methods can be called from
 * any thread, and each posts a Message to a handler bound to the main looper, which then calls the
 * matching on-hook. Subclasses must implement onProgress; the other hooks do nothing unless
 * overridden. Because a Handler runs messages sent with sendMessage in order, hooks see events in
 * the order they were posted.
 */
package cn.telvobex.feep.core.network.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.telvobex.feep.core.network.entry.Progress;

import java.lang.ref.WeakReference;

import okhttp3.Response;

public abstract class HandlerTransferListener implements TransferListener {

    /**
     * Message codes that route each posted event to its hook in handleMessage.
     */
    private static final int START = 0x0001;
    private static final int PROGRESS = 0x0002;
    private static final int COMPLETE = 0x0003;
    private static final int ERROR = 0x0004;
    private static final int BYTE_PROGRESS = 0x0005;
    private static final int FINISH = 0x0006;

    /**
     * Created in the constructor, so an instance can post from the start.
     */
    private MainHandler handler;

    public HandlerTransferListener() {
        handler = new MainHandler(this);
    }

    public void onStart() {
    }

    public abstract void onProgress(long progress, long total, boolean done);

    public void onByteProgress(long progress, long total) {
    }

    public void onResponse(Response response) {
    }

    public void onError(Throwable e) {
    }

    public void onFinish() {
    }

    @Override
    public final void notifyStart() {
        // obtainMessage takes a Message from the shared pool rather than allocating one each time.
        Message message = handler.obtainMessage();
        message.what = START;
        handler.sendMessage(message);
    }

    @Override
    public final void notifyError(Throwable e) {
        Message message = handler.obtainMessage();
        message.what = ERROR;
        message.obj = e;
        handler.sendMessage(message);
    }

    @Override
    public final void notifyProgress(long progress, long total, boolean done) {
        Message message = handler.obtainMessage();
        message.what = PROGRESS;
        // The three progress values are packed into one object because a Message carries a single
        // obj.
        message.obj = new Progress(progress, total, done);
        handler.sendMessage(message);
    }

    @Override
    public final void notifyFinish() {
        Message message = handler.obtainMessage();
        message.what = FINISH;
        handler.sendMessage(message);
    }

    @Override
    public final void notifyResponse(Response response) {
        Message message = handler.obtainMessage();
        message.what = COMPLETE;
        message.obj = response;
        handler.sendMessage(message);
    }

    private class MainHandler extends Handler {

        private final WeakReference<HandlerTransferListener> owner;

        public MainHandler(HandlerTransferListener owner) {
            // Bound to the main looper whatever thread constructs the listener.
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // When the weak reference has been cleared the event is dropped without calling any
            // hook.
            HandlerTransferListener listener = owner.get();
            switch (msg.what) {
                case START:
                    if (listener != null)
                        listener.onStart();
                    break;
                case PROGRESS:
                    if (listener != null) {
                        Progress p = (Progress) msg.obj;
                        listener.onProgress(p.progress, p.total, p.done);
                    }
                    break;
                case COMPLETE:
                    if (listener != null)
                        listener.onResponse((Response) msg.obj);
                    break;
                case ERROR:
                    if (listener != null)
                        listener.onError((Throwable) msg.obj);
                    break;
                case BYTE_PROGRESS:
                    if (listener != null) {
                        // This code expects obj to be a long array holding progress then total.
                        long[] buffer = (long[]) msg.obj;
                        listener.onByteProgress(buffer[0], buffer[1]);
                    }
                    break;
                case FINISH:
                    if (listener != null)
                        listener.onFinish();
                    break;
                default:
                    // Unknown codes go to the default Handler behaviour.
                    super.handleMessage(msg);
                    break;
            }
        }

    }

}
