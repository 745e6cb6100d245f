/*
 * Loads address book contacts and department paths off the main thread and hands the results back
 * to the view. Each public load shows loading first, then starts a new Thread whose runnable calls
 * back into queryContacts or queryContactsFromIntent. Those run on the background thread, query
 * the AddressBookDataManager singleton, and post a small runnable to the handler. That runnable
 * calls one of the show methods, which hides loading and updates the view on the handler's thread.
 */
package cn.telvobex.feep.addressbook;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.addressbook.model.Department;
import cn.telvobex.feep.addressbook.model.Position;
import cn.telvobex.feep.addressbook.view.ItemClickHandler;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.CommonUtils;

import java.util.Collections;
import java.util.List;

public class AddressBookPresenterImpl implements AddressBookContract.AddressBookPresenter {

    /**
     * The view is touched only from the calling thread in the load methods and from handler-posted
     * runnables, never from the worker thread.
     */
    private AddressBookContract.AddressBookView view;
    /**
     * Results are posted here, so the view is updated on this handler's thread.
     */
    private Handler handler;

    public AddressBookPresenterImpl(AddressBookContract.AddressBookView view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void loadContacts(Department targetDepartment, Department parentDepartment,
                             Department grandParentDepartment, Position position) {
        // Called on the caller's thread before the worker starts, so loading shows before any
        // result can be posted.
        view.showLoading();
        // Every call starts its own thread, so overlapping loads post their results in the order
        // they finish.
        new Thread(DepartmentQueryRunnable.create(this, targetDepartment, parentDepartment, grandParentDepartment, position)).start();
    }

    /**
     * Runs on the worker thread and reaches the view only through posted runnables.
     */
    void queryContacts(Department targetDepartment, Department parentDepartment,
                       Department grandParentDepartment, Position position) {
        // These fallback names feed only the debug log line below.
        String mCompanyName = targetDepartment == null ? "未知公司" : targetDepartment.name;
        String mDepartName1 = parentDepartment == null ? "未知部门1" : parentDepartment.name;
        String mDepartName2 = grandParentDepartment == null ? "未知部门2" : grandParentDepartment.name;
        String mPositionName = position == null ? "未知岗位" : position.position;
        Logger.debug("ObtainAddressBookByCondition # thread " + Thread.currentThread().getName() + " : " + mCompanyName + " - " + mDepartName1 + " - " + mDepartName2 + " - " + mPositionName);

        // Query grandParentDepartment unless it is the root entry, else parentDepartment, else targetDepartment
        boolean isDepartment = false;
        boolean isParentDepartment = false;
        String departmentId2 = null;
        // Example: a grandparent that is not the root gives departmentId = grandparent id; a root
        // grandparent with a parent gives the parent id; with neither, the target's id is used.
        if (grandParentDepartment != null) {
            departmentId2 = grandParentDepartment.deptId;
            isParentDepartment = !TextUtils.equals(departmentId2, ItemClickHandler.RootDepartmentConstants.deptId);
            isDepartment = isParentDepartment;
        }
        String departmentId1 = null;
        if (!isParentDepartment && parentDepartment != null) {
            departmentId1 = parentDepartment.deptId;
            isDepartment = true;
        } else if (isParentDepartment) {
            departmentId1 = departmentId2;
        }
        String departmentId = null;
        // Here targetDepartment must be non-null, because its deptId is read.
        if (!isDepartment) {
            departmentId = targetDepartment.deptId;
        } else {
            departmentId = departmentId1;
        }
        // posId "-10086" means no position filter
        String positionId = null;
        // A matching position sets the filter to the position's name field, not its posId, and a
        // null position leaves the filter null.
        if (position != null && !TextUtils.equals(position.posId, "-10086")) {
            positionId = position.position;
        }
        List<ContactItem> contacts = AddressBookDataManager.getInstance().findContacts(departmentId, positionId);
        // A null result and an empty list both lead to the empty display.
        if (CommonUtils.isCollectionEmpty(contacts)) {
            handler.post(ShowEmptyContactsRunnableFactory.create(this));
        } else {
            // Sorts the list the data manager returned in place before posting it to the view.
            Collections.sort(contacts, ContactComparator.create());
            handler.post(ShowContactsRunnableFactory.create(this, contacts));
        }
    }

    /**
     * Passes null rather than an empty list, so the view must handle null.
     */
    void showEmptyContacts() {
        view.hideLoading();
        view.showContacts(null);
    }

    // Orders contacts by pinyin, ignoring case
    static int comparePinyin(ContactItem first, ContactItem second) {
        // Both pinyin values must be non-null. For example, "Zhang" against "li" compares "zhang"
        // with "li", giving a positive result, so li sorts first.
        return first.pinyin.toLowerCase().compareTo(second.pinyin.toLowerCase());
    }

    void showContacts(List<ContactItem> contacts) {
        view.hideLoading();
        view.showContacts(contacts);
    }

    @Override
    public void loadContactsFromIntent(String departmentId, Intent intent) {
        // Loading shows on the caller's thread, and the query itself runs in the thread started
        // below.
        view.showLoading();
        new Thread(IntentQueryRunnable.create(this, departmentId, intent)).start();
    }

    /**
     * Runs on the worker thread. The keyword must resolve to a department, since department.deptId
     * is read without a null check.
     */
    void queryContactsFromIntent(String departmentId, Intent intent) {
        boolean isSingleCompany = false;
        Department department = AddressBookDataManager.getInstance().getDepartmentByKeyword(departmentId);
        // A missing extra defaults to false, so the full path is loaded.
        boolean isCompanyOnly = intent.getBooleanExtra("EXTRA_COMPANY_ONLY", false);
        // This result must be non-null, because its fatherId is read below.
        Department currentDepartment = AddressBookDataManager.getInstance().getDepartmentById(department.deptId);
        List<Department> companies = AddressBookDataManager.getInstance().getCompanies();
        // Only a list of exactly one company counts as a single company, and a null or empty list
        // does not.
        if (CommonUtils.isCollectionNotEmpty(companies) && companies.size() == 1) {
            isSingleCompany = true;
        }
        if (isSingleCompany) {
            // With one company, the current department is replaced by the lookup for its father.
            currentDepartment = AddressBookDataManager.getInstance().findDepartment(department.deptId, currentDepartment.fatherId);
        }
        if (isCompanyOnly) {
            handler.post(SingleCompanyRunnable.create(this, currentDepartment, isSingleCompany));
        } else {
            // Walks up one level from the current department; if no parent is found, the
            // grandparent stays null.
            Department parentDepartment = AddressBookDataManager.getInstance().findDepartment(department.deptId, currentDepartment.fatherId);
            Department grandParentDepartment = null;
            if (parentDepartment != null) {
                grandParentDepartment = AddressBookDataManager.getInstance().findDepartment(department.deptId, parentDepartment.fatherId);
            }
            // A missing extra defaults to false, which posts the path without a position.
            boolean isSelectPosition = intent.getBooleanExtra("EXTRA_WITH_POSITION", false);
            if (!isSelectPosition) {
                handler.post(DepartmentPathRunnable.create(this, currentDepartment, parentDepartment, grandParentDepartment, isSingleCompany));
            } else {
                // The position is looked up with the same keyword that was passed in.
                Position position = AddressBookDataManager.getInstance().getPosition(departmentId);
                handler.post(SelectionRunnable.create(this, currentDepartment, parentDepartment, grandParentDepartment, position, isSingleCompany));
            }
        }
    }

    /**
     * Shows only the department, with null ancestors and position.
     */
    void showSingleDepartment(Department department, boolean isSingleCompany) {
        view.hideLoading();
        view.showDepartmentContacts(department, null, null, null, isSingleCompany);
    }

    void showDepartmentPath(Department currentDepartment, Department parentDepartment,
                            Department grandParentDepartment, boolean isSingleCompany) {
        view.hideLoading();
        view.showDepartmentContacts(currentDepartment, parentDepartment, grandParentDepartment, null, isSingleCompany);
    }

    void showDepartmentPathWithPosition(Department currentDepartment, Department parentDepartment,
                                        Department grandParentDepartment, Position position,
                                        boolean isSingleCompany) {
        view.hideLoading();
        view.showDepartmentContacts(currentDepartment, parentDepartment, grandParentDepartment, position, isSingleCompany);
    }
}
