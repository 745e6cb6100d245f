package cn.telvobex.feep.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.cordova.view.FECordovaActivity;
import cn.telvobex.feep.cordova.view.ParticularCordovaActivity;
import cn.telvobex.feep.cordova.view.VoteActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.main.adapter.ExtendModuleMenuInfo;
import cn.telvobex.feep.server.FeepServer;
import cn.telvobex.feep.utils.ModuleRegister;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Web modules from the work tab after a login of zhangwei: the Cordova host (C1), the close plugin (C2), the download plugin (C3). */
@RunWith(RobolectricTestRunner.class)
public class CordovaTest {

    private FeepServer server;
    private FEMainActivity main;

    @Before
    public void login() {
        server = FeepServer.start();
        main = LoginSteps.login(server, "zhangwei", "123456");
        // the main screen loads the module list after its start-up delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginSteps.await(() -> !ModuleRegister.getInstance().getMenuList().isEmpty());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void c1VoteModuleOpensItsPage() {
        FECordovaActivity web = follow(openModule("投票", VoteActivity.class));
        assertEquals("file:///android_asset/www/module.html?type=36", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void c1LinkModuleOpensItsServerPage() {
        Activity web = openModule("园区门户", ParticularCordovaActivity.class);
        LoginSteps.await(() -> shadowOf(webView(web)).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/yqapp/index.html", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void c2PageClosesItsScreen() {
        FECordovaActivity web = follow(openModule("投票", VoteActivity.class));
        webView(web).pluginManager.exec("PluginCloseActivity", "close", "close1", "[]");
        assertTrue(web.isFinishing());
    }

    @Test
    public void c3PageDownloadsAnAttachment() {
        // Android's part: the download service the login started
        Robolectric.buildService(DownLoadService.class).create();
        FECordovaActivity web = follow(openModule("投票", VoteActivity.class));
        String url = server.baseUrl() + "/servlet/mobileAttachmentServlet?fileGuid=att-0001";
        webView(web).pluginManager.exec("PluginDownLoad", "FileDownload", "download1",
                "[\"" + url + "\",\"会议纪要.txt\",\"att-0001\",\".txt\"]");

        LoginSteps.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint);
        assertEquals("会议纪要.txt，" + web.getString(R.string.util_finish_download), toast.getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(web.getString(R.string.downlowned_or_see), shadowOf(dialog).getMessage().toString());
        File[] saved = new File(UserSession.getPathConfig().getDownloadPath()).listFiles((dir, name) -> name.endsWith("会议纪要.txt"));
        assertEquals(1, saved.length);
    }

    /** Taps a module on the work tab and builds the screen it starts. */
    private <T extends Activity> T openModule(String name, Class<T> screen) {
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        tabs.performItemClick(tabs.getChildAt(2), 2, 2);
        AdapterView<?> grid = main.findViewById(R.id.extend_module_drag_gridView);
        LoginSteps.await(() -> grid.getAdapter() != null);
        int position = 0;
        while (!name.equals(((ExtendModuleMenuInfo) grid.getAdapter().getItem(position)).getTitle())) {
            position++;
        }
        grid.performItemClick(null, position, position);
        Intent intent;
        do {
            intent = LoginSteps.awaitNextStarted(main);
        } while (!screen.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Follows a pass-through module screen to the web host it starts. */
    private static FECordovaActivity follow(Activity passThrough) {
        Intent next = shadowOf(passThrough).getNextStartedActivity();
        assertTrue(passThrough.isFinishing());
        FECordovaActivity web = Robolectric.buildActivity(FECordovaActivity.class, next).setup().get();
        LoginSteps.await(() -> shadowOf(webView(web)).getLastLoadedUrl() != null);
        return web;
    }

    /** Cordova gives its web view the id 100 */
    private static CordovaWebView webView(Activity web) {
        return (CordovaWebView) web.findViewById(100);
    }
}
