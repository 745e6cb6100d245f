/*
 * Asks for fine location permission and shows a rationale message. Once it is granted, the
 * activity broadcasts a start intent limited to this app's package and closes. If the result
 * leaves the permission ungranted, it closes without broadcasting.
 */
package cn.telvobex.feep.location;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;

public class LocationPermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_permission);

        PermissionRequest.with(this)
                .permissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .rationaleMessage(getResources().getString(R.string.permission_rationale_location))
                .requestCode(114).request();

    }

    /**
     * Runs for request code 114, the same code passed in onCreate.
     */
    @PermissionGranted(114)
    public void onLocationermissionGrated() {
        // setPackage keeps delivery to receivers inside this app.
        sendBroadcast(new Intent("cn.feep.telvobex.location.start").putExtra("id",103).setPackage(getPackageName()));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only with the permission held is the result handed to PermissionRequest; otherwise the
        // screen just closes.
        if (!PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            finish();
        } else {
            PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }
}
