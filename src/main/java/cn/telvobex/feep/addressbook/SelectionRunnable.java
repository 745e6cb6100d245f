/*
 * Captures a three-level department path, a position and an enabled flag, and hands them to
 * AddressBookPresenterImpl when the runnable is executed. The constructor is private, so create is
 * the only way to build one. run passes every captured value unchanged to
 * showDepartmentPathWithPosition.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.addressbook.model.Department;
import cn.telvobex.feep.addressbook.model.Position;

final class SelectionRunnable implements Runnable {

    private final AddressBookPresenterImpl presenter;
    private final Department primaryDept;
    private final Department secondaryDept;
    private final Department tertiaryDept;
    private final Position position;
    private final boolean enabled;

    private SelectionRunnable(AddressBookPresenterImpl mPresenter, Department primaryDept, Department secondaryDept, Department tertiaryDept,
                              Position position, boolean enabled) {
        this.presenter = mPresenter;
        this.primaryDept = primaryDept;
        this.secondaryDept = secondaryDept;
        this.tertiaryDept = tertiaryDept;
        this.position = position;
        this.enabled = enabled;
    }

    public static Runnable create(AddressBookPresenterImpl mPresenter, Department primaryDept, Department secondaryDept,
                                  Department tertiaryDept, Position position, boolean enabled) {
        return new SelectionRunnable(mPresenter, primaryDept, secondaryDept, tertiaryDept, position, enabled);
    }


    @Override
    public void run() {
        // Runs on whatever thread executes this runnable, using the references captured at
        // creation rather than anything read from the presenter now.
        presenter.showDepartmentPathWithPosition(primaryDept, secondaryDept, tertiaryDept, position, enabled);
    }
}
