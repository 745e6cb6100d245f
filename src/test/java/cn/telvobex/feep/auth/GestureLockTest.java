/*
 * Robolectric test of the gesture lock. After a login, auto login and saved password are turned on
 * for the stored user. The lock is switched on in settings and a pattern is drawn twice to set it.
 * A new SplashActivity then signs in by itself, and the main screen it starts opens the unlock
 * screen. That screen keeps a wrong pattern out and finishes on the right one. draw turns cell
 * numbers into touch points on the 3x3 view and sends one down, then moves, then an up.
 */
package cn.telvobex.feep.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.telvobex.android.library.view.UISwitchButton;
import cn.telvobex.android.shared.bean.UserBean;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.views.CreateGesturePasswordActivity;
import cn.telvobex.feep.auth.views.SplashActivity;
import cn.telvobex.feep.auth.views.UnlockGesturePasswordActivity;
import cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils;
import cn.telvobex.feep.more.SetPassWordTypeActivity;
import cn.telvobex.feep.server.FeepServer;
import com.lanlevio.im_UIdemo.IMSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gesture lock is set (drawn twice), then guards the next start with auto login. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Draws through the given cells (0-8, row by row) on the 3x3 pattern view. */
    private static void draw(View pattern, int... cells) {
        // Each cell is a third of the view's width. Cell 7 gives column 7 % 3 = 1 and row 7 / 3 =
        // 2, so the touch lands at (1.5·size, 2.5·size), the centre of that cell.
        float size = pattern.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * size;
            float y = (cells[i] / 3 + 0.5f) * size;
            // The first cell is sent as ACTION_DOWN and every later one as ACTION_MOVE, all with
            // the same timestamp.
            pattern.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The ACTION_UP, sent at the origin, ends the pattern so the view handles what was drawn.
        pattern.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void setThenUnlockOnTheNextStart() {
        FEMainActivity me = LoginSteps.login(server, "lina", "123456");
        UserBean user = UserInfoTableUtils.find();
        // Saving the user with auto login and saved password is what lets SplashActivity sign in
        // later without the login form.
        user.setAutoLogin(true);
        user.setSavePassword(true);
        UserInfoTableUtils.insert(user);

        // Tab 4 holds the gesture setting row.
        IMSteps.tab(me, 4);
        me.findViewById(R.id.rlGesture).performClick();
        SetPassWordTypeActivity settings = Robolectric.buildActivity(SetPassWordTypeActivity.class,
                LoginSteps.awaitStarted(me, SetPassWordTypeActivity.class)).setup().get();
        ((UISwitchButton) settings.findViewById(R.id.chkGesture)).setChecked(true);
        // Turning the switch on starts the pattern creator for a result, which is built from that
        // recorded intent.
        Intent create = shadowOf(settings).getNextStartedActivityForResult().intent;
        CreateGesturePasswordActivity creator = Robolectric.buildActivity(CreateGesturePasswordActivity.class, create).setup().get();
        View pattern = creator.findViewById(R.id.gesturepwd_create_lockview);
        draw(pattern, 0, 1, 2);
        // A three-cell pattern is refused with the at-least-four-points prompt.
        assertEquals("至少连接4个点，请重新绘制", ((TextView) creator.findViewById(R.id.gesturepwd_create_text)).getText().toString());
        draw(pattern, 0, 3, 6, 7, 8);
        // The same five-cell pattern drawn a second time confirms it, and the creator finishes.
        draw(pattern, 0, 3, 6, 7, 8);
        assertTrue(creator.isFinishing());
        // The for-result start also stays in the started list, whose newest entry is read next.
        shadowOf(settings).clearNextStartedActivities();

        // Next start: the saved auto login signs in, and the main screen asks for the gesture first.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent mainIntent = LoginSteps.awaitNextStarted(splash);
        assertEquals(FEMainActivity.class.getName(), mainIntent.getComponent().getClassName());
        FEMainActivity main = Robolectric.buildActivity(FEMainActivity.class, mainIntent).setup().get();
        Intent lock = shadowOf(main).getNextStartedActivity();
        // The main screen may start other activities first, so started intents are skipped until
        // the unlock screen's intent is found.
        while (!UnlockGesturePasswordActivity.class.getName().equals(lock.getComponent().getClassName())) {
            lock = shadowOf(main).getNextStartedActivity();
        }

        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, lock).setup().get();
        View lockView = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        draw(lockView, 0, 1, 2, 5);
        // A wrong four-cell pattern shows the fail tip and leaves the unlock screen open.
        assertEquals("图案错误，请重试", ((TextView) unlock.findViewById(R.id.gesturepwd_unlock_failtip)).getText().toString());
        assertTrue(!unlock.isFinishing());
        // The pattern set earlier unlocks and finishes the screen.
        draw(lockView, 0, 3, 6, 7, 8);
        assertTrue(unlock.isFinishing());
    }
}
