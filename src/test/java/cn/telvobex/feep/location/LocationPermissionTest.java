package cn.telvobex.feep.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The location permission screen (J6): the start broadcast only once the permission is granted. */
@RunWith(RobolectricTestRunner.class)
public class LocationPermissionTest {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void grantedInTheDialogStartsLocating() {
        Application app = RuntimeEnvironment.getApplication();
        LocationPermissionActivity activity = Robolectric.buildActivity(LocationPermissionActivity.class).setup().get();
        assertEquals(114, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(LOCATION);
        activity.onRequestPermissionsResult(114, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("cn.feep.telvobex.location.start", sent.get(sent.size() - 1).getAction());
        assertEquals(103, sent.get(sent.size() - 1).getIntExtra("id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedClosesWithoutLocating() {
        Application app = RuntimeEnvironment.getApplication();
        LocationPermissionActivity activity = Robolectric.buildActivity(LocationPermissionActivity.class).setup().get();
        activity.onRequestPermissionsResult(114, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(!"cn.feep.telvobex.location.start".equals(intent.getAction()));
        }
    }
}
