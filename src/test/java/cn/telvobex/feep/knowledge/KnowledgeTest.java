package cn.telvobex.feep.knowledge;

import static cn.telvobex.feep.addressbook.AddressBookSteps.holder;
import static cn.telvobex.feep.addressbook.AddressBookSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.commonality.MainMenuRecyclerViewActivity;
import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;
import cn.telvobex.feep.knowledge.model.Folder;
import cn.telvobex.feep.location.LocationReportTest;
import cn.telvobex.feep.knowledge.model.FolderManager;
import cn.telvobex.feep.message.activtity.MessagesListActivity;
import cn.telvobex.feep.more.DownLoadManagerTabActivity;
import cn.telvobex.feep.message.adapter.MessageListAdapter;
import cn.telvobex.feep.server.FeepServer;
import cn.telvobex.feep.utils.ModuleRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The knowledge library. Its home (the root folder list, KnowledgeListFragment) has no host screen in the tree and
 * the knowledge module of main opens the web page, so the tests start the screens the home would open, after the
 * login.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A top folder of a library (type 1 unit, 3 department), opened as the library home opens it (K2). */
    private static FolderFileListActivity openFolder(int type, String id, String name, int rightPower) {
        Folder folder = Folder.newSubFolderWithRight(null, id, name, 1, rightPower, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderFileListActivity.class)
                .putExtra("EXTRA_FOLDERMANAGER", new FolderManager(type, true, folder));
        FolderFileListActivity activity = Robolectric.buildActivity(FolderFileListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LoginSteps.await(() -> names(list(activity)).size() > 0);
        return activity;
    }

    @Test
    public void k2k5BrowseThenNewFolderThenOpenAFile() throws Exception {
        LoginSteps.login(server, "zhangwei", "123456");
        FolderFileListActivity activity = openFolder(1, "kd-01", "规章制度", 12);
        RecyclerView list = list(activity);
        assertEquals("[人事制度]", names(list).toString());

        activity.findViewById(R.id.newfloder_icon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.etDialogInput);
        assertEquals(activity.getString(R.string.know_input_folder_name), name.getHint().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cbDialogCheck).getVisibility());
        name.setText("财务制度");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginSteps.await(() -> names(list).size() == 2);
        assertEquals(activity.getString(R.string.know_create_folder_success), toast());

        holder(list, names(list).indexOf("人事制度")).itemView.performClick();
        LoginSteps.await(() -> names(list).contains("员工考勤制度.txt"));
        holder(list, 0).itemView.performClick();
        // K3: the file is fetched into the knowledge cache and handed to a viewer app
        Intent view = LoginSteps.awaitNextStarted(activity);
        while (!Intent.ACTION_VIEW.equals(view.getAction())) {
            view = LoginSteps.awaitNextStarted(activity);
        }
        File file = new File(view.getData().getPath());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("考勤"));
    }

    @Test
    public void k9SearchFromTheFolderMenu() {
        LoginSteps.login(server, "zhangwei", "123456");
        FolderFileListActivity folder = openFolder(1, "kd-01", "规章制度", 12);
        folder.findViewById(R.id.toolbar_right_icon).performClick();
        MainMenuRecyclerViewActivity menu = AddressBookSteps.next(folder, MainMenuRecyclerViewActivity.class);
        holder(menu.findViewById(R.id.main_menu_recyclerview), 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        KnowledgeSearchActivity search = AddressBookSteps.next(menu, KnowledgeSearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("考勤");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView results = list(search);
        LoginSteps.await(() -> results.getAdapter().getItemCount() > 0 && text(holder(results, 0).itemView).contains("员工考勤制度"));
        assertTrue(text(holder(results, 0).itemView).contains("/规章制度/人事制度/"));
    }

    @Test
    public void k8k11k13ShareWithTheDepartmentThenAColleagueReadsIt() {
        LoginSteps.login(server, "zhangwei", "123456");
        FolderFileListActivity folder = openFolder(3, "kd-11", "办公室资料", 94);
        RecyclerView list = list(folder);
        assertEquals("[周例会纪要.doc]", names(list).toString());
        holder(list, 0).itemView.performLongClick(); // selects it
        folder.findViewById(R.id.share_layout).performClick();
        ShareFileActivity share = AddressBookSteps.next(folder, ShareFileActivity.class);
        assertEquals("本部门", ((TextView) share.findViewById(R.id.share_range)).getText().toString());
        ((EditText) share.findViewById(R.id.share_remark)).setText("周五前看完");
        share.findViewById(R.id.submit).performClick();
        LoginSteps.await(share::isFinishing);
        assertEquals(share.getString(R.string.know_publish_success), toast());

        LoginSteps.login(server, "lina", "123456");
        RecFileListActivity received = Robolectric.buildActivity(RecFileListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView files = list(received);
        LoginSteps.await(() -> count(files) == 2);
        int row = text(holder(files, 0).itemView).contains("周例会纪要") ? 0 : 1;
        holder(files, row).itemView.performClick();
        FileDetailActivity detail = AddressBookSteps.next(received, FileDetailActivity.class);
        assertEquals("周例会纪要.doc", ((TextView) detail.findViewById(R.id.file_name)).getText().toString());
        assertEquals("张伟", ((TextView) detail.findViewById(R.id.send_user)).getText().toString()); // who shared it
        assertEquals("2024年12月31日 18:00", ((TextView) detail.findViewById(R.id.valid_time)).getText().toString());
    }

    @Test
    public void k10CancelAPublication() {
        LoginSteps.login(server, "zhangwei", "123456");
        PubFileListActivity published = Robolectric.buildActivity(PubFileListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView files = list(published);
        LoginSteps.await(() -> count(files) == 1);
        assertTrue(text(holder(files, 0).itemView).contains("员工考勤制度"));
        holder(files, 0).itemView.performLongClick(); // selects it
        published.findViewById(R.id.cancel_publish_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvConfirm).performClick();
        LoginSteps.await(() -> published.getString(R.string.know_cancel_publish_success).equals(toast()));
        LoginSteps.await(() -> count(files) == 0);
    }

    @Test
    public void k12FilesOfAShareMessage() {
        FEMainActivity main = LoginSteps.login(server, "lina", "123456");
        // the knowledge module is known once the main screen has loaded the modules
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginSteps.await(() -> ModuleRegister.getInstance().hasModule(35));
        ListView categories = main.findViewById(R.id.listview);
        LoginSteps.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        int notices = 0;
        while (!"1".equals(((MessageListAdapter) categories.getAdapter()).getMessage(notices).getCategory())) {
            notices++;
        }
        categories.performItemClick(categories.getAdapter().getView(notices, null, categories), notices, notices);
        MessagesListActivity messages = AddressBookSteps.next(main, MessagesListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = list(messages);
        LoginSteps.await(() -> count(list) == 2);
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
        assertEquals(detail.getString(R.string.know_infinite), ((TextView) detail.findViewById(R.id.valid_time)).getText().toString());
    }

    @Test
    public void k4DownloadIntoTheDownloadManager() {
        LoginSteps.login(server, "zhangwei", "123456");
        // Android runs the download service the login started
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!DownLoadService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);

        FolderFileListActivity folder = openFolder(1, "kd-02", "人事制度", 126);
        RecyclerView list = list(folder);
        holder(list, 0).itemView.performLongClick(); // selects it
        folder.findViewById(R.id.down_layout).performClick();
        assertEquals(folder.getString(R.string.know_add_to_downList), toast());
        Intent manager = AddressBookSteps.next(folder, DownLoadManagerTabActivity.class).getIntent();
        assertEquals(1, manager.getIntExtra("currentItem", 0));
        assertEquals(1, DownLoadService.getManager().getTaskInfos().size());
    }

    @Test
    public void k6MoveAFolderIntoAnother() {
        LoginSteps.login(server, "zhangwei", "123456");
        FolderFileListActivity folder = openFolder(1, "kd-01", "规章制度", 126);
        RecyclerView list = list(folder);
        holder(list, 0).itemView.performLongClick(); // selects 人事制度
        folder.findViewById(R.id.move_layout).performClick();
        MoveFileAndFolderActivity move = AddressBookSteps.next(folder, MoveFileAndFolderActivity.class);
        RecyclerView targets = list(move);
        LoginSteps.await(() -> count(targets) == 2);
        for (int i = 0; i < 2; i++) {
            if (text(holder(targets, i).itemView).contains("通知公告")) {
                holder(targets, i).itemView.performClick();
            }
        }
        LoginSteps.await(() -> ((TextView) move.findViewById(R.id.move_path)).getText().toString().contains("通知公告"));
        move.findViewById(R.id.submit).performClick();
        LoginSteps.await(move::isFinishing);
        assertEquals(move.getString(R.string.know_move_success), toast());

        shadowOf(folder).receiveResult(move.getIntent(), shadowOf(move).getResultCode(), null);
        LoginSteps.await(() -> count(list) == 0);
        FolderFileListActivity target = openFolder(1, "kd-03", "通知公告", 126);
        assertEquals("[人事制度]", names(list(target)).toString());
    }

    @Test
    public void k7UploadAPhotoIntoAFolder() throws Exception {
        LoginSteps.login(server, "zhangwei", "123456");
        FolderFileListActivity folder = openFolder(1, "kd-02", "人事制度", 126);
        folder.findViewById(R.id.newfile_icon).performClick();
        UploadFileActivity upload = AddressBookSteps.next(folder, UploadFileActivity.class);
        LocationReportTest.forgetSharedFolders();
        upload.findViewById(R.id.add_file).performClick();
        RecyclerView ways = ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerview);
        holder(ways, 0).itemView.findViewById(R.id.title).performClick(); // 拍照
        LocationReportTest.takePhoto(upload);
        assertEquals(upload.getString(R.string.know_upload_file) + "(1)",
                ((TextView) upload.findViewById(R.id.toolbar_title)).getText().toString());

        upload.findViewById(R.id.submit).performClick();
        LoginSteps.await(upload::isFinishing);
        assertEquals(upload.getString(R.string.know_upload_success), toast());
        shadowOf(folder).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), null);
        RecyclerView list = list(folder);
        LoginSteps.await(() -> count(list) == 2);
        assertTrue(names(list).get(0).startsWith("IMG_") || names(list).get(1).startsWith("IMG_"));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() instanceof HeaderFooterRecyclerAdapter
                ? ((HeaderFooterRecyclerAdapter) list.getAdapter()).getDataCount() : list.getAdapter().getItemCount();
    }

    /** The list inside a screen's pull-to-refresh view. */
    private static RecyclerView list(Activity activity) {
        View pull = activity.findViewById(R.id.listview);
        if (pull == null) {
            pull = activity.findViewById(R.id.fe_list_listview);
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
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = holder(list, i);
            TextView name = holder.itemView.findViewById(R.id.file_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString();
    }
}
