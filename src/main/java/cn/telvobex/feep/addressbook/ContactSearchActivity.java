/*
 * Searches contacts as the user types and shows the results in a paged list, optionally as the
 * multi-select picker inherited from BaseContactActivity. Text changes are debounced through the
 * shared handler: each keystroke cancels the pending searchRunnable and reposts it 500 ms later,
 * while an empty field clears the list at once. The presenter does the querying and calls back
 * into showContacts, appendContacts, showLoadMore and hideLoadMore. The selection carries between
 * screens through DataKeeper: bindData loads any kept selection before select mode is set up, and
 * cancel, swipe-open and confirm write the current selection back under the same key and set
 * result 2048.
 */
package cn.telvobex.feep.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.adapter.ContactListAdapter;
import cn.telvobex.feep.addressbook.model.DataKeeper;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.base.views.LoadMoreRecyclerView;
import cn.telvobex.feep.core.common.util.KeyboardUtils;

import java.util.List;

public class ContactSearchActivity extends BaseContactActivity implements ContactSearchContract.ContactSearchView {

    private EditText searchInput;
    private View clearButton;

    private ContactSearchContract.ContactSearchPresenter presenter;
    private LoadMoreRecyclerView recyclerView;

    private Runnable searchRunnable;

    /**
     * The context is cast to Activity without a check, so it must be one; the caller gets result
     * 2048 for request 1024 and reads the selection from DataKeeper with reqCode.
     */
    public static void start(Context context, int reqCode, boolean selectMode) {
        Intent intent = new Intent(context, ContactSearchActivity.class);
        intent.putExtra("EXTRA_SELECT_MODE", selectMode);
        intent.putExtra("EXTRA_DATA_KEEP", reqCode);
        ((Activity) context).startActivityForResult(intent, 1024);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter shares the base class's handler, so anything it posts there is dropped by
        // removeCallbacksAndMessages in onDestroy.
        presenter = new ContactSearchPresenterImpl(this, handler);
        setContentView(R.layout.activity_contact_search);
    }

    @Override
    protected void onSwipeOpened() {
        int reqCode = getIntent().getIntExtra("EXTRA_DATA_KEEP", -1);
        DataKeeper.getInstance().keepDatas(reqCode, adapter.getSelectedContacts());
        setResult(2048);
    }

    @Override
    public void bindView() {
        super.bindView();
        searchInput = findViewById(R.id.etSearch);
        clearButton = findViewById(R.id.ivDeleteIcon);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Kept as a single instance so removeCallbacks can cancel the exact runnable posted
        // earlier; a fresh method reference on each keystroke would not match it.
        searchRunnable = this::searchNow;
        adapter = new ContactListAdapter(this);
        adapter.setEmptyView(findViewById(R.id.ivEmptyView));
        recyclerView.setAdapter(adapter);
    }

    void searchNow() {
        presenter.search(searchInput.getText().toString());
    }

    @Override
    public void bindData() {
        // The kept selection is restored before super.bindData turns on select mode and writes the
        // count, so the count includes earlier picks.
        int reqCode = getIntent().getIntExtra("EXTRA_DATA_KEEP", -1);
        List<ContactItem> selectedContacts = DataKeeper.getInstance().getKeepDatas(reqCode);
        adapter.setSelectedContacts(selectedContacts);
        super.bindData();
    }

    @Override
    public void bindListener() {
        findViewById(R.id.tvSearchCancel).setOnClickListener(this::onCancelClick);
        clearButton.setOnClickListener(this::onClearClick);
        recyclerView.setOnLoadMoreListener(this::loadMore);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard as soon as the list moves, whether from a drag or a fling.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING
                        || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(ContactSearchActivity.this.getCurrentFocus());
                }
            }
        });

        adapter.setOnItemClickListener(this::onContactClick);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Typing "ab" quickly: "a" posts a search, "b" cancels it and posts a new one, so
                // only "ab" is searched, 500 ms after the last key.
                handler.removeCallbacks(searchRunnable);
                if (s.length() == 0) {
                    ((ContactListAdapter) adapter).clearContacts();
                } else {
                    // Debounce: search only after typing pauses
                    handler.postDelayed(searchRunnable, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    void onCancelClick(View view) {
        int reqCode = getIntent().getIntExtra("EXTRA_DATA_KEEP", -1);
        DataKeeper.getInstance().keepDatas(reqCode, adapter.getSelectedContacts());
        setResult(2048);
        finish();
    }

    void onClearClick(View view) {
        // setText also fires the text watcher, which cancels any pending search.
        searchInput.setText("");
        ((ContactListAdapter) adapter).clearContacts();
        clearButton.setVisibility(View.GONE);
    }

    void loadMore() {
        // Pages with whatever query is in the field at the moment the list asks for more.
        presenter.loadMore(searchInput.getText().toString());
    }

    @Override
    protected int getListHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int statusHeigt = getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
        int realScreenHeight = height - statusHeigt;
        float marginCollapse = getResources().getDimensionPixelOffset(R.dimen.action_bar_size) * 1.5f;
        int confirmHeight = getResources().getDimensionPixelOffset(R.dimen.mdp_48);
        return (int) (realScreenHeight - marginCollapse) - confirmHeight;
    }

    @Override
    protected int getAnchorY() {
        final int[] locations = new int[2];
        View searchLayout = findViewById(R.id.layoutSearch);
        searchLayout.getLocationOnScreen(locations);
        int centerY = searchLayout.getMeasuredHeight() / 2;
        return locations[1] + centerY + getResources().getDimensionPixelSize(R.dimen.mdp_8);
    }

    @Override
    public void showContacts(List<ContactItem> contactItems) {
        adapter.setContacts(contactItems);
    }

    @Override
    public void appendContacts(List<ContactItem> contactItems) {
        ((ContactListAdapter) adapter).addContacts(contactItems);
    }

    @Override
    public void showLoadMore() {
        adapter.setFooterLayoutId(R.layout.core_refresh_bottom_loading);
    }

    @Override
    public void hideLoadMore() {
        adapter.removeFooter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending debounced searches so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
