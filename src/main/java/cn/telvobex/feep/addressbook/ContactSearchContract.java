/*
 * Pairs a search presenter, which starts a keyword search or asks for the next page, with a view
 * that replaces or appends contacts and shows or hides the load-more control.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.core.api.model.ContactItem;

import java.util.List;

public interface ContactSearchContract {

    interface ContactSearchPresenter {
        void search(String keyword);

        void loadMore(String keyword);
    }

    interface ContactSearchView {
        void showContacts(List<ContactItem> contacts);

        void appendContacts(List<ContactItem> contacts);

        void showLoadMore();

        void hideLoadMore();
    }
}
