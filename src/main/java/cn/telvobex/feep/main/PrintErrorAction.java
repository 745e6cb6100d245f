/*
 * Shared error callback for subscribe that casts the error to Throwable and prints its stack
 * trace, without rethrowing it.
 */
package cn.telvobex.feep.main;

import rx.functions.Action1;

final class PrintErrorAction implements Action1 {
    private static final PrintErrorAction instance = new PrintErrorAction();

    private PrintErrorAction(){/*empty*/}

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
