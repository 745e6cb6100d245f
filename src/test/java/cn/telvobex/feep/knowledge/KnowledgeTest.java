/*
 * Exercises the knowledge library screens under Robolectric against a FeepServer started for each
 * test. The tests cover the three home pages, folder browsing and paging, opening and downloading
 * files, creating, renaming and moving, and uploading, publishing and searching, plus a share
 * message that leads to its files. Each test logs in through home, then reaches lists through
 * page, openFolder and enter, which tap rows by the names they show. list, count and names read
 * the RecyclerView inside a screen's pull-to-refresh container. Results between screens are handed
 * back by hand with receiveResult.
 */
package cn.telvobex.feep.knowledge;

import static cn.telvobex.feep.addressbook.AddressBookSteps.holder;
import static cn.telvobex.feep.addressbook.AddressBookSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.collaboration.activity.FileManagerActivity;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.commonality.MainMenuRecyclerViewActivity;
import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;
import cn.telvobex.feep.location.LocationReportTest;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.message.activtity.MessagesListActivity;
import cn.telvobex.feep.more.DownLoadManagerTabActivity;
import cn.telvobex.feep.message.adapter.MessageListAdapter;
import cn.telvobex.feep.server.FeepServer;
import cn.telvobex.feep.server.Store;
import cn.telvobex.feep.utils.ModuleRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The knowledge library, from 工作 → 知识 after a login: the home's pages (unit, department, personal library), the
 * folders they open and the knowledge menu.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    /**
     * Stopped after each test; tests log in on their own, and some log in twice as different
     * users.
     */
    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in and taps 工作 → 知识. */
    private KnowledgeHomeActivity home(String name, String password) {
        FEMainActivity main = LoginSteps.login(server, name, password);
        // Module 35 of the work tab opens the knowledge home.
        return WorkTabSteps.openModule(main, 35, KnowledgeHomeActivity.class);
    }

    /** Taps the home's tab (0 unit, 1 department, 2 personal) and returns its page's list once it shows rows. */
    private static RecyclerView page(KnowledgeHomeActivity home, int tab) {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Selecting a tab does not give its fragment a view at once, so the view is awaited before
        // the list inside it is read.
        LoginSteps.await(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView() != null);
        RecyclerView list = list(((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView());
        // 500 ms of looper time lets the page start its load; rows are then awaited through count,
        // which leaves out header and footer rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LoginSteps.await(() -> count(list) > 0);
        return list;
    }

    /** Taps the named row of a home page or folder and follows the folder screen it opens. */
    private static FolderFileListActivity openFolder(Activity from, RecyclerView list, String name) {
        // The row is found by the name it shows, so the list must already hold that name.
        holder(list, names(list).indexOf(name)).itemView.performClick();
        FolderFileListActivity folder = AddressBookSteps.next(from, FolderFileListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The folder screen counts as open only once its own list has data rows.
        LoginSteps.await(() -> count(list(folder)) > 0);
        return folder;
    }

    /** Enters a sub-folder in the same screen. */
    private static void enter(FolderFileListActivity folder, String name) {
        RecyclerView list = list(folder);
        holder(list, names(list).indexOf(name)).itemView.performClick();
        // Entering a sub-folder changes this same list in place. A non-empty list alone could
        // still hold the parent's rows, so the tapped name must also be gone.
        LoginSteps.await(() -> count(list) > 0 && !names(list).contains(name));
    }

    /** Opens an entry of the knowledge menu (0 search, 1 我发布的, 2 我收到的) from the screen's toolbar. */
    private static <T extends Activity> T menu(Activity from, int entry, Class<T> screen) {
        // The right toolbar icon opens the knowledge menu.
        from.findViewById(R.id.toolbar_right_icon).performClick();
        MainMenuRecyclerViewActivity menu = AddressBookSteps.next(from, MainMenuRecyclerViewActivity.class);
        holder(menu.findViewById(R.id.main_menu_recyclerview), entry).itemView.performClick();
        // 60 ms of looper time lets the menu tap start the entry's screen before it is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        return AddressBookSteps.next(menu, screen);
    }

    /** Types into the name dialog the screen opened and confirms. */
    private static void name(String name) {
        // Reads the latest alert dialog, which must be the name dialog the tap just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etDialogInput)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the confirm posted, so its toast or list change can be awaited.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 新建文件夹 on the home's page, with the name typed in. */
    private static void newFolder(KnowledgeHomeActivity home, String name) {
        tap(home.findViewById(R.id.newfloder_icon));
        name(name);
    }

    /** 重命名 the home page's selected folder. */
    private static void rename(KnowledgeHomeActivity home, String name) {
        // The rename button sits on the current page's view and needs a folder selected by a long
        // click first.
        tap(current(home).findViewById(R.id.rename_layout));
        name(name);
    }

    /** Taps a button that takes taps. */
    private static void tap(View button) {
        // performClick calls the listener even on a disabled view, so the enabled check is what
        // proves the button may be used.
        assertTrue(button.isEnabled());
        button.performClick();
    }

    /** The home's page on screen. */
    private static View current(KnowledgeHomeActivity home) {
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Reads the fragment at the pager's current item, which is the tab that page last
        // selected.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    @Test
    public void librariesAndFoldersWithPaging() {
        KnowledgeHomeActivity home = home("wangfang", "654321");
        assertEquals("知识中心", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView unit = page(home, 0);
        // The unit page lists two folders, and the department page one.
        assertEquals("[规章制度, 通知公告]", names(unit).toString());
        assertEquals("[财务资料]", names(page(home, 1)).toString());
        RecyclerView personal = page(home, 2);
        // The personal page shows ten data rows at first, and scrolling past the end brings an
        // eleventh.
        assertEquals(10, count(personal));
        assertEquals("个人文档", names(personal).get(0));
        personal.scrollBy(0, 5000); // the end of the first page asks for the next
        LoginSteps.await(() -> count(personal) == 11);
        assertEquals("2023年报销单据", names(personal).get(10));

        // Tab 0 is selected again before its folder is opened.
        FolderFileListActivity folder = openFolder(home, page(home, 0), "规章制度");
        assertEquals("规章制度", ((TextView) folder.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("[人事制度]", names(list(folder)).toString());
    }

    @Test
    public void openAFileAndDownloadTwo() throws Exception {
        KnowledgeHomeActivity home = home("zhangwei", "123456");
        // Android runs the download service the login started
        LoginSteps.runStartedService(DownLoadService.class);

        // The file screens sit two levels down, in the unit page's first folder and its
        // sub-folder.
        FolderFileListActivity folder = openFolder(home, page(home, 0), "规章制度");
        enter(folder, "人事制度");
        RecyclerView list = list(folder);
        assertEquals("[员工考勤制度.txt, 员工请假制度.txt]", names(list).toString());
        // Tapping a file starts screens until the viewer.
        holder(list, 0).itemView.performClick();
        // the file is fetched into the knowledge cache and handed to a viewer app as plain text
        Intent view = LoginSteps.awaitNextStarted(folder);
        // Started intents that are not ACTION_VIEW are skipped until the viewer intent arrives.
        while (!Intent.ACTION_VIEW.equals(view.getAction())) {
            view = LoginSteps.awaitNextStarted(folder);
        }
        assertEquals("text/plain", view.getType());
        // The viewer's data path points to a file on disk whose UTF-8 text holds the file's
        // content.
        assertTrue(new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8").contains("考勤"));

        holder(list, 0).itemView.performLongClick(); // selects it
        tap(folder.findViewById(R.id.toolbar_right_text)); // 全选
        // Downloading the two selected files shows the add-to-list toast and opens the download
        // manager with currentItem 1, and the service's manager then holds two tasks.
        tap(folder.findViewById(R.id.down_layout));
        assertEquals(folder.getString(R.string.know_add_to_downList), toast());
        Intent manager = AddressBookSteps.next(folder, DownLoadManagerTabActivity.class).getIntent();
        assertEquals(1, manager.getIntExtra("currentItem", 0));
        assertEquals(2, DownLoadService.getManager().getTaskInfos().size());
    }

    @Test
    public void aFileGoneFromTheServerIsNotOpened() {
        KnowledgeHomeActivity home = home("zhangwei", "123456");
        FolderFileListActivity folder = openFolder(home, page(home, 0), "规章制度");
        enter(folder, "人事制度");
        // the file is gone from the server after the list showed it: its download answers 404
        for (Store.Attachment a : server.store().attachments("knowledge")) {
            if ("员工请假制度.txt".equals(a.name)) {
                server.store().removeAttachment("knowledge", a.id);
            }
        }
        // Row 1 is the removed file.
        holder(list(folder), 1).itemView.performClick();
        // Either outcome ends the wait, a toast or a started screen, and the asserts below tell
        // which one happened.
        LoginSteps.await(() -> ShadowToast.getLatestToast() != null || shadowOf(folder).peekNextStartedActivity() != null);
        assertNull(shadowOf(folder).peekNextStartedActivity()); // no viewer for an empty file
        assertEquals(folder.getString(R.string.know_open_fail), toast());
    }

    @Test
    public void newFolderAndRename() {
        KnowledgeHomeActivity home = home("zhangwei", "123456");
        RecyclerView unit = page(home, 0);
        // The unit page had two folders, so the new one makes three, along with the create toast.
        newFolder(home, "财务制度");
        LoginSteps.await(() -> count(unit) == 3);
        assertEquals(home.getString(R.string.know_create_folder_success), toast());

        holder(unit, names(unit).indexOf("财务制度")).itemView.performLongClick(); // selects it
        rename(home, "财务管理");
        // The rename counts as done once the new name shows, and the old name must then be gone.
        LoginSteps.await(() -> names(unit).contains("财务管理"));
        assertEquals(home.getString(R.string.know_rename_success), toast());
        assertFalse(names(unit).contains("财务制度"));
    }

    @Test
    public void duplicateAndBadNamesAreRefused() {
        KnowledgeHomeActivity home = home("zhangwei", "123456");
        RecyclerView unit = page(home, 0);
        // A name already on the page is refused with the exists toast.
        newFolder(home, "通知公告");
        LoginSteps.await(() -> home.getString(R.string.know_folder_exist).equals(toast()));
        // The toast for the slash name is read with no wait, so the refusal has to happen within
        // the tap.
        newFolder(home, "财务/制度");
        assertEquals(home.getString(R.string.knowledge_unallowed_name), toast());

        holder(unit, 0).itemView.performLongClick(); // selects 规章制度
        // Renaming to a name already on the page is refused as well.
        rename(home, "通知公告");
        LoginSteps.await(() -> home.getString(R.string.know_folder_exist).equals(toast()));
        // 600 more ms of looper time lets any later reload run before the names are checked
        // unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("[规章制度, 通知公告]", names(unit).toString());
    }

    @Test
    public void libraryRulesAndTheHomesBackAndSelectAll() {
        KnowledgeHomeActivity home = home("lina", "123456");
        View tabs = home.findViewById(R.id.tabLayout);
        // unit: lina manages no folder there and may not create one
        RecyclerView unit = page(home, 0);
        // The more-action menu is off on the unit page for this user.
        assertFalse(home.findViewById(R.id.moreaction_menu).isEnabled());
        holder(unit, 0).itemView.performLongClick();
        // Selecting a row hides the tab bar, and for this row rename, move and delete stay off.
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(Arrays.asList(false, false, false), operations(home));
        // Select-all switches its own label to the unselect-all string.
        tap(home.findViewById(R.id.toolbar_right_text)); // 全选
        assertEquals(home.getString(R.string.know_unSelectAll), ((TextView) home.findViewById(R.id.toolbar_right_text)).getText());
        home.onBackPressed(); // leaves the selection
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // department: she manages 办公室资料
        RecyclerView department = page(home, 1);
        assertFalse(home.findViewById(R.id.moreaction_menu).isEnabled());
        holder(department, 0).itemView.performLongClick();
        // On the department page, all three operations are on for the folder she manages.
        assertEquals(Arrays.asList(true, true, true), operations(home));
        home.onBackPressed();
        // personal: her own library, whose two given folders stay as they are
        RecyclerView personal = page(home, 2);
        // On her personal page the more-action menu is on, but the two given folders allow no
        // operation.
        assertTrue(home.findViewById(R.id.moreaction_menu).isEnabled());
        holder(personal, 0).itemView.performLongClick();
        assertEquals(Arrays.asList(false, false, false), operations(home));
        // This back only leaves the selection and keeps the screen, and only the next back
        // finishes it.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aFolderSelectedBeforeSelectAllIsLeftByOneTap() {
        KnowledgeHomeActivity home = home("wangfang", "654321");
        RecyclerView personal = page(home, 2);
        holder(personal, names(personal).indexOf("个人文档")).itemView.performLongClick(); // selects it
        tap(home.findViewById(R.id.toolbar_right_text)); // 全选
        // After select-all, one tap on the row selected first deselects it.
        holder(personal, names(personal).indexOf("个人文档")).itemView.performClick(); // leaves it
        holder(personal, names(personal).indexOf("个人图片")).itemView.performClick();
        // only her own year folders are left: they may be moved and deleted
        assertEquals(Arrays.asList(false, true, true), operations(home));
    }

    @Test
    public void pagesStillWorkAfterTheScreenTurns() {
        ActivityController<KnowledgeHomeActivity> screen =
                Robolectric.buildActivity(KnowledgeHomeActivity.class, home("zhangwei", "123456").getIntent()).setup();
        page(screen.get(), 0);
        // recreate destroys and rebuilds the activity as a configuration change does, and the new
        // instance from get must still load pages and open folders.
        screen.recreate();
        FolderFileListActivity folder = openFolder(screen.get(), page(screen.get(), 0), "规章制度");
        assertEquals("[人事制度]", names(list(folder)).toString());
    }

    /** Whether the home's rename, move and delete buttons take taps. */
    private static List<Boolean> operations(KnowledgeHomeActivity home) {
        List<Boolean> enabled = new ArrayList<>();
        // The order is rename, move, delete, matching the lists the tests assert.
        for (int id : new int[]{R.id.rename_layout, R.id.move_layout, R.id.delete_layout}) {
            enabled.add(current(home).findViewById(id).isEnabled());
        }
        return enabled;
    }

    @Test
    public void moveAFileAndAFolder() {
        KnowledgeHomeActivity home = home("zhangwei", "123456");
        FolderFileListActivity folder = openFolder(home, page(home, 0), "规章制度");
        enter(folder, "人事制度");
        RecyclerView list = list(folder);
        holder(list, 0).itemView.performLongClick(); // selects 员工考勤制度.txt
        // Move on the folder screen opens the move screen, and moveInto picks the target and
        // returns.
        tap(folder.findViewById(R.id.move_layout));
        moveInto(folder, "通知公告");
        // One file is left in the sub-folder once the move is back.
        LoginSteps.await(() -> count(list) == 1);

        RecyclerView unit = page(home, 0);
        // The unit page's first folder is then moved too, leaving the move target as the only unit
        // folder.
        holder(unit, names(unit).indexOf("规章制度")).itemView.performLongClick();
        tap(current(home).findViewById(R.id.move_layout));
        moveInto(home, "通知公告");
        LoginSteps.await(() -> "[通知公告]".equals(names(unit).toString()));
        FolderFileListActivity target = openFolder(home, unit, "通知公告");
        // The target holds the moved folder and the file moved earlier.
        assertEquals("[规章制度, 员工考勤制度.txt]", names(list(target)).toString());
    }

    /** Picks the named top folder in the move screen the activity started, moves there and hands the result back. */
    private static void moveInto(Activity from, String name) {
        MoveFileAndFolderActivity move = AddressBookSteps.next(from, MoveFileAndFolderActivity.class);
        RecyclerView targets = list(move);
        LoginSteps.await(() -> count(targets) > 0);
        int row = 0;
        // Takes the first target row whose text contains the name.
        while (!text(holder(targets, row).itemView).contains(name)) {
            row++;
        }
        holder(targets, row).itemView.performClick();
        // The move screen's path text must include the name before submitting.
        LoginSteps.await(() -> ((TextView) move.findViewById(R.id.move_path)).getText().toString().contains(name));
        move.findViewById(R.id.submit).performClick();
        LoginSteps.await(move::isFinishing);
        assertEquals(move.getString(R.string.know_move_success), toast());
        // Only the result code is handed back, with no data, so the caller reloads by itself.
        shadowOf(from).receiveResult(move.getIntent(), shadowOf(move).getResultCode(), null);
    }

    @Test
    public void uploadTwoFiles() throws Exception {
        // a new process: no attachment selection that an earlier test's screens left in the shared DataStack
        DataStack.getInstance().clear();
        KnowledgeHomeActivity home = home("zhangwei", "123456");
        FolderFileListActivity folder = openFolder(home, page(home, 0), "规章制度");
        enter(folder, "人事制度");
        tap(folder.findViewById(R.id.newfile_icon));
        UploadFileActivity upload = AddressBookSteps.next(folder, UploadFileActivity.class);
        // LocationReportTest's helpers set up and take the photo in the upload screen.
        LocationReportTest.forgetSharedFolders();
        addFileBy(upload, 0); // 拍照
        LocationReportTest.takePhoto(upload);

        // A text file is written at the root of external storage for the file picker to list.
        File file = new File(Environment.getExternalStorageDirectory(), "值班安排.txt");
        try (FileWriter out = new FileWriter(file)) {
            out.write("值班安排");
        }
        addFileBy(upload, 1); // 选择文件
        // The intent is peeked, not taken, so next can still build the picker, and a copy is kept
        // to deliver the result against.
        Intent toFiles = shadowOf(upload).peekNextStartedActivity();
        FileManagerActivity files = AddressBookSteps.next(upload, FileManagerActivity.class);
        ListView entries = files.findViewById(R.id.choose_att_detail_list);
        int index = 0;
        // Finds the written file in the picker by its file name.
        while (!"值班安排.txt".equals(((FileInfo) entries.getAdapter().getItem(index)).getFileName())) {
            index++;
        }
        entries.performItemClick(null, index, 0);
        files.findViewById(R.id.toolbar_right_text).performClick();
        // RESULT_OK with an empty intent is delivered to the upload screen, not the picker's own
        // result.
        shadowOf(upload).receiveResult(toFiles, Activity.RESULT_OK, new Intent());
        // The title counts the two added files, the photo and the text file.
        assertEquals(upload.getString(R.string.know_upload_file) + "(2)",
                ((TextView) upload.findViewById(R.id.toolbar_title)).getText().toString());

        upload.findViewById(R.id.submit).performClick();
        LoginSteps.await(upload::isFinishing);
        assertEquals(upload.getString(R.string.know_upload_success), toast());
        shadowOf(folder).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), null);
        RecyclerView list = list(folder);
        // The sub-folder had two files, so with both uploads it lists four.
        LoginSteps.await(() -> count(list) == 4);
        assertTrue(names(list).contains("值班安排.txt"));
    }

    private static void addFileBy(UploadFileActivity upload, int way) {
        upload.findViewById(R.id.add_file).performClick();
        // The add button opens a dialog listing the ways to add, and the title of the chosen way's
        // row is tapped.
        RecyclerView ways = ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerview);
        holder(ways, way).itemView.findViewById(R.id.title).performClick();
    }

    @Test
    public void publishThenThePublishedAndAColleaguesReceivedListsAndCancel() {
        KnowledgeHomeActivity home = home("zhangwei", "123456");
        // The department page's folder holds one file.
        FolderFileListActivity folder = openFolder(home, page(home, 1), "办公室资料");
        RecyclerView list = list(folder);
        assertEquals("[周例会纪要.doc]", names(list).toString());
        holder(list, 0).itemView.performLongClick(); // selects it
        tap(folder.findViewById(R.id.share_layout));
        ShareFileActivity share = AddressBookSteps.next(folder, ShareFileActivity.class);
        // The share range starts as the department.
        assertEquals("本部门", ((TextView) share.findViewById(R.id.share_range)).getText().toString());
        ((EditText) share.findViewById(R.id.share_remark)).setText("周五前看完");
        share.findViewById(R.id.submit).performClick();
        LoginSteps.await(share::isFinishing);
        assertEquals(share.getString(R.string.know_publish_success), toast());

        PubFileListActivity published = menu(home, 1, PubFileListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView files = list(published);
        // The published list shows two files, and the row order is not relied on, so the
        // attendance file's row is found by its text.
        LoginSteps.await(() -> count(files) == 2);
        int attendance = text(holder(files, 0).itemView).contains("员工考勤制度") ? 0 : 1;
        holder(files, attendance).itemView.performLongClick(); // selects it
        published.findViewById(R.id.cancel_publish_layout).performClick();
        // Cancelling needs the confirm in the alert dialog, after which one published file is
        // left.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvConfirm).performClick();
        LoginSteps.await(() -> count(files) == 1);
        assertEquals(published.getString(R.string.know_cancel_publish_success), toast());

        // A second user's home opens menu entry 2, the received list, which holds the shared file.
        RecFileListActivity received = menu(home("lina", "123456"), 2, RecFileListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView rows = list(received);
        LoginSteps.await(() -> count(rows) == 1);
        holder(rows, 0).itemView.performClick();
        FileDetailActivity detail = AddressBookSteps.next(received, FileDetailActivity.class);
        assertEquals("周例会纪要.doc", ((TextView) detail.findViewById(R.id.file_name)).getText().toString());
        assertEquals("张伟", ((TextView) detail.findViewById(R.id.send_user)).getText().toString()); // who shared it
        // The validity time is shown as set on the share.
        assertEquals("2024年12月31日 18:00", ((TextView) detail.findViewById(R.id.valid_time)).getText().toString());
    }

    @Test
    public void searchAMatchAndNone() {
        KnowledgeSearchActivity search = menu(home("zhangwei", "123456"), 0, KnowledgeSearchActivity.class);
        EditText keyword = search.findViewById(R.id.etSearch);
        keyword.setText("考勤");
        // 500 ms of looper time lets the typed keyword's search run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView results = list(search);
        LoginSteps.await(() -> count(results) == 1 && text(holder(results, 0).itemView).contains("员工考勤制度"));
        // The result row also shows the file's folder path.
        assertTrue(text(holder(results, 0).itemView).contains("/规章制度/人事制度/"));

        keyword.setText("年终奖");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A keyword with no match leaves no rows and shows the error view.
        LoginSteps.await(() -> count(results) == 0 && search.findViewById(R.id.ivErrorView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void filesOfAShareMessage() {
        FEMainActivity main = LoginSteps.login(server, "lina", "123456");
        // the knowledge module is known once the main screen has loaded the modules
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginSteps.await(() -> ModuleRegister.getInstance().hasModule(35));
        ListView categories = main.findViewById(R.id.listview);
        LoginSteps.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        // Finds by index the message category whose category value is "1"; the share message is
        // under it.
        int notices = 0;
        while (!"1".equals(((MessageListAdapter) categories.getAdapter()).getMessage(notices).getCategory())) {
            notices++;
        }
        // The click passes a row view freshly built by the adapter for that position.
        categories.performItemClick(categories.getAdapter().getView(notices, null, categories), notices, notices);
        MessagesListActivity messages = AddressBookSteps.next(main, MessagesListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = list(messages);
        LoginSteps.await(() -> count(list) == 2);
        // Two messages are listed, and the share is found by its text, not by its position.
        int share = text(holder(list, 0).itemView).contains("员工考勤制度") ? 0 : 1;
        holder(list, share).itemView.performClick();

        RecFileListFormMsgActivity files = AddressBookSteps.next(messages, RecFileListFormMsgActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView rows = list(files);
        LoginSteps.await(() -> count(rows) == 1);
        holder(rows, 0).itemView.performClick();
        FileDetailActivity detail = AddressBookSteps.next(files, FileDetailActivity.class);
        assertEquals("员工考勤制度.txt", ((TextView) detail.findViewById(R.id.file_name)).getText().toString());
        assertEquals("张伟", ((TextView) detail.findViewById(R.id.send_user)).getText().toString());
        // This share shows the infinite string as its validity.
        assertEquals(detail.getString(R.string.know_infinite), ((TextView) detail.findViewById(R.id.valid_time)).getText().toString());
    }

    private static int count(RecyclerView list) {
        // Header-and-footer adapters report data rows through getDataCount; any other adapter uses
        // getItemCount.
        return list.getAdapter() instanceof HeaderFooterRecyclerAdapter
                ? ((HeaderFooterRecyclerAdapter) list.getAdapter()).getDataCount() : list.getAdapter().getItemCount();
    }

    private static RecyclerView list(Activity activity) {
        // Searches the whole window, starting from the decor view.
        return list(activity.getWindow().getDecorView());
    }

    /** The list inside a screen's pull-to-refresh view. */
    private static RecyclerView list(View root) {
        // Screens use listview or fe_list_listview as the pull container; the first RecyclerView
        // child is returned, and a container without one fails the test.
        View pull = root.findViewById(R.id.listview);
        if (pull == null) {
            pull = root.findViewById(R.id.fe_list_listview);
        }
        for (int i = 0; i < ((ViewGroup) pull).getChildCount(); i++) {
            if (((ViewGroup) pull).getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) ((ViewGroup) pull).getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    /** The names the list rows show. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads every adapter position through holder, and rows without a file_name view are left
        // out of the names.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = holder(list, i);
            TextView name = holder.itemView.findViewById(R.id.file_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The latest toast's text, or null while none has been shown. */
    private static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        // The text comes from the toast's custom view at toast_hint, so only toasts built with
        // that layout can be read.
        return latest == null ? null : ((TextView) latest.getView().findViewById(R.id.toast_hint)).getText().toString();
    }
}
