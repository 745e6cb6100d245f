/*
 * Feeds each list emitted by an RxJava stream into the department tree adapter as its nodes.
 */
package cn.telvobex.feep.addressbook;

import java.util.List;

import cn.telvobex.feep.addressbook.adapter.DepartmentTreeAdapter;
import rx.functions.Action1;

final class ContactListLoadAction implements Action1 {

    private final DepartmentTreeAdapter listener;

    private ContactListLoadAction(DepartmentTreeAdapter listener) {
        this.listener = listener;
    }

    public static Action1 create(DepartmentTreeAdapter listener) {
        return new ContactListLoadAction(listener);
    }

    @Override
    public void call(Object o) {
        // The emission is cast to a raw List; a non-list value throws ClassCastException, and the
        // element types are not checked.
        listener.setNodes((List) o);
    }
}
