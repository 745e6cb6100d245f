/*
 * Reads a QR code either live from the camera or from a picked image, and returns its text to the
 * calling activity. On the camera path, onResume waits for the preview surface (surfaceCreated)
 * before startCamera opens the driver and creates a CaptureActivityHandler. That handler delivers
 * a decoded result to handleScanResult, which replies with RESULT_OK. onPause stops the handler
 * and closes the driver, so each resume restarts scanning. On the picture path, the toolbar opens
 * PictureSelectActivity, the chosen path arrives as an EventBus TextHolder on the main thread, and
 * it is decoded on a worker thread, replying with result code 10009. Both paths put the text under
 * the "result" extra.
 */
package cn.telvobex.feep.auth.views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.FEStatusBar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.data.TextHolder;
import cn.telvobex.feep.utils.BitmapLuminanceSource;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.picture.activity.PictureSelectActivity;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to decide whether to
     * start the camera now or wait for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Both are reset to null on every resume and passed to the handler unchanged.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private FEToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Registration here is paired with unregister in onDestroy; it lets the picture screen's
        // path event reach eventPictureSelected.
        EventBus.getDefault().register(this);

        // A semi-transparent black used only when the status bar cannot be made translucent.
        setStatusBarTransparent(getWindow(), Color.parseColor("#55000000"));

        // Must run before CameraManager.get() is used in startCamera and onPause.
        CameraManager.init(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        toolbar = (FEToolbar) findViewById(R.id.toolBar);
        initToolbar();
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    private void initToolbar() {
        toolbar.setBackgroundColor(Color.parseColor("#00000000"));
        toolbar.setTitle(getResources().getString(R.string.zxing_title_text));
        toolbar.setRightText(getResources().getString(R.string.zxing_right_select));
        toolbar.setLineVisibility(View.GONE);
        toolbar.showNavigationIcon();
        toolbar.setTitleTextColor(getResources().getColor(R.color.all_background_color));
        toolbar.setRightTextColor(getResources().getColor(R.color.line_defult_color));
        toolbar.setRightTextClickListener(this::onSelectPicture);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens the picture picker; the chosen path comes back as an EventBus event, not as an
     * activity result.
     */
    void onSelectPicture(View v) {
        Intent intent = new Intent(CaptureActivity.this, PictureSelectActivity.class);
        intent.putExtra("select_is_radio", false);
        startActivity(intent);
    }

    private final String logTag = CaptureActivity.class.getSimpleName();

    /**
     * On KitKat the status bar is made translucent. On Lollipop and later it is translucent if
     * FEStatusBar allows it; otherwise it gets the given colour and the layout extends underneath
     * it. Older versions are left unchanged.
     */
    private void setStatusBarTransparent(Window window, int defaultColor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            window.getAttributes().flags = window.getAttributes().flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (FEStatusBar.canModifyStatusBar(window) == true) {
                window.getAttributes().flags = window.getAttributes().flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                window.setStatusBarColor(defaultColor);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * Runs the file read and decode on a new thread so the UI thread is not blocked.
     */
    private void scanPictureAsync(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = decodeQrFromPath(path);
                if (result == null) {
                    // The toast is shown on the UI thread, so this worker thread ends.
                    runOnUiThread(() -> ToastUtils.showToast(getResources().getString(R.string.lbl_text_pic_format_error)));
                } else {
                    String scanResult = result.getText();
                    Intent intent = new Intent();
                    intent.putExtra("result", scanResult);
                    setResult(10009, intent);
                    finish();
                }
            }
        }).start();
    }

    protected com.google.zxing.Result decodeQrFromPath(String path) {
        Result result = null;
        // An empty path returns null without touching the file.
        if (!TextUtils.isEmpty(path)) {

            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");// 设置二维码内容的编码

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the image size, so the sample size can be chosen before
            // any pixels are loaded.
            options.inJustDecodeBounds = true; // 先获取原大小
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false; // 获取新的大小
            // Targets a decode height of about 200 px, e.g. 1000 px tall gives 5; images under 200
            // px give 0, which is raised to 1 (full size). The platform rounds the value down to a
            // power of two.
            int sampleSize = (int) (options.outHeight / (float) 200);
            if (sampleSize <= 0)
                sampleSize = 1;
            options.inSampleSize = sampleSize;
            Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);

            QRCodeReader reader = new QRCodeReader();
            try {
                // A file that is not a decodable image gives a null bitmap; the source then throws
                // here and the result stays null.
                BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
                BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                // decode throws when no QR code is found; the exception is caught and null is
                // returned.
                result = reader.decode(bitmap1, hints);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, "CaptureActivity");
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            startCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "CaptureActivity");
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        // The camera is released on every pause; startCamera reopens it after the next resume.
        CameraManager.get().closeDriver();
    }

    /**
     * Delivered on the main thread; only paths to existing regular files are decoded, and anything
     * else shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPictureSelected(TextHolder textHolder) {
        if (textHolder != null) {
            String path = textHolder.text;
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                scanPictureAsync(path);
            } else {
                ToastUtils.showToast(getString(R.string.collaboration_select_picture_fail));
            }
        }
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * If opening the camera throws, it returns with no handler, so no frames are scanned. Because
     * onPause nulls the handler, a new one is created after each successful open.
     */
    private void startCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException e) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Ignores repeated creation callbacks while a surface is already known.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void refreshViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Called with a decoded result. Empty text shows a failure toast and sets no result; otherwise
     * the text goes back under "result" with RESULT_OK. The activity finishes in both cases.
     */
    public void handleScanResult(Result result) {
        inactivityTimer.onActivity();
        String resultString = result.getText();
        if (resultString.equals("")) {
            ToastUtils.showToast(getResources().getString(R.string.lbl_text_scan_failed));
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
        }
        CaptureActivity.this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; nothing is reconfigured.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            System.out.println("横屏");
        } else {
            System.out.println("竖屏");
        }
    }
}
