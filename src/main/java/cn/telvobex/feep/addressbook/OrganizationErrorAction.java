/*
 * Shares one stateless error action that prints each received Throwable's stack trace.
 */
package cn.telvobex.feep.addressbook;

import rx.functions.Action1;

final class OrganizationErrorAction implements Action1 {

    /**
     * Created eagerly and reused by every caller.
     */
    private static final OrganizationErrorAction instance = new OrganizationErrorAction();

    private OrganizationErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
