/*
 * Delivers a company-only result from the presenter's intent query to the handler thread.
 * queryContactsFromIntent creates it when the company-only extra is set, and its run calls
 * showSingleDepartment with the captured department and flag.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.addressbook.model.Department;

final class SingleCompanyRunnable implements Runnable {

    private final AddressBookPresenterImpl presenter;
    /**
     * This is the current department as resolved by the query, which may have been replaced by its
     * father's lookup when there is a single company.
     */
    private final Department department;
    private final boolean singleCompany;

    private SingleCompanyRunnable(AddressBookPresenterImpl presenter, Department department,
                                    boolean singleCompany) {
        this.presenter = presenter;
        this.department = department;
        this.singleCompany = singleCompany;
    }

    public static Runnable create(AddressBookPresenterImpl presenter, Department department,
                                    boolean singleCompany) {
        return new SingleCompanyRunnable(presenter, department, singleCompany);
    }

    @Override
    public void run() {
        // Runs on the handler's thread, and the ancestors and position reach the view as null.
        presenter.showSingleDepartment(department, singleCompany);
    }
}
