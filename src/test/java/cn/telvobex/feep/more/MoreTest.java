/*
 * Robolectric tests for the screens reached from the main screen's tab at index 4. Each test
 * starts its own local server, logs in, and selects that tab in setUp. The open helper taps a row
 * and skips started intents until one targets the wanted class, then builds that activity from the
 * same intent so it sees the extras the app set. Tests that check folder contents write their
 * files before opening a screen, because the screen reads the file system as it starts up.
 */
package cn.telvobex.feep.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

/** The Me tab's screens: settings (cache), downloads, about, share. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Started in setUp and stopped in tearDown, so every test gets its own server instance.
     */
    private FeepServer server;
    private FEMainActivity main;

    @Before
    public void setUp() {
        server = FeepServer.start();
        main = LoginSteps.login(server, "zhangwei", "123456");
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        // Index 4 is passed as both position and id, and the tab's child view is passed as well,
        // so the grid's item listener gets the same arguments a real tap would give it.
        tabs.performItemClick(tabs.getChildAt(4), 4, 4);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a row of the Me tab and opens the screen it starts. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        main.findViewById(row).performClick();
        Intent next;
        // One click can leave several started intents in the queue, and awaitNextStarted returns
        // them one at a time. The loop drops every intent for another class and stops at the first
        // one for the requested screen.
        do {
            next = LoginSteps.awaitNextStarted(main);
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        // setup() runs create, start and resume. The returned screen has therefore already run its
        // loading code.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void write(File file, String text) throws IOException {
        // Creates missing parent folders such as the img folder under the cache directory. The
        // FileWriter below overwrites any file that already exists.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private static String text(Activity activity, int id) {
        // Only works for TextView ids. Any other view type throws a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void clearCacheEmptiesBothCacheFolders() throws IOException {
        // The two files hold 8 bytes and 2 bytes. The expected "10 B" therefore proves that the
        // size adds up the app cache folder and the session's cache path.
        write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.jpg"), "12345678");
        write(new File(UserSession.getInstance().getCachePath(), "b.doc"), "12");
        SettingActivity settings = open(R.id.rlSetting, SettingActivity.class);
        assertEquals("10 B", text(settings, R.id.tvCacheSize));

        settings.findViewById(R.id.rlClearCache).performClick();
        // Clearing happens asynchronously, so the test polls the label until it reads "0 B"
        // instead of checking right after the click.
        LoginSteps.await(() -> text(settings, R.id.tvCacheSize).equals("0 B"));
        // Checks that the session cache file itself was deleted, not just that the label was
        // reset.
        assertFalse(new File(UserSession.getInstance().getCachePath(), "b.doc").exists());
    }

    @Test
    public void downloadManagerListsTheDownloadedFiles() throws IOException {
        // the download service the login started
        LoginSteps.runStartedService(DownLoadService.class);
        write(new File(UserSession.getPathConfig().getDownloadPath(), "(k1)会议纪要.txt"), "纪要");
        DownLoadManagerTabActivity downloads = open(R.id.rlDownloadManager, DownLoadManagerTabActivity.class);
        // Runs main-looper tasks posted within the next 100 ms, so the list can fill before its
        // adapter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ListView files = downloads.findViewById(R.id.choose_on_att_list);
        // Only one file was written to the download folder, so the finished-files list must hold
        // exactly one entry.
        assertEquals(1, files.getAdapter().getCount());
        assertEquals("会议纪要.txt", ((FileInfo) files.getAdapter().getItem(0)).getFileName());
        // no download is running
        assertEquals(0, ((ListView) downloads.findViewById(R.id.download_listview)).getAdapter().getCount());
    }

    @Test
    public void aboutChecksForUpdatesAndShowsTheIntroduction() {
        AboutActivity about = open(R.id.rlAboutUs, AboutActivity.class);
        assertEquals("版本 1.0", text(about, R.id.tvVersion));
        about.findViewById(R.id.rlCheckUpdate).performClick();
        // The update check shows a toast with a custom view, so the text is read from its
        // toast_hint child rather than from a plain toast message.
        assertEquals("已经是最新版本",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString());

        about.findViewById(R.id.rlIntroduce).performClick();
        Intent guide = shadowOf(about).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The default of 1 differs from the expected 2, so a missing Category extra fails the
        // check instead of passing by chance.
        assertEquals(2, guide.getIntExtra("Category", 1));
    }

    @Test
    public void introductionSurvivesRecreation() {
        AboutActivity about = open(R.id.rlAboutUs, AboutActivity.class);
        about.findViewById(R.id.rlIntroduce).performClick();
        ActivityController<GuideActivity> guide =
            Robolectric.buildActivity(GuideActivity.class, shadowOf(about).getNextStartedActivity()).setup();
        // recreate() destroys the guide screen and builds it again. The check below then proves
        // the first page's image is set again after rebuilding.
        guide.recreate();
        ViewPager pages = guide.get().findViewById(R.id.viewPager);
        assertNotNull(((ImageView) pages.getChildAt(0).findViewById(R.id.use_guide_img)).getDrawable());
    }

    @Test
    public void shareBySms() {
        ShareActivity share = open(R.id.rlShare, ShareActivity.class);
        ListView items = share.findViewById(R.id.share_listview);
        assertEquals(3, items.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for position 0. The click on it is
        // expected to start the SMS share.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // "smsto:" with no number leaves the recipient empty, so the user picks one in the
        // messaging app.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("我正在使用FEEP移动办公，推荐你也来试试！", sms.getStringExtra("sms_body"));
    }
}
