package com.cl.planmanager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the app from its launcher activity under Robolectric and
 * prints what the screen shows; with -Dagree=true it then taps agree and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppRun.standIns();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.settle();
        System.out.println("== launcher: " + AppRun.texts());
        if (Boolean.getBoolean("agree")) {
            AppRun.tap(R.id.tv_agree);
            AppRun.next(MainActivity.class);
            System.out.println("== main: " + AppRun.texts());
        }
    }
}
