/*
 * Loads the address book once and lets the user tick several people. Ticks are kept in
 * selectedItems and matched by address-book id. The confirm button puts that list in DataStack
 * under "formPersonChoose", sets RESULT_OK and finishes. PersonChooseCallback is how PersonAdapter
 * asks a screen which items are selected and how to match them, so this page and the add-sign page
 * each supply their own rules to the same adapter.
 */
package cn.telvobex.feep.form;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.telvobex.android.library.view.addressbooklistview.been.AddressBookListItem;
import cn.telvobex.android.protocol.entity.AddressBookRequest;
import cn.telvobex.android.protocol.entity.AddressBookResponse;
import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.form.adapter.PersonAdapter;

import java.util.ArrayList;

/**
 * 选择人员 (多选); 确定后所选人员放在 DataStack 的 "formPersonChoose" 下返回
 */
public class FormPersonChooseActivity extends BaseActivity {

    /** 人员列表与已选人员的关系, 由选人页面提供给 PersonAdapter */
    public interface PersonChooseCallback {
        /**
         * Called when a row is toggled. viewMode is the mode value the adapter was built with.
         */
        void onItemChecked(AddressBookListItem item, int viewMode);

        ArrayList<AddressBookListItem> getSelectedItems();

        /**
         * Defines sameness for selection lookups. The two implementations here compare by id and
         * by reference.
         */
        boolean isSameItem(AddressBookListItem first, AddressBookListItem second);

        int indexOfItem(ArrayList<AddressBookListItem> items, AddressBookListItem item);
    }

    /**
     * This very list object, not a copy, is placed in DataStack on confirm.
     */
    private final ArrayList<AddressBookListItem> selectedItems = new ArrayList<>();
    private PersonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_person_choose);
        // onSuccess uses the adapter field directly, so it relies on bindView having created the
        // adapter.
        NetworkManager.getInstance().sendRequest(new AddressBookRequest(null), new ContentCallback<AddressBookResponse>(this) {
            @Override
            public void onSuccess(AddressBookResponse response) {
                ArrayList<AddressBookListItem> items = new ArrayList<>();
                // A null item list gives an empty list on screen.
                if (response.getItems() != null) {
                    for (AddressBookItem item : response.getItems()) {
                        items.add(new AddressBookListItem(item));
                    }
                }
                adapter.refreshListData(items);
            }
        });
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.form_choose_person);
        toolbar.setRightText(R.string.core_btn_positive);
        toolbar.setRightTextClickListener(FormPersonChooseClickListener.create(this));
    }

    @Override
    public void bindView() {
        // callback is declared below, but field initialisers run during construction, so it is
        // already set here.
        adapter = new PersonAdapter(this, 0, true, FEEnum.AddressBookItemType.AddressBookItemTypePerson, callback);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
    }

    /** 确定 */
    void onPersonChooseClick(View v) {
        // Stores the list this page edits. FormAddsignActivity reads and removes this key in
        // onActivityResult.
        DataStack.getInstance().put("formPersonChoose", selectedItems);
        setResult(RESULT_OK);
        finish();
    }

    private final PersonChooseCallback callback = new PersonChooseCallback() {
        @Override
        public void onItemChecked(AddressBookListItem item, int viewMode) {
            // The lookup is by id, so a different object for the same person still toggles that
            // person off.
            int index = indexOfItem(selectedItems, item);
            if (index == -1) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(index);
            }
            // The adapter's own check state is flipped after the list changes, which keeps the two
            // in step.
            adapter.toggleCheck(item);
        }

        @Override
        public ArrayList<AddressBookListItem> getSelectedItems() {
            return selectedItems;
        }

        @Override
        public boolean isSameItem(AddressBookListItem first, AddressBookListItem second) {
            // TextUtils.equals counts two null ids as equal.
            return TextUtils.equals(first.getAddressBookItem().getId(), second.getAddressBookItem().getId());
        }

        @Override
        public int indexOfItem(ArrayList<AddressBookListItem> items, AddressBookListItem item) {
            // A null list is treated as empty and gives -1.
            for (int i = 0; items != null && i < items.size(); i++) {
                if (isSameItem(items.get(i), item)) {
                    return i;
                }
            }
            return -1;
        }
    };
}
