/*
 * Turns the inherited location chooser into a keyword search screen. It hides the map, shows the
 * search bar, and places the inherited result list under it. Stored history from PoiHistoryStore
 * appears in a separate list until a search returns results, and tapping an entry copies its title
 * into the search box. Typing schedules a search half a second later on the main-thread handler,
 * and each new keystroke cancels the pending one. bindView must run before bindData and
 * bindListener, because both use the views it looks up.
 */
package cn.telvobex.feep.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.location.adapter.LocationReportAdapter;
import cn.telvobex.feep.location.util.PoiHistoryStore;
import cn.telvobex.feep.location.model.PoiLocation;

import com.amap.api.services.poisearch.PoiResult;

import java.util.List;

public class LocationSearchPoiActivity extends LocationChooseWithSlideActivity {
    private ListView savedDataList;
    private View searchLayout;
    private RelativeLayout mapLayout;
    private List<PoiLocation> poiList;
    private LocationReportAdapter historyAdapter;
    private ImageView clearButton;
    private EditText searchEdit;
    private TextView cancelButton;
    private String typedKeyword;

    /**
     * Message 10012 shows the soft keyboard for the search box. The same main-looper handler also
     * runs the delayed searchRunnable, and onDestroy clears both.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10099) {

            } else if (msg.what == 10012) {
                InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
            } else if (msg.what == 10013) {

            }
        }
    };

    @Override
    public void bindView() {
        super.bindView();
        searchLayout = findViewById(R.id.search_layout);
        mapLayout = (RelativeLayout) findViewById(R.id.location_map_layout);
        clearButton = (ImageView) findViewById(R.id.ivDeleteText);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        cancelButton = (TextView) findViewById(R.id.btnSearchCancle);
        savedDataList = (ListView) findViewById(R.id.location_save_data);
    }

    @Override
    public void bindData() {
        super.bindData();
        mapLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);

        // The MATCH_PARENT size with the BELOW rule makes the inherited list fill the space under
        // the search bar left by the hidden map.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.search_layout);
        recyclerView.setLayoutParams(params);
        recyclerView.setEnabled(false);
        loadHistory();
    }

    /**
     * With null or empty history the saved list is hidden and no adapter is created.
     * historyAdapter then stays null, so showSubmitSuccess skips its refresh.
     */
    private void loadHistory() {
        poiList = PoiHistoryStore.getHistory();
        if (poiList == null || poiList.size() == 0) {
            setListVisible(false);
        } else {
            historyAdapter = new LocationReportAdapter(this);
            historyAdapter.setDataList(poiList);
            setListVisible(true);
            savedDataList.setAdapter(historyAdapter);
            historyAdapter.setReportClickListener(new LocationReportAdapter.ReportClickListener() {
                @Override
                public void onReportClick(PoiLocation item) {
                    // Entries without a title are ignored. Setting the text fires the text
                    // watcher, which schedules a search for that title.
                    if (TextUtils.isEmpty(item.title)) return;
                    searchEdit.setText(item.title);
                }
            });
        }
    }

    /**
     * Does nothing if called before bindView has found the list.
     */
    private void setListVisible(boolean visible) {
        if (savedDataList != null) {
            if (visible) {
                savedDataList.setVisibility(View.VISIBLE);
            } else {
                savedDataList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindListener() {
        super.bindListener();
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationSearchPoiActivity.this.finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text is re-read and trimmed, so input of only spaces counts as empty.
                // Typing "cafe" quickly posts four searches, but each removeCallbacks drops the
                // previous one, so one search for "cafe" runs 500 ms after the last key.
                typedKeyword = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(typedKeyword)) {
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 500);
                } else {
                    // Clearing the keyword here does not cancel a search that is already pending;
                    // searchRunnable checks again before it runs.
                    setKeyword("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is untrimmed, so text of only spaces keeps the clear button and
                // result list visible even though no search was posted.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.setDataList(null);
                    }
                    setListVisible(true);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // typedKeyword may have been emptied since the search was posted, because emptying does
            // not remove the callback.
            if (!TextUtils.isEmpty(typedKeyword)) {
                setKeyword(typedKeyword);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending search and any queued messages so none of them reach a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getListMode() {
        // OnSiteSignActivity opens this screen after a successful sign when its sign type is 601.
        return 601;
    }

    @Override
    protected void showSubmitSuccess() {
        super.showSubmitSuccess();
        // Reloads history after a submit, but only if history was non-empty at load time and the
        // adapter therefore exists.
        if (historyAdapter != null) {
            historyAdapter.setDataList(PoiHistoryStore.getHistory());
        }
    }

    @Override
    public void showPoiResult(PoiResult poiResult, int code) {
        // The history list shows again only for a null result with code 0. Any result, or any
        // nonzero code, hides it before the parent displays the outcome.
        if (poiResult == null && code == 0) {
            setListVisible(true);
        } else {
            setListVisible(false);
        }
        super.showPoiResult(poiResult, code);
    }
}
