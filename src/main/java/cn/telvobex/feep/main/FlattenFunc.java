/*
 * Shared Func1 for flatMap that turns a List into an Observable emitting its elements one at a
 * time, in list order.
 */
package cn.telvobex.feep.main;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class FlattenFunc implements Func1 {   // 将整个list分解成独立的item

    private static final FlattenFunc instance = new FlattenFunc();

    private FlattenFunc(){/*empty*/}

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return Observable.from((List) o);
    }
}
