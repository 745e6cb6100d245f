/*
 * Carries the arguments of one loadContacts call into the worker thread that loadContacts starts.
 * Its run calls the presenter's queryContacts on that thread, which then posts the outcome back
 * through the handler. Any of the departments or the position may be null, and they are passed
 * along unchanged so queryContacts decides which id to query.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.addressbook.model.Department;
import cn.telvobex.feep.addressbook.model.Position;

final class DepartmentQueryRunnable implements Runnable {

    private final AddressBookPresenterImpl presenter;
    private final Department department;
    private final Department parentDepartment;
    private final Department grandParentDepartment;
    private final Position position;

    private DepartmentQueryRunnable(AddressBookPresenterImpl presenter, Department department,
                                      Department parentDepartment, Department grandParentDepartment,
                                      Position position) {
        this.presenter = presenter;
        this.department = department;
        this.parentDepartment = parentDepartment;
        this.grandParentDepartment = grandParentDepartment;
        this.position = position;
    }

    public static Runnable create(AddressBookPresenterImpl presenter, Department department,
                                    Department parentDepartment, Department grandParentDepartment,
                                    Position position) {
        return new DepartmentQueryRunnable(presenter, department, parentDepartment,
                grandParentDepartment, position);
    }

    @Override
    public void run() {
        // Runs on the new Thread and not the handler thread, so queryContacts must not touch the
        // view directly.
        presenter.queryContacts(department, parentDepartment, grandParentDepartment, position);
    }
}
