/*
 * Search screen where typing into the search box schedules a debounced call to the subclass's
 * search method, and results come back through the ListDisplay callbacks. The keyword, the
 * loaded-items list and a main-looper handler are shared by the text watcher, the delayed
 * runnables and the display methods. This screen keeps its own list of loaded items and replaces
 * the adapter's data with a merged list on each append. The keyboard is shown shortly after
 * bindData, hidden while the list is dragged, and hidden again on destroy; closing uses the
 * theme's close animations.
 */
package cn.telvobex.feep.core.base.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.core.R;
import cn.telvobex.feep.core.base.component.ListContract.ListDisplay;
import cn.telvobex.feep.core.base.component.ListContract.ListPresenter;
import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;
import cn.telvobex.feep.core.base.views.adapter.ListRecyclerAdapter;
import cn.telvobex.feep.core.common.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class FESearchListActivity<T> extends BaseActivity implements ListDisplay<T>{

	/* Handler */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Messages arrive on the main looper, so the views can be changed directly here; codes
			// other than these three do nothing beyond the super call.
			if(msg.what == 10099) {
				// 调整列表高度.
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = KeyboardUtils.getKeyboardHeight();
				listView.setLayoutParams(params);
			}else if(msg.what == 10012) {
				// 显示键盘.
				InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEdit, 0);
			} else if(msg.what == 10013) {
				// 隐藏键盘.
				InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			}
		};
	};
	/** 搜索框文字 */
	protected EditText searchEdit;
	/** 清除搜索框 */
	protected ImageView clearButton;
	/** 取消 */
	protected TextView cancelButton;
	/** 列表 */
	protected PullAndLoadMoreRecyclerView listView;
	/** 列表无数据时显示 */
	protected ImageView errorView;
	/** 搜索关键字. */
	private String keyword;

	private ListRecyclerAdapter<T> adapter;

	/** 已加载的列表数据. */
	private List<T> loadedItems;
	
	private ListPresenter presenter;
	
	/**
	 * 子类实现搜索.
	 * @param keyword 关键字.
	 */
	public abstract void search(String keyword);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_search_layout);
	}

	@Override
	public void bindView() {
		super.bindView();
		clearButton = (ImageView) findViewById(R.id.ivDeleteText);
		searchEdit = (EditText) findViewById(R.id.etSearch);
		cancelButton = (TextView) findViewById(R.id.btnSearchCancle);
		listView = (PullAndLoadMoreRecyclerView) findViewById(R.id.form_search_listview);
		errorView = (ImageView) findViewById(R.id.error_layout);
	}

	@Override
	public void bindData() {
		// Starting with an empty keyword means a pull-to-refresh before any typing only stops the
		// indicator.
		keyword = "";
		// 延迟显示键盘.
		handler.sendEmptyMessageDelayed(10012, 300 + 90);
	}

	@Override
	public void bindListener() {
		listView.setRefreshListener(() -> refreshOrSearch());
		listView.setLoadMoreListener(() -> loadMore());
		clearButton.setOnClickListener((v) -> clearText(v));
		cancelButton.setOnClickListener((v) -> cancelSearch(v));
		listView.setOnTouchListener(touchListener);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Debounce: each change cancels the pending search and reposts it 500 ms later, so
				// typing "a" then "b" within 500 ms gives one search for "ab". The keyword is
				// trimmed, so whitespace-only input schedules nothing, and a search already queued
				// rechecks the keyword before it runs.
				keyword = searchEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(keyword)) {
					handler.removeCallbacks(searchRunnable);
					handler.postDelayed(searchRunnable, 500);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// This uses the untrimmed length, so "  " keeps the clear button visible. Clearing
				// empties both the saved items and the adapter, so the next append starts from
				// nothing.
				if (s.length() == 0) {
					clearButton.setVisibility(View.GONE);
					errorView.setVisibility(View.GONE);
					loadedItems = null;
					adapter.setDataList(null);
				} else
					clearButton.setVisibility(View.VISIBLE);
			}
		});
	}
	
	
	

	/** 刷新或搜索 */
	void refreshOrSearch() {
		// No presenter refresh is used: a pull either reruns the search for the current keyword or
		// just ends the indicator.
		if (TextUtils.isEmpty(keyword))
			this.listView.setRefreshing(false);
		else
			search(keyword);
	}

	/** 加载更多. */
	void loadMore() { presenter.loadMore(); }

	/** 清楚搜索框文字. */
	void clearText(View v) { searchEdit.setText(""); }

	/** 取消搜索. */
	void cancelSearch(View v) { finish(); }

	/**
	 * 滑动列表, 一定要隐藏键盘.
	 * @param v 手势作用到的View.
	 */
	boolean handleTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) 
			handler.sendEmptyMessage(10013);
		// Returning false leaves the event to the list, so it still scrolls while the keyboard is
		// being hidden.
		return false;
	}

	private final Runnable searchRunnable = new Runnable() {
		@Override
		public void run() { if (!TextUtils.isEmpty(keyword)) search(keyword); }
	};

	private View.OnTouchListener touchListener = (v, event) -> handleTouch(v, event);
	
	public void setPresenter(ListPresenter listPresenter) { this.presenter = listPresenter; }

	public void setAdapter(ListRecyclerAdapter<T> adapter) { this.adapter = adapter; }
	
	/* View Implement */
	@Override
	public void setRefreshing(boolean isRefreshing) {
		if(isRefreshing)
			listView.setRefreshing(true);
		else
			handler.postDelayed(() -> stopRefreshing(), 500);
	}
	
	void stopRefreshing() { listView.setRefreshing(false); }

	@Override
	public void setItems(List<T> items) {
		// Keeps the caller's list as the base for later merges in appendItemsNow.
		loadedItems = items;
		adapter.setDataList(items);
		updateEmptyView();
	}

	@Override
	public void appendItems(List<T> items) {
		handler.postDelayed(() -> appendItemsNow(items), 500);
	}
	
	void appendItemsNow(List items) {
		// Builds a new list, so for example 20 loaded items plus 10 appended gives 30 handed to
		// the adapter. A null on either side adds nothing. The presenter's hasMore then decides
		// whether load-more stays enabled.
		List<T> merged = new ArrayList<>();
		if (loadedItems != null) merged.addAll(loadedItems);
		if (items != null) merged.addAll(items);
		loadedItems = merged;
		adapter.setDataList(merged);
		setLoadingMore(presenter.hasMore());
		listView.loadMoreComplete();
	}

	@Override
	public void completeLoad() { listView.loadComplete(); }

	@Override
	public void setLoadingMore(boolean hasMore) {
		if (hasMore) 
			listView.enableLoadMore();
		else 
			listView.disableLoadMore();
	}

	@Override
	public void updateEmptyView() {
		// Counts the adapter's items, not loadedItems, to decide whether the error image shows.
		if (adapter.getItemCount() == 0)
			errorView.setVisibility(View.VISIBLE);
		else
			errorView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Pending searches, appends and keyboard messages are dropped first; the keyboard is then
		// hidden using the search box's window token.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	public void finish() {
		super.finish();
		overrideCloseAnimation();
	}
	
	private void overrideCloseAnimation() {
		// Reads the theme's window animation style, then that style's close enter and exit
		// animations. A missing attribute gives 0, which overridePendingTransition treats as no
		// animation. This runs after super.finish.
		TypedArray a = this.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
		int windowAnimationStyleResId = a.getResourceId(0, 0);
		a.recycle();
		a = this.getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
		int closeEnterAnimationResId = a.getResourceId(0, 0);
		int closeExitAnimationResId = a.getResourceId(1, 0);
		a.recycle();
		overridePendingTransition(closeEnterAnimationResId, closeExitAnimationResId);
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Back goes through finish, so it also gets the close animation.
		if(key == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(key, event);
	}
}
