/*
 * Shows location tracks on an AMap map. After binding it fetches an initial locus response and
 * turns its location list into parallel lists of coordinates, addresses and times. It then draws
 * one marker per point, joined by a polyline. The same response fills a date list and a
 * pinyin-sorted person list, which share one ListView; picking an entry clears the map, then
 * fetches and redraws the track for the chosen person and date. Whether the list is open is
 * tracked in dateState and personState, and map taps, marker taps, key presses and onResume reset
 * them.
 */
package cn.telvobex.feep.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.android.protocol.entity.LocationLocusResponse;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.DensityUtils;
import cn.telvobex.feep.location.adapter.DateListAdapter;
import cn.telvobex.feep.location.adapter.LocationAdapter;
import cn.telvobex.feep.location.request.LocusFetcher;
import cn.telvobex.feep.location.util.AMapLocator;
import cn.telvobex.feep.location.util.LocusPersonComparator;
import cn.telvobex.feep.location.util.PinyinHelper;
import cn.telvobex.feep.location.model.LocationLists;
import cn.telvobex.feep.location.model.LocusDates;
import cn.telvobex.feep.location.model.LocusPersonLists;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationLocusActivity extends BaseActivity {

    private MapView mapView;
    private Button dateButton;
    private Button personButton; // 人员选择按钮
    private LinearLayout selectListLayout; // ListView的展示界面（包含ListView）
    private ListView listView;

    /**
     * Camera centre used by moveToDefault; it starts at fixed fallback coordinates and
     * initLocation replaces it with the device fix when one arrives.
     */
    private LatLng defaultLatLng = new LatLng(22.371993, 113.574035);
    private AMap aMap;
    private AMapLocator locationHelper;
    /**
     * Points of the track being drawn, kept index-aligned with times and addresses so addMarker
     * can read all three with the same pointIndex.
     */
    private List<LatLng> latLngs;

    private List<String> times;
    private List<String> addresses;

    /**
     * Name and phone shown in every info window; set from the initial response, then replaced by
     * each per-person response.
     */
    private String userName;
    private String currentUserName;// 当前登录的用户名
    private String phone;

    /**
     * 当前绘制的point的index
     */
    private int pointIndex = 0;
    /**
     * 当前选择的日期的index
     */
    private int dateIndex = 0;
    /**
     * 当前选择的人员的index
     */
    private int personIndex = 0;

    // 用于判断点击dateButton时候选择dateListView还是隐藏它
    private int dateState = 1;
    // 用于判断选择人员的ListView
    private int personState = 1;
    // 用于判断选择marker的
    private int markerState = 1;
    // 是否选择了人员
    private boolean isPersonSelected = false;

    /**
     * Initial response: the date list, the person list and the default user id are read from it,
     * and only a response whose request type is "0" replaces it.
     */
    private LocationLocusResponse locusResponse;
    /** 某人轨迹的相应实体类 */
    private LocationLocusResponse personLocusResponse;

    /**
     * Created in setupDateList and setupPersonList; each stays null until the initial response
     * arrives with the matching list.
     */
    private DateListAdapter dateAdapter;
    private LocationAdapter personAdapter;

    /**
     * Last marker added by addMarker, or the last one tapped; mapClickListener hides its info
     * window.
     */
    private Marker selectedMarker;

    /**
     * A new fetcher is created for every request.
     */
    private LocusFetcher locusRequester;

    /**
     * Kept because the MapView is created in bindView rather than here, and it needs this same
     * bundle.
     */
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_locus);
        // Starts a one-shot location fix; its callback re-centres the map through moveToDefault.
        initLocation();
        currentUserName = UserSession.getInstance().getUserName();
        savedState = savedInstanceState;
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.location_locus);
    }

    @Override
    public void bindView() {
        mapView = (MapView) findViewById(R.id.map);
        // Has to run before initMap asks the view for its map.
        mapView.onCreate(savedState);// 地图几乎所有的状态都需要依赖这个onCreate方法。
        initMap();
        dateButton = (Button) findViewById(R.id.dateselect);
        personButton = (Button) findViewById(R.id.personselect);
        selectListLayout = (LinearLayout) findViewById(R.id.location_select_list_layout);
        listView = (ListView) findViewById(R.id.location_select_listview);
        // buttonLayout is hidden by the failure callback in loadLocusData.
        buttonLayout = (LinearLayout) findViewById(R.id.buttonlayout);
    }

    @Override
    public void bindData() {
        super.bindData();
        // The fetch calls moveToDefault, which uses aMap, so bindView must already have run.
        loadLocusData();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // Applies map settings and listeners once up front; both fetch callbacks apply them again
        // after each draw.
        configMap();
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateState 1 means the date list is closed and 2 means open. Opening it forces
                // personState back to 1 because both lists share selectListLayout. Example: with
                // the person list open (personState 2), a date tap gives dateState 1→2 and
                // personState 2→1, and the layout stays visible with date content.
                if (dateState == 1) {
                    dateState = 2;
                    personState = 1;
                    dateButton.setSelected(true);
                    personButton.setSelected(false);
                    selectListLayout.setVisibility(View.VISIBLE);
                } else if (dateState == 2) {
                    dateState = 1;
                    dateButton.setSelected(false);
                    personButton.setSelected(false);
                    selectListLayout.setVisibility(View.GONE);
                }
                // Runs on both open and close, rebinding the shared ListView to the date adapter.
                bindDateList();
            }
        });
        personButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the date button: 1 is closed, 2 is open, and opening resets dateState so
                // the next date tap opens.
                if (personState == 1) {
                    personState = 2;
                    dateState = 1;
                    dateButton.setSelected(false);
                    personButton.setSelected(true);
                    selectListLayout.setVisibility(View.VISIBLE);
                } else if (personState == 2) {
                    personState = 1;
                    dateButton.setSelected(false);
                    personButton.setSelected(false);
                    selectListLayout.setVisibility(View.GONE);
                }
                bindPersonList();
            }
        });
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // Caches the map so repeated calls reuse one AMap instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }

    private void bindDateList() {
        // Skipped until the initial response has loaded. The ListView is shared, so the adapter
        // and the item listener are swapped together, and the list scrolls to the remembered
        // selection.
        if (listView != null && locusResponse != null) {
            listView.setOnItemClickListener(dateItemClickListener);
            listView.setAdapter(dateAdapter);
            listView.setSelection(dateAdapter.getSelectedIndex());
        }
    }

    private void bindPersonList() {
        if (listView != null && locusResponse != null) {
            // Same as bindDateList, but for the person adapter and its listener.
            listView.setAdapter(personAdapter);
            listView.setOnItemClickListener(personItemClickListener);
            listView.setSelection(personAdapter.getSelectedIndex());
        }
    }

    /**
     * 获取服务器数据
     */
    private void loadLocusData() {
        // The initial request passes a null user id and date; loadPersonLocus passes the chosen
        // person's id and date instead.
        locusRequester = new LocusFetcher(this);
        locusRequester.requestLocus(null, null);
        locusRequester.setCallback(new LocusFetcher.LocusCallback() {
            @Override
            public void onSuccess(LocationLocusResponse response, FEEnum.LocationType type) {
                // Only request type "0" is stored. Any other type leaves locusResponse as it was,
                // so on the first load it stays null and the error branch runs.
                if (response.getRequestType().equals("0")) {
                    locusResponse = response;
                }
                if (locusResponse != null) {
                    // Order matters: fillUserInfo builds the coordinate lists and adapters that
                    // drawMarkers and the buttons use.
                    fillUserInfo();
                    drawMarkers();
                    configMap();
                    // Runs after fillUserInfo, so this empty/non-empty test, not the size test in
                    // setupDateList, decides the date button's final visibility. The label is the
                    // first date's name, which matches dateIndex 0.
                    if (locusResponse.getDateList() == null || locusResponse.getDateList().size() == 0) {
                        dateButton.setVisibility(View.GONE);
                    } else {
                        dateButton.setVisibility(View.VISIBLE);
                        dateButton.setText(locusResponse.getDateList().get(0).getName());
                    }
                    // Person button visibility stays as setupPersonList set it; only its label
                    // changes, to the response's own user.
                    if (locusResponse.getPersonList() != null && locusResponse.getPersonList().size() != 0) {
                        personButton.setText(locusResponse.getUserName());
                    }
                } else {
                    dateButton.setVisibility(View.GONE);
                    personButton.setVisibility(View.GONE);
                    moveToDefault();
                    ToastUtils.showToast(getResources().getString(R.string.location_null));
                }
            }

            @Override
            public void onFailure(Throwable exception, String error) {
                // Skipped if bindView has not set the layout; otherwise both selection buttons are
                // hidden together.
                if (buttonLayout != null) {
                    ToastUtils.showToast(getResources().getString(R.string.location_null));
                    buttonLayout.setVisibility(View.GONE);
                    moveToDefault();
                }
            }
        });
        // Centres on the fallback or located position straight away, before any track arrives; a
        // later successful draw moves the camera to the first point.
        moveToDefault();
    }

    /**
     * 初始化ListView
     */
    private void fillUserInfo() {
        // parseLocations must run first, because drawMarkers reads the lists it fills.
        parseLocations();
        userName = locusResponse.getUserName();
        phone = locusResponse.getPhone();
        setupPersonList();
        setupDateList();
    }

    /**
     * 设置人员列表
     */
    private void setupPersonList() {
        List<LocusPersonLists> personList = locusResponse.getPersonList();
        if (personList != null) {
            // && binds tighter than ||, so the button hides when the list is empty or holds only
            // the logged-in user. isEmpty short-circuits before get(0) is reached. Two or more
            // people, or a single other person, shows the button.
            if (personList.isEmpty() || personList.size() <= 1 && personList.get(0).getUserName().equals(currentUserName)) {
                personButton.setVisibility(View.GONE);
            } else if (personList.size() > 1 || !personList.get(0).getUserName().equals(currentUserName)) {
                personButton.setVisibility(View.VISIBLE);
            }

            PinyinHelper pinyinHelper = PinyinHelper.getInstance();
            LocusPersonComparator locusPersonComparator = new LocusPersonComparator();
            // Tags each person with the uppercased first letter of the pinyin for the first
            // character of their name (a pinyin of "zhang" gives "Z"), stored through setIsChar
            // before the comparator sorts the list.
            for (LocusPersonLists personLists : personList) {
                String pinyin = pinyinHelper
                        .toPinyin(personLists.getUserName().substring(0, 1)).
                                substring(0, 1).toUpperCase();
                personLists.setIsChar(pinyin);
            }
            // Sorts the response's own list in place, so the position from the adapter indexes the
            // sorted order that personItemClickListener and loadPersonLocus read back.
            Collections.sort(personList, locusPersonComparator);
            personAdapter = new LocationAdapter(this, personList);
        }
    }

    /**
     * 设置日期列表
     */
    private void setupDateList() {
        if (locusResponse != null) {
            if (locusResponse.getDateList() != null) {
                List<LocusDates> dateList = locusResponse.getDateList();
                // Fewer than 7 dates hides the button and exactly 7 shows it; more than 7 leaves
                // it unchanged. loadLocusData sets the visibility again right after this.
                if (dateList.size() < 7) {
                    dateButton.setVisibility(View.GONE);
                } else if (dateList.size() == 7) {
                    dateButton.setVisibility(View.VISIBLE);
                }
                dateAdapter = new DateListAdapter(this, dateList);
            }
        }
    }

    /**定位类*/
    private void initLocation() {
        // Reuses one locator. A fix moves the camera there; a failure only resets the centre to
        // the fallback coordinates without moving the camera.
        if (locationHelper == null) {
            locationHelper = new AMapLocator(getApplicationContext());
        }
        locationHelper.locateOnce(new AMapLocator.LocationCallback() {
            @Override
            public void onLocationReceived(AMapLocation location) {
                defaultLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                moveToDefault();
            }

            @Override
            public void onLocationFailed() {
                defaultLatLng = new LatLng(22.371993, 113.574035);
            }
        });
    }

    /**
     * 日期ListView的点击事件
     */
    private final AdapterView.OnItemClickListener dateItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Closes the shared list and resets both toggles so the next button tap opens a list
            // again.
            dateState = 1;
            personState = 1;
            dateButton.setSelected(false);
            personButton.setSelected(false);
            selectListLayout.setVisibility(View.GONE);
            dateIndex = position;
            String name = locusResponse.getDateList().get(position).getName();
            // A null or empty date name falls back to the literal label "日期".
            if (name == null || name.equals("")) {
                dateButton.setText("日期");
            } else {
                dateButton.setText(locusResponse.getDateList().get(position).getName());
            }
            dateAdapter.setSelectedIndex(dateIndex);
            String personName = null;
            if (!isPersonSelected) {
                personName = locusResponse.getUserName();
            } else {
                personName = locusResponse.getPersonList().get(personIndex).getUserName();
            }
            // Clears the old markers and polyline before the new track is requested;
            // loadPersonLocus reads the dateIndex set above.
            if (aMap != null)
                aMap.clear();
            loadPersonLocus();
        }
    };

    /**
     * 点击人事的listView
     */
    private final AdapterView.OnItemClickListener personItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // From now on loadPersonLocus takes the user id from the person list. dateIndex is
            // kept, so the same date is fetched for the new person.
            isPersonSelected = true;
            dateState = 1;
            personState = 1;
            dateButton.setSelected(false);
            personButton.setSelected(false);
            selectListLayout.setVisibility(View.GONE);
            selectListLayout.setVisibility(View.GONE);
            personIndex = position;
            personAdapter.setSelectedIndex(position);
            if (aMap != null)
                aMap.clear();
            if (locusResponse != null) {
                personButton.setText(locusResponse.getPersonList().get(personIndex).getUserName());
                if (locusResponse.getDateList() != null && !locusResponse.getDateList().isEmpty()) {
                    dateButton.setText(locusResponse.getDateList().get(dateIndex).getName());
                }
            }
            loadPersonLocus();
        }
    };
    /**
     * marker的点击事件
     */
    private final AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            selectedMarker = marker;
            // markerState ends at 1 if this tap hid an open info window, and at 2 otherwise.
            // Example: window closed, state 1→2 and nothing is hidden; tap again with the window
            // open and it is hidden, state back to 1.
            if (markerState == 1) {
                markerState = 2;
            }
            if (markerState == 2) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                    markerState = 1;
                }
            }
            // A marker tap also closes any open selection list.
            if (selectListLayout.getVisibility() == View.VISIBLE) {
                selectListLayout.setVisibility(View.GONE);
                dateState = 1;
                personState = 1;
                dateButton.setSelected(false);
                personButton.setSelected(false);
                selectListLayout.setVisibility(View.GONE);
            }
            return false; // true点击Marker时候Marker不会移动到屏幕中间
        }
    };
    /**
     * 信息窗口的点击事件
     */
    private final AMap.OnInfoWindowClickListener infoWindowClickListener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {

        }
    };
    private final AMap.OnMarkerDragListener markerDragListener = new AMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDragStart(Marker marker) {

        }

        @Override
        public void onMarkerDragEnd(Marker marker) {

        }

        @Override
        public void onMarkerDrag(Marker marker) {

        }
    };
    private final AMap.OnMapLoadedListener mapLoadedListener = new AMap.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            //地图加载完成后会被回调
        }
    };
    /**
     * 打电话出去
     */
    private final View.OnClickListener dialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dial intent opens the dialer with the number filled in and places no call
            // itself; a null or empty phone does nothing.
            if (!TextUtils.isEmpty(phone)) {
                Intent intentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intentDial);
            }
        }
    };
    private final AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // A non-null view from getInfoWindow replaces the whole bubble, so getInfoContents is
            // not used.
            View view = LayoutInflater.from(LocationLocusActivity.this).inflate(R.layout.tag_detils, null);
            fillWindow(view, marker);
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        /**
         * 填充信息窗口的内容
         */
        private void fillWindow(View view, Marker marker) {
            TextView textViewTitle = (TextView) view.findViewById(R.id.username);
            TextView textViewPhoto = (TextView) view.findViewById(R.id.userphoto);
            TextView textViewaddress = (TextView) view.findViewById(R.id.useraddress);
            TextView textViewtimes = (TextView) view.findViewById(R.id.usertimes);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.userPhotoLayout);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.photoimage);

            // Fixes the address view to 180 dp, converted to pixels.
            textViewaddress.setWidth(DensityUtils.dp2px(180));
            // Title carries the address and snippet the time, both set in addMarker. Name and
            // phone come from activity fields, so every bubble shows the user loaded most
            // recently.
            String title = marker.getTitle();
            String snippet = marker.getSnippet();
            String id = marker.getId();
            if (title != null && !title.equals(""))
                textViewaddress.setText(title);
            if (userName != null) {
                textViewTitle.setText(userName);
            }
            // The phone row appears only when there is a number, and tapping its image area opens
            // the dialer.
            if (phone != null && !phone.equals("")) {
                relativeLayout.setVisibility(View.VISIBLE);
                textViewPhoto.setText(phone);
                layout.setOnClickListener(dialClickListener);
            } else {
                relativeLayout.setVisibility(View.GONE);
            }
            if (snippet != null && !snippet.equals("")) {
                textViewtimes.setText(snippet);
            }
        }
    };
    /**
     * infoWindowClick
     */
    private final AMap.OnInfoWindowClickListener infoWindowDetailListener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            // Tapping an open bubble closes it.
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow(); // 隐藏气泡窗口
            }
        }
    };
    /**
     * 地图的单击事件
     */
    private final AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // A map tap closes the open list and the bubble on selectedMarker, if there is one.
            if (selectListLayout.getVisibility() == View.VISIBLE) {
                selectListLayout.setVisibility(View.GONE);
                dateState = 1;
                personState = 1;
                dateButton.setSelected(false);
                personButton.setSelected(false);
                selectListLayout.setVisibility(View.GONE);
            }
            if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
                selectedMarker.hideInfoWindow(); // 隐藏气泡窗口
            }
        }
    };

    /** 这是人员日期信息 */
    private LinearLayout buttonLayout;

    /**
     * 请求网络数据
     */
    private void loadPersonLocus() {
        // Needs the initial response, because the default user id and the date list come from it.
        if (locusResponse != null) {
            String userId = null;
            // Until someone is picked, the response's own user is fetched; after that, the picked
            // person's id in sorted list order.
            if (!isPersonSelected) {
                userId = locusResponse.getUserId();
            } else {
                userId = locusResponse.getPersonList().get(personIndex).getUserId();
            }
            // The date is null when the response has no dates; otherwise it is the date at
            // dateIndex.
            String date = locusResponse.getDateList() == null || locusResponse.getDateList().isEmpty()
                    ? null : locusResponse.getDateList().get(dateIndex).getDate();
            locusRequester = new LocusFetcher(this);
            locusRequester.requestLocus(userId, date);
            locusRequester.setCallback(new LocusFetcher.LocusCallback() {
                @Override
                public void onSuccess(LocationLocusResponse response, FEEnum.LocationType type) {
                    // Only type "0" replaces personLocusResponse. Any other type redraws the
                    // previous person's track, or shows the empty-track toast if none has loaded
                    // yet.
                    if (response.getRequestType().equals("0")) {
                        personLocusResponse = response;
                    }
                    if (personLocusResponse != null) {
                        // parsepersonLocations also replaces userName and phone, so the bubbles
                        // show the fetched person.
                        parsepersonLocations();
                        drawMarkers();
                        configMap();
                    } else {
                        moveToDefault();
                        ToastUtils.showToast(getResources().getString(R.string.location_null));
                    }
                }

                @Override
                public void onFailure(Throwable exception, String error) {
                    moveToDefault();
                    ToastUtils.showToast(getResources().getString(R.string.location_null));
                }
            });
        }
    }

    private void parsepersonLocations() {
        // Fresh lists each time, so points from the previous track are not mixed in; index i of
        // all three lists describes the same location.
        latLngs = new ArrayList<>();
        addresses = new ArrayList<>();
        times = new ArrayList<>();
        if (personLocusResponse.getLocationList() != null) {
            for (int i = 0; i < personLocusResponse.getLocationList().size(); i++) {
                LocationLists locationList = personLocusResponse.getLocationList().get(i);
                double Latitude = new Double(locationList.getLatitude());
                double Longitude = new Double(locationList.getLongitude());
                String address = locationList.getAddress();
                String loctime = locationList.getTime();
                times.add(loctime);
                addresses.add(address);
                LatLng latLng = new LatLng(Latitude, Longitude);
                latLngs.add(latLng);
            }
            userName = personLocusResponse.getUserName();
            phone = personLocusResponse.getPhone();
            // With no points, the camera returns to the default and a toast is shown; drawMarkers
            // then adds nothing. A null location list skips this block, leaving the three lists
            // empty with no toast.
            if (latLngs.isEmpty()) {
                moveToDefault();
                ToastUtils.showToast(getResources().getString(R.string.location_null));
            }
        }
    }

    /**
     * 解析坐标信息
     */
    private void parseLocations() {
        // Same parsing as parsepersonLocations, but from the initial response and without touching
        // userName and phone, which fillUserInfo sets.
        latLngs = new ArrayList<>();
        addresses = new ArrayList<>();
        times = new ArrayList<>();
        if (locusResponse.getLocationList() != null) {
            for (int i = 0; i < locusResponse.getLocationList().size(); i++) {
                LocationLists locationList = locusResponse.getLocationList().get(i);
                double Latitude = new Double(locationList.getLatitude());
                double Longitude = new Double(locationList.getLongitude());
                String address = locationList.getAddress();
                String loctime = locationList.getTime();
                times.add(loctime);
                addresses.add(address);
                LatLng latLng = new LatLng(Latitude, Longitude);
                latLngs.add(latLng);
            }
            if (latLngs.isEmpty()) {
                moveToDefault();
                ToastUtils.showToast(getResources().getString(R.string.location_null));
            }
        }
    }

    /**
     * 画出轨迹坐标
     */
    private void drawMarkers() {
        // latLngs is null only before any parse has run.
        if (latLngs == null) {
            moveToDefault();
            ToastUtils.showToast(getResources().getString(R.string.location_null));
        } else {
            // pointIndex is the loop variable because addMarker reads it to pick the matching
            // address, time and icon. After the loop it holds the last index: 3 points end at 2,
            // and an empty list ends at -1.
            for (pointIndex = 0; pointIndex < latLngs.size(); pointIndex++) {
                addMarker(latLngs.get(pointIndex), latLngs);
            }
            if (pointIndex == latLngs.size()) {
                pointIndex = pointIndex - 1;
            }
        }
    }

    private void addMarker(LatLng latLng, List<LatLng> latLngs) {
        MarkerOptions markers = new MarkerOptions();
        markers.position(latLng);
        markers.setFlat(true);
        if (addresses != null && addresses.size() != -1) {
            markers.title(addresses.get(pointIndex));
        }
        if (times != null && times.size() != -1) {
            markers.snippet(times.get(pointIndex));
        }
        // First point of the track: the camera moves there, and it gets a different hue (120) from
        // the other points (210).
        if (pointIndex == 0) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            markers.icon(BitmapDescriptorFactory.defaultMarker(120.0F));
        } else {
            markers.icon(BitmapDescriptorFactory.defaultMarker(210.0F));
        }
        // After the loop in drawMarkers, selectedMarker is the last marker drawn.
        selectedMarker = aMap.addMarker(markers);
        selectedMarker.showInfoWindow();
        // The polyline runs through the whole list, not only up to this point.
        drawPolyline(latLngs); // 绘制线的轨迹
    }

    /**
     * 在地图上绘制线路
     */
    private void drawPolyline(List<LatLng> latLngs) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(latLngs);  //addAll方法中加入的是LatLng类型的集合
        polylineOptions.width(8);
        polylineOptions.color(getResources().getColor(R.color.routeback)); //画笔颜色
        aMap.addPolyline(polylineOptions);
    }

    /**
     * 配置地图信息
     */
    private void configMap() {
        // Re-run after every draw, so settings and listeners are reapplied to the same map each
        // time.
        aMap.getUiSettings().setScaleControlsEnabled(true);//显示比例尺
        aMap.setMyLocationEnabled(true); // 显示我的位置
        aMap.getUiSettings().setRotateGesturesEnabled(false); //禁止通过手势旋转地图
        aMap.getUiSettings().setTiltGesturesEnabled(false);  // 禁止通过手势倾斜地图
        aMap.setOnMarkerClickListener(markerClickListener);
        aMap.setOnInfoWindowClickListener(infoWindowClickListener);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        aMap.setOnInfoWindowClickListener(infoWindowDetailListener);
        aMap.setOnMarkerDragListener(markerDragListener);
        aMap.setOnMapLoadedListener(mapLoadedListener);
        aMap.setOnMapClickListener(mapClickListener);
        // Only zoom changes, so the centre set by addMarker stays while each load snaps back to
        // this level.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));  // 缩放级别14
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each host lifecycle call forwarded; this call is paired with the one
        // in onPause.
        mapView.onResume();
        // The list is null before bindView has run; otherwise any open list is closed on return to
        // the screen.
        if (selectListLayout != null) {
            dateState = 1;
            personState = 1;
            dateButton.setSelected(false);
            personButton.setSelected(false);
            selectListLayout.setVisibility(View.GONE);
        }
        // Paired with onPageEnd in onPause under the same page name.
        AnalyticsUtil.onPageStart(this, "LocationLocus");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        AnalyticsUtil.onPageEnd(this, "LocationLocus");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its state into the bundle that onCreate later hands to it through
        // savedState.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationHelper != null) {
            // Stops the locator created in initLocation.
            locationHelper.stopContinuousLocation();
        }
        dateIndex = 0;
        personIndex = 0;
    }

    private void moveToDefault() {
        // Moves the centre only and leaves the zoom as configMap set it; needs aMap, so initMap
        // must have run.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(defaultLatLng));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the list is open, any key only closes it and the event is consumed. Otherwise the
        // default handling runs; Back, for example, leaves the screen.
        if (selectListLayout.getVisibility() == View.VISIBLE) {
            selectListLayout.setVisibility(View.GONE);
            dateState = 1;
            personState = 1;
            dateButton.setSelected(false);
            personButton.setSelected(false);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
