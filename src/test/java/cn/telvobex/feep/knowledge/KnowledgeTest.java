package cn.telvobex.feep.knowledge;

import static cn.telvobex.feep.addressbook.AddressBookSteps.holder;
import static cn.telvobex.feep.addressbook.AddressBookSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.knowledge.model.Folder;
import cn.telvobex.feep.knowledge.model.FolderManager;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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

    /** A unit library folder, opened as the library home opens it (K2), with its first page loaded. */
    private static FolderFileListActivity openFolder(String id, String name) {
        Folder folder = Folder.newSubFolderWithRight(null, id, name, 1, 12, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderFileListActivity.class)
                .putExtra("EXTRA_FOLDERMANAGER", new FolderManager(1, true, folder));
        FolderFileListActivity activity = Robolectric.buildActivity(FolderFileListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LoginSteps.await(() -> names(list(activity)).size() > 0);
        return activity;
    }

    @Test
    public void k2k5BrowseThenNewFolderThenOpenAFile() throws Exception {
        LoginSteps.login(server, "zhangwei", "123456");
        FolderFileListActivity activity = openFolder("kd-01", "规章制度");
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

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.listview)).getChildAt(0);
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
