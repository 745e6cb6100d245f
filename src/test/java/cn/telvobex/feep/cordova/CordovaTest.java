package cn.telvobex.feep.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.cordova.view.FECordovaActivity;
import cn.telvobex.feep.cordova.view.ParticularCordovaActivity;
import cn.telvobex.feep.cordova.view.VoteActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.server.FeepServer;

import org.apache.cordova.CordovaWebView;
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

/** Web modules after a login of zhangwei: the Cordova host (C1), the close plugin (C2) and the download plugin (C3). */
@RunWith(RobolectricTestRunner.class)
public class CordovaTest {

    private FeepServer server;

    @Before
    public void login() {
        server = FeepServer.start();
        LoginSteps.login(server, "zhangwei", "123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void c1VoteOpensTheModulePageOfTheItem() {
        FECordovaActivity web = open(VoteActivity.class, "{\"type\":36,\"id\":\"v001\",\"msgId\":\"m4001\"}");
        assertEquals("file:///android_asset/www/module.html?type=36&id=v001&msgId=m4001",
                shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void c1LinkModuleOpensItsServerPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParticularCordovaActivity.class)
                .putExtra("cordova_show_info", "{\"type\":23,\"url\":\"/yqapp/index.html\"}");
        FECordovaActivity web = Robolectric.buildActivity(ParticularCordovaActivity.class, intent).setup().get();
        LoginSteps.await(() -> shadowOf(webView(web)).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/yqapp/index.html", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void c2PageClosesItsScreen() {
        FECordovaActivity web = open(VoteActivity.class, "{\"type\":36,\"id\":\"v001\"}");
        webView(web).pluginManager.exec("PluginCloseActivity", "close", "close1", "[]");
        assertTrue(web.isFinishing());
    }

    @Test
    public void c3PageDownloadsAnAttachment() {
        Robolectric.buildService(DownLoadService.class).create();
        FECordovaActivity web = open(VoteActivity.class, "{\"type\":36,\"id\":\"v001\"}");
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

    /** Starts a pass-through module screen as its callers do and follows it to the web host. */
    private static FECordovaActivity open(Class<? extends Activity> screen, String showInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cordova_show_info", showInfo);
        Activity passThrough = Robolectric.buildActivity(screen, intent).setup().get();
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
