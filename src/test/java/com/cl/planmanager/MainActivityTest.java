/*
 * Drives MainActivity under Robolectric to check four behaviours: the first-run guide, bottom-tab
 * switching across recreation, exiting on a double back press, and the calendar permission request
 * on resume. setUp calls AppRun.standIns() before each test, and start() builds and settles the
 * activity. Tests that are not about the guide set the PreferenceWarp guide flag first. The guide
 * test registers a Bus subscriber on the default EventBus to record message codes in arrival
 * order. The permission test uses answer() to hand each request's result back to the activity.
 */
package com.cl.planmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.cl.library.constant.BusMessage;
import com.cl.planmanager.ui.AddTaskActivity;
import com.cl.planmanager.ui.LiveTimeFragment;
import com.cl.planmanager.ui.PlanFragment;
import com.cl.planmanager.ui.WodeFragment;
import com.example.library.localdata.PreferenceWarp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** J2 (first-run guide) and J3 (tabs, back to exit, calendar permission on resume). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Subscriber that records getWhat() of each BusMessage posted while it is registered. Because
     * the default bus outlives a single test, every register needs a matching unregister in a
     * finally block.
     */
    public static class Bus {
        /**
         * Codes are kept in delivery order, so the final comparison checks both content and order.
         */
        final List<Integer> whats = new ArrayList<>();

        @Subscribe
        public void on(BusMessage msg) { whats.add(msg.getWhat()); }
    }

    @Before
    public void setUp() {
        // Runs before each test. The guide test depends on the guide flag being unset after this
        // call, because it asserts the flag is false before the last tap.
        AppRun.standIns();
    }

    private static ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist when start() returns.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle();
        return c;
    }

    @Test
    public void guideStepsThroughFourOverlaysThenOpensChooser() {
        MainActivity main = start().get();
        // The guide is found by its tag "guideDf". Finding it right after start proves the
        // first-run path ran.
        Fragment guide = main.getSupportFragmentManager().findFragmentByTag("guideDf");
        assertNotNull(guide);
        View root = guide.requireView();
        Bus bus = new Bus();
        EventBus.getDefault().register(bus);
        try {
            root.findViewById(R.id.over_4_1).performClick(); // a step not shown ignores taps
            assertTrue(bus.whats.isEmpty());
            // Hides tab_1 so the check below can prove that stepping through the guide made it
            // visible again.
            main.findViewById(R.id.tab_1).setVisibility(View.INVISIBLE);
            // Each pair is the overlay tapped and the overlay expected to show next. For example,
            // tapping over_1_1 must hide it and reveal over_2_1. The last pair leaves over_4_1
            // showing.
            int[][] steps = {{R.id.over_1_1, R.id.over_2_1}, {R.id.over_2_1, R.id.over_3_1},
                    {R.id.over_3_1, R.id.over_4_1}};
            for (int[] step : steps) {
                AppRun.tap(step[0]);
                assertEquals(View.INVISIBLE, root.findViewById(step[0]).getVisibility());
                assertEquals(View.VISIBLE, root.findViewById(step[1]).getVisibility());
            }
            assertEquals(View.VISIBLE, main.findViewById(R.id.tab_1).getVisibility()); // handler got 7
            // The flag is still false after three steps, so only the final tap records that the
            // guide was completed.
            assertFalse(PreferenceWarp.INSTANCE.getGuide());
            AppRun.tap(R.id.over_4_1);
            // Across all four taps the recorded codes must be exactly 7, 8, 9, 6. Any extra,
            // missing or reordered post fails the test.
            assertEquals(List.of(7, 8, 9, 6), bus.whats);
        } finally {
            // Unregisters even when an assertion fails, so the subscriber never stays on the
            // shared bus for later tests.
            EventBus.getDefault().unregister(bus);
        }
        assertTrue(PreferenceWarp.INSTANCE.getGuide());
        assertFalse(guide.isAdded());
        // The final guide step must have started AddTaskActivity.
        AppRun.next(AddTaskActivity.class);
        // the next MainActivity start shows no guide
        assertNull(start().get().getSupportFragmentManager().findFragmentByTag("guideDf"));
    }

    /** Only the chosen tab's fragment is shown, none is there twice, and its tab is checked. */
    private static void assertShown(MainActivity main, int tab, Class<?> shown) {
        // The tab's RadioButton must be checked as well as its fragment shown.
        assertTrue(((RadioButton) main.findViewById(tab)).isChecked());
        List<Class<?>> seen = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Skips any fragment that is not one of the three tab classes, such as the guide.
            if (!(f instanceof PlanFragment || f instanceof LiveTimeFragment || f instanceof WodeFragment)) continue;
            assertFalse(seen.contains(f.getClass()));
            seen.add(f.getClass());
            // The chosen class must be the only one visible. Every other tab fragment may be
            // present, but it must be hidden.
            assertEquals(f.getClass() == shown, !f.isHidden());
        }
        // Needed because the loop alone passes when no tab fragment was ever added.
        assertTrue(seen.contains(shown));
    }

    @Test
    public void tabsSwitchByTapAndSurviveRecreation() {
        // Marks the guide done so no guide fragment sits over the tabs.
        PreferenceWarp.INSTANCE.setGuide(true);
        ActivityController<MainActivity> c = start();
        assertShown(c.get(), R.id.tab_1, PlanFragment.class);
        AppRun.tap(R.id.tab_3);
        assertShown(c.get(), R.id.tab_3, LiveTimeFragment.class);
        AppRun.tap(R.id.tab_5);
        // A second tap on the selected tab must not add another WodeFragment. The duplicate check
        // in assertShown would catch one.
        AppRun.tap(R.id.tab_5);
        assertShown(c.get(), R.id.tab_5, WodeFragment.class);

        // recreate() destroys the activity and rebuilds it from saved state. The fifth tab must
        // come back rather than resetting to the first.
        c.recreate();
        AppRun.settle();
        assertShown(c.get(), R.id.tab_5, WodeFragment.class);
        AppRun.tap(R.id.tab_1);
        assertShown(c.get(), R.id.tab_1, PlanFragment.class);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        PreferenceWarp.INSTANCE.setGuide(true);
        MainActivity main = start().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (onKeyDown returns true) and only shows the toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100); // the app reads the wall clock
        // More than two seconds have passed since the last press, so this press counts as a new
        // first press and does not finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        // This press comes right after the previous one, inside the window, so the activity
        // finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** Answers the last permission request as the system's permission screen does. */
    private static ShadowActivity.PermissionsRequest answer(MainActivity main, Object before, int result) {
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        // The request must be a different object from the one answered before, which proves the
        // resume asked again.
        assertNotSame(before, req);
        assertEquals(List.of(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                List.of(req.requestedPermissions));
        // Grants the permissions in the shadow application only for a grant, so later permission
        // checks see it. A denial leaves both permissions ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(getApplication()).grantPermissions(req.requestedPermissions);
        // Builds the result in the platform's permission-request format: requested names plus one
        // result per name.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result});
        // Robolectric records the permission request as an activity started for result. Returning
        // a result to that intent delivers the answer to the activity's permission callback.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        AppRun.settle();
        return req;
    }

    @Test
    public void calendarPermissionIsAskedOnEveryResume() {
        PreferenceWarp.INSTANCE.setGuide(true);
        ActivityController<MainActivity> c = start();
        // There was no earlier request, so null is the baseline. Denying here leaves the
        // permission missing for the next resume.
        Object denied = answer(c.get(), null, PackageManager.PERMISSION_DENIED);
        c.pause().resume();
        AppRun.settle();
        // The second resume must ask again because the denial still stands. This time the request
        // is granted.
        Object granted = answer(c.get(), denied, PackageManager.PERMISSION_GRANTED);
        c.pause().resume();
        AppRun.settle();
        assertSame(granted, shadowOf(c.get()).getLastRequestedPermission()); // already granted: not asked
    }
}
