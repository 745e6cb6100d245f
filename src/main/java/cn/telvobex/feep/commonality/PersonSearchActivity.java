/*
 * Person search screen: the keyword in the search box is looked up through AddressBookDataManager
 * and each matching contact is listed as its name and position. Submitting and pull-to-refresh
 * both run search; back and cancel just finish, clear empties the box and the list, and moving a
 * finger over the list hides the keyboard.
 */
package cn.telvobex.feep.commonality;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.ContactQueryVO;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.util.KeyboardUtils;

/**
 * 人员搜索: 按姓名或拼音查找通讯录中的人员
 */
public class PersonSearchActivity extends BaseActivity {

    private EditText searchEdit;
    private SwipeRefreshLayout refreshLayout;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_search_layout);
    }

    @Override
    public void bindView() {
        searchEdit = (EditText) findViewById(R.id.etSearch);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        ListView listView = (ListView) findViewById(R.id.person_search_list);
        // Plain one-line text rows; the adapter is kept so search and clear can refill or empty
        // it.
        listView.setAdapter(adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1));
        listView.setOnTouchListener(PersonSearchTouchListener.create(this));
    }

    @Override
    public void bindListener() {
        findViewById(R.id.search_back).setOnClickListener(PersonSearchBackListener.create(this));
        findViewById(R.id.btnSearchCancle).setOnClickListener(PersonSearchCancelListener.create(this));
        findViewById(R.id.ivDeleteText).setOnClickListener(PersonSearchClearListener.create(this));
        findViewById(R.id.search_submit).setOnClickListener(PersonSearchSubmitListener.create(this));
        refreshLayout.setOnRefreshListener(PersonSearchRefreshListener.create(this));
    }

    void onBackClick(View view) {
        finish();
    }

    void onCancelClick(View view) {
        finish();
    }

    void onClearClick(View view) {
        searchEdit.setText("");
        adapter.clear();
    }

    void onSubmitClick(View view) {
        KeyboardUtils.hideKeyboard(searchEdit);
        search();
    }

    void onPullRefresh() {
        search();
    }

    /** 滑动列表时收起键盘, 事件仍交给列表 */
    boolean onViewTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            KeyboardUtils.hideKeyboard(searchEdit);
        }
        // Returning false leaves the event unconsumed, so the list still scrolls.
        return false;
    }

    private void search() {
        // The spinner is stopped first, so it ends even when the keyword is empty and no search
        // runs.
        refreshLayout.setRefreshing(false);
        adapter.clear();
        String keyword = searchEdit.getText().toString().trim();
        // The keyword is trimmed, so a box of spaces counts as empty and leaves the list cleared.
        if (keyword.isEmpty()) {
            return;
        }
        // The result is used as soon as the call returns, so the lookup completes on the thread
        // that called search.
        ContactQueryVO result = AddressBookDataManager.getInstance().searchContacts(keyword, 0);
        for (ContactItem item : result.contacts) {
            // Two spaces separate name and position; a null position leaves the name followed by
            // the two spaces.
            adapter.add(item.name + "  " + (item.position == null ? "" : item.position));
        }
    }
}
