/*
 * Searches the address book for people as the user types. Edits to the search box are debounced by
 * 500 ms before the list view searches for person-type items, and clearing the box empties the
 * results. A Handler shows the keyboard shortly after the data is bound and hides it when the list
 * is dragged. The list view's load callback toggles an empty-result hint and ends the
 * swipe-refresh spinner. Tapping a result opens the person's detail screen. Closing the screen,
 * whether by back or cancel, plays the theme's activity-close animation.
 */
package cn.telvobex.feep.commonality;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.library.view.addressbooklistview.been.AddressBookListItem;
import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookDetailActivity;
import cn.telvobex.feep.commonality.adapter.ContactSearchAdapter;
import cn.telvobex.feep.commonality.view.TheContactSearchListView;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.util.KeyboardUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ThecontactPersonSearchActivity extends BaseActivity {

    public TheContactSearchListView searchListView;
    //输入框清除按钮
    private ImageView clearButton;
    //输入框
    private EditText searchEdit;
    //搜索关键字
    private String keyword;
    //提示视图
    private ImageView errorView;
    //取消按钮
    private TextView cancelButton;

    private SwipeRefreshLayout refreshLayout;

    private ContactSearchAdapter contactAdapter;

    /**
     * Handles messages by code: 10099 sets the list height to the keyboard height, 10012 shows the
     * soft keyboard for the search box, and 10013 hides it. It is created on the main thread, so
     * these messages run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10099) {
                ViewGroup.LayoutParams layoutParams = searchListView.getLayoutParams();
                layoutParams.height = KeyboardUtils.getKeyboardHeight();
                searchListView.setLayoutParams(layoutParams);
            }
            if (msg.what == 10012) {
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
            }
            if (msg.what == 10013) {
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        }
    };

    /**
     * Clears the old results before searching when the box has text. The search then runs even if
     * the text was emptied after the runnable was posted.
     */
    private final Runnable searchRunnable = new Runnable() {
        public void run() {
            if (!TextUtils.isEmpty(searchEdit.getText())) {
                contactAdapter.refreshListData(null);
            }
            searchListView.search(FEEnum.AddressBookItemType.AddressBookItemTypePerson, searchEdit.getText().toString());
        }
    };
    /**
     * Any drag on the list hides the keyboard. Returning false leaves the touch to the list, so
     * scrolling still works.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    handler.sendEmptyMessage(10013);
                    break;
            }
            return false;
        }
    };
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The keyboard is hidden before the detail screen opens, using whichever view
            // currently holds focus.
            View focusView = ThecontactPersonSearchActivity.this.getCurrentFocus();
            if (focusView != null) {
                KeyboardUtils.hideKeyboard(focusView);
            }
            openContactDetail(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thecontact_search_layout);
    }

    @Override
    public void bindView() {
        clearButton = (ImageView) findViewById(R.id.ivDeleteText);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        cancelButton = (TextView) findViewById(R.id.btnSearchCancle);
        searchListView = (TheContactSearchListView) findViewById(R.id.the_contact_search_userinfo_listview);
        // init runs before the other list setters, and pull-to-refresh on the list stays off
        // because refreshing is handled by the surrounding SwipeRefreshLayout.
        searchListView.init();
        errorView = (ImageView) findViewById(R.id.error_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.login_btn_defulit);
        searchListView.setSearchEt(searchEdit);
        searchListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void bindData() {
        keyword = "";
        searchEdit.setHint(getResources().getString(R.string.thecontact_search));
        contactAdapter = new ContactSearchAdapter(this);
        searchListView.setAdapter(contactAdapter);
        searchListView.setSearchMode(1);
        searchListView.setAutoJudgePullRefreshAble(true);
        // The keyboard is shown 390 ms after binding instead of at once.
        handler.sendEmptyMessageDelayed(10012, 390L);
    }

    @Override
    public void bindListener() {
        searchListView.setOnItemClickListener(itemClickListener);

        //清除编辑框
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        //编辑框改变事件
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString();
                if (!TextUtils.isEmpty(keyword)) {
                    searchListView.isLoadMore = false;
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 500L);
                } else {
                    handler.removeCallbacks(searchRunnable);
                    searchListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    contactAdapter.refreshListData(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button and the empty-result hint show only while the box has text.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    setErrorVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no keyword there is nothing to refresh, so the spinner is stopped at once.
                if (TextUtils.isEmpty(keyword)) {
                    refreshLayout.setRefreshing(false);
                } else {
                    searchListView.refresh();
                }
            }
        });

        //取消事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //滚动时控制下拉刷新是否可用
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is enabled only when the first row is visible. Both other branches
                // disable it, so a downward pull in mid-list scrolls the list instead of
                // refreshing.
                if (firstVisibleItem == 0) {
                    refreshLayout.setEnabled(true);
                } else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        searchListView.setOnLoadListener(new TheContactSearchListView.LoadListener() {
            @Override
            public void onLoadStart(AddressBookListItem addressBookListItem) {

            }

            @Override
            public void onLoadFinish(AddressBookListItem companyBookListItem) {
                // An empty or null child list shows the hint only when the box still has text. The
                // spinner is stopped in every case.
                if (companyBookListItem.getChildItems() == null || companyBookListItem.getChildItems().size() == 0) {
                    //数据为空时显示提示，但关键字为空时不显示提示
                    if (searchEdit.getText().length() == 0) {
                        setErrorVisibility(View.GONE);
                    } else {
                        setErrorVisibility(View.VISIBLE);
                    }

                } else {
                    setErrorVisibility(View.GONE);
                }
                refreshLayout.setRefreshing(false);
            }
        });

        searchListView.setOnTouchListener(touchListener);
    }

    private void openContactDetail(int position) {
        // Only person-type items open the detail screen, which receives the item's id under
        // EXTRA_USER_ID. Null rows, null items and other types do nothing.
        AddressBookListItem obj = contactAdapter.getListItem(position);
        if (obj != null) {
            AddressBookItem addressBookItem = obj.getAddressBookItem();
            if (addressBookItem != null) {
                FEEnum.AddressBookItemType type = addressBookItem.getType();
                if (FEEnum.AddressBookItemType.AddressBookItemTypePerson.equals(type)) {
                    Intent intent = new Intent(ThecontactPersonSearchActivity.this, AddressBookDetailActivity.class);
                    String id = addressBookItem.getId();
                    intent.putExtra("EXTRA_USER_ID", id);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 设置提示视图
     *
     * @param visibility
     */
    private void setErrorVisibility(int visibility) {
        errorView.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending search and delayed keyboard messages so that none runs after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        InputMethodManager imm = (InputMethodManager) ThecontactPersonSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void finish() {
        super.finish();
        overrideCloseAnimation();
    }

    private void overrideCloseAnimation() {
        // Reads the theme's window animation style, then reads the close enter and exit animations
        // from that style, with 0 for any that is missing. These override the transition for this
        // finish.
        TypedArray a = getTheme().obtainStyledAttributes(
                new int[]{
                        android.R.attr.windowAnimationStyle
                });
        int windowAnimationStyleResId = a.getResourceId(0, 0);
        a.recycle();

        a = getTheme().obtainStyledAttributes(
                windowAnimationStyleResId,
                new int[]{
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation
                });
        int enterResId = a.getResourceId(0, 0);
        int exitResId = a.getResourceId(1, 0);
        a.recycle();

        overridePendingTransition(enterResId, exitResId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish here, then the superclass handles the key as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
