package cn.telvobex.feep.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.ShowphotoActivity;
import cn.telvobex.feep.cordova.plugin.DefaultWebViewActivity;
import cn.telvobex.feep.cordova.view.ActivityListActivity;
import cn.telvobex.feep.cordova.view.CRMActivity;
import cn.telvobex.feep.cordova.view.DuduActivity;
import cn.telvobex.feep.cordova.view.KnowledgeActivity;
import cn.telvobex.feep.cordova.view.ParticularCordovaActivity;
import cn.telvobex.feep.cordova.view.TouTiaoActivity;
import cn.telvobex.feep.cordova.view.VoteActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web modules from the work tab (and 知识 from the workbench) after a login of zhangwei: the Cordova host loads the
 * module's page from the server, whose links call the download plugin, Cordova's App plugin and the close plugin.
 */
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
    public void linkModuleOpensItsServerPage() {
        Activity web = openModule("园区门户", ParticularCordovaActivity.class);
        LoginSteps.await(() -> shadowOf(webView(web)).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/yqapp/index.html", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void webModulesShowTheirServerPagesWhichDownloadOpenALinkAndClose() throws Exception {
        assertTrue(page(follow(openModule("投票", VoteActivity.class)), 36).contains("<h4>年度优秀员工投票</h4>"));
        assertTrue(page(follow(openModule("嘟嘟", DuduActivity.class)), 26).contains("<h4>新版考勤制度讨论</h4>"));
        assertTrue(page(follow(openModule("头条", TouTiaoActivity.class)), 39).contains("<h4>一季度经营情况通报</h4>"));
        assertTrue(page(follow(openModule("CRM", CRMActivity.class)), 25).contains("<h4>华南区重点客户拜访计划</h4>"));
        // 知识 from the workbench tab's tile
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        main.findViewById(R.id.yq_zhishi_wrap).performClick();
        Intent knowledge = LoginSteps.awaitStarted(main, KnowledgeActivity.class);
        String knowledgePage = page(Robolectric.buildActivity(KnowledgeActivity.class, knowledge).setup().get(), 35);
        assertTrue(knowledgePage.contains("<h3>知识</h3>") && knowledgePage.contains("<h4>员工手册（2024版）</h4>"));

        Activity web = follow(openModule("活动", ActivityListActivity.class));
        String html = page(web, 38);
        assertTrue(html.contains("<h4>春季健步走活动报名</h4>"));
        // Android's part: the download service the login started
        LoginSteps.runStartedService(DownLoadService.class);
        call(web, html, "PluginDownLoad");
        LoginSteps.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint);
        assertEquals("活动海报.png，" + web.getString(R.string.util_finish_download), toast.getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(web.getString(R.string.downlowned_or_see), shadowOf(dialog).getMessage().toString());
        // the downloaded picture opens in the app's photo viewer
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity photo = chosen(shadowOf(web).getNextStartedActivity());
        assertTrue(photo instanceof ShowphotoActivity);
        assertEquals(16, ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.takephoto_show)).getDrawable()).getBitmap().getWidth());

        // a link goes to the device's browser: no screen of the app takes it
        call(web, html, "App");
        Intent link = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.telvobex.cn/activity/e001", link.getDataString());
        assertNull(web.getPackageManager().resolveActivity(link, 0));

        call(web, html, "PluginCloseActivity");
        assertTrue(web.isFinishing());
    }

    @Test
    public void moduleWithoutAPageShowsThatThisVersionCannotOpenIt() {
        Activity notice = openModule("手写意见", DefaultWebViewActivity.class);
        assertEquals("当前版本暂不支持该模块", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString());
        assertTrue(notice.isFinishing());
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
    private static Activity follow(Activity passThrough) throws Exception {
        Intent next = shadowOf(passThrough).getNextStartedActivity();
        assertTrue(passThrough.isFinishing());
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** The page the web host loads (a module's page on the server), as its web view gets it. */
    private String page(Activity web, int type) throws Exception {
        LoginSteps.await(() -> shadowOf(webView(web)).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/yqapp/module.html?type=" + type, shadowOf(webView(web)).getLastLoadedUrl());
        try (InputStream in = new URL(shadowOf(webView(web)).getLastLoadedUrl()).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Runs the page's call of a host plugin (cordova.exec), as its script does on a tap. */
    private static void call(Activity web, String html, String plugin) {
        Matcher exec = Pattern.compile("cordova\\.exec\\(null, null, \"" + plugin + "\", \"(\\w+)\", (.*?)\\)'").matcher(html);
        assertTrue(exec.find());
        webView(web).pluginManager.exec(plugin, exec.group(1), plugin + "1", exec.group(2));
    }

    /** The screen Android picks for an intent without a component, built with that intent. */
    private static Activity chosen(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Cordova gives its web view the id 100 */
    private static CordovaWebView webView(Activity web) {
        return (CordovaWebView) web.findViewById(100);
    }
}
