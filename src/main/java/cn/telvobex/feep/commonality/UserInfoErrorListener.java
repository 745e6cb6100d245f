/*
 * Stateless RxJava Action1 shared as one instance, which casts the emitted value to Throwable and
 * passes it to the static UserInfoActivity.onContactError.
 */
package cn.telvobex.feep.commonality;

import rx.functions.Action1;

final class UserInfoErrorListener implements Action1 {

    private static final UserInfoErrorListener INSTANCE = new UserInfoErrorListener();

    private UserInfoErrorListener() { }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        UserInfoActivity.onContactError((Throwable) o);
    }
}
