/*
 * Searches the mails of one mailbox and account, both passed as intent extras, by a typed keyword
 * and shows the results in a paged list. Each text change updates the keyword and the last-input
 * time and posts a delayed message. The handler starts page 1 only after typing has paused, while
 * the keyboard search action starts it at once. The callback from loadPage accepts a response only
 * if the keyword and the requested page still match the current ones. It replaces the list for
 * page 1 and appends later pages, and scrolling to the end requests further pages until pageCount
 * is reached.
 */
package cn.telvobex.feep.email;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.protocol.entity.BoxDetailRequest;
import cn.telvobex.android.protocol.entity.BoxDetailResponse;
import cn.telvobex.android.protocol.model.Mail;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.LoadMoreRecyclerView;
import cn.telvobex.feep.core.base.views.adapter.DividerItemDecoration;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.email.adapter.MailListAdapter;

import java.util.List;

public class MailSearchActivity extends BaseActivity {

    private String keyword;
    private EditText searchEditText;
    private ImageView deleteIcon, errorView;
    // Debounces typing: the search only runs once no input arrived during the last 500 ms
    private Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1024) {
                // Example: input at 0 ms posts a message due at 500 ms, and input at 300 ms posts
                // one due at 800 ms. At 500 ms only 200 ms have passed, so nothing loads. At 800
                // ms 500 ms have passed, so page 1 loads once.
                long elapse = System.currentTimeMillis() - lastInputTime;
                if (elapse < 500) {
                    return false;
                } else {
                    // The field is reset to 1 before the call so that loadPage's callback treats
                    // any older page still in flight as stale.
                    loadPage(pageNumber = 1);
                }
            }

            return true;
        }
    });
    private long lastInputTime;
    private LoadMoreRecyclerView recyclerView;
    private MailListAdapter adapter;
    private String boxName;
    private String mailAccount;
    /**
     * Holds the page most recently requested; loadPage's callback compares its own argument
     * against this field.
     */
    private int pageNumber;
    /**
     * Total pages from the last accepted response. It stays 0 until one arrives, so until then
     * load-more only removes the footer.
     */
    private int pageCount;
    /**
     * Set only by the load-more path and cleared by both callbacks. Page-1 loads therefore never
     * wait on it, but a second load-more waits for the first to answer.
     */
    private boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras go into every search request and are passed on to the mail detail screen.
        boxName = getIntent().getStringExtra("extra_box_name");
        mailAccount = getIntent().getStringExtra("extra_mail_account");
        setContentView(R.layout.email_search);
    }

    @Override
    public void bindView() {
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter = new MailListAdapter(this));

        searchEditText = (EditText) findViewById(R.id.etSearch);
        errorView = (ImageView) findViewById(R.id.ivErrorView);
        deleteIcon = (ImageView) findViewById(R.id.ivDeleteIcon);
        adapter.setEmptyView(errorView);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
    }

    @Override
    public void bindData() {
        keyword = "";
    }

    @Override
    public void bindListener() {
        findViewById(R.id.tvSearchCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                deleteIcon.setVisibility(View.GONE);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastInputTime = System.currentTimeMillis();
                // Trimmed so that surrounding spaces do not change the query; the delete icon
                // still follows the untrimmed length.
                keyword = charSequence.toString().trim();
                deleteIcon.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text empties the list right away and schedules no search. Any reply
                // still in flight is dropped by the keyword check in loadPage.
                if (editable.length() == 0) {
                    errorView.setVisibility(View.GONE);
                    adapter.setDataList(null);
                    errorView.setVisibility(View.GONE);
                } else {
                    // Each change posts its own message. Earlier messages still fire, but the
                    // handler's elapsed-time check ignores them.
                    Message message = searchHandler.obtainMessage();
                    message.what = 1024;
                    searchHandler.sendMessageDelayed(message, 500);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search action skips the debounce and loads page 1 at once.
                    loadPage(pageNumber = 1);
                    return true;
                }
                return false;
            }
        });

        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!loading && pageNumber < pageCount) {
                    loading = true;
                    // The field is incremented before the call, so it already names the page the
                    // reply must match.
                    loadPage(++pageNumber);
                } else if (pageNumber >= pageCount) {
                    MailSearchActivity.this.adapter.removeFooter();
                }
            }
        });

        adapter.setOnMailClickListener(new MailListAdapter.OnMailClickListener() {
            @Override
            public void onMailClick(View v, Mail data, int position) {
                // The keyboard is hidden from the focused view, if there is one, before the detail
                // screen opens with the box, the mail id and the account.
                View currentFocus = getCurrentFocus();
                if(currentFocus != null) {
                    KeyboardUtils.hideKeyboard(currentFocus);
                }
                MailDetailActivity.start(MailSearchActivity.this, boxName, data.mailId, mailAccount);
            }
        });
    }

    private void loadPage(final int pageNumber) {
        // The keyword is captured here so the callback can tell whether it changed while the
        // request was in flight.
        final String requestKeyword = keyword;
        BoxDetailRequest request = new BoxDetailRequest();
        request.boxName = boxName;
        request.mailname = mailAccount;
        request.tit = keyword;
        request.pageNumber = pageNumber;
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<BoxDetailResponse>(this) {
            @Override
            public void onSuccess(BoxDetailResponse boxDetailResponse) {
                loading = false;
                // An empty keyword means the text was cleared while this request was in flight.
                // The response is discarded so the list stays empty. Responses for an older
                // keyword or page are discarded as well.
                if (!TextUtils.isEmpty(keyword) && keyword.equals(requestKeyword)
                        && pageNumber == MailSearchActivity.this.pageNumber) {
                    List<Mail> mailList = boxDetailResponse.mailList;
                    pageCount = boxDetailResponse.pageCount;
                    // For page 1 the list is replaced, and the loading footer is added only when
                    // more pages exist; later pages are appended.
                    if (MailSearchActivity.this.pageNumber == 1) {
                        adapter.setDataList(mailList);
                        if (pageCount > 1) {
                            adapter.setFooterLayoutId(R.layout.core_refresh_bottom_loading);
                        }
                    } else {
                        adapter.addDataList(mailList);
                    }
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                loading = false;
                // Clears the list whenever a keyword is present, without the keyword or page
                // checks that onSuccess makes.
                if (!TextUtils.isEmpty(keyword)) {
                    adapter.setDataList(null);
                }
            }
        });
    }
}
