package com.cl.planmanager;

import java.io.File;

import com.cl.stub.server.ApiServerStub;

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
        // the settings and app servers' stand-in, on this machine
        String url = new ApiServerStub(new File("stubs/server-data/settings.json"), new File("stubs/server-data")).start();
        System.setProperty("planmanager.baseUrl", url);
        System.setProperty("planmanager.settingUrl", url);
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
