/*
 * Starts the test server and points the app at it. It then follows the launcher's chain of started
 * activities under Robolectric to the last screen and prints the visible texts of that screen. The
 * server is stopped even if a step throws.
 */
package cn.telvobex.feep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvobex.feep.auth.views.SplashActivity;
import cn.telvobex.feep.server.FeepServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the server replacement, points the app's server setting at it,
 * launches the launcher activity under Robolectric and prints what the screen shows. Not a test;
 * surefire's default run skips it by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        FeepServer server = FeepServer.start();
        try {
            LoginSteps.useServer(server);
            System.out.println("server replacement: " + server.baseUrl());
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Each screen is built from the intent the previous one started; the loop ends at the
            // first screen that starts no other.
            Intent next = shadowOf(screen).getNextStartedActivity();
            while (next != null) {
                // The class comes from the name in the intent's component; asSubclass throws if
                // that class is not an Activity.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                next = shadowOf(screen).getNextStartedActivity();
            }
            System.out.println("screen: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an empty input field prints its hint; a
            // view with neither prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        // Depth-first in child order, so the printed lines follow the layout tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
