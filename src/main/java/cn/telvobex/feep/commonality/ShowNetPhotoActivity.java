/*
 * Shows one image in a zoomable PhotoView, with the toolbar title taken from "NET_PHOTO_TITLE".
 * bindData reads "NET_PHOTO_URL" and closes the page when it is empty. A URL starting with "http"
 * is loaded by Picasso straight into the view. Any other value is loaded by NetImageLoader on a
 * new thread into the bitmap field, and the handler then shows it on the main thread. The bitmap
 * field is shared by the worker thread, the handler and onDestroy, which recycles it.
 */
package cn.telvobex.feep.commonality;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.helper.NetImageLoader;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.FEStatusBar;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

public class ShowNetPhotoActivity extends BaseActivity {

    private PhotoView photoView;
    private Bitmap bitmap;
    private ProgressBar progressBar;
    /**
     * Created during construction on the main thread, so its callback runs there. Any message,
     * whatever its what value, sets the bitmap and hides the progress bar.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            photoView.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shownetphoto);
    }

    @Override
    protected boolean optionStatusBar() {
        return FEStatusBar.setDarkStatusBar(this);
    }

    @Override
    public void bindView() {
        super.bindView();
        photoView = (PhotoView) findViewById(R.id.net_photoview);
        progressBar = (ProgressBar) findViewById(R.id.net_photo_bar);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        String netPhotoTitle = getIntent().getStringExtra("NET_PHOTO_TITLE");
        // A missing or empty extra falls back to a fixed title.
        toolbar.setTitle(TextUtils.isEmpty(netPhotoTitle) ? "图片" : netPhotoTitle);
    }

    @Override
    public void bindData() {
        String netPhotoUrl = getIntent().getStringExtra("NET_PHOTO_URL");
        if (TextUtils.isEmpty(netPhotoUrl)) {
            finish();
        } else {
            Logger.info(netPhotoUrl);
            // The prefix check also matches "https" URLs.
            if (netPhotoUrl.startsWith("http")) {
                Picasso.with(this)
                        .load(netPhotoUrl)
                        .fit()
                        .centerInside()
                        .config(Bitmap.Config.RGB_565)
                        .into(photoView, new Callback() {
                            @Override
                            public void onSuccess() {
                                Logger.debug("ShowNetPhotoActivity onSuccess..");
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);
                                ToastUtils.showToast(getResources().getString(R.string.lbl_text_logo_download_error));
                            }
                        });
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = NetImageLoader.loadBitmap(netPhotoUrl);
                        // The message carries no data; it only signals that the bitmap field has
                        // been filled.
                        handler.sendMessage(new Message());
                    }
                }).start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            // Only the worker-thread path fills bitmap; after a Picasso load it stays null, so
            // nothing is recycled.
            bitmap.recycle();
        }
    }
}
