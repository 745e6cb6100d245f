/*
 * The presenter reports the department chain through showDepartmentContacts and the result list
 * through showContacts. refresh turns the three filter fields into labels and a new presenter
 * query. Filter choices are made in a fragment inside filterPanel and come back as CompanyEvent,
 * PositionEvent and DismissEvent over EventBus, so registration in onCreate is paired with
 * unregistering in onDestroy. The selection passes to and from the search screen through
 * DataKeeper under the EXTRA_DATA_KEEP key, which is -1 when the extra is absent.
 */
package cn.telvobex.feep.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.adapter.ContactAdapter;
import cn.telvobex.feep.addressbook.model.CompanyEvent;
import cn.telvobex.feep.addressbook.model.DataKeeper;
import cn.telvobex.feep.addressbook.model.Department;
import cn.telvobex.feep.addressbook.model.DismissEvent;
import cn.telvobex.feep.addressbook.model.Position;
import cn.telvobex.feep.addressbook.model.PositionEvent;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.addressbook.view.DepartmentFilterFragment;
import cn.telvobex.feep.addressbook.view.FELetterListView;
import cn.telvobex.feep.addressbook.view.HalfHeightFragment;
import cn.telvobex.feep.addressbook.view.ItemClickHandler;
import cn.telvobex.feep.addressbook.view.LetterFloatingView;
import cn.telvobex.feep.addressbook.view.PositionFilterFragment;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通讯录（由 ChoicePickerBuilder 打开）：按公司、部门、岗位筛选人员，按拼音首字母定位。
 * 选择模式下多选后确认返回（BaseContactActivity），聊天模式下点人发起聊天，否则点人看详情。
 */
public class AddressBookActivity extends BaseContactActivity implements AddressBookContract.AddressBookView {

    /**
     * Built with this view and the inherited handler, whose pending messages onDestroy removes.
     */
    private AddressBookContract.AddressBookPresenter presenter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView companyView;
    private TextView departmentView;
    private TextView positionView;
    /**
     * Its tag holds the id of the filter label whose panel is open, or null when closed;
     * onMenuClick uses it to toggle.
     */
    private LetterFloatingView filterPanel;
    private LoadingDialog loadingDialog;

