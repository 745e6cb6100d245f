/*
 * Lets the user browse a folder tree and, unless it is opened in check-only mode, tick files and
 * hand them back through the shared DataStack. The menu list holds the path of opened folders from
 * the top folder down. The detail list shows the contents of the current folder, and clicks on
 * either list keep the two in step. bindData reads the intent extras, restores earlier selections
 * and fills both lists, so toolBar and bindView must already have set the toolbar and list views.
 * Confirm, navigation and back all run saveSelectedFiles and finish only when it succeeds.
 */
package cn.telvobex.feep.collaboration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.telvobex.android.library.utility.CameraHelper;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.adapter.FileChooseDetailAdapter;
import cn.telvobex.feep.collaboration.adapter.FileMenuAdapter;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManagerActivity extends BaseActivity {

    private FEToolbar toolbar;
    private FileMenuAdapter menuAdapter;
    private FileChooseDetailAdapter detailAdapter;
    private ListView menuList;
    private ListView detailList;

    private boolean checkAttachment;
    private String initialFilePath;
    private ArrayList<String> filterFileTypes;
    private boolean checkFileCount;
    private DataStack dataStack;
    /**
     * Sent with setResult. The result Intent itself carries no extras, because the chosen files
     * travel through DataStack.
     */
    private final int resultCode = 100;
    /**
     * Replaced in bindData by the copy saved under "attachmentData" when one exists, so selections
     * carry over between openings.
     */
    private FileManagerData attachmentData = new FileManagerData();
    /**
     * Checked files from the saved data that still exist and pass the file check. They are kept
     * out of the adapter's checked list and appended again on save.
     */
    private List<FileInfo> preselectedFiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collaboration_choose_attachment);
    }

    @Override
    protected void toolBar(FEToolbar toolBar) {
        toolbar = toolBar;
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    void onNavigationClick(View view) {
        if (saveSelectedFiles()) finish();
    }

    /**
     * Returns false only when the selection is too large, which keeps the screen open. In
     * check-only mode nothing is saved and it returns true. The limit counts only files ticked in
     * the adapter: with checkFileCount on, 19 ticked files are saved while 20 are refused with a
     * toast.
     */
    private boolean saveSelectedFiles() {
        boolean requestSuccess = true;
        if (!checkAttachment) {
            if (detailAdapter.getCheckedFiles().size() >= 20 && checkFileCount) {
                ToastUtils.showToast(getString(R.string.collaboration_too_much_file));
                requestSuccess = false;
            } else {
                Intent data = new Intent();
                attachmentData.setCheckedFiles(collectCheckedFiles());
                attachmentData.setReadFiles(detailAdapter.getReadFiles());
                dataStack.put("attachmentData", attachmentData);
                setResult(resultCode, data);
            }
        }
        return requestSuccess;
    }

    /**
     * Starts from the adapter's checked list and appends the files set aside by extractValidFiles.
     * This way files chosen in an earlier session are saved again, even though they were not in
     * the checked list given to the adapter.
     */
    private ArrayList<FileInfo> collectCheckedFiles() {
        ArrayList<FileInfo> checkedPath = new ArrayList<>();
        if (detailAdapter.getCheckedFiles() != null) {
            checkedPath = detailAdapter.getCheckedFiles();
        }
        if (preselectedFiles != null)
            checkedPath.addAll(preselectedFiles);
        return checkedPath;
    }

    @Override
    protected void onSwipeOpened() {
        super.onSwipeOpened();
    }

    @Override
    public void bindView() {
        menuList = (ListView) findViewById(R.id.choose_att_menu_list);
        detailList = (ListView) findViewById(R.id.choose_att_detail_list);
    }

    /**
     * If there is no intent, every field keeps its Java default, so checkFileCount is false and
     * the 20-file limit is off. With an intent, checkFileCount defaults to true.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            checkAttachment = intent.getBooleanExtra("isCheckAttachment", false);//附件
            initialFilePath = intent.getStringExtra("initialFilePath");//默认文件路径
            filterFileTypes = intent.getStringArrayListExtra("filterFileType");//选择文件类型
            checkFileCount = intent.getBooleanExtra("checkFileCount", true);
        }
    }

    @Override
    public void bindData() {
        toolbar.setTitle(R.string.collaboration_choose_file_title);
        readIntentExtras();

        File topFolder;
        // Only selection mode uses the shared store; check-only mode opens initialFilePath instead
        // of external storage.
        if (!checkAttachment) {
            dataStack = DataStack.getInstance();
            if (dataStack.containsKey("attachmentData"))
                attachmentData = (FileManagerData) dataStack.get("attachmentData");
            topFolder = Environment.getExternalStorageDirectory();
        } else {
            topFolder = new File(initialFilePath);
        }

        menuAdapter = new FileMenuAdapter(this);
        menuList.setAdapter(menuAdapter);
        menuAdapter.addFile(topFolder);

        // Must run before the adapter is built, since it rewrites the checked list of the
        // attachmentData that the adapter receives.
        preselectedFiles = extractValidFiles(attachmentData);
        detailAdapter = new FileChooseDetailAdapter(this, attachmentData, checkAttachment, filterFileTypes);
        detailList.setAdapter(detailAdapter);

        detailAdapter.showFiles(topFolder.getPath(), loadFiles(topFolder));
    }

    /**
     * Returns the checked files that still exist and pass the file check;
     * the remaining checked files are kept in the saved attachment data.
     */
    private List<FileInfo> extractValidFiles(FileManagerData attachmentData) {
        List<FileInfo> checkFileList = new ArrayList<>();
        if (attachmentData != null) {
            ArrayList<FileInfo> allChecedFiles = attachmentData.getCheckedFiles();
            ArrayList<FileInfo> invalidFiles = new ArrayList<FileInfo>();
            if (allChecedFiles != null) {
                // Example: with a.pdf on disk, b.doc deleted and a null entry, a.pdf is returned
                // and attachmentData keeps only b.doc. The null entry, like any entry with an
                // empty path, is dropped from both.
                for (FileInfo file : allChecedFiles) {
                    if (file != null) {
                        String path = file.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (new File(path).isFile() && CameraHelper.isValidFile(path)) {
                                checkFileList.add(file);
                                continue;
                            }
                            invalidFiles.add(file);
                        }
                    }
                }
                // Writes to the field rather than the parameter; in bindData the two are the same
                // object.
                this.attachmentData.setCheckedFiles(invalidFiles);
            }
        }
        return checkFileList;
    }

    @Override
    public void bindListener() {
        toolbar.setRightText(R.string.collaboration_recorder_ok);
        toolbar.setRightTextClickListener(this::onConfirmClick);
        menuList.setOnItemClickListener(this::onMenuItemClick);
        detailList.setOnItemClickListener(this::onDetailItemClick);
    }

    void onConfirmClick(View view) {
        if (saveSelectedFiles()) finish();
    }

    /**
     * Reopening an earlier folder in the path drops the later menu entries through removeFilesFrom
     * and marks that folder selected. Unlike the other two showFiles calls, the detail list gets
     * no file list here.
     */
    void onMenuItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        File folder = (File) adapterView.getItemAtPosition(position);
        if (folder.isDirectory()) {
            menuAdapter.removeFilesFrom(position);
            menuAdapter.setSelectedPosition(position);
            menuAdapter.notifyDataSetChanged();

            detailAdapter.showFiles(folder.getPath(), null);
        }
    }

    void onDetailItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FileInfo file = (FileInfo) adapterView.getItemAtPosition(position);
        File selectedFile = file.getFile();
        if (selectedFile.isDirectory()) {
            // The new folder will land at index getCount(), so that index is selected before the
            // add: with entries at 0 and 1, position 2 is selected and the folder is added there.
            menuAdapter.setSelectedPosition(menuAdapter.getCount());
            menuAdapter.addFile(selectedFile);
            menuAdapter.notifyDataSetChanged();

            detailAdapter.showFiles(file.getPath(), file.getChildFiles());
        } else {
            // In check-only mode files cannot be ticked, so clicking a file does nothing.
            if (!checkAttachment) {
                detailAdapter.toggleItem(position);
            }
        }
    }

    private ArrayList<FileInfo> loadFiles(File folder) {
        // listFiles returns null when the path is not a readable directory, and filterFiles passes
        // that null on. Both that case and an empty result show the "no such folder" toast and
        // yield an empty list.
        File[] allFiles = folder.listFiles();
        ArrayList<FileInfo> shownFiles = new ArrayList<>();
        List<File> shownFile = filterFiles(allFiles, filterFileTypes);//筛选文件类型

        if (CommonUtils.isCollectionNotEmpty(shownFile)) {
            for (File file : shownFile) {
                FileInfo stateFile = new FileInfo();
                // Every entry starts with state type 0.
                stateFile.setStateType(0);
                stateFile.setFile(file);
                shownFiles.add(stateFile);
            }
        } else {
            ToastUtils.showToast(getString(R.string.collaboration_not_such_folder));
        }
        return shownFiles;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // When saving is refused, the key is consumed by returning true, so the activity stays
        // open. After a successful save the activity finishes and the event still goes to super.
        boolean requestSuccess = false;
        if (saveSelectedFiles()) {
            finish();
        } else {
            requestSuccess = true;
        }
        return requestSuccess ? requestSuccess : super.onKeyDown(keyCode, event);

    }

    /**
     * Returns null for a null array. The first filter entry alone picks the mode. With no filter,
     * folders and files with a dot in their name are shown. A first entry containing a dot makes
     * the list a whitelist of dotted suffixes; otherwise it is a blacklist of suffixes without the
     * dot. Files with no dot are hidden in all three modes, and suffix matching is case-sensitive.
     */
    public static List<File> filterFiles(File[] allFiles, List<String> filterFileTypes) {
        if (allFiles == null) {
            return null;
        }
        List<File> shownFiles = new ArrayList<File>();
        if (CommonUtils.isCollectionEmpty(filterFileTypes)) {
            for (File file : allFiles) {
                // Without a filter, directories and any other entry that is not a plain file
                // always pass; plain files need a dot somewhere in the name.
                if (!file.isFile() || file.getName().lastIndexOf(".") != -1)
                    shownFiles.add(file);
            }
        } else if (filterFileTypes.get(0).contains(".")) {
            for (File file : allFiles) {
                if (file.isDirectory()) {
                    shownFiles.add(file);
                }
                if (file.isFile()) {
                    String name = file.getName();
                    Logger.info("File : " + name);
                    int where = name.lastIndexOf(".");
                    if (where != -1) {
                        // The suffix starts at the last dot, so "a.tar.gz" gives ".gz" and is
                        // shown only if ".gz" is listed.
                        String suffix = name.substring(where);
                        if (filterFileTypes.contains(suffix)) {
                            shownFiles.add(file);
                        }
                    }
                }
            }
        } else {
            for (File file : allFiles) {
                if (file.isDirectory()) {
                    shownFiles.add(file);
                }
                if (file.isFile()) {
                    String name = file.getName();
                    int where = name.lastIndexOf(".");
                    if (where != -1) {
                        // Here the dot is skipped: with the filter ["apk"], "app.apk" yields "apk"
                        // and is hidden, while "notes.txt" is shown.
                        String suffix = name.substring(where + 1);
                        if (!filterFileTypes.contains(suffix)) {
                            shownFiles.add(file);
                        }
                    }
                }
            }
        }
        return shownFiles;

    }
}
