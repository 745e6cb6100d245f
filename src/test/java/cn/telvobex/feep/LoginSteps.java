package cn.telvobex.feep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.telvobex.android.shared.bean.UserBean;
import cn.telvobex.feep.auth.views.LoginActivity;
import cn.telvobex.feep.auth.views.SplashActivity;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils;
import cn.telvobex.feep.server.FeepServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test steps that go through the app as a user does: server settings, the launcher, the login screen.
 */
public final class LoginSteps {

    private LoginSteps() {
    }

    /** Runs the main looper, with its clock going on, until the condition holds (the server answers on its own threads). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Lets real time pass with the main looper running, so that work on other threads goes on (or shows it has stopped). */
    public static void passTime(int millis) {
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Points the saved server settings at the server replacement. */
    public static void useServer(FeepServer server) {
        UserBean user = UserInfoTableUtils.find();
        user.setServerAddress(server.getHost());
        user.setServerPort(String.valueOf(server.getPort()));
        UserInfoTableUtils.insert(user);
    }

    /** Starts the launcher and follows it to the login screen. */
    public static LoginActivity openLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    public static void submit(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Waits until the activity starts another one and returns its intent. */
    public static Intent awaitNextStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the activity starts a screen of that class and returns its intent (earlier starts are passed over). */
    public static Intent awaitStarted(Activity activity, Class<?> screen) {
        Intent next;
        do {
            next = awaitNextStarted(activity);
        } while (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** Runs the service of that class that the app has started, as Android would (Robolectric only records it). */
    public static <T extends Service> T runStartedService(Class<T> type) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && type.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildService(type, started[0]).create().startCommand(0, 1).get();
    }

    /** Logs in as a returning user (guide already seen) and opens the main screen. */
    public static FEMainActivity login(FeepServer server, String name, String password) {
        useServer(server);
        PreferenceHelper.putValue("GUIDE_STATE", 1);
        LoginActivity login = openLogin();
        submit(login, name, password);
        Intent main = awaitStarted(login, FEMainActivity.class);
        return Robolectric.buildActivity(FEMainActivity.class, main).setup().get();
    }
}
