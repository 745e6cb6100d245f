package cn.telvobex.feep.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;

import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.location.service.LocationService;
import cn.telvobex.feep.server.FeepServer;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Movement track (J5), the background position report started by the location broadcast (J8) and its switch in the
 * location setting (J7: nothing in the tree starts that screen, so it is started after the login), as zhangwei (u001).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationLocusTest {

    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
        LoginSteps.login(server, "zhangwei", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The addresses shown on the track's markers. */
    private static List<String> trackAddresses(LocationLocusActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Marker m : ((MapView) activity.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            if (m.getTitle() != null) {
                titles.add(m.getTitle());
            }
        }
        return titles;
    }

    /** The host's part: hands a broadcast to the receivers the manifest declares for it. */
    private static void deliver(Context context, Intent intent) throws Exception {
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(context, intent);
        }
    }

    @Test
    public void todaysTrackThenASubordinatesTrack() {
        LocationLocusActivity activity = Robolectric.buildActivity(LocationLocusActivity.class).setup().get();
        LoginSteps.await(() -> trackAddresses(activity).size() == 2);
        assertEquals("广东省珠海市香洲区唐家湾镇软件园路1号", trackAddresses(activity).get(0));
        Button person = activity.findViewById(R.id.personselect);
        assertEquals("张伟", person.getText().toString());
        assertEquals("今天", ((Button) activity.findViewById(R.id.dateselect)).getText().toString());

        person.performClick();
        ListView list = activity.findViewById(R.id.location_select_listview);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        LoginSteps.await(() -> trackAddresses(activity).size() == 1);
        assertEquals("李娜", person.getText().toString());
        assertEquals("广东省珠海市香洲区人民东路", trackAddresses(activity).get(0));
    }

    @Test
    public void locationBroadcastReportsTheDevicePosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.2711);
        here.setLongitude(113.5767);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        shadowOf(app).clearStartedServices();
        deliver(app, new Intent("cn.feep.telvobex.location.start"));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);

        LocationLocusActivity activity = Robolectric.buildActivity(LocationLocusActivity.class).setup().get();
        LoginSteps.await(() -> trackAddresses(activity).size() == 3);
    }

    @Test
    public void switchedOffTheBroadcastReportsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationSettingActivity setting = Robolectric.buildActivity(LocationSettingActivity.class).setup().get();
        CompoundButton report = setting.findViewById(R.id.location_switch);
        assertTrue(report.isChecked());
        report.setChecked(false);
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        shadowOf(app).clearStartedServices();
        deliver(app, new Intent("cn.feep.telvobex.location.start"));
        assertNull(shadowOf(app).getNextStartedService());
        // the setting stays off when the screen is opened again
        LocationSettingActivity again = Robolectric.buildActivity(LocationSettingActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.location_switch)).isChecked());
    }
}
