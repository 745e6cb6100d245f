/*
 * Carries the department path resolved by the presenter's intent query from the worker thread to
 * the handler thread. queryContactsFromIntent builds it with the current, parent and grandparent
 * departments and the single-company flag, then posts it. When it runs, it calls
 * showDepartmentPath with exactly those captured values.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.addressbook.model.Department;

final class DepartmentPathRunnable implements Runnable {

    private final AddressBookPresenterImpl presenter;
    private final Department department;
    private final Department parentDepartment;
    private final Department grandParentDepartment;
    /**
     * True only when the data manager reported exactly one company at query time.
     */
    private final boolean singleCompany;

    private DepartmentPathRunnable(AddressBookPresenterImpl presenter, Department department,
                                    Department parentDepartment, Department grandParentDepartment,
                                    boolean singleCompany) {
        this.presenter = presenter;
        this.department = department;
        this.parentDepartment = parentDepartment;
        this.grandParentDepartment = grandParentDepartment;
        this.singleCompany = singleCompany;
    }

    public static Runnable create(AddressBookPresenterImpl presenter, Department department,
                                    Department parentDepartment, Department grandParentDepartment,
                                    boolean singleCompany) {
        return new DepartmentPathRunnable(presenter, department, parentDepartment,
                grandParentDepartment, singleCompany);
    }

    @Override
    public void run() {
        // Runs on the handler's thread, so the view update happens there and not on the worker.
        presenter.showDepartmentPath(department, parentDepartment, grandParentDepartment, singleCompany);
    }
}
