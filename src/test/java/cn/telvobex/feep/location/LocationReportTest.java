/*
 * Robolectric end-to-end tests that log in against a local FeepServer and drive the location
 * report screen, its POI search, the on-site photo sign-in, and the attendance history and track
 * screens through their views. Before each test a server is started and the device's position is
 * fixed; after it the server is stopped. Each test opens the report screen through openReport,
 * which waits until the nearby-places list holds two rows. Server answers arrive asynchronously,
 * so results are polled with LoginSteps.await rather than asserted at once. The static helpers are
 * package-visible or public so LocationLocusTest can reuse the position, report, menu and track
 * steps.
 */
package cn.telvobex.feep.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.shared.bean.UserBean;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.commonality.MainMenuRecyclerViewActivity;
import cn.telvobex.feep.commonality.ShowNetPhotoActivity;
import cn.telvobex.feep.commonality.view.ListPageView;
import cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils;
import cn.telvobex.feep.location.model.LocusPersonLists;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.server.FeepServer;
import cn.telvobex.feep.server.Service;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Location report (from the work tab's module grid, on the place-search stand-in's own places), POI search (the
 * report screen's search icon), photo sign-in (also from the camera icon once the VPN network is ready; its photo
 * in the photo viewer, taken and served), attendance history and movement track (the report
 * screen's attendance menu, for users with module 22).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationReportTest {

    /**
     * Assigned in setUp and stopped in tearDown, so each test works against its own started
     * server.
     */
    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
        // The position has to be in place before any test calls openReport, because that helper
        // waits for the two places listed around it.
        standInTheSoftwarePark();
    }

    /** The host's part: the device, with the location permission, stands in the software park. */
    static void standInTheSoftwarePark() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permission before the fix is simulated so the app reads the position instead
        // of taking its denied path; LocationLocusTest denies it again when it needs the
        // permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.3720);
        here.setLongitude(113.5740);
        // Feeds this GPS fix to the shadow LocationManager, which the app then reads as the
        // device's current position.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportANearbyPlaceThenItIsInTheHistory() {
        LocationChooseWithSlideActivity activity = openReport(server, "zhangwei", "123456");
        RecyclerView list = find(activity.findViewById(R.id.recyclerview), RecyclerView.class);
        // Row 0 must be the nearer place; the assertions check both the list order and the
        // distance text shown for it.
        View row = row(list, 0);
        assertEquals("软件园1号楼", text(row, R.id.myItemView_subject));
        assertEquals("15 m", text(row, R.id.myItemView_favorite));
        assertEquals("软件园食堂", text(row(list, 1), R.id.myItemView_subject));

        // Reporting succeeds only after the server answers, so the toast carrying the place name
        // is awaited rather than asserted at once.
        report(row);
        LoginSteps.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("软件园1号楼", toast());

        // Menu item 0 opens the history, which loads from the server; the await passes once the
        // reported place appears in a row's texts.
        LocationHistoryActivity history = attendanceMenu(activity, 0, LocationHistoryActivity.class);
        LoginSteps.await(() -> historyTexts(history).contains("软件园1号楼"));
    }

    @Test
    public void cameraIconOnceTheVpnNetworkIsReadyOpensTheOnSiteSignIn() {
        // Edits the stored user before logging in: VPN is switched on with a loopback address and
        // the row is written back with insert, so the report screen opens with the VPN network
        // counted as ready.
        LoginSteps.useServer(server);
        UserBean user = UserInfoTableUtils.find();
        user.setVPN(true);
        user.setVpnAddress("127.0.0.1");
        UserInfoTableUtils.insert(user);
        LocationChooseWithSlideActivity activity = openReport(server, "lina", "123456");
        activity.findViewById(R.id.toolbar_right_icon).performClick();
        // With the VPN ready, the camera icon starts the sign-in screen directly, with no photo
        // dialog in between.
        assertEquals(OnSiteSignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchAPlaceByKeywordThenFindItInTheSearchHistory() {
        LocationChooseWithSlideActivity report = openReport(server, "zhangwei", "123456");
        report.findViewById(R.id.search_icon).performClick();
        LocationSearchPoiActivity activity = Robolectric.buildActivity(LocationSearchPoiActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("食堂");
        // Runs the main looper's tasks that fall due within the next 500 ms, so work the text
        // change posted with a delay runs before the list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = find(activity.findViewById(R.id.recyclerview), RecyclerView.class);
        // Exactly one match is expected for the keyword; an adapter that is still null means the
        // search answer has not arrived.
        LoginSteps.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        report(row(list, 0));
        LoginSteps.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("软件园食堂", toast());

        activity.findViewById(R.id.btnSearchCancle).performClick();
        report.findViewById(R.id.search_icon).performClick();
        // The second search screen is awaited, because it starts only after the cancel and the
        // second icon tap have both been handled.
        LocationSearchPoiActivity again = Robolectric.buildActivity(LocationSearchPoiActivity.class,
                LoginSteps.awaitStarted(report, LocationSearchPoiActivity.class)).setup().get();
        ListView saved = again.findViewById(R.id.location_save_data);
        // The saved list must be visible and hold exactly the one place reported, which shows that
        // the report from the search screen was recorded.
        assertEquals(View.VISIBLE, saved.getVisibility());
        assertEquals(1, saved.getAdapter().getCount());
    }

    @Test
    public void photoRequiredThenSignInWithAPhoto() throws Exception {
        LocationChooseWithSlideActivity activity = openReport(server, "wangfang", "654321");
        RecyclerView list = find(activity.findViewById(R.id.recyclerview), RecyclerView.class);
        report(row(list, 0));
        // For this user the report asks for a photo first; the dialog text is checked against the
        // app's own string resource.
        AlertDialog ask = photoAsked();
        assertEquals(activity.getString(R.string.location_need_photo), ((TextView) ask.findViewById(R.id.tvContent)).getText().toString());
        ask.findViewById(R.id.tvConfirm).performClick();

        // Confirming the dialog starts the sign-in screen with TAKE_PHOTO set.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("TAKE_PHOTO", false));
        OnSiteSignActivity sign = Robolectric.buildActivity(OnSiteSignActivity.class, next).setup().get();
        sign.findViewById(R.id.toolbar_right_text).performClick();
        // Submitting before any photo exists must be refused with the no-photo toast.
        assertEquals(sign.getString(R.string.onsite_sign_nophoto_toast), toast());

        // Cleared before the camera is used, so FileProvider builds its folder map for this test's
        // folders.
        forgetSharedFolders();
        sign.findViewById(R.id.onsite_sign_takePhoto).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric shows no permission dialog, so the grant is handed back directly; the
        // request code must be the one the screen asked with.
        sign.onRequestPermissionsResult(113, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        takePhoto(sign);
        // the photo taken (a local file) in the photo viewer
        sign.findViewById(R.id.onsite_sign_takePhoto).performClick();
        // A second tap on the photo view, now that a photo exists, opens the viewer on the local
        // file instead of the camera.
        showsPhoto(Robolectric.buildActivity(ShowNetPhotoActivity.class, shadowOf(sign).getNextStartedActivity()).setup().get());
        ((EditText) sign.findViewById(R.id.onsite_input_edit)).setText("门口打卡");
        sign.findViewById(R.id.toolbar_right_text).performClick();
        // The success toast is awaited because sign-in uploads the photo and waits for the server.
        LoginSteps.await(() -> sign.getString(R.string.location_sign_in_success).equals(toast()));

        LocationHistoryActivity history = attendanceMenu(activity, 0, LocationHistoryActivity.class);
        LoginSteps.await(() -> historyTexts(history).contains("门口打卡"));
        // the record's photo, as the server serves it
        ListPageView page = history.findViewById(R.id.location_history_listview);
        // historyTexts adds two entries per row (name, then address), so halving the index gives
        // the row: an index of 5 means row 2.
        int record = historyTexts(history).indexOf("门口打卡") / 2;
        page.getAdapter().getView(record, null, page).performClick();
        Intent served = shadowOf(history).getNextStartedActivity();
        // The viewer must be sent to the server's attachment servlet, which shows the photo was
        // stored remotely.
        assertTrue(served.getStringExtra("NET_PHOTO_URL").startsWith(server.baseUrl() + "/servlet/mobileAttachmentServlet?fileGuid="));
        showsPhoto(Robolectric.buildActivity(ShowNetPhotoActivity.class, served).setup().get());
    }

    @Test
    public void photoTakenWhileTheSignScreenIsRecreatedIsShown() throws Exception {
        LocationChooseWithSlideActivity activity = openReport(server, "wangfang", "654321");
        report(row(find(activity.findViewById(R.id.recyclerview), RecyclerView.class), 0));
        photoAsked().findViewById(R.id.tvConfirm).performClick();
        ActivityController<OnSiteSignActivity> sign = Robolectric.buildActivity(OnSiteSignActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        forgetSharedFolders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        sign.get().findViewById(R.id.onsite_sign_takePhoto).performClick();
        // Recreating the activity between the camera start and its result checks that the pending
        // output file survives the new instance.
        sign.recreate();
        takePhoto(sign.get());
        ImageView photo = sign.get().findViewById(R.id.onsite_sign_takePhoto);
        // A width of 64 proves the shown picture is the one takePhoto wrote.
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void photoRequiredWhenTheWorkTimesFailedToLoadStillOpensTheSignIn() {
        // Replaces the work-time handler with a failure, so the photo dialog can come only after
        // the report's own answer.
        server.register("location/locus", (session, body) -> Service.fail("1", "考勤时间读取失败"));
        LocationChooseWithSlideActivity activity = openReport(server, "wangfang", "654321");
        report(row(find(activity.findViewById(R.id.recyclerview), RecyclerView.class), 0));
        photoAsked().findViewById(R.id.tvConfirm).performClick();
        // Even without work times, confirming must still start the sign-in screen with TAKE_PHOTO
        // set.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("TAKE_PHOTO", false));
    }

    @Test
    public void myLocationTapWithTheGpsOffEndsTheLoading() {
        LocationChooseWithSlideActivity activity = openReport(server, "zhangwei", "123456");
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Disabled before the tap, so the tap takes the provider-off path, after which no loading
        // dialog may remain.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.iv_my_location).performClick();
        assertFalse(LoadingDialog.isShowing());
    }

    @Test
    public void myLocationTapLeavesOneLocationListener() {
        openReport(server, "zhangwei", "123456").findViewById(R.id.iv_my_location).performClick();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The count covers every listener that the screen and the tap left registered; the test
        // requires exactly one.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void returningFromTheSignScreenShowsTheWorkTimesAgain() {
        LocationChooseWithSlideActivity activity = openReport(server, "wangfang", "654321");
        report(row(find(activity.findViewById(R.id.recyclerview), RecyclerView.class), 0));
        photoAsked().findViewById(R.id.tvConfirm).performClick();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pausing by hand stands in for the report screen leaving the foreground while the sign-in
        // screen is shown.
        host.callActivityOnPause(activity);
        Robolectric.buildActivity(OnSiteSignActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get().onBackPressed();
        // Counted after the sign-in screen closes and before resume, so the await below passes
        // only on a start broadcast that the resume caused.
        long shown = workTimesShown();
        host.callActivityOnResume(activity);
        LoginSteps.await(() -> workTimesShown() > shown);
        TextView time = activity.findViewById(R.id.location_service_time);
        String now = time.getText().toString();
        // The displayed work times must then change from what was shown before resume.
        LoginSteps.await(() -> !time.getText().toString().equals(now));
    }

    /** The photo-required dialog: at once when the work times were in, else after the server's answer to the report. */
    private static AlertDialog photoAsked() {
        // Polled because the dialog may come only after the server answers the report.
        LoginSteps.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** How often the report screen has shown the work times (each time it sends the start broadcast). */
    private static long workTimesShown() {
        // Counts every start broadcast the app has sent since the test began; the list is not
        // cleared between readings.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(sent -> "cn.feep.telvobex.location.start".equals(sent.getAction())).count();
    }

    private static void showsPhoto(ShowNetPhotoActivity viewer) {
        // The progress bar going to GONE marks the load as finished; only then is the image read.
        LoginSteps.await(() -> viewer.findViewById(R.id.net_photo_bar).getVisibility() == View.GONE);
        // the 64 x 48 picture taken, fitted to the view or not
        Bitmap photo = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.net_photoview)).getDrawable()).getBitmap();
        // Holds for any picture with a 4:3 shape, scaled or not; for the 64 x 48 original, 64 * 3
        // = 192 = 48 * 4.
        assertEquals(photo.getWidth() * 3, photo.getHeight() * 4);
    }

    @Test
    public void monthOfAttendanceThenASubordinatesMonth() {
        LocationHistoryActivity history = attendanceMenu(openReport(server, "zhangwei", "123456"), 0, LocationHistoryActivity.class);
        LoginSteps.await(() -> historyTexts(history).contains("金鼎工业园"));
        // seed: two positions today, one yesterday (in last month on the 1st)
        int records = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 3;
        TextView times = history.findViewById(R.id.location_times);
        // The month total shown must match the seed's count for the current month.
        assertTrue(times.getText().toString().endsWith("月考勤:" + records + "次"));

        // The person icon is awaited until visible, because it appears only after the subordinates
        // have loaded.
        LoginSteps.await(() -> history.findViewById(R.id.toolbar_right_icon).getVisibility() == View.VISIBLE);
        history.findViewById(R.id.toolbar_right_icon).performClick();
        ListView persons = popupView(history, R.id.history_person);
        assertEquals(3, persons.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // The person is picked by user name, not by position, so the test does not depend on
            // the list order.
            if (((LocusPersonLists) persons.getAdapter().getItem(i)).getUserName().equals("李娜")) {
                persons.performItemClick(null, i, i);
            }
        }
        LoginSteps.await(() -> historyTexts(history).contains("珠海市政府"));
        // After the switch, the logged-in user's own record must be gone from the list.
        assertTrue(!historyTexts(history).contains("金鼎工业园"));
    }

    private static <T extends View> T popupView(Activity activity, int id) {
        // A popup window is added to the window manager and not to the activity's view tree, so
        // every window root the shadow tracks is searched.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(id) != null) {
                return view.findViewById(id);
            }
        }
        // Reached when no window holds the id, for example if the popup never opened.
        throw new AssertionError("no popup");
    }

    @Test
    public void todaysTrackThenASubordinatesTrack() {
        LocationLocusActivity activity = attendanceMenu(openReport(server, "zhangwei", "123456"), 1, LocationLocusActivity.class);
        LoginSteps.await(() -> trackAddresses(activity).size() == 2);
        // The first marker's address is that of the nearer seed position.
        assertEquals("广东省珠海市香洲区唐家湾镇软件园路1号", trackAddresses(activity).get(0));
        Button person = activity.findViewById(R.id.personselect);
        // The person and date buttons start at the logged-in user and today.
        assertEquals("张伟", person.getText().toString());
        assertEquals("今天", ((Button) activity.findViewById(R.id.dateselect)).getText().toString());

        person.performClick();
        ListView list = activity.findViewById(R.id.location_select_listview);
        assertEquals(3, list.getAdapter().getCount());
        // Choosing item 0 reloads the track for that person, whose seed has a single point.
        list.performItemClick(null, 0, 0);
        LoginSteps.await(() -> trackAddresses(activity).size() == 1);
        assertEquals("李娜", person.getText().toString());
        assertEquals("广东省珠海市香洲区人民东路", trackAddresses(activity).get(0));
    }

    @Test
    public void trackMarksEachPointOnceAndShowsTheLastOnesBubble() {
        LocationLocusActivity activity = attendanceMenu(openReport(server, "zhangwei", "123456"), 1, LocationLocusActivity.class);
        LoginSteps.await(() -> trackAddresses(activity).size() == 2);
        List<Marker> markers = ((MapView) activity.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        // Two markers for two points: no point may be drawn twice.
        assertEquals(2, markers.size());
        // Only the last point's marker, index 1, must have its info window open.
        assertTrue(markers.get(1).isInfoWindowShown());
    }

    /** The addresses shown on the track's markers. */
    static List<String> trackAddresses(LocationLocusActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Marker m : ((MapView) activity.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            // Markers without a title are skipped, so the list holds only the address-bearing
            // markers.
            if (m.getTitle() != null) {
                titles.add(m.getTitle());
            }
        }
        return titles;
    }

    /**
     * The report screen's toolbar icon (module 22) opens the attendance menu once the work times are in (the user has
     * a rule or people to manage); the item at {@code position} (0 history, 1 track) opens its screen.
     */
    static <T extends Activity> T attendanceMenu(LocationChooseWithSlideActivity report, int position, Class<T> screen) {
        // The screen keeps both flags private, so reflection reads them; the menu icon is tapped
        // only after at least one of them is set.
        LoginSteps.await(() -> ReflectionHelpers.<Boolean>getField(report, "hasSubordinate")
                || ReflectionHelpers.<Boolean>getField(report, "hasWorkingTimes"));
        report.findViewById(R.id.toolbar_right_icon).performClick();
        MainMenuRecyclerViewActivity menu = AddressBookSteps.next(report, MainMenuRecyclerViewActivity.class);
        AddressBookSteps.holder(menu.findViewById(R.id.main_menu_recyclerview), position).itemView.performClick();
        // Lets delayed work posted by the item click run before the next screen is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        return AddressBookSteps.next(menu, screen);
    }

    /** Logs in and opens 位置上报 (module 21) from the work tab; the list shows the two places within 500 m. */
    static LocationChooseWithSlideActivity openReport(FeepServer server, String name, String password) {
        return openReport(LoginSteps.login(server, name, password));
    }

    static LocationChooseWithSlideActivity openReport(FEMainActivity main) {
        // Module 21 in the work tab's grid is the report screen.
        LocationChooseWithSlideActivity activity = WorkTabSteps.openModule(main, 21, LocationChooseWithSlideActivity.class);
        RecyclerView list = find(activity.findViewById(R.id.recyclerview), RecyclerView.class);
        // Two rows mean the places around the simulated position have been listed.
        LoginSteps.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return activity;
    }

    /** Swipes the row open (a tap on it) and presses its report button. */
    private static void report(View row) {
        // The tap on the front view opens the row; the report button is pressed only after that.
        row.findViewById(R.id.id_front).performClick();
        row.findViewById(R.id.id_location).performClick();
    }

    /** FileProvider keeps its folders for the process; each Robolectric test has other folders. */
    public static void forgetSharedFolders() throws Exception {
        // Reads the static sCache map by reflection; clearing it makes the next FileProvider call
        // rebuild its paths from this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The host's camera: writes a picture where the app asked for it and hands the result back. */
    public static void takePhoto(Activity activity) throws Exception {
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Only the URI's last segment is used, joined to the app's external pictures folder, on
        // the premise that the app's provider maps that URI to this folder.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // A 64 x 48 PNG; showsPhoto checks the 4:3 shape and the recreate test checks the
            // width.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // The result carries no data intent, so the app has to read the photo from the output URI
        // it chose itself.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView adds its children only after layout, so the row is awaited rather than read
        // at once.
        LoginSteps.await(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** The texts of the attendance history rows. */
    private static List<String> historyTexts(LocationHistoryActivity activity) {
        ListPageView page = activity.findViewById(R.id.location_history_listview);
        List<String> texts = new ArrayList<>();
        // While the adapter is still null, the loop does not run and the list comes back empty,
        // which keeps the callers polling.
        for (int i = 0; page.getAdapter() != null && i < page.getAdapter().getCount(); i++) {
            // A fresh row view is built for each index because the convert view passed in is null.
            View row = page.getAdapter().getView(i, null, (ViewGroup) page);
            texts.add(text(row, R.id.location_name));
            texts.add(text(row, R.id.location_address));
        }
        return texts;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search, which checks the view itself first; the first match in child order
        // wins, and null means no view of the type exists.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String toast() {
        // Returns null when no toast has been shown; otherwise reads the text from the toast_hint
        // view inside the toast's own layout.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString();
    }

    private static String text(View row, int id) {
        // Throws if the row has no view with this id, because the cast result is used directly.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
