/*
 * Single shared, stateless Rx error callback: it casts its argument to Throwable and prints the
 * stack trace, so it expects a Throwable.
 */
package cn.telvobex.feep.addressbook;

import rx.functions.Action1;

final class AttentionErrorFactory implements Action1 {

    private static final AttentionErrorFactory instance = new AttentionErrorFactory();

    private AttentionErrorFactory() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(final Object o) {

        ((Throwable) o).printStackTrace();
    }
}
