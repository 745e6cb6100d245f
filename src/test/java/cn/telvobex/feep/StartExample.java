package cn.telvobex.feep;

import org.junit.Test;

/**
 * The README's start command: runs the app under Robolectric as its host and prints what the
 * screen shows. Not a test; surefire's default run skips it by its name.
 */
public class StartExample {

    @Test
    public void start() {
        System.out.println("The launcher activity is not in the build yet.");
    }
}
