/*
 * Records audio in one or more segments, each started and stopped by toggling a checkbox, with a
 * one-second on-screen timer. Each stopped segment is kept as a temporary WAV file. When recording
 * finishes, the segments are joined byte for byte into one new file and the user is asked whether
 * to save it. Saving renames that file and adds it to a FileManagerData shared through DataStack
 * under "attachmentData". It then returns result code 20. On destroy, the segment files are
 * deleted and any recording still in progress is stopped.
 */
package cn.telvobex.feep.collaboration.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.collaboration.utility.ExtAudioRecorder;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.DateUtils;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.utils.RecordPermissionUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 录音界面
 */
public class RecordActivity extends BaseActivity {

    private Button okButton, cancelButton;
    private TextView timeView;
    private CheckBox recordCheckBox;

    /**
     * True only between a successful recorder start and the uncheck that stops it. The timer, the
     * OK and cancel buttons, the back key and onDestroy all branch on it.
     */
    private boolean recording;

    private ExtAudioRecorder recorder;

    /**
     * 录音目录
     */
    private File recordDir;

    /**
     * The merged file built from all segments so far. updateRecordState replaces it and
     * renameRecordFile may move it.
     */
    private File recordFile;
    /**
     * Directory and name of recordFile, copied from it in updateRecordState and used by
     * renameRecordFile to build the target path.
     */
    private String parentPath, fileName;
    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    private final int exitDialogId = 500;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collaboration_add_attachment_record);

    }

    @Override public void bindView() {
        super.bindView();
        timeView = (TextView) findViewById(R.id.record_time);
        recordCheckBox = (CheckBox) findViewById(R.id.record_button);
        cancelButton = (Button) findViewById(R.id.record_cancel);
        okButton = (Button) findViewById(R.id.record_ok);

    }

    /**
     * Number of segments that recordFile was built from, so a merge is redone only when new
     * segments have been added.
     */
    private int lastRecordCount;
    private DataStack dataStack;
    /**
     * Finished segment files in recording order. This order is the order in which mergeRecords
     * joins them, and onDestroy deletes them all.
     */
    private ArrayList<File> recordedFiles = new ArrayList<>();
    private FileManagerData fileManagerData = new FileManagerData();
    /**
     * Set from the ASSOCIATES_RECORD intent extra. When true, the attachment list starts empty
     * instead of being loaded from DataStack.
     */
    private boolean fromAssociates = false;

    /**
     * Runs on the looper of the thread that builds the activity. Each message's what value is the
     * elapsed second count, which is formatted into the time label.
     */
    private final Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            timeView.setText(DateUtils.formatMinutesAsTime(msg.what));
        }
    };

    /**
     * Starts at -1 so the first tick raises it to 0. It is never reset, so the count carries over
     * from one segment to the next.
     */
    private int seconds = -1;
    /**
     * Reposts itself every 1000 ms and stops rescheduling once recording turns false.
     */
    private final Runnable timerTask = new Runnable() {
        @Override public void run() {
            if (!recording) {
                return;
            }
            seconds++;
            handler.sendEmptyMessage(seconds);
            handler.postDelayed(timerTask, 1000L);
        }
    };

    @Override public void bindData() {
        super.bindData();
        Intent intent = getIntent();
        if (intent != null) {
            fromAssociates = intent.getBooleanExtra("ASSOCIATES_RECORD", false);
        }

        timeView.setText("00:00");
        dataStack = DataStack.getInstance();

        if (!fromAssociates) {
            // Takes the attachment data that another screen left in DataStack; attachFile later
            // adds to its checked-file list.
            fileManagerData = (FileManagerData) dataStack.get("attachmentData");
        }

        createRecordDir();
    }

    private void createRecordDir() {
        // The record directory is made only when external storage is mounted; otherwise recordDir
        // stays null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String recordPath = UserSession.getInstance().getRecordPath();
            recordDir = new File(recordPath);
            recordDir.mkdirs();
        }
    }

    @Override public void bindListener() {
        super.bindListener();
        recorder = ExtAudioRecorder.getInstance();

        recordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // The segment currently being written; it is added to recordedFiles when the box is
            // unchecked.
            private File currentFile;

            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!RecordPermissionUtils.hasRecordPermission(RecordActivity.this)) {
                        // Unchecking here re-enters this listener with false, but recording is
                        // still false, so nothing else runs.
                        recordCheckBox.setChecked(false);
                        ToastUtils.showToast(RecordActivity.this.getResources().getString(R.string.record_prohibit));
                    } else {
                        try {
                            // A null recordDir makes File.createTempFile use the system temporary
                            // directory.
                            currentFile = File.createTempFile("MUSIC_", ".wav", recordDir);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (currentFile == null) {
                            ToastUtils.showToast(getString(R.string.collaboration_not_such_folder));
                            RecordActivity.this.finish();
                        } else {
                            recorder.setOutputFile(currentFile.getAbsolutePath());
                            recorder.prepare();
                            recorder.start();
                            recording = true;
                            // Removing any pending tick first keeps a single timer chain running,
                            // so the count never advances twice per second.
                            handler.removeCallbacks(timerTask);
                            handler.post(timerTask);
                        }
                    }
                } else if (recording) {
                    // Unchecking a started segment ends it, queues it for merging and opens the
                    // save prompt.
                    recording = false;
                    recorder.stop();
                    recorder.release();
                    recordedFiles.add(currentFile);
                    finishRecording();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (recording) {
                    // Pressing OK while recording opens the exit dialog instead of finishing
                    // directly.
                    showDialog(exitDialogId);
                } else if (recordedFiles.size() == 0) {
                    ToastUtils.showToast(getString(R.string.collaboration_no_recording));
                } else {
                    finishRecording();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (recording) {
                    showUnsavedDialog();
                } else {
                    // Runs the listener's uncheck branch before closing, which is harmless because
                    // recording is false here.
                    recordCheckBox.setChecked(false);
                    finish();
                }
            }
        });
    }

    /**
     * 将所有录音片段按顺序合并到一个新文件
     */
    private File mergeRecords() {
        // Stays null and is returned as null when no segments exist.
        File mergeFile = null;
        if (recordedFiles.size() != 0) {
            try {
                mergeFile = File.createTempFile("MUSIC_", ".wav", recordDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BufferedOutputStream bos = null;
            try {
                // Opened in append mode so each segment's bytes follow the previous one.
                bos = new BufferedOutputStream(new FileOutputStream(mergeFile, true));
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }

            // Each segment is read fully into memory in 1 KB chunks, then written whole. A failure
            // in one segment is printed and the loop continues with the next.
            for (File file : recordedFiles) {
                BufferedInputStream inputStream = null;
                try {
                    inputStream = new BufferedInputStream(new FileInputStream(file));
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] temp = new byte[1024];
                    int size;
                    while ((size = inputStream.read(temp)) != -1) {
                        buffer.write(temp, 0, size);
                    }
                    buffer.flush();
                    bos.write(buffer.toByteArray());
                    bos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return mergeFile;
    }

    /**
     * A null or missing file is ignored, so the activity stays open.
     */
    private void attachFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        FileInfo fileInfo = new FileInfo();
        fileInfo.setFile(file);

        if (timeView != null) {
            // The timer label's current text, for example "00:07", is stored as the recording
            // length.
            String recordTime = timeView.getText().toString().trim();
            if (!TextUtils.isEmpty(recordTime)) {
                Logger.error("recordactivity", "--->>>>record:" + recordTime);
                fileInfo.setRecordItemTime(recordTime);
            }
        }

        // In associates mode the list is replaced, so the new recording is its only entry.
        if (fromAssociates) {
            ArrayList<FileInfo> files = new ArrayList<FileInfo>();
            fileManagerData.setCheckedFiles(files);
        }

        fileManagerData.getCheckedFiles().add(fileInfo);
        dataStack.put("attachmentData", fileManagerData);
        // The caller receives result code 20 after the shared data has been updated.
        setResult(20, new Intent());
        finish();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Reacts to the back key. If segments exist, the save prompt is shown and the key is consumed.
        if (recordedFiles.size() != 0) {
            finishRecording();
            return true;
        } else if (recording) {
            showUnsavedDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override protected Dialog onCreateDialog(int id) {

        switch (id) {
            case exitDialogId:
                return new AlertDialog.Builder(RecordActivity.this)
                        .setTitle(R.string.collaboration_back_tips)
                        .setMessage(R.string.collaboration_isrecording)
                        .setPositiveButton(R.string.collaboration_recorder_ok, new DialogInterface.OnClickListener() {

                            @Override public void onClick(DialogInterface arg0, int arg1) {
                                // While recording, unchecking the box runs the listener, which
                                // stops the segment and opens the save prompt itself.
                                if (recording) {
                                    recordCheckBox.setChecked(false);
                                } else {
                                    finishRecording();
                                }
                            }
                        }).setNegativeButton(R.string.collaboration_recorder_cancel, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // Unchecking stops any running segment through the listener before
                                // the activity closes.
                                recordCheckBox.setChecked(false);
                                finish();
                            }
                        }).create();
            default:
                return super.onCreateDialog(id);
        }
    }

    private File renameRecordFile() {
        String temp = fileName;
        // Strips ".wav" so it is added back exactly once. For example "MUSIC_42.wav" becomes
        // "MUSIC_42" and then "<parentPath>/MUSIC_42.wav".
        if (fileName.endsWith(".wav")) {
            temp = fileName.replace(".wav", "");
        }
        String path = parentPath + "/" + temp + ".wav";
        File file = new File(path);
        // If the rename fails, recordFile keeps its old path and that file is still returned.
        if (recordFile.renameTo(file)) {
            recordFile = file;
        } else {
            ToastUtils.showToast(getString(R.string.rename_fail));
        }
        return recordFile;
    }

    /**
     * The confirm button stops recording through the checkbox listener and closes. The cancel
     * button only dismisses the dialog, so recording goes on.
     */
    private void showUnsavedDialog() {
        new CommonDialog.Builder(this)
                .setTitle(null)
                .setContent(getResources().getString(R.string.lbl_message_not_save_after_exist))
                .setConfirmButton(null, new CommonDialog.ButtonClickListener() {
                    @Override public void onClick(AlertDialog dialog) {
                        recordCheckBox.setChecked(false);
                        finish();
                    }
                })
                .setCancelButton(getResources().getString(R.string.lbl_message_continue_recode), null)
                .build()
                .show();
    }

    /**
     * The dialog is shown first, but its buttons only act after updateRecordState has set
     * recordFile, parentPath and fileName.
     */
    private void finishRecording() {
        showSaveDialog();
        updateRecordState();
    }

    /**
     * 保存录音文件对话框
     */
    private void showSaveDialog() {
        // Not cancelable, so the user must pick save or discard.
        new CommonDialog.Builder(this)
                .setTitle(null)
                .setCancelable(false)
                .setContent(getString(R.string.collaboration_record_context))
                .setConfirmButton(null, new CommonDialog.ButtonClickListener() {
                    @Override public void onClick(AlertDialog dialog) {
                        // Requires fileName and parentPath, which updateRecordState sets before
                        // the user can press confirm.
                        renameRecordFile();
                        try {
                            attachFile(recordFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setCancelButton(null, new CommonDialog.ButtonClickListener() {
                    @Override public void onClick(AlertDialog dialog) {
                        // Discarding only closes the screen. onDestroy then deletes the segments,
                        // but the merged file is left in place.
                        RecordActivity.this.finish();
                    }
                })
                .build()
                .show();
    }

    /**
     * 更新录音状态
     */
    private void updateRecordState() {
        // Example: with two segments merged earlier, lastRecordCount is 2. A third segment makes
        // the count 3, so the old merged file is deleted and all three are merged again. Pressing
        // OK with no new segment reuses the old file.
        if (lastRecordCount != recordedFiles.size()) {
            if (recordFile != null && recordFile.exists()) {
                recordFile.delete();
            }
            recordFile = mergeRecords();
        }

        lastRecordCount = recordedFiles.size();

        String tempName = null;
        if (recordFile != null) {
            parentPath = recordFile.getParent();
            tempName = recordFile.getName();
        }
        // If the merge produced no file, the previous fileName is kept.
        if (tempName != null) {
            fileName = tempName;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (recording) {
            recording = false;
            recorder.stop();
            recorder.release();
        }
        // Only the segment files are deleted here, and recordFile is separate from them.
        for (File file : recordedFiles) {
            if (file != null) {
                FileUtils.deleteFile(file.getPath());
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name "Record".
        AnalyticsUtil.onPageStart(this, "Record");
    }

    @Override protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "Record");
    }
}
