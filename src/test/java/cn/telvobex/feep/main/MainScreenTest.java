/*
 * Robolectric tests that log in against a local FeepServer, started fresh before each test and
 * stopped after, and then drive the main screen's tab bar. openTab taps a tab cell as a user
 * would. Position 4 shows the user's name and leads to settings and logout, and position 2 holds
 * the module grid read through moduleGrid and moduleAt. The logout test follows started intents
 * from the main screen to settings and on to the login screen, and also checks that the server
 * dropped the session. The two module tests set a saved order, either in preferences or by
 * dragging, and read it back after a new login.
 */
package cn.telvobex.feep.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.views.LoginActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.main.adapter.ExtendModuleMenuInfo;
import cn.telvobex.feep.more.SettingActivity;
import cn.telvobex.feep.server.FeepServer;
import cn.telvobex.feep.utils.ModuleRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** The main screen and its tabs after a login; logout from the Me tab's settings; the module order kept. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Each test gets its own server, so sessions and read marks from one test don't carry into the
     * next.
     */
    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        // JUnit runs this even after a failed test, so the server never outlives its test.
        server.stop();
    }

    private static void openTab(FEMainActivity main, int position) {
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        // The tab's position is passed as both the position and the id, matching what a real tap
        // on that cell delivers.
        tabs.performItemClick(tabs.getChildAt(position), position, position);
    }

    @Test
    public void tabsAfterLogin() {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        ListView messages = main.findViewById(R.id.listview);
        // The unread count on the tab comes from the message summary, so the test first waits for
        // at least one summary row.
        LoginSteps.await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        // The unread count of the message centre shows on its tab.
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        // getView with a null convert view builds a fresh label from the adapter's current data,
        // so the check does not depend on when the grid redraws.
        LoginSteps.await(() -> ((TextView) tabs.getAdapter().getView(0, null, tabs)).getText().toString().startsWith("消息("));

        openTab(main, 4);
        assertEquals("张伟", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void logoutFromTheMeTab() {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        // The token is read before logout so the server's store can be checked for that exact
        // session afterwards.
        String token = UserSession.getInstance().getToken();
        openTab(main, 4);
        main.findViewById(R.id.rlSetting).performClick();
        // getNextStartedActivity hands out started intents in order, so the loop skips any intents
        // the login flow left queued until it reaches SettingActivity.
        Intent settings = shadowOf(main).getNextStartedActivity();
        while (!SettingActivity.class.getName().equals(settings.getComponent().getClassName())) {
            settings = shadowOf(main).getNextStartedActivity();
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.btnLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // The session disappearing from the server store shows that the logout request actually
        // reached the server.
        LoginSteps.await(() -> server.store().session(token) == null);
        // The login screen's intent is looked for on the application rather than on the main
        // activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (!LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNull(UserSession.getSessionInfo());
        // Logout must also close the main screen, not just open the login screen on top of it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void savedModuleOrderShowsTheCurrentModule() {
        // an order saved by an older version, holding that version's title and link of 新闻
        ExtendModuleMenuInfo saved = new ExtendModuleMenuInfo();
        saved.setId(5);
        saved.setTitle("公告");
        saved.setLinkUrl("/old/news.html");
        // The saved list holds one entry with id 5 under the key the module grid reads, as JSON
        // produced by the app's own parser.
        PreferenceHelper.putString("extend_all_module", JsonParser.getInstance().toJson(Collections.singletonList(saved)));

        GridView modules = moduleGrid(LoginSteps.login(server, "zhangwei", "123456"));
        // The saved position is honoured (id 5 first), but the title comes from the server's
        // current module and not from the saved entry.
        assertEquals(5, moduleAt(modules, 0));
        assertEquals("新闻", ((TextView) modules.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
    }

    /** The work tab's module grid, once the modules have loaded. */
    private static GridView moduleGrid(FEMainActivity main) {
        // The 600 ms idle covers the main screen's start-up delay, and hasModule(0) waits until
        // the module list has registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginSteps.await(() -> ModuleRegister.getInstance().hasModule(0));
        openTab(main, 2);
        GridView modules = main.findViewById(R.id.extend_module_drag_gridView);
        LoginSteps.await(() -> modules.getAdapter() != null && modules.getAdapter().getCount() > 0);
        // A final idle lets the grid lay out its children, so getChildAt returns cells for touch
        // coordinates.
        shadowOf(Looper.getMainLooper()).idle();
        return modules;
    }

    private static int moduleAt(GridView modules, int position) {
        // This reads the adapter's data order, which can differ from the cells' visual order while
        // a drag is still running.
        return ((ExtendModuleMenuInfo) modules.getAdapter().getItem(position)).getId();
    }

    private static MotionEvent touch(int action, View cell) {
        // Coordinates are the cell's centre in the grid's own frame, since events are dispatched
        // to the grid itself.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, cell.getLeft() + cell.getWidth() / 2f,
                cell.getTop() + cell.getHeight() / 2f, 0);
    }

    @Test
    public void moduleOrderKeptAcrossLogins() {
        LoginSteps.useServer(server);
        PreferenceHelper.putValue("GUIDE_STATE", 1);
        LoginActivity login = LoginSteps.openLogin();
        // The login is done step by step rather than with LoginSteps.login so the first main
        // screen's controller can be kept and destroyed later.
        LoginSteps.submit(login, "zhangwei", "123456");
        ActivityController<FEMainActivity> first = Robolectric.buildActivity(FEMainActivity.class,
                LoginSteps.awaitNextStarted(login)).setup();
        GridView modules = moduleGrid(first.get());
        assertEquals(0, moduleAt(modules, 0));
        // A long press starts move mode; 新闻 is dragged onto the first cell.
        View news = modules.getChildAt(1);
        modules.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, news));
        // Idling for twice the long-press timeout lets the pending long-press callback fire while
        // the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        modules.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, news));
        // After the first ACTION_UP ends the long press, a second down, move and up drags 新闻 from
        // cell 1 to cell 0.
        modules.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, news));
        modules.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, modules.getChildAt(0)));
        modules.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, modules.getChildAt(0)));
        assertEquals(5, moduleAt(modules, 0));
        assertEquals(0, moduleAt(modules, 1));
        // The first main screen is torn down fully before the second login, so the order must come
        // from saved state and not from the live grid.
        first.pause().stop().destroy();

        GridView again = moduleGrid(LoginSteps.login(server, "zhangwei", "123456"));
        assertEquals(5, moduleAt(again, 0));
        assertEquals(0, moduleAt(again, 1));
    }
}
