/*
 * Searches knowledge files within one folder type, passed as an int extra, and lists the paged
 * results. Typing is debounced: each text change cancels the pending searchRunnable on the handler
 * and reposts it, so KnowledgeSearchPresenter.search runs 500 ms after the last keystroke. The
 * presenter calls back showFiles, appendFiles and the loading methods, while the same handler
 * shows the keyboard shortly after opening and hides it when the list is dragged. onDestroy drops
 * every pending post and message on that handler.
 */
package cn.telvobex.feep.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.knowledge.adapter.SearchFileAdapter;
import cn.telvobex.feep.knowledge.contract.SearchContract;
import cn.telvobex.feep.knowledge.model.SearchFile;
import cn.telvobex.feep.knowledge.presenter.KnowledgeSearchPresenter;

import java.util.List;

public class KnowledgeSearchActivity extends BaseActivity implements SearchContract.SearchView {

    private EditText searchInput;
    private TextView cancelButton;
    private PullAndLoadMoreRecyclerView resultList;
    private ImageView emptyView;
    private ImageView clearButton;

    private SearchFileAdapter resultAdapter;
    private SearchContract.SearchPresenter presenter;
    /**
     * The trimmed input, updated on every text change and read by both searchRunnable and
     * pull-to-refresh.
     */
    private String keyword;

    public static void start(Context context, int folder) {
        Intent intent = new Intent(context, KnowledgeSearchActivity.class);
        intent.putExtra("EXTRA_FOLDERTYPES", folder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_search);
    }

    @Override
    public void bindView() {
        searchInput = (EditText) findViewById(R.id.etSearch);
        cancelButton = (TextView) findViewById(R.id.tvSearchCancel);
        emptyView = (ImageView) findViewById(R.id.ivErrorView);
        clearButton = (ImageView) findViewById(R.id.ivDeleteIcon);
        resultList = (PullAndLoadMoreRecyclerView) findViewById(R.id.listview);
    }

    @Override
    public void bindData() {
        searchInput.setHint(R.string.know_search_file);
        // Falls back to -1 when the extra is missing; start always supplies it.
        int fileType = getIntent().getIntExtra("EXTRA_FOLDERTYPES", -1);
        presenter = new KnowledgeSearchPresenter(this, fileType);
        resultAdapter = new SearchFileAdapter(this);
        resultList.setAdapter(resultAdapter);

        // Asks for the soft keyboard through message 10012 after 390 ms rather than at once.
        handler.sendEmptyMessageDelayed(10012, 390);
    }

    void onCancelClick(View v) {
        finish();
    }

    @Override
    public void bindListener() {
        cancelButton.setOnClickListener(this::onCancelClick);
        clearButton.setOnClickListener(this::onClearClick);
        resultList.setRefreshListener(this::searchKeyword);
        resultList.setLoadMoreListener(this::loadMore);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "ab" quickly posts the search at "a", removes it at "b" and
                // reposts it. Only one search, for "ab", runs 500 ms later. Whitespace-only input
                // trims to empty, so nothing is posted.
                keyword = searchInput.getText().toString().trim();

                // Debounce: search only after typing pauses
                handler.removeCallbacks(searchRunnable);
                if (!TextUtils.isEmpty(keyword)) {
                    handler.postDelayed(searchRunnable, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextWatcher calls this after onTextChanged, so any pending search is already
                // removed when the field empties. Spaces alone count as non-empty here: the clear
                // button shows and earlier results stay.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    resultAdapter.setFiles(null);
                    presenter.clearSearch();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        resultAdapter.setOnItemClickListener(this::onItemClick);
        resultList.setOnTouchListener(this::onListTouch);
    }

    void onClearClick(View v) {
        searchInput.setText("");
    }

    /**
     * Old results are cleared before the query, so earlier hits do not stay on screen while the
     * new search loads.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            resultAdapter.setFiles(null);
            presenter.search(keyword);
        }
    };

    /**
     * Pull-to-refresh repeats presenter.search with the last keyword.
     */
    void searchKeyword() {
        presenter.search(keyword);
    }

    void loadMore() {
        presenter.loadMore();
    }

    void onItemClick(View view, Object item) {
        SearchFile f = (SearchFile) item;
        presenter.openFile(this, f);
    }

    /**
     * A drag hides the keyboard through message 10013. Returning false lets the list still handle
     * the touch and scroll.
     */
    boolean onListTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            handler.sendEmptyMessage(10013);
        }
        return false;
    }

    // 10099: resize the result list, 10012: show the keyboard, 10013: hide the keyboard
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 10099) {
                // The list's own layout params are changed and set back so the new height takes
                // effect.
                ViewGroup.LayoutParams params = resultList.getLayoutParams();
                params.height = KeyboardUtils.getKeyboardHeight();
                resultList.setLayoutParams(params);
            } else if (msg.what == 10012) {
                ((InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchInput, 0);
            } else if (msg.what == 10013) {
                ((InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears searchRunnable, delayed stopRefresh posts and keyboard messages, so none of them
        // touch views after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setListRefreshing(boolean refreshing) {
        if (refreshing) {
            resultList.setRefreshing(true);
        } else {
            // The spinner stops 500 ms after the presenter reports the end, through stopRefresh.
            handler.postDelayed(this::stopRefresh, 500);
        }
    }

    void stopRefresh() {
        resultList.setRefreshing(false);
    }

    @Override
    public void showFiles(List<SearchFile> results) {
        resultAdapter.setFiles(results);
        updateEmptyView();
    }

    @Override
    public void updateEmptyView() {
        if (resultAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the new page to the existing results and ends the load-more indicator.
     */
    @Override
    public void appendFiles(List<SearchFile> results) {
        resultAdapter.addFiles(results);
        resultList.loadMoreComplete();
    }

    @Override
    public void onLoadComplete() {
        resultList.loadComplete();
        resultList.loadMoreComplete();
    }

    public void onNoMoreData() {
    }

    @Override
    public void showProgress(int messageid, int count) {
        LoadingDialog.sendProgress(count, getString(messageid));
    }

    @Override
    public void setLoadMoreVisible(boolean visible) {
        if (visible)
            resultList.enableLoadMore();
        else
            resultList.disableLoadMore();
    }

    @Override
    public void showLoading(boolean visible) {
        if (visible)
            LoadingDialog.show(this);
        else
            LoadingDialog.dismiss();
    }

    @Override
    public void showMessage(int msgid) {
        ToastUtils.showToast(getString(msgid));
    }
}
