package cn.telvobex.feep.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.GridView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.location.service.LocationService;
import cn.telvobex.feep.more.SettingActivity;
import cn.telvobex.feep.notification.service.BoostStartService;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * As lina (u002, who has an attendance rule): the report screen's start broadcast starts the background position
 * report (LocationService), the logout's stop broadcast stops it, and the location setting (personal tab, settings)
 * switched off keeps the broadcast from starting it; without the location permission, the main screen's start-up
 * service opens the permission screen, which sends the start broadcast only once the permission is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationLocusTest {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();
    private FeepServer server;
    private FEMainActivity main;

    @Before
    public void setUp() {
        server = FeepServer.start();
        LocationReportTest.standInTheSoftwarePark();
        main = LoginSteps.login(server, "lina", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The host's part: hands the app's last broadcast of the action to the receivers the manifest declares for it,
     * as Android 8+ does only for a broadcast aimed at the app's package.
     */
    private void deliverSent(String action) throws Exception {
        LoginSteps.await(() -> sent(action) != null);
        Intent intent = sent(action);
        assertEquals(app.getPackageName(), intent.getPackage());
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    private Intent sent(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            last = action.equals(intent.getAction()) ? intent : last;
        }
        return last;
    }

    /** The next service of the class in the queue (the app's started or stopped services), or null. */
    private static Intent next(Supplier<Intent> queue, Class<?> service) {
        Intent next;
        do {
            next = queue.get();
        } while (next != null && !service.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    private SettingActivity openSettings() {
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        tabs.performItemClick(tabs.getChildAt(4), 4, 4);
        main.findViewById(R.id.rlSetting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, LoginSteps.awaitStarted(main, SettingActivity.class)).setup().get();
    }

    @Test
    public void reportScreenStartsThePositionReportAndLogoutStopsIt() throws Exception {
        LocationChooseWithSlideActivity report = LocationReportTest.openReport(main);
        deliverSent("cn.feep.telvobex.location.start");
        Intent start = next(shadowOf(app)::getNextStartedService, LocationService.class);
        Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);

        // lina's track today: the seed's position and the one the service reported
        LocationLocusActivity track = LocationReportTest.attendanceMenu(report, 1, LocationLocusActivity.class);
        LoginSteps.await(() -> LocationReportTest.trackAddresses(track).size() == 2);

        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btnLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvConfirm).performClick();
        deliverSent("cn.feep.telvobex.location.stop");
        assertNotNull(next(shadowOf(app)::getNextStoppedService, LocationService.class));
    }

    /** Without the permission, the service the main screen starts after its start-up delay opens the permission screen. */
    private LocationPermissionActivity openPermissionScreen() {
        shadowOf(app).denyPermissions(LOCATION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Robolectric.buildService(BoostStartService.class, next(shadowOf(app)::getNextStartedService, BoostStartService.class)).create();
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (!LocationPermissionActivity.class.getName().equals(next.getComponent().getClassName()));
        LocationPermissionActivity activity = Robolectric.buildActivity(LocationPermissionActivity.class, next).setup().get();
        assertEquals(114, shadowOf(activity).getLastRequestedPermission().requestCode);
        return activity;
    }

    @Test
    public void permissionGrantedInTheDialogStartsLocating() {
        LocationPermissionActivity activity = openPermissionScreen();
        shadowOf(app).grantPermissions(LOCATION);
        activity.onRequestPermissionsResult(114, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(103, sent("cn.feep.telvobex.location.start").getIntExtra("id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionDeniedClosesWithoutLocating() {
        LocationPermissionActivity activity = openPermissionScreen();
        activity.onRequestPermissionsResult(114, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
        assertNull(sent("cn.feep.telvobex.location.start"));
    }

    @Test
    public void locationSettingSwitchedOffKeepsTheReportScreenFromStartingIt() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_location).performClick();
        LocationSettingActivity setting = AddressBookSteps.next(settings, LocationSettingActivity.class);
        CompoundButton report = setting.findViewById(R.id.location_switch);
        assertTrue(report.isChecked());
        report.setChecked(false);
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        LocationReportTest.openReport(main);
        deliverSent("cn.feep.telvobex.location.start");
        assertNull(next(shadowOf(app)::getNextStartedService, LocationService.class));
        // the setting stays off when the screen is opened again
        settings.findViewById(R.id.setting_location).performClick();
        Activity again = AddressBookSteps.next(settings, LocationSettingActivity.class);
        assertFalse(((CompoundButton) again.findViewById(R.id.location_switch)).isChecked());
    }
}
