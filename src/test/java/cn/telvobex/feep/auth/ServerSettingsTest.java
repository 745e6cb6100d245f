/*
 * Robolectric tests of the server settings screen opened from the login screen's settings button,
 * run in native graphics mode so that real bitmaps can be drawn, compressed and decoded.
 * openSettings builds the settings screen from the intent the login started for a result.
 * scanFromGallery then walks from settings to the QR capture screen to the picture picker,
 * building each screen from the intent the previous one queued. Robolectric does not pass an
 * activity's result back to its caller, so results are delivered by hand with receiveResult. Saved
 * values are read back through UserInfoTableUtils.find.
 */
package cn.telvobex.feep.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.android.library.view.UISwitchButton;
import cn.telvobex.android.shared.bean.UserBean;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.views.CaptureActivity;
import cn.telvobex.feep.auth.views.LoginActivity;
import cn.telvobex.feep.auth.views.NetIPSettingActivity;
import cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.picture.activity.PictureSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Server settings typed in, and read from a QR code picked from the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerSettingsTest {

    /**
     * The application of the running test; permissions and system features are granted on its
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private NetIPSettingActivity openSettings() {
        LoginActivity login = LoginSteps.openLogin();
        login.findViewById(R.id.btnSetting).performClick();
        // The login opens settings with startActivityForResult, so the intent is taken from the
        // for-result queue, not from the plain started list.
        Intent settings = shadowOf(login).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NetIPSettingActivity.class, settings).setup().get();
    }

    /**
     * Builds the activity named by the oldest intent the given screen queued, resolving its class
     * by name; a class that cannot be found becomes a test failure instead of a checked exception.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the QR scanner from the settings (camera allowed) and picks the picture in the gallery. */
    @SuppressWarnings("unchecked")
    private CaptureActivity scanFromGallery(NetIPSettingActivity settings, File picture) {
        // The camera permission and a camera feature are set before the tap, so that the tap opens
        // the capture screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        settings.findViewById(R.id.tvQCodeScan).performClick();
        CaptureActivity capture = (CaptureActivity) next(settings);
        capture.findViewById(R.id.toolbar_right_text).performClick();
        PictureSelectActivity picker = (PictureSelectActivity) next(capture);
        ListView list = picker.getListView();
        // The picker lists file paths as strings, so the picture is located by its path and must
        // already exist when the picker builds its list; ArrayAdapter.getPosition returns -1 for a
        // path it does not hold.
        int position = ((ArrayAdapter<String>) list.getAdapter()).getPosition(picture.getPath());
        // A null view is enough here, because performItemClick still calls the list's item click
        // listener with this position.
        list.performItemClick(null, position, position);
        return capture;
    }

    @Test
    public void typedSettingsAreSaved() {
        NetIPSettingActivity settings = openSettings();
        ((EditText) settings.findViewById(R.id.etServerAddress)).setText("10.1.2.3");
        ((EditText) settings.findViewById(R.id.etServerPort)).setText("8080");
        // Auto login turns on remembering the password as well.
        ((UISwitchButton) settings.findViewById(R.id.chkAutoLogin)).setChecked(true);
        settings.findViewById(R.id.btnSubmit).performClick();

        // Submitting saves the values and finishes the screen with result code 200.
        assertTrue(settings.isFinishing());
        assertEquals(200, shadowOf(settings).getResultCode());
        UserBean saved = UserInfoTableUtils.find();
        assertEquals("10.1.2.3", saved.getServerAddress());
        assertEquals("8080", saved.getServerPort());
        // Automatic login and password saving are both expected to be on, even though only the
        // automatic login switch was set.
        assertTrue(saved.isAutoLogin());
        assertTrue(saved.isSavePassword());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsReadFromAQrCodeInTheGallery() throws Exception {
        // The settings travel as one JSON object; the fields checked below are ip, port, https,
        // openVpn and vpnAddress.
        String config = "{\"ip\":\"192.168.7.8\",\"port\":\"8443\",\"https\":true,\"openVpn\":true,"
                + "\"vpnAddress\":\"vpn.example.cn\",\"vpnPort\":\"443\",\"vpnName\":\"zw\",\"vpnPassword\":\"pw\"}";
        // ZXing encodes the JSON into a 300 by 300 bit matrix. Each set module is painted opaque
        // black and each clear one opaque white, which gives a picture the scanner can decode.
        BitMatrix matrix = new QRCodeWriter().encode(config, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The picture goes into the public pictures directory, where the picker is expected to
        // list it; mkdirs makes sure the directory exists before the file is written.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File qr = new File(pictures, "server.png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        NetIPSettingActivity settings = openSettings();
        CaptureActivity capture = scanFromGallery(settings, qr);
        // Decoding completes asynchronously, so the test waits until the capture screen is
        // finishing before it reads that screen's result.
        LoginSteps.await(capture::isFinishing);

        // receiveResult finds the request code by matching this intent against the intent that
        // settings started for a result, so it has to name the capture class; the capture screen's
        // result code and data are passed through unchanged.
        shadowOf(settings).receiveResult(new Intent(settings, CaptureActivity.class), shadowOf(capture).getResultCode(),
                shadowOf(capture).getResultIntent());
        assertEquals("192.168.7.8", ((EditText) settings.findViewById(R.id.etServerAddress)).getText().toString());
        assertEquals("8443", ((EditText) settings.findViewById(R.id.etServerPort)).getText().toString());
        assertTrue(((UISwitchButton) settings.findViewById(R.id.chkHttps)).isChecked());
        assertTrue(((UISwitchButton) settings.findViewById(R.id.chkVpn)).isChecked());
        assertEquals("vpn.example.cn", ((android.widget.TextView) settings.findViewById(R.id.tvVpnAddress)).getText().toString());
    }

    @Test
    public void pictureThatIsNotAnImageShowsTheFormatError() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The file has a .png name but holds plain text bytes, so the picker lists it while
        // decoding it as an image fails.
        File notAnImage = new File(pictures, "notes.png");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        CaptureActivity capture = scanFromGallery(openSettings(), notAnImage);
        // The toast appears asynchronously; its text is read from the custom toast view's hint
        // field.
        LoginSteps.await(() -> ShadowToast.getLatestToast() != null);

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint);
        assertEquals(app.getString(R.string.lbl_text_pic_format_error), toast.getText().toString());
        // After the format error, the capture screen has not finished.
        assertFalse(capture.isFinishing());
    }

    @Test
    public void savedVpnSettingsOpenFilledInWithoutTheVpnDialog() {
        // With server, port and VPN values already saved before the screen opens, no fragment is
        // attached under the tag checked below, and the VPN address field shows the saved value.
        UserBean user = UserInfoTableUtils.find();
        user.setServerAddress("10.1.2.3");
        user.setServerPort("8080");
        user.setVPN(true);
        user.setVpnAddress("vpn.example.cn");
        UserInfoTableUtils.insert(user);
        NetIPSettingActivity settings = openSettings();
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("100"));
        assertEquals("vpn.example.cn", ((android.widget.TextView) settings.findViewById(R.id.tvVpnAddress)).getText().toString());
    }
}