    /** 筛选条件：公司、公司下的部门（空为整个公司）、岗位（空为全部岗位） */
    private Department company;
    private Department department;
    private Position position;
    /**
     * Last list given to showContacts, which select-all adds to the selection.
     */
    private List<ContactItem> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AddressBookPresenterImpl(this, handler);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_address_book);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        // A missing or empty title extra falls back to the default address-book title.
        String title = getIntent().getStringExtra("EXTRA_ADDRESS_TITLE");
        toolbar.setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.address_book_title) : title);
        if (getIntent().getBooleanExtra("EXTRA_SELECT_MODE", false)) {
            toolbar.setRightText(R.string.address_book_select_all);
            toolbar.setRightTextClickListener(AddressBookAddClickListener.create(this));
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // adapter is an inherited field; it is created as a ContactAdapter here, which the casts
        // in showContacts and selectLetter rely on.
        adapter = new ContactAdapter(this);
        adapter.setEmptyView(findViewById(R.id.ivEmptyView));
        recyclerView.setAdapter(adapter);
        companyView = findViewById(R.id.tvCompany);
        departmentView = findViewById(R.id.tvDepartment);
        positionView = findViewById(R.id.tvPosition);
        filterPanel = findViewById(R.id.filterPanel);
    }

    @Override
    public void bindData() {
        // 带入调用方已选的联系人
        adapter.setSelectedContacts(DataKeeper.getInstance().getKeepDatas(getIntent().getIntExtra("EXTRA_DATA_KEEP", -1)));
        super.bindData();
        presenter.loadContactsFromIntent(UserSession.getInstance().getDeptId(), getIntent());
    }

    @Override
    public void bindListener() {
        findViewById(R.id.layoutSearch).setOnClickListener(AddressBookSearchClickListener.create(this));
        // With EXTRA_ONLY_USER_COMPANY set, the company label gets no listener, so the company
        // cannot be changed.
        if (!getIntent().getBooleanExtra("EXTRA_ONLY_USER_COMPANY", false)) {
            companyView.setOnClickListener(AddressBookMenuClickListener.create(this));
        }
        departmentView.setOnClickListener(AddressBookMenuClickListener.create(this));
        positionView.setOnClickListener(AddressBookMenuClickListener.create(this));
        adapter.setOnItemClickListener(AddressBookItemClickListener.create(this));
        ((FELetterListView) findViewById(R.id.letterListView))
                .setOnTouchingLetterChangedListener(AddressBookLetterSelectListener.create(this));
        // The key listener only sees keys while filterPanel has focus, which onMenuClick requests
        // after opening it.
        filterPanel.setOnKeyListener(AddressBookKeyListener.create(this));
    }

    @Override
    public void showLoading() {
        // Any earlier dialog is closed first, so at most one loading dialog exists.
        hideLoading();
        loadingDialog = new LoadingDialog.Builder(this)
                .setMessage(getResources().getString(R.string.core_loading_wait))
                .setCancelable(true)
                .setCancelCallback(AddressBookFinishAction.create(this))
                .build();
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.clearDismissListener();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 部门链自下而上给出：除去根部门，最上一级作为公司，其下一级作为部门。
     */
    @Override
    public void showDepartmentContacts(Department department, Department parentDepartment,
                                       Department grandParentDepartment, Position position, boolean singleCompany) {
        // Links run top-down from grandparent to department, and nulls are skipped. Example: if
        // the grandparent's fatherId is the root id it is dropped, the parent becomes company and
        // the department stays department. If only department is non-null and kept, it becomes
        // company and department is null.
        List<Department> path = new ArrayList<>();
        for (Department d : Arrays.asList(grandParentDepartment, parentDepartment, department)) {
            if (d != null && !ItemClickHandler.RootDepartmentConstants.deptId.equals(d.fatherId)) {
                path.add(d);
            }
        }
        // At least one link must survive the filter for path.get(0) to exist.
        this.company = path.get(0);
        this.department = path.size() > 1 ? path.get(1) : null;
        this.position = position;
        refresh();
    }

    @Override
    public void showContacts(List<ContactItem> contacts) {
        // The current user is removed by equality with an item that carries only the user's id, so
        // this depends on how ContactItem.equals compares. The caller's list changes in place and
        // only the first match is removed.
        if (contacts != null && getIntent().getBooleanExtra("EXTRA_EXCLUDE_SELF", false)) {
            ContactItem self = new ContactItem();
            self.userId = UserSession.getInstance().getUserId();
            contacts.remove(self);
        }
        // Kept for select-all; the letter index is rebuilt from this same list before it is shown,
        // so selectLetter positions match the rows.
        this.contacts = contacts;
        ((ContactAdapter) adapter).buildIndex(contacts);
        adapter.setContacts(contacts);
    }

    /** 按当前筛选条件重新加载 */
    void refresh() {
        // company must already be set. A null department or position shows the all-departments or
        // all-positions label and is passed to the presenter as null.
        companyView.setText(company.name);
        departmentView.setText(department == null ? getResources().getString(R.string.address_book_all_department) : department.name);
        positionView.setText(position == null ? PositionFilterFragment.ALL_POSITION.position : position.position);
        presenter.loadContacts(company, department, null, position);
    }

    /** 全选当前列表中的人员 */
    void onAddClick(View view) {
        adapter.addSelectedContacts(contacts);
        adapter.notifyDataSetChanged();
        updateSelectionText();
    }

    void onSearchClick(View view) {
        // The selection is stored under the same key this screen read it from, so the search
        // screen and onActivityResult share one entry.
        int key = getIntent().getIntExtra("EXTRA_DATA_KEEP", -1);
        DataKeeper.getInstance().keepDatas(key, adapter.getSelectedContacts());
        ContactSearchActivity.start(this, key, getIntent().getBooleanExtra("EXTRA_SELECT_MODE", false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1024 answered with 2048 reloads the selection from DataKeeper, replacing
        // what the adapter held. The selection text is updated only in select mode.
        if (requestCode == 1024 && resultCode == 2048) {
            adapter.setSelectedContacts(DataKeeper.getInstance().getKeepDatas(getIntent().getIntExtra("EXTRA_DATA_KEEP", -1)));
            adapter.notifyDataSetChanged();
            if (getIntent().getBooleanExtra("EXTRA_SELECT_MODE", false)) {
                updateSelectionText();
            }
        }
    }

    /** 筛选栏：公司、部门、岗位，再点一次收起 */
    void onMenuClick(View view) {
        HalfHeightFragment fragment;
        // The fragment is built for the clicked label even when the click only closes the open
        // panel.
        if (view.getId() == R.id.tvCompany) {
            fragment = DepartmentFilterFragment.newInstance(company, null, false);
        } else if (view.getId() == R.id.tvDepartment) {
            // The department panel starts at the current department or, for the whole company, at
            // its first child. With no department chosen and no children, nothing opens.
            List<Department> children = AddressBookDataManager.getInstance().getChildDepartments(company.deptId);
            if (department == null && children.isEmpty()) {
                return;
            }
            fragment = DepartmentFilterFragment.newInstance(department != null ? department : children.get(0), null, true);
        } else {
            fragment = PositionFilterFragment.newInstance(company, department, null, position);
        }
        // Example: the department panel is open, so the tag is tvDepartment. Tapping tvDepartment
        // only hides it, while tapping tvPosition hides it and opens the position panel.
        Object shown = filterPanel.getTag();
        hideFilter();
        if (shown == null || !shown.equals(view.getId())) {
            fragment.setScreenHeight(getResources().getDisplayMetrics().heightPixels);
            // commitNow attaches the fragment before the panel becomes visible.
            getSupportFragmentManager().beginTransaction().replace(R.id.filterContainer, fragment).commitNow();
            filterPanel.setTag(view.getId());
            filterPanel.setVisibility(View.VISIBLE);
            filterPanel.requestFocus();
        }
    }

    private void hideFilter() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.filterContainer);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        // A null tag marks the panel closed, so the next menu click opens one instead of toggling.
        filterPanel.setTag(null);
        filterPanel.setVisibility(View.GONE);
    }

    /** 筛选面板打开时，返回键只收起面板 */
    boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && filterPanel.getVisibility() == View.VISIBLE) {
            // Back is consumed on both down and up while the panel is visible, but the panel
            // closes only on up. One press closes it once and does not reach the activity.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hideFilter();
            }
            return true;
        }
        return false;
    }

    @Subscribe
    public void onCompanyEvent(CompanyEvent event) {
        // Events not flagged as a new selection are ignored; every accepted change clears the
        // position before reloading.
        if (event.isNewSelection) {
            if (event.childrenOnly) {
                // 部门面板的第一项是公司本身，即整个公司
                department = event.department.equals(company) ? null : event.department;
            } else {
                // A new company resets the department to the whole company.
                company = event.department;
                department = null;
            }
            position = null;
            refresh();
        }
    }

    @Subscribe
    public void onPositionEvent(PositionEvent event) {
        if (event.isNew) {
            position = event.position;
            refresh();
        }
    }

    @Subscribe
    public void onDismissEvent(DismissEvent event) {
        // Any DismissEvent closes the panel and clears its tag.
        hideFilter();
    }

    void onItemClick(ContactItem contact, int position) {
        onContactClick(contact, position);
    }

    /** 拼音首字母定位 */
    void selectLetter(String letter) {
        // The letter is lowercased before the lookup; a negative index leaves the list where it
        // is.
        int index = ((ContactAdapter) adapter).getLetterPosition(Character.toLowerCase(letter.charAt(0)));
        if (index >= 0) {
            // Offset 0 puts the letter's first row at the top of the list.
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    @Override
    protected int getListHeight() {
        return recyclerView.getHeight();
    }

    @Override
    protected int getAnchorY() {
        // location[1] is the list's top edge in screen coordinates.
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        return location[1];
    }

    @Override
    protected void onDestroy() {
        // Events, pending handler messages and the loading dialog are all dropped before
        // super.onDestroy.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        super.onDestroy();
    }
}
