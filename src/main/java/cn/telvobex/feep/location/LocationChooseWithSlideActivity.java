/*
 * Finds the device's position, searches points of interest around it and shows them in a paged
 * pull-to-refresh list and as map markers; picking an item submits it as a location report. Data
 * flows from loadLocation's fix into centerPoint, then through searchPois and onPoiSearched into
 * showPoiResult, which fills the adapter and draws markers. Separately, onResume fetches working
 * times; a success starts a one-second timer that advances a server-supplied clock and recomputes
 * withinWorkTime, which submitLocation checks. pageIndex and pageCount drive paging, the
 * submitting flag blocks double submission, and the static signSucceeded flag spans instances.
 */
package cn.telvobex.feep.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.protocol.entity.LocationLocusResponse;
import cn.telvobex.android.protocol.entity.LocationRequest;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.android.shared.utility.DateUtil;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.views.SwipeLayout;
import cn.telvobex.feep.commonality.MainMenuRecyclerViewActivity;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.common.util.NetworkUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.location.adapter.PoiAdapter;
import cn.telvobex.feep.location.request.LocusFetcher;
import cn.telvobex.feep.location.util.AMapLocator;
import cn.telvobex.feep.location.util.PoiHistoryStore;
import cn.telvobex.feep.location.model.LocationWorkingTimes;
import cn.telvobex.feep.utils.ModuleRegister;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationChooseWithSlideActivity extends BaseActivity {
    private FEToolbar toolbar;

    protected PullAndLoadMoreRecyclerView recyclerView;
    protected PoiAdapter adapter;
    /**
     * Holds only the most recent page of results; showPoiResult replaces it on every result and
     * appends it to the adapter for later pages.
     */
    private List<PoiItem> poiItems;
    /**
     * Set at the start of submitLocation and read later by showSubmitSuccess and openCameraSign,
     * so it must be set before the photo dialog can open the camera screen.
     */
    private PoiItem selectedPoi;

    private AMap aMap;
    private AMapLocator locator;
    /**
     * Last fix from the locator; showCurrentMarker centers the map on it.
     */
    private AMapLocation currentLocation;
    private LinearLayout timeLayout;
    private TextView serviceTimeView;
    private TextView nextTimeView;
    /**
     * Clock seeded from the server's service time in startTimer and advanced one second per tick;
     * buildWorkTimeText compares it with the shift bounds.
     */
    private Calendar calendar;
    private LocationWorkingTimes workingTimes;

    private ImageView searchIcon;
    private ImageView myLocationIcon;

    /**
     * Taken from each fix and passed to every POI query.
     */
    private String cityCode = "";
    /**
     * Only used when getListMode returns 601; in mode 602 the query uses poiType instead.
     */
    private String keyword = "";
    /**
     * 5 * 60 * 1000 = 300000 ms, handed to startContinuousLocation.
     */
    private int locationTimeout = 5 * 60 * 1000;
    /**
     * Recomputed on every timer tick by buildWorkTimeText; when working times exist,
     * submitLocation refuses to send while it is false.
     */
    private boolean withinWorkTime = false;
    private boolean pendingFlag = false;
    /**
     * These three flags are set from the working-time response and only decide where
     * onHistoryClick navigates.
     */
    private boolean hasSubordinate = false;
    private boolean noWorkingTimes = false;
    private boolean hasWorkingTimes = false;
    /**
     * Set by the item listener before submitLocation and cleared by its early returns, by the
     * network callback and by the photo dialog's cancel button, so a second tap is ignored
     * meanwhile.
     */
    private boolean submitting = false;
    private final Timer timer = new Timer();
    /**
     * startTimer can run on every resume, but a TimerTask may be scheduled only once, so this flag
     * keeps locationTask from being scheduled again.
     */
    private boolean timerScheduled = false;
    /**
     * Static, so it outlives this screen; onCreate resets it, a response with error code "0" sets
     * it, and while working times exist it blocks further submissions.
     */
    public static boolean signSucceeded = false;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Fifteen results per page; pageIndex is zero-based and pageCount comes from the last search
     * result.
     */
    private int pageSize = 15;
    private int pageCount, pageIndex = 0;
    /**
     * Center of the search circle; searchPois does nothing while it is null, so no page loads
     * before the first fix.
     */
    private LatLonPoint centerPoint = null;
    private boolean searchIdle = true;
    /**
     * Cleared in onDestroy so search callbacks that arrive late return before touching the list.
     */
    private boolean isActive = true;
    /**
     * Runs on the Timer thread, so it only posts message 10 and leaves the view updates to
     * timeHandler.
     */
    private final TimerTask locationTask = new TimerTask() {
        @Override
        public void run() {
            if (timeHandler != null) {
                Message msg = timeHandler.obtainMessage();
                msg.what = 10;
                timeHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Created without a Looper argument while the activity is constructed, so handleMessage runs
     * on the main thread and may touch views.
     */
    public Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                // The time is formatted before advanceTime, so the label lags the clock by one
                // tick: at 08:59:59 the label shows 08:59:59 while buildWorkTimeText already
                // evaluates 09:00:00.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentTime = sdf.format(calendar.getTime());
                advanceTime();
                if (serviceTimeView != null) {
                    serviceTimeView.setText(getResources().getString(R.string.location_current_time) + currentTime);
                }
                if (nextTimeView != null) {
                    nextTimeView.setText(buildWorkTimeText());
                }
            }
        }
    };

    String poiType = "";
    /**
     * Radius of the circular bound around centerPoint used by every search.
     */
    int searchRadius = 500;

    /**
     * Clears the static success flag so a success left over from an earlier screen does not block
     * this one, then starts the connectivity check thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_choose_list_slide);
        signSucceeded = false;

        startBackgroundLoad();
    }

    /**
     * Every mode branch in this class compares against this value; a subclass returning 601
     * switches searches to keyword mode and stops bindData from locating.
     */
    protected int getListMode() {
        return 602;
    }

    /**
     * On API 19 and up, pads the toolbar top by the status bar height.
     */
    @Override
    protected void toolBar(FEToolbar toolbar) {
        this.toolbar = toolbar;
        this.toolbar.setTitle(R.string.location_report);
        if (Build.VERSION.SDK_INT >= 19) {
            int px = KeyboardUtils.getStatusBarHeight(LocationChooseWithSlideActivity.this);
            this.toolbar.setPadding(0, px, 0, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "LocationChoose");
    }

    /**
     * Reloads working times on every resume, so returning from another screen refreshes the shift
     * data and re-seeds the clock.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, "LocationChoose");
        loadWorkTimes();

        isActive = true;
    }

    /**
     * Stops continuous location and cancels both the task and the Timer so no further ticks post
     * to timeHandler after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        LoadingDialog.dismiss();
        isActive = false;

        if (locator != null) {
            locator.stopContinuousLocation();
        }

        Logger.debug("", "");

        if (locationTask != null) {
            locationTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        super.onDestroy();
    }

    @Override
    public void bindView() {
        // initMap copes with a null map, but the fragment must exist in the layout or this cast
        // call fails.
        aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        initMap();

        timeLayout = findViewById(R.id.location_time_layout);

        serviceTimeView = findViewById(R.id.location_service_time);
        nextTimeView = findViewById(R.id.location_next_time);
        recyclerView = findViewById(R.id.recyclerview);
        searchIcon = findViewById(R.id.search_icon);
        myLocationIcon = findViewById(R.id.iv_my_location);
    }

    @Override
    public void bindData() {
        poiItems = new ArrayList<>();
        // Only mode 602 locates right away; keyword mode waits for setKeyword.
        if (getListMode() == 602) {
            pageIndex = 0;
            loadLocation();
        }
    }

    @Override
    public void bindListener() {
        // When module 22 is registered and the network is ready, both setups run and the camera
        // icon and listener are applied second.
        FEApplication app = (FEApplication) getApplication();
        // Title bar buttons.
        if (ModuleRegister.getInstance().hasModule(22)) {
            toolbar.setRightIcon(
                    R.drawable.add_btn);
            toolbar.setRightImageClickListener(
                    v -> onHistoryClick(v)
            );
        }
        if (app.networkReady) {
            toolbar.setRightIcon(R.drawable.camara);
            toolbar.setRightImageClickListener(v -> onSignClick(v));
        }

        recyclerView.setLoadMoreListener(new PullAndLoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Pull-to-refresh restarts paging from page 0, gets a fresh fix and reruns the
        // connectivity check.
        recyclerView.setRefreshListener(new PullAndLoadMoreRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadLocation();
                startBackgroundLoad();
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationChooseWithSlideActivity.this, LocationSearchPoiActivity.class);
                startActivity(intent);
            }
        });
        // Re-centers by requesting a new fix and searching again from the first page.
        myLocationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                loadLocation();
            }
        });
    }

    /**
     * Goes to the attendance menu if any working-time flag is set, otherwise to the history list.
     */
    void onHistoryClick(View view) {
        if (hasSubordinate || noWorkingTimes || hasWorkingTimes) {
            Intent intent = new Intent(this, MainMenuRecyclerViewActivity.class);
            intent.putExtra("menu_dialog_type", "attendance_dialog_menu");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LocationHistoryActivity.class);
            startActivity(intent);
        }
    }

    void onSignClick(View view) {
        Intent intent = new Intent(LocationChooseWithSlideActivity.this, OnSiteSignActivity.class);
        startActivity(intent);
    }

    /**
     * Dismisses the loading dialog only when the list is bound, since the whole body sits inside
     * the null check.
     */
    private void stopRefresh() {
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
            searchIdle = true;
            LoadingDialog.dismiss();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.argb(127, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.alpha(-1));
        myLocationStyle.strokeWidth(0);
        // Disables rotation and the built-in location button, keeps scroll and zoom gestures, and
        // starts at zoom level 16.
        if (aMap != null) {
            UiSettings myUiSettings = aMap.getUiSettings();
            myUiSettings.setMyLocationButtonEnabled(false);
            myUiSettings.setScrollGesturesEnabled(true);
            myUiSettings.setTiltGesturesEnabled(false);
            myUiSettings.setRotateGesturesEnabled(false);
            myUiSettings.setZoomGesturesEnabled(true);
            myUiSettings.setZoomControlsEnabled(false);
            myUiSettings.setTiltGesturesEnabled(true);
            myUiSettings.setScaleControlsEnabled(true);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
    }

    /**
     * With working times loaded, sends only when within the shift and not already signed, and
     * turns to the photo dialog when forced is "2"; without them it shows the loading dialog in
     * mode 602 and sends directly.
     */
    private void submitLocation(final PoiItem poi) {
        selectedPoi = poi;
        LocationRequest request = new LocationRequest();
        // Coordinates are sent as strings built by concatenating the doubles with an empty string.
        request.setLatitude(poi.getLatLonPoint().getLatitude() + "");
        request.setLongitude(poi.getLatLonPoint().getLongitude() + "");
        request.setAddress(poi.getSnippet());
        request.setName(poi.getTitle());

        if (workingTimes != null && workingTimes.getTimes() != null) {
            if (workingTimes == null) {
                submitting = false;
                return;
            }

            if (!withinWorkTime) {
                submitting = false;
                ToastUtils.showToast(getResources().getString(R.string.location_time_overs));
                return;
            }

            if (signSucceeded) {
                submitting = false;
                ToastUtils.showToast(getResources().getString(R.string.location_sign_success));
                return;
            }
            if (workingTimes.getForced().equals("2")) {
                submitting = false;
                showPhotoRequired();
                return;
            }
            if (workingTimes != null) {
                // Attaches the shift's send type and forced flag so the server can tell which
                // shift the report belongs to.
                request.setSendType(workingTimes.getType());
                request.setForced(workingTimes.getForced());
            }
            NetworkManager.getInstance().sendRequest(request, createSubmitCallback());
            return;
        }

        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }
        if (getListMode() == 602) {
            LoadingDialog.show(LocationChooseWithSlideActivity.this);
        }
        NetworkManager.getInstance().sendRequest(request, createSubmitCallback());
        signSucceeded = false;
    }

    /**
     * Error code "0" marks success, shows the toast and stores the POI in history; "2" shows the
     * server message and then asks for a photo; any other code only shows the message. onResult
     * clears both flags.
     */
    private ContentCallback<ResponseContent> createSubmitCallback() {
        return new ContentCallback<ResponseContent>(this) {
            @Override
            public void onSuccess(ResponseContent response) {
                if (LoadingDialog.isShowing()) {
                    LoadingDialog.dismiss();
                }
                submitting = false;

                if ("0".equals(response.getErrorCode())) {
                    signSucceeded = true;
                    showSubmitSuccess();

                } else if ("2".equals(response.getErrorCode())) {
                    if (!TextUtils.isEmpty(response.getErrorMessage())) {
                        ToastUtils.showToast(response.getErrorMessage());
                    }
                    showPhotoRequired();
                } else {
                    if (!TextUtils.isEmpty(response.getErrorMessage())) {
                        ToastUtils.showToast(response.getErrorMessage());
                    }
                    signSucceeded = false;
                }
            }

            @Override
            public void onResult(NetworkResult event) {
                signSucceeded = false;
                submitting = false;
            }
        };
    }

    /**
     * Any new keyword restarts from page 0 with a fresh fix rather than reusing centerPoint.
     */
    protected void setKeyword(String value) {
        this.keyword = value;
        pageIndex = 0;
        loadLocation();
    }

    /**
     * Keeps the fixed default text if formatting throws; on success it also saves the chosen POI
     * to the history store.
     */
    protected void showSubmitSuccess() {
        if (selectedPoi != null) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("");
            String timeTxt = "位置上报成功";
            try {
                timeTxt = sdf.format(calendar.getTime()) + "" + selectedPoi.getTitle() + "";
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(timeTxt)) {
                ToastUtils.showToast(timeTxt);
            }

            PoiHistoryStore.save(selectedPoi);
        }
    }

    /**
     * Confirm opens the camera sign screen for selectedPoi; cancel only clears the submitting
     * flag.
     */
    private void showPhotoRequired() {
        new CommonDialog.Builder(this)
                .setTitle(null)
                .setContent(getResources().getString(R.string.location_need_photo))
                .setConfirmButton(null, dialog -> onPhotoDialogConfirm(dialog))
                .setCancelButton(null, dialog -> onPhotoDialogCancel(dialog))
                .build()
                .show();
    }

    void onPhotoDialogConfirm(AlertDialog dialog) {
        openCameraSign();
    }

    void onPhotoDialogCancel(AlertDialog dialog) {
        submitting = false;
    }

    /**
     * Passes the chosen POI's coordinates, title and address, the shift send type (null when no
     * working times are loaded) and the list mode to the sign screen.
     */
    private void openCameraSign() {
        Intent intent = new Intent(LocationChooseWithSlideActivity.this, OnSiteSignActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("TAKE_PHOTO", true);
        bundle.putString("SEND_TYPE", workingTimes == null ? null : workingTimes.getType());
        bundle.putDouble("Latitude_Data", selectedPoi.getLatLonPoint().getLatitude());
        bundle.putDouble("Longitude_Data", selectedPoi.getLatLonPoint().getLongitude());
        bundle.putString("Title_Data", selectedPoi.getTitle());
        bundle.putString("Address_Data", selectedPoi.getSnippet());
        bundle.putInt("TYPE", getListMode());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Pages run from 0 to pageCount - 1: with pageCount 3 and pageIndex 1 it loads page 2, and at
     * pageIndex 2 it shows "no more" and turns load-more off.
     */
    private void loadMore() {
        if (pageCount - 1 > pageIndex) {
            pageIndex++;
            if (centerPoint != null)
                searchPois();
        } else {
            if (!isActive) {
                return;
            }
            ToastUtils.showToast(getResources().getString(R.string.lbl_text_no_more));
            recyclerView.disableLoadMore();
        }
    }

    /**
     * Creates the adapter and attaches its item listener once, on the first result; load-more
     * stays on while pageIndex < pageCount and is forced off for a single page.
     */
    private void updateListView() {
        if (recyclerView != null) {
            if (adapter == null) {
                adapter = new PoiAdapter();
                recyclerView.setAdapter(adapter);
                setupItemListener();
            }

            if (hasMore()) {
                recyclerView.enableLoadMore();
            } else {
                recyclerView.disableLoadMore();
            }

            if (pageCount == 1) {
                recyclerView.disableLoadMore();
            }
        }
    }

    private boolean hasMore() {
        return pageIndex < pageCount;
    }

    /**
     * Does not reset pageIndex itself; every caller sets it to 0 first. When GPS is off it ends
     * the refresh and prompts the user; otherwise each received fix updates centerPoint and reruns
     * searchPois.
     */
    private void loadLocation() {
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }
        if (getListMode() == 602) {
            LoadingDialog.show(LocationChooseWithSlideActivity.this);
        }
        if (locator == null) {
            locator = new AMapLocator(this);
        }

        if (!locator.isGpsEnabled()) {
            stopRefresh();
            checkGpsEnabled();
        } else {
            locator.startContinuousLocation(
                    locationTimeout,
                    new AMapLocator.LocationCallback() {
                        @Override
                        public void onLocationReceived(AMapLocation amapLocation) {
                            try {
                                currentLocation = amapLocation;
                                cityCode = amapLocation.getCityCode();
                                LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                                Log.i("ddd", "" + latLonPoint.getLatitude() + "" + latLonPoint.getLongitude());
                                // The new fix always replaces the old center, so a search that
                                // runs after it uses the latest position.
                                if (centerPoint != null) {
                                    centerPoint = null;
                                }
                                centerPoint = latLonPoint;
                                // showCurrentMarker clears the map before searchPois runs, so the
                                // page-0 POI markers are drawn on top of a map holding only the
                                // position marker.
                                if (getListMode() == 602) {
                                    showCurrentMarker();
                                }
                                searchPois();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            stopRefresh();
                        }
                    }
            );
        }
    }

    /**
     * Mode 601 needs a keyword; mode 602 searches by poiType. Either way the query is limited to
     * cityCode and to a circle of searchRadius around centerPoint, and it asks for page pageIndex
     * of pageSize results.
     */
    private void searchPois() {
        if (getListMode() == 601 && TextUtils.isEmpty(keyword)) {
            stopRefresh();
            return;
        }
        try {
            if (centerPoint != null) {
                if (getListMode() == 601) {
                    query = new PoiSearch.Query(keyword, "", cityCode);
                } else {
                    query = new PoiSearch.Query("", poiType, cityCode);
                }
                query.setPageSize(pageSize);// 设置查询每页返回的结果数
                query.setPageNum(pageIndex);// 设置查询第几页，第一页从0开始算起
                poiSearch = new PoiSearch(LocationChooseWithSlideActivity.this, query);
                poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, searchRadius));
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult result, int rCode) {
                        stopRefresh();
                        if (getListMode() == 601 && TextUtils.isEmpty(keyword)) {
                            return;
                        }
                        if (!isActive) {
                            return;
                        }
                        // pageCount is stored before rCode is checked, so loadMore and hasMore see
                        // it even when this page has no items.
                        pageCount = result.getPageCount();// 搜索到的兴趣点的页数

                        // A result is shown only when rCode is 1000 and the page has POIs;
                        // otherwise page 0 clears the list and reports no results, while later
                        // pages report the end of the list.
                        if (rCode == 1000 && result.getPois() != null && result.getPois().size() != 0) {
                            showPoiResult(result, pageIndex);
                        } else {
                            if (pageIndex == 0) {
                                if (adapter != null) {
                                    adapter.setDataList(null);
                                }
                                ToastUtils.showToast(getResources().getString(R.string.lbl_text_no_search_company));
                                recyclerView.disableLoadMore();
                            } else {
                                // 显示提示文字
                                ToastUtils.showToast(getResources().getString(R.string.lbl_text_no_more));
                                recyclerView.disableLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
                        stopRefresh();
                    }
                });
                if (recyclerView != null) {
                    recyclerView.setRefreshing(false);
                }
                if (getListMode() == 602) {
                    LoadingDialog.show(LocationChooseWithSlideActivity.this);
                }
                poiSearch.searchPOIAsyn();// 异步搜索
            }

        } catch (Exception ple) {
            stopRefresh();
            ple.printStackTrace();
        }
    }

    /**
     * Page 0 replaces the list and redraws markers; later pages are appended and leave the markers
     * alone.
     */
    protected void showPoiResult(PoiResult result, int pageIndex) {
        recyclerView.setVisibility(View.VISIBLE);
        updateListView();
        recyclerView.loadMoreComplete();
        poiItems = result.getPois();
        if (pageIndex == 0) {
            adapter.setDataList(poiItems);
        } else if (pageIndex > 0) {
            adapter.addDataList(poiItems);
        }
        if (pageIndex == 0) {
            drawMarkers(poiItems);
        }
    }

    /**
     * The primary swipe action submits the POI unless a submission is already running; the
     * secondary one toggles that item's swipe layout and closes all layouts when it closes one.
     */
    private void setupItemListener() {
        adapter.setPoiItemListener(new PoiAdapter.PoiItemListener() {
            @Override
            public void onPrimaryAction(SwipeLayout layout, PoiItem position) {
                if (!submitting) {
                    submitting = true;
                    submitLocation(position);
                }
            }

            @Override
            public void onSecondaryAction(SwipeLayout layout, PoiItem position) {
                if (layout.isOpen()) {
                    layout.close();
                    adapter.closeAllLayouts();
                } else {
                    layout.open();
                }
            }
        });
    }

    /**
     * Marks the given POIs on the map.
     */
    public void drawMarkers(List<PoiItem> poiItems) {
        // Builds a marker manager for this page, removes its markers and adds them again; empty or
        // null lists leave the map untouched.
        if (poiItems != null && poiItems.size() > 0) {
            com.amap.PoiMarkerManager markerOverlay = new com.amap.PoiMarkerManager(aMap, poiItems);
            markerOverlay.removeMarkers();
            markerOverlay.addMarkers();
        }
    }

    /**
     * aMap.clear removes every overlay, including earlier POI markers, before the camera moves to
     * the current fix and its marker is added.
     */
    private void showCurrentMarker() {
        if (aMap != null) {
            aMap.clear();
            try {
                if (currentLocation != null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    LatLng marker = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    markerOptions.position(marker);
                    markerOptions.setFlat(true);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker));
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
                    aMap.addMarker(markerOptions);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asynchronous; the response arrives in workTimeListener.
     */
    private void loadWorkTimes() {
        LocusFetcher fetcher = new LocusFetcher(this);

        fetcher.setCallback(workTimeListener);
        fetcher.requestWorkingTime();
    }

    /**
     * Only working-time responses with a non-empty list count, and only the first entry is used.
     * If times is empty and hasSubordinate is not "1", noWorkingTimes is set true and then false
     * again, so it stays true only for subordinate holders.
     */
    private final LocusFetcher.LocusCallback workTimeListener = new LocusFetcher.LocusCallback() {
        @Override
        public void onSuccess(LocationLocusResponse response, FEEnum.LocationType type) {
            if (type != FEEnum.LocationType.LocationWorkingTime) {
                return;
            }
            if (response.getWorkingTimes() == null || response.getWorkingTimes().size() == 0) {
                return;
            }

            workingTimes = response.getWorkingTimes().get(0);
            if (workingTimes == null || TextUtils.isEmpty(workingTimes.getTimes())) {
                noWorkingTimes = true;
            } else {
                noWorkingTimes = false;
                hasWorkingTimes = true;
            }
            String subordinate = workingTimes != null ? workingTimes.getHasSubordinate() : null;
            if (subordinate != null && workingTimes.getHasSubordinate().equals("1")) {
                hasSubordinate = true;
            } else {
                hasSubordinate = false;
                noWorkingTimes = false;
            }
            refreshWorkTimeUi();
        }

        @Override
        public void onFailure(Throwable error, String msg) {
            noWorkingTimes = false;
            hasSubordinate = false;
        }
    };

    /**
     * Starts the clock from the service time only when a non-empty times string exists, then shows
     * the time panel, defaults eachTime to "0" and broadcasts the location start.
     */
    private void refreshWorkTimeUi() {
        if (workingTimes == null || workingTimes.getTimes() == null) {
            return;
        }

        Logger.debug("", "");
        if (!"".equals(workingTimes.getTimes())) {
            startTimer(workingTimes.getServiceTime());
        }

        timeLayout.setVisibility(View.VISIBLE);

        if (workingTimes.getEachTime() == null) {
            workingTimes.setEachTime("0");
        }
        sendLocationBroadcast();

        Logger.debug("", "");
    }

    /**
     * Re-seeds the clock from the server time on every call but schedules the task once, with no
     * delay and a 1000 ms period.
     */
    private void startTimer(String timeStr) {
        calendar = Calendar.getInstance();
        Date date = DateUtil.parse(timeStr);
        calendar.setTime(new Date(date.getTime()));
        if (timer != null && !timerScheduled) {
            timerScheduled = true;
            timer.schedule(locationTask, 0, 1000);
            Logger.debug("", "");
        }
    }

    private void advanceTime() {
        if (calendar != null) {
            calendar.setTime(new Date(calendar.getTimeInMillis() + 1000));
        }
    }

    /**
     * Expects times as "start,end". Example: start 09:00:00 and now 08:58:30 gives diff 90000 ms,
     * so minute 1 and second 30, and withinWorkTime is false; at 09:05 diff is negative, both
     * clamp to 0 and withinWorkTime becomes true until the clock passes end.
     */
    private String buildWorkTimeText() {
        if ((workingTimes == null) || (workingTimes.getTimes() == null)) {
            return "";
        }

        String times[] = workingTimes.getTimes().split(",");
        if (times.length == 0) {
            return "";
        }

        String start = times[0];
        String end = times[1];

        long diff = DateUtil.parse(start).getTime() - calendar.getTimeInMillis();
        long minute = diff / 1000 / 60;
        // The remainder within the current minute: diff 90000 gives 90000 % 60000 = 30000, then 30
        // seconds.
        long second = diff % (1000 * 60) / 1000;

        if (minute <= 0) {
            minute = 0;
        }
        if (second <= 0) {
            second = 0;
        }

        withinWorkTime = minute == 0 && second == 0;

        // Past the end time, the window closes and the "time over" text replaces the work-time
        // label.
        if (calendar.getTimeInMillis() > DateUtil.parse(end).getTime()) {
            withinWorkTime = false;
            return getResources().getString(R.string.location_time_over);
        }

        SimpleDateFormat sdf_min = new SimpleDateFormat("");
        SimpleDateFormat sdf_sec = new SimpleDateFormat("");

        return getResources().getString(R.string.location_worktime)
                + sdf_sec.format(DateUtil.parse(start)) + "-" + sdf_min.format(DateUtil.parse(end));
    }

    /**
     * Limited to this app's package by setPackage, and on API 12 and up it also reaches stopped
     * packages.
     */
    private void sendLocationBroadcast() {
        Intent intent = new Intent("cn.feep.telvobex.location.start");
        if (Build.VERSION.SDK_INT >= 12) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        intent.putExtra("", 102);
        intent.setPackage(getPackageName());

        sendBroadcast(intent);
    }

    /**
     * Clears map overlays after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (aMap != null) {
            aMap.clear();
        }
    }

    /**
     * Runs the connectivity check on a worker thread and posts message 3 to timeHandler only when
     * no network is connected.
     */
    private void startBackgroundLoad() {
        new Thread(() -> notifyUpdate()).start();
    }

    void notifyUpdate() {
        if (timeHandler != null) {
            Message msg = timeHandler.obtainMessage();
            msg.what = 3;
            if (!NetworkUtils.isNetworkConnected(this)) {
                timeHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Checks the GPS provider through LocationManager; if it is off, shows a toast and a dialog
     * whose confirm button opens the location source settings with request code 0 and whose
     * neutral button just dismisses.
     */
    private void checkGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ToastUtils.showToast(getResources().getString(R.string.lbl_text_open_gps));
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getResources().getString(R.string.lbl_text_open_gps));
            dialog.setPositiveButton(getResources().getString(R.string.lockpattern_confirm_button_text),
                    (dialogInterface, which) -> onGpsSettingsClick(dialogInterface, which));
            dialog.setNeutralButton(getResources().getString(R.string.cancel_group_chat),
                    (dialogInterface, which) -> dialogInterface.dismiss());
            dialog.show();
        }
    }

    static void onDialogDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    void onGpsSettingsClick(DialogInterface dialog, int which) {
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }
}
