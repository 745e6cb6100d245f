/*
 * Screen that lists attachments from a FileManagerData and runs in one of two modes set by intent
 * extras. In the "more" mode it moves legacy downloads into the download folder, scans that folder
 * (or the encrypted one) and shows the files with deletion enabled. As a download manager it also
 * hides the toolbar and rescans on resume after a finish broadcast. Otherwise it loads the shared
 * data from DataStack under "attachmentData" and offers four buttons: pick a document, record
 * audio, pick pictures or take a photo. On leaving, it stores the data back in DataStack and sets
 * result code 100 for the caller.
 */
package cn.telvobex.feep.collaboration.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.telvobex.android.library.utility.AudioPlayerCache;
import cn.telvobex.android.library.utility.CameraHelper;
import cn.telvobex.android.library.view.AttachMentControlView;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.adapter.AttachmentAdapter;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.collaboration.view.ImageAndTextButton;
import cn.telvobex.feep.commonality.helper.AttachmentPlayer;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;
import cn.telvobex.feep.data.StringListHolder;

import com.picture.activity.PictureSelectActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新建附件页面
 */
public class AddAttachmentsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares one FileManagerData and it outlives the activity; this is
     * why the back paths in "more" mode call clearData on it.
     */
    private static FileManagerData fileData = new FileManagerData();

    private ImageAndTextButton docButton;
    private ImageAndTextButton recordButton;
    private ImageAndTextButton imageButton;
    private ImageAndTextButton photoButton;
    private ListView listView;

    private AttachmentAdapter adapter;

    private CameraHelper cameraHelper;
    private DataStack dataStack;
    /**
     * True when opened from the "more" entry, where the list shows local files with deletion
     * enabled instead of the picker buttons.
     */
    private boolean fromMoreActivity;
    private View containerView;
    private View emptyTipView;

    private FEToolbar toolbar;
    /**
     * Defaults to true when the extra is absent; when false the record button is hidden and "wav"
     * files are filtered out of the document picker.
     */
    private boolean needRecord;

    /**
     * Used both as the request code for the document picker and as the result code set when
     * leaving; onActivityResult refreshes on result 100 or 20.
     */
    private final int requestCode = 100;
    private boolean fromDownloadManager = false;
    /**
     * The receiver sets both flags; onPause moves pending into this flag and clears pending.
     * Example: a broadcast while paused sets both, the next onResume rescans, the next onPause
     * copies true again, so the following resume rescans once more and the pause after that leaves
     * it false.
     */
    private boolean downloadFinished = false;
    private boolean pendingDownloadFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collaboration_addattachment);
        cameraHelper = new CameraHelper(this);
        // Restores the saved camera state so a photo path saved before recreation is still there
        // when the request-200 result arrives.
        cameraHelper.restoreState(savedInstanceState);
        // Subscribes eventBusPictureSelected to StringListHolder events; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
        // refreshAdapter uses listView and adapter, which bindView and bindData set, so both must
        // have run by this point.
        refreshAdapter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        cameraHelper.saveState(outState);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        this.toolbar = toolbar;
        this.toolbar.setTitle(R.string.more_filemanager);
        // In "more" mode the shared data is discarded; otherwise it is handed back through
        // DataStack and the caller gets result code 100 with an empty intent. onSwipeOpened and
        // onKeyDown repeat the same branch.
        this.toolbar.setNavigationOnClickListener((v) -> {
            if (fromMoreActivity) {
                fileData.clearData();
            } else {
                dataStack.put("attachmentData", fileData);
                Intent intent = new Intent();
                setResult(requestCode, intent);
            }
            finish();
        });
    }

    @Override
    protected void onSwipeOpened() {
        // Same hand-back as the toolbar arrow, but finish is not called here.
        if (fromMoreActivity) {
            fileData.clearData();
        } else {
            dataStack.put("attachmentData", fileData);
            setResult(requestCode, new Intent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the download-manager mode rescans on resume, and only once a finish broadcast has
        // set downloadFinished.
        if (fromDownloadManager) {
            if (downloadFinished) {
                reloadCheckedFiles();
                refreshAdapter();
            }
            AnalyticsUtil.onPageStart(this, "AttachmentManager");
        } else {
            AnalyticsUtil.onPageStart(this, "AddAttachment");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hands any broadcast received since the last pause to the next onResume, then resets the
        // pending flag.
        downloadFinished = pendingDownloadFinished;
        pendingDownloadFinished = false;

        if (fromDownloadManager) {
            AnalyticsUtil.onPageEnd(this, "AttachmentManager");
        } else {
            AnalyticsUtil.onPageEnd(this, "AddAttachment");
        }
        AttachmentPlayer.getInstance().pausePlayback();

        if (listView != null && adapter != null) {
            // An index of -1 clears the adapter's selected row while the screen is paused.
            adapter.setSelectedIndex(-1);
        }
    }

    @Override
    public void bindView() {
        containerView = findViewById(R.id.addattachments_linearlayout);
        docButton = (ImageAndTextButton) findViewById(R.id.attac_doc);
        recordButton = (ImageAndTextButton) findViewById(R.id.attac_rec);
        imageButton = (ImageAndTextButton) findViewById(R.id.attac_img);
        photoButton = (ImageAndTextButton) findViewById(R.id.attac_photo);
        listView = (ListView) findViewById(R.id.choose_on_att_list);
        emptyTipView = findViewById(R.id.addattachment_list_empty_tip);
    }

    @Override
    public void bindData() {
        super.bindData();
        // Must run first, because every branch below depends on the flags it reads.
        readIntentExtras();
        if (fromMoreActivity) {
            String checkedFilePath = UserSession.getPathConfig().getLegacyDownloadPath();
            String uncheckedFilePath = UserSession.getPathConfig().getDownloadPath();
            // Moves files from the legacy folder into the current download folder before scanning,
            // so both sets appear in one list.
            FileUtils.moveFiles(checkedFilePath, uncheckedFilePath);
            reloadCheckedFiles();
            if (fromDownloadManager) {
                toolbar.setVisibility(View.GONE);
                // The receiver is registered only in this branch; onDestroy unregisters it
                // whenever fromDownloadManager is true.
                registerDownloadReceiver();
            }
        } else {
            // Also sets dataStack, which the back handlers need in this mode.
            loadDataStack();
            initButtons();
            toolbar.setTitle(R.string.choose_attachment_title);
        }
        adapter = new AttachmentAdapter(this);
        // Deletion is enabled only in "more" mode; in picker mode a long press can still switch it
        // on.
        adapter.setDeleteMode(fromMoreActivity);
        listView.setAdapter(adapter);

        if (!needRecord) {
            recordButton.setVisibility(View.GONE);
        }
    }

    private void refreshAdapter() {
        // Rebinds the playback helper to the list and adapter on each refresh.
        AttachmentPlayer.getInstance().bindList(listView, adapter);
        adapter.setData(fileData);
    }

    private void reloadCheckedFiles() {
        if (fileData != null) {
            // Drops all current entries so the rescan below replaces the list instead of adding to
            // it.
            fileData.clearData();// 清空里面的预览数据
        }
        containerView.setVisibility(View.GONE);
        //更新已检项
        String filePath = ((FEApplication) getApplication()).updateChecked ? UserSession.getPathConfig().getEncryptedDownloadPath()
                : UserSession.getPathConfig().getDownloadPath();
        File file = new File(filePath);
        if (file.exists()) {
            ArrayList<FileInfo> fileInfos = scanFiles(file);
            fileData.setCheckedFiles(fileInfos);
        } else {
            // A missing folder is created and the list stays empty, as it was cleared above.
            file.mkdirs();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The keys must match the senders' spellings exactly; the flags keep their defaults
            // when the intent is null.
            fromMoreActivity = intent.getBooleanExtra("FromMoreAcitivity", false);
            fromDownloadManager = intent.getBooleanExtra("FromDownLoadManager", false);
            needRecord = intent.getBooleanExtra("need_record", true);
        }
    }

    private void loadDataStack() {
        dataStack = DataStack.getInstance();
        // Without the key, the static fileData left from earlier use is kept.
        if (dataStack.containsKey("attachmentData")) {
            fileData = (FileManagerData) dataStack.get("attachmentData");
        }
    }

    private void initButtons() {
        containerView.setVisibility(View.VISIBLE);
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

        // API 16 added setBackground; earlier versions need the deprecated setBackgroundDrawable
        // to clear the button backgrounds.
        if (Build.VERSION.SDK_INT >= 16) {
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

    /**
     * 扫描目录下的文件（不含子目录）
     */
    private ArrayList<FileInfo> scanFiles(File path) {
        ArrayList<FileInfo> list = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory; the method then
        // returns an empty list. Subfolders are added as entries like any file.
        File[] files = path.listFiles();
        if (files != null) {
            for (File subFile : files) {
                FileInfo info = new FileInfo();
                info.setFile(subFile);
                info.setFileName(FileUtils.getDisplayName(subFile.getName()));
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public void bindListener() {
        super.bindListener();
        docButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // In delete mode a tap only leaves delete mode; it does not open the row.
            if (adapter.isDeleteMode()) {
                adapter.hideDeleteMode();
            } else {
                // Assumes the adapter's row views are AttachMentControlView instances.
                AttachMentControlView controlView = (AttachMentControlView) view;
                FileInfo fileInfo = (FileInfo) adapter.getItem(position);
                controlView.openOrDownload(fileInfo);
            }
        });

        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // If stopAll returns 0, delete mode shows at once; otherwise it shows 500 ms later
            // through a Handler on the current thread's looper. Returning true consumes the long
            // press so no item click follows.
            if ((AudioPlayerCache.getInstance().stopAll()) == 0) {
                adapter.showDeleteMode();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.showDeleteMode();
                    }
                }, 500);
            }
            return true;
        });
        adapter.setChangeListener(new AttachmentAdapter.ChangeListener() {
            @Override
            public void onDataChanged() {
                // Keeps the empty tip and the list in step with the adapter's item count.
                updateEmptyView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        if (adapter.getData() != null) {
            // The adapter's data, which may include deletions, becomes the shared data before it
            // is sent to the next screen.
            fileData = adapter.getData();
        }
        intent.putExtra("fileManagerData", fileData);
        AudioPlayerCache.getInstance().stopAll();
        switch (v.getId()) {
            case R.id.attac_doc:
                intent.setClass(AddAttachmentsActivity.this, FileManagerActivity.class);
                // When recording is disabled, the file picker is told to hide "wav" files.
                if (!needRecord) {
                    ArrayList<String> invisibleFileType = new ArrayList<>();
                    invisibleFileType.add("wav");
                    intent.putStringArrayListExtra("filterFileType", invisibleFileType);
                }
                startActivityForResult(intent, requestCode);
                break;
            case R.id.attac_photo:
                // Request code 113 routes a grant to onCameraPermissionGrated through its
                // annotation.
                PermissionRequest.with(this).permissions(new String[]{"android.permission.CAMERA"})
                        .rationaleMessage(getResources().getString(R.string.permission_rationale_camera)).requestCode(113).request();
                break;
            case R.id.attac_img:
                Intent openAlbumIntent = new Intent(this, PictureSelectActivity.class);
                openAlbumIntent.putExtra("select_is_radio", false);
                // Started without a result; the selection comes back as a StringListHolder event,
                // and the data is reread from DataStack.
                startActivity(openAlbumIntent);
                break;
            case R.id.attac_rec:
                PermissionRequest.with(this).permissions(new String[]{"android.permission.RECORD_AUDIO"})
                        .rationaleMessage(getResources().getString(R.string.permission_rationale_record)).requestCode(115).request();
                break;
        }
    }

    @PermissionGranted(113)
    public void onCameraPermissionGrated() {
        // The fresh helper holds the photo path that onActivityResult reads when request 200
        // returns RESULT_OK.
        cameraHelper = new CameraHelper(this);
        cameraHelper.openCamera();
    }

    @PermissionGranted(115)
    public void onRecordPermissionGranted() {
        Intent intent = new Intent();
        intent.putExtra("fileManagerData", fileData);
        intent.setClass(AddAttachmentsActivity.this, RecordActivity.class);
        // The recorder returns under request code 20.
        startActivityForResult(intent, 20);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionRequest, which calls the method annotated with the
        // matching code.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void updateEmptyView() {
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                emptyTipView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyTipView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int rqCode, int rsCode, Intent data) {
        super.onActivityResult(rqCode, rsCode, data);
        // True only when rsCode is 100 or 20. For example, the file picker returning 100 refreshes
        // the list, whatever the request code was.
        if (!((rsCode != 100) && (rsCode != 20))) {
            refreshAdapter();
        } else if (rqCode == 200 && rsCode == RESULT_OK) {
            if (cameraHelper != null && !TextUtils.isEmpty(cameraHelper.getPhotoPath())) {
                // An empty or missing photo path, such as after a cancelled capture, adds nothing.
                addFile(cameraHelper.getPhotoPath());
            }
        }
    }

    private void addFile(String path) {
        FileInfo info = new FileInfo();
        info.setFile(new File(path));
        // Unlike scanFiles, no display name is set on this entry.
        fileData.getCheckedFiles().add(info);
        refreshAdapter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same hand-back as the toolbar arrow, then lets the base class handle the key,
        // which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromMoreActivity) {
                fileData.clearData();
            } else {
                dataStack.put("attachmentData", fileData);
                setResult(requestCode, new Intent());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusPictureSelected(StringListHolder selectedPictures) {
        // The holder's items are not used here; the updated list is read from DataStack.
        if (selectedPictures == null || selectedPictures.items == null) return;
        reloadFromStack();
    }

    private void reloadFromStack() {
        dataStack = DataStack.getInstance();
        if (dataStack.containsKey("attachmentData")) {
            fileData = (FileManagerData) dataStack.get("attachmentData");
            // A null value under the key leaves the current adapter data unchanged.
            if (fileData != null) {
                adapter.setData(fileData);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //停止录音/播放录音
        AudioPlayerCache.getInstance().stopAll();
        if (fromDownloadManager) {
            unregisterReceiver(downloadReceiver);
        }
    }

    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action string of the sending broadcast exactly.
        intentFilter.addAction("FINISH_DOWNLOAN");
        registerReceiver(downloadReceiver, intentFilter);
    }

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action sets the flags; onResume then performs the rescan.
            if (intent.getAction().equals("FINISH_DOWNLOAN")) {
                downloadFinished = true;
                pendingDownloadFinished = true;
            }
        }
    };
}
