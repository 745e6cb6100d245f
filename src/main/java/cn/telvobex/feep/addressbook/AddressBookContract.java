/*
 * Defines the contract between the address book screen and its presenter: the view shows or hides
 * loading and renders either a flat contact list or a department path, and the presenter starts
 * loads from explicit departments or from an intent.
 */
package cn.telvobex.feep.addressbook;

import android.content.Intent;

import cn.telvobex.feep.addressbook.model.Department;
import cn.telvobex.feep.addressbook.model.Position;
import cn.telvobex.feep.core.api.model.ContactItem;

import java.util.List;

public interface AddressBookContract {

    interface AddressBookView {

        void showLoading();

        void hideLoading();

        /**
         * A null list is what the presenter passes when a query finds no contacts.
         */
        void showContacts(List<ContactItem> contacts);

        /**
         * Any of the three departments and the position may be null, and the presenter fills only
         * those it resolved.
         */
        void showDepartmentContacts(Department department, Department parentDepartment,
                                    Department grandParentDepartment, Position position, boolean singleCompany);
    }

    interface AddressBookPresenter {

        void loadContacts(Department targetDepartment, Department parentDepartment,
                          Department grandParentDepartment, Position position);

        /**
         * The implementation names this parameter departmentId and uses it as a department lookup
         * keyword.
         */
        void loadContactsFromIntent(String keyword, Intent intent);
    }
}
