/*
 * Shows a list of attachment files in one of two modes chosen by the bundle from newInstance. With
 * the more-activity flag set, it moves files from the legacy download path into the download path
 * and scans one download folder into the static fileManagerData. In that mode it also sets the
 * adapter's delete mode, and when the download-manager flag is set too it reloads on a
 * FINISH_DOWNLOAN broadcast. Otherwise it restores fileManagerData from DataStack and shows four
 * buttons that add files through a file picker, a recorder, the gallery or the camera. The static
 * fileManagerData is shared by every instance and handed to the launched activities, and results
 * come back through onActivityResult into the adapter.
 */
package cn.telvobex.feep.more;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.telvobex.android.library.utility.AudioPlayerCache;
import cn.telvobex.android.library.utility.CameraHelper;
import cn.telvobex.android.library.view.AttachMentControlView;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.adapter.AttachmentAdapter;
import cn.telvobex.feep.collaboration.activity.FileManagerActivity;
import cn.telvobex.feep.collaboration.activity.RecordActivity;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.collaboration.view.ImageAndTextButton;
import cn.telvobex.feep.commonality.fragment.BaseFragment;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class AddAttachmentFragment extends BaseFragment implements View.OnClickListener {

    private ListView attachmentList;
    private AttachmentAdapter adapter;
    /**
     * Static, so the mode read by the most recently initialised instance is what every instance
     * sees; readArguments overwrites it on each initData.
     */
    public static boolean fromMoreActivity;
    private View buttonLayout;

    private ImageAndTextButton docButton;
    private ImageAndTextButton recordButton;
    private ImageAndTextButton imageButton;
    private ImageAndTextButton photoButton;
    /**
     * Request codes passed to startActivityForResult for the file manager (100) and the recorder
     * (20).
     */
    private final int fileRequestCode = 100;
    private final int recordRequestCode = 20;
    /**
     * Created anew for each gallery or camera action and reused by onActivityResult to read the
     * picked image path.
     */
    private CameraHelper imagePicker;
    private boolean fromDownloadManager;
    private View emptyTipView;
    public static boolean active = false;

    public AddAttachmentFragment() {
        fromDownloadManager = false;
        // The receiver is built in the constructor so the final field is set before
        // registerDownloadReceiver or onDestroy can use it.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On the download-finished action it rescans the download folder and rebinds the
                // list.
                if (intent.getAction().equals("FINISH_DOWNLOAN")) {
                    loadAttachedFiles();
                    refreshAdapter();
                }
            }
        };
    }

    public static AddAttachmentFragment newInstance(boolean isMoreActivity, boolean isDownLoadManager) {
        AddAttachmentFragment fragment = new AddAttachmentFragment();
        Bundle bundle = new Bundle();
        // These keys, spelling included, must match the ones readArguments reads.
        bundle.putBoolean("FromMoreAcitivity", isMoreActivity);
        bundle.putBoolean("FromDownLoadManager", isDownLoadManager);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static and shared by all instances; restoreFileData may replace it with the object held in
     * DataStack, and onClick replaces it with the adapter's data.
     */
    public static FileManagerData fileManagerData = new FileManagerData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_completed_attachment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This dereferences adapter, so initData must already have built it by the time the
        // activity is created.
        refreshAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fromDownloadManager) {
            AnalyticsUtil.onPageStart("CompletedAddAttachmentsActivity");
        } else {
            AnalyticsUtil.onPageStart("AddAttachment");
            MobclickAgent.onPageStart("AddAttachment");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fromDownloadManager) {
            AnalyticsUtil.onPageEnd("CompletedAddAttachmentsActivity");
        } else {
            AnalyticsUtil.onPageEnd("AddAttachment");
        }
    }

    @Override
    public void initViews() {
        buttonLayout = findViewById(R.id.addattachments_linearlayout);
        // The four buttons are looked up in the hosting activity's view hierarchy rather than the
        // fragment's layout, so the activity's layout must contain these ids.
        docButton = (ImageAndTextButton) getActivity().findViewById(R.id.attac_doc);
        recordButton = (ImageAndTextButton) getActivity().findViewById(R.id.attac_rec);
        imageButton = (ImageAndTextButton) getActivity().findViewById(R.id.attac_img);
        photoButton = (ImageAndTextButton) getActivity().findViewById(R.id.attac_photo);
        attachmentList = (ListView) findViewById(R.id.choose_on_att_list);
        emptyTipView = findViewById(R.id.addattachment_list_empty_tip);
    }

    @Override
    public void initData() {
        readArguments();
        if (fromMoreActivity) {
            // Files are moved into the current download path before the scan, so they appear in
            // the list.
            FileUtils.moveFiles(UserSession.getPathConfig().getLegacyDownloadPath(), UserSession.getPathConfig().getDownloadPath());
            loadAttachedFiles();

            if (fromDownloadManager) {
                registerDownloadReceiver();
            }
        } else {
            restoreFileData();
            showChooseOptions();
        }
        // The adapter is created only here, after the data is prepared; refreshAdapter,
        // bindListeners and onClick all dereference it.
        adapter = new AttachmentAdapter(getActivity());
        adapter.setDeleteMode(fromMoreActivity);
        attachmentList.setAdapter(adapter);
    }

    private void refreshAdapter() {
        adapter.setData(fileManagerData);
    }

    private void loadAttachedFiles() {
        // Clears the previous scan, so a rescan after a finished download does not append the same
        // files again.
        if (fileManagerData != null) {
            fileManagerData.clearData();
        }

        buttonLayout.setVisibility(View.GONE);
        String sdcardPath;
        // The application's updateChecked flag picks the folder: when set, the encrypted download
        // path is used; when unset, the plain download path.
        boolean downloadManager = toFEApplication(getActivity()).updateChecked;
        if (downloadManager) {
            sdcardPath = UserSession.getPathConfig().getEncryptedDownloadPath();
        } else {
            sdcardPath = UserSession.getPathConfig().getDownloadPath();
        }

        File dir = new File(sdcardPath);
        // mkdirs creates a missing folder; the exists check covers a failed creation, which leaves
        // the data cleared and the list empty.
        dir.mkdirs();

        if (dir.exists()) {
            ArrayList<FileInfo> files = scanFiles(dir);
            fileManagerData.setCheckedFiles(files);
        }

    }

    private void readArguments() {
        // The fragment must be created through newInstance, since getArguments returns null
        // otherwise and this line would throw.
        fromMoreActivity = getArguments().getBoolean("FromMoreAcitivity");
        fromDownloadManager = getArguments().getBoolean("FromDownLoadManager");
    }

    private void restoreFileData() {
        DataStack ds = DataStack.getInstance();
        // Without a stored entry, the static fileManagerData keeps whatever an earlier instance
        // left in it.
        if (ds.containsKey("attachmentData"))
            fileManagerData = (FileManagerData) ds.get("attachmentData");
    }

    private void showChooseOptions() {
        buttonLayout.setVisibility(View.VISIBLE);
        docButton.setText(getString(R.string.choose_attachment_choosefile));
        recordButton.setText(getString(R.string.choose_attachment_record));
        imageButton.setText(getString(R.string.choose_attachment_photo));
        photoButton.setText(getString(R.string.choose_attachment_camera));

        docButton.setImage(R.drawable.file_icon);
        docButton.setOrientation(LinearLayout.VERTICAL);
        recordButton.setImage(R.drawable.record_icon);
        recordButton.setOrientation(LinearLayout.VERTICAL);
        imageButton.setImage(R.drawable.gallery_icon);
        imageButton.setOrientation(LinearLayout.VERTICAL);
        photoButton.setImage(R.drawable.photograph_icon);
        photoButton.setOrientation(LinearLayout.VERTICAL);
        // setBackground exists from API 16 on; older devices clear the same background through the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            docButton.setBackground(null);
            recordButton.setBackground(null);
            imageButton.setBackground(null);
            photoButton.setBackground(null);
        } else {
            docButton.setBackgroundDrawable(null);
            recordButton.setBackgroundDrawable(null);
            imageButton.setBackgroundDrawable(null);
            photoButton.setBackgroundDrawable(null);
        }
    }

    private ArrayList<FileInfo> scanFiles(File rootContag) {
        ArrayList<FileInfo> list = new ArrayList<>();

        // Lists direct children only, without recursion, so subfolders become entries themselves;
        // listFiles returns null for an I/O error or a non-directory, which yields an empty list.
        File files[] = rootContag.listFiles();
        if (files != null) {
            for (File f : files) {
                FileInfo finfo = new FileInfo();
                finfo.setFile(f);
                // The stored name is the display form from FileUtils.getDisplayName, not the raw
                // file name.
                finfo.setFileName(FileUtils.getDisplayName(f.getName()));
                list.add(finfo);
            }
        }

        return list;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        docButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);

        attachmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While in delete mode, a tap only leaves that mode; otherwise the row view, which
                // must be an AttachMentControlView, opens or downloads its FileInfo.
                if (adapter.isDeleteMode()) {
                    adapter.hideDeleteMode();
                } else {
                    ((AttachMentControlView) view).openOrDownload((FileInfo) adapter.getItem(position));
                }
            }
        });

        attachmentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Audio playback is stopped before delete mode appears: a stopAll result of 0
                // shows it at once, and any other result waits 500 ms on a Handler tied to this
                // thread's looper.
                int stopAllResult = AudioPlayerCache.getInstance().stopAll();
                if (stopAllResult == 0) {
                    adapter.showDeleteMode();
                } else {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            adapter.showDeleteMode();
                        }
                    }, 500);
                }

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        adapter.setChangeListener(new AttachmentAdapter.ChangeListener() {
            @Override
            public void onDataChanged() {
                // Each adapter data change switches between the empty tip and the list.
                updateEmptyView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        // When the adapter holds data, it replaces the static data so the launched activity
        // receives the list as currently shown.
        if (adapter.getData() != null) {
            fileManagerData = adapter.getData();
        }
        intent.putExtra("fileManagerData", fileManagerData);

        // Playback is stopped before any of the four actions leaves the screen.
        AudioPlayerCache.getInstance().stopAll();
        switch (v.getId()) {
            case R.id.attac_doc:
                intent.setClass(getActivity(), FileManagerActivity.class);
                startActivityForResult(intent, fileRequestCode);
                break;

            case R.id.attac_photo:
                // Camera and recording go through PermissionRequest; codes 113 and 115 must match
                // the @PermissionGranted methods below, which open the camera or the recorder once
                // granted.
                PermissionRequest.with(this)
                        .permissions(new String[]{Manifest.permission.CAMERA})
                        .rationaleMessage(getResources().getString(R.string.permission_rationale_camera))
                        .requestCode(113)
                        .request();
                break;
            case R.id.attac_img:
                imagePicker = new CameraHelper(getActivity());
                imagePicker.openGallery();
                break;
            case R.id.attac_rec:
                PermissionRequest.with(this)
                        .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                        .rationaleMessage(getResources().getString(R.string.permission_rationale_record))
                        .requestCode(115)
                        .request();
                break;
            default:
                break;
        }
    }

    @PermissionGranted(113)
    public void onCameraPermissionGranted() {
        imagePicker = new CameraHelper(getActivity());
        imagePicker.openCamera();
    }

    @PermissionGranted(115)
    public void onRecordPermissionGranted() {
        Intent intent = new Intent();
        intent.putExtra("fileManagerData", fileManagerData);
        intent.setClass(getActivity(), RecordActivity.class);
        startActivityForResult(intent, recordRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionRequest, which runs the @PermissionGranted method whose
        // code matches the request.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 当附件数据改变的时候要改变的view
     */
    private void updateEmptyView() {
        if (adapter == null) {
            return;
        }
        // 如果adapter数据为空，显示提示信息
        if (adapter.getCount() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            attachmentList.setVisibility(View.GONE);
        } else {
            emptyTipView.setVisibility(View.GONE);
            attachmentList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned result code equal to 100 or 20 rebinds the shared data. Otherwise the request
        // code is routed to the CameraHelper made in onClick or onCameraPermissionGranted: 200
        // calls onCameraResult, while 300 and 400 read an image path from the data intent and add
        // it.
        if (resultCode == fileRequestCode || resultCode == recordRequestCode) {
            refreshAdapter();
        } else if (requestCode == 200) {
            imagePicker.onCameraResult();
        } else if (requestCode == 300) {
            // A null data intent ends handling without adding anything.
            if (data == null) {
                return;
            }
            String path = imagePicker.getImagePathFromIntent(data);
            if (path != null) {
                addFile(path);
            }
        } else if (requestCode == 400) {
            if (data == null) {
                return;
            }
            String imagePath = imagePicker.getImagePathFromIntent(data);
            // Code 400 also checks that the path is an existing regular file and shows a toast
            // otherwise, whereas code 300 only checks for null.
            if (imagePath != null && new File(imagePath).isFile()) {
                addFile(imagePath);
            } else {
                // 选取图片失败
                ToastUtils.showToast(getActivity().getString(R.string.collaboration_select_picture_fail));
            }
        }
    }

    private void addFile(final String path) {
        FileInfo fi = new FileInfo();
        fi.setFile(new File(path));
        // Appends to the shared checked list without a display name, which scanFiles would set,
        // and without a duplicate check, so adding the same path twice lists it twice.
        fileManagerData.getCheckedFiles().add(fi);
        refreshAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped so audio does not outlive the screen, and the download receiver is
        // unregistered whenever fromDownloadManager is set.
        AudioPlayerCache.getInstance().stopAll();
        if (fromDownloadManager) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
        active = false;
    }

    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FINISH_DOWNLOAN");
        getActivity().registerReceiver(downloadReceiver, intentFilter);
    }

    private final BroadcastReceiver downloadReceiver;

    private FEApplication toFEApplication(Context c) {
        // Returns null for a null context; otherwise the context must be an Activity whose
        // application is an FEApplication, or the casts throw ClassCastException.
        return c == null ? null : (FEApplication) ((Activity) c).getApplication();
    }
}
