/*
 * A single stateless Action1 shared by all callers that prints an Rx error's stack trace and does
 * nothing else.
 */
package cn.telvobex.feep.schedule;

import rx.functions.Action1;

final class PrintStackTraceCallback implements Action1 {
    private static final PrintStackTraceCallback instance = new PrintStackTraceCallback();

    public static Action1 getInstance() {
        return instance;
    }

    private PrintStackTraceCallback() {
    }

    @Override
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
