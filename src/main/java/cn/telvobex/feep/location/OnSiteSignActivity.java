/*
 * Captures an on-site photo with a description and uploads it as a sign-in record. Tapping the
 * photo asks for camera permission (request 113), and the grant opens the camera through
 * CameraHelper. onActivityResult with request code 200 then loads the shot and records when it
 * arrived. Submit checks the photo, builds an OnsiteSignRequest or, in take-photo mode, a
 * LocationRequest, and uploads it with the photo under one GUID. On success it asks for fine
 * location permission (request 114), and that grant opens one of two location screens.
 */
package cn.telvobex.feep.location;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.telvobex.android.library.utility.CameraHelper;
import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.protocol.entity.LocationRequest;
import cn.telvobex.android.protocol.entity.OnsiteSignRequest;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.ShowNetPhotoActivity;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.listener.HandlerTransferListener;
import cn.telvobex.feep.core.network.request.FileRequest;
import cn.telvobex.feep.core.network.request.FileRequestContent;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class OnSiteSignActivity extends BaseActivity {

    private ImageView takePhotoView;
    private ImageView deleteView;
    private EditText inputEdit;
    private CameraHelper photoHelper;
    /**
     * Set only after a photo decodes. It gates submit and switches a photo tap between taking a
     * new shot and viewing the current one.
     */
    private boolean hasPhoto = false;
    /**
     * Empty until the first shot. Each new shot deletes the file at the previous path.
     */
    private String photoPath = "";
    private Bitmap photoBitmap = null;
    /**
     * Zero means no coordinate was supplied. Submit then substitutes fixed coordinates, but only
     * in the OnsiteSignRequest body.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Chooses which request body is uploaded and whether the success flag on the chooser is set.
     */
    private boolean takePhotoMode = false;
    private String sendType = "2";
    private String title = "";
    /**
     * 601 leads to the search screen after a successful sign; any other value leads to the
     * chooser.
     */
    private int signType = 602;
    private String address = "";
    /**
     * Wall-clock milliseconds when the camera result arrived. Submit compares it with the file's
     * modification time.
     */
    private long photoTakenTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onsite_sign);
        photoHelper = new CameraHelper(this);
        // Receives the possibly null bundle so the helper can recover what saveState stored.
        photoHelper.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo being taken comes back to the activity recreated while the camera app was open.
        photoHelper.saveState(outState);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.onsite_sign_title);
        toolbar.setRightText(R.string.UMFeedbackSummit);
        toolbar.setRightTextClickListener(SubmitClickListener.create(this));
    }

    void onSubmitClicked(View v) { // 提交
        submitSign();
    }

    @Override
    public void bindView() {
        takePhotoView = (ImageView) findViewById(R.id.onsite_sign_takePhoto);
        inputEdit = (EditText) findViewById(R.id.onsite_input_edit);
        deleteView = (ImageView) findViewById(R.id.onsite_sign_delete);
    }

    @Override
    public void bindData() {
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        takePhotoMode = bundle.getBoolean("TAKE_PHOTO", false);
        // Outside take-photo mode the field defaults stay: sendType "2", coordinates 0 and
        // signType 602. Inside it, a missing SEND_TYPE becomes "" rather than "2".
        if (!takePhotoMode) return;
        sendType = bundle.getString("SEND_TYPE", "");
        longitude = bundle.getDouble("Longitude_Data", 0);
        latitude = bundle.getDouble("Latitude_Data", 0);
        title = bundle.getString("Title_Data", "未知名称");
        address = bundle.getString("Address_Data", "未知位置");
        signType = bundle.getInt("TYPE", 602);
    }

    @Override
    public void bindListener() {
        takePhotoView.setOnClickListener(PhotoClickListener.create(this));
        deleteView.setOnClickListener(ResetPhotoClickListener.create(this));
    }

    void onPhotoClicked(View v) {// 拍照
        // With no photo, asks for camera permission, and the request-113 handler opens the camera.
        // With a photo, opens it full screen by its local path.
        if (!hasPhoto) {
            PermissionRequest.with(this).permissions(new String[]{Manifest.permission.CAMERA}).rationaleMessage(
                    getResources().getString(R.string.permission_rationale_camera)).requestCode(113).request();
        } else {
            Intent intent = new Intent(this, ShowNetPhotoActivity.class);
            intent.putExtra("NET_PHOTO_URL", photoPath);
            intent.putExtra("NET_PHOTO_TITLE", "拍照详情");
            startActivity(intent);
        }
    }

    void resetPhoto(View v) {// 删除照片
        // The bitmap is recycled here, so clearPhoto's own recycle branch is skipped. clearPhoto
        // then only deletes the file, and the placeholder image replaces the photo right after.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
        }
        clearPhoto();
        takePhotoView.setImageResource(R.drawable.takephoto_btn);
        deleteView.setVisibility(View.GONE);
        hasPhoto = false;
    }

    private void submitSign() {
        String context = inputEdit.getText().toString();
        if (!hasPhoto) {// 没有照片
            ToastUtils.showToast(getResources().getString(R.string.onsite_sign_nophoto_toast));
            return;
        }
        File photo = new File(photoPath);
        if (!photo.exists()) {
            ToastUtils.showToast(getResources().getString(R.string.lbl_text_pic_not_exist));
            return;
        }
        // Rejects a file modified more than 10 seconds away from when the shot was received, in
        // either direction. For example, taken at 1,000,000 ms and modified at 1,012,000 ms gives
        // 12,000 > 10,000, so submit stops.
        long lastModified = photo.lastModified();
        long delTime = photoTakenTime - lastModified;
        if (Math.abs(delTime) > 1000 * 10) {
            // 拍照时间与文件修改时间相差超过10秒
            ToastUtils.showToast(getResources().getString(R.string.lbl_text_check_not_modify));
            return;
        }

        // One GUID ties the record to its attachment: it is set on the request body and on the
        // file content.
        String guid = UUID.randomUUID().toString();

        OnsiteSignRequest request = new OnsiteSignRequest();
        // Only an exactly empty description is replaced with the default text; whitespace is kept
        // as typed.
        if ("".equals(context)) {
            context = getResources().getString(R.string.onsite_no_description);
        }
        request.setName(context);
        request.setGUID(guid);
        // If either coordinate is zero, both are replaced. The LocationRequest below still sends
        // the raw values, including zeros.
        if (latitude == 0 || longitude == 0) {
            request.setLatitude("22.372038");
            request.setLongitude("113.574072");
        } else {
            request.setLatitude("" + latitude);
            request.setLongitude("" + longitude);
        }

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setAddress(address);
        locationRequest.setSendType(sendType);
        locationRequest.setLatitude("" + latitude);
        locationRequest.setLongitude("" + longitude);
        locationRequest.setGuid(guid);
        locationRequest.setPdesc(context);

        locationRequest.setName(title == null ? "未知名称" : title);

        FileRequest fileRequest = new FileRequest();
        FileRequestContent requestContent = new FileRequestContent();
        requestContent.setAttachmentGUID(guid);
        List<String> list = new ArrayList<>();
        list.add(photoPath);
        requestContent.setFiles(list);
        requestContent.setDeleteFileIds(null);
        fileRequest.setFileContent(requestContent);

        // Only one of the two bodies is uploaded, chosen by the mode read in bindData.
        fileRequest.setRequestContent(takePhotoMode ? locationRequest : request);
        new AttachmentUploader(this).setRequest(fileRequest).setListener(new HandlerTransferListener() {
            @Override
            public void onStart() {
                LoadingDialog.show(OnSiteSignActivity.this);
            }

            @Override
            public void onProgress(long progress, long maxSize, boolean isDone) {
                // Integer division runs before the float multiply, so the percentage is truncated.
                // For example, 50,000 of 200,000 bytes gives 25.
                int p = (int) (100L * progress / maxSize * 1.0F);
                LoadingDialog.showProgress(p);
            }
        }).setCallback(new ContentCallback<ResponseContent>() {
            @Override
            public void onSuccess(ResponseContent responseContent) {
                LoadingDialog.dismiss();
                String errorCode = responseContent.getErrorCode();
                String errorMessage = responseContent.getErrorMessage();
                // Any error code other than "0" shows the server's message and skips the success
                // path.
                if (!TextUtils.equals("0", errorCode)) {
                    ToastUtils.showToast(errorMessage);
                } else {
                    if (takePhotoMode) {
                        // 提交成功
                        LocationChooseWithSlideActivity.signSucceeded = true;
                    }
                    ToastUtils.showToast(getResources().getString(R.string.location_sign_in_success));
                    // The location permission request comes only after success. Its grant runs
                    // onLocationPermissionGranted to move on to a location screen.
                    PermissionRequest.with(OnSiteSignActivity.this).requestCode(114)
                            .rationaleMessage(getResources().getString(R.string.permission_rationale_location)).permissions(new String[]{Manifest.permission
                            .ACCESS_FINE_LOCATION}).request();
                }
            }

            @Override
            public void onResult(NetworkResult responseContent) {
                // Dismisses the loading dialog here too, so it closes whichever of the two
                // callbacks the uploader calls.
                LoadingDialog.dismiss();
            }
        }).start();
    }

    @PermissionGranted(114)
    public void onLocationPermissionGranted() {
        // Sign type 601 goes to the search screen; all other types go to the chooser with the
        // slide view.
        if (signType == 601) {
            startActivity(new Intent(this, LocationSearchPoiActivity.class));
        } else {
            startActivity(new Intent(this, LocationChooseWithSlideActivity.class));
        }
    }

    @PermissionGranted(113)
    public void onCameraPermissionGranted() {
        /* 打开照相 */
        photoHelper = new CameraHelper(this);
        // This fresh helper replaces the one from onCreate, and onActivityResult later reads the
        // photo path from it.
        photoHelper.openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets PermissionRequest route the result to the @PermissionGranted method whose number
        // matches the request code.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 200 is handled as a camera shot; cancelled or
        // other results change nothing.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // Deletes the previous shot before its path is overwritten, so older photo files are
            // not left behind.
            if (!photoPath.equals("")) {
                CameraHelper.deletePhoto(photoPath);
            }
            photoPath = photoHelper.getPhotoPath();
            photoBitmap = CameraHelper.decodeBitmap(photoPath);
            // If decoding fails, the image already shown is kept. hasPhoto and photoTakenTime stay
            // unchanged, so a failed shot can't be submitted.
            if (photoBitmap == null) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) takePhotoView.getDrawable();
                if (bitmapDrawable != null) {
                    photoBitmap = bitmapDrawable.getBitmap();
                    takePhotoView.setImageBitmap(photoBitmap);
                }
            } else {
                photoTakenTime = new Date().getTime();
                takePhotoView.setImageBitmap(photoBitmap);
                hasPhoto = true;
                deleteView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super so the views and bitmap are still in place while the file and bitmap
        // are released.
        clearPhoto();
        super.onDestroy();

    }

    /**
     * Deletes the file at photoPath whenever it exists, even after a successful upload. It clears
     * the image only if the bitmap has not already been recycled.
     */
    private void clearPhoto() {
        File file = new File(photoPath);
        if (file.exists()) {
            file.delete();
        }
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
            takePhotoView.setImageBitmap(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics page opened under the same name in onResume.
        AnalyticsUtil.onPageEnd(this, "LocationOnSite");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, "LocationOnSite");
    }
}
