package com.cl.planmanager;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.cj.util.ClickUtil;
import com.cl.planmanager.stub.CalendarProviderStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its users do under Robolectric: stand-ins registered, screens read as text. */
public final class AppRun {

    private AppRun() {
    }

    /** The device calendar's stand-in, as the host would have it. */
    public static void standIns() {
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarContract.AUTHORITY);
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets background work (database, Rx io) finish and its results reach the main thread. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Starts the activity that the app last asked to start, as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) throw new AssertionError("not started: " + type.getSimpleName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The texts of every shown view in every window, in tree order. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            collect(global.getRootView(name), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Taps a view by id in whichever window holds it; ClickUtil lets a tap through after 500 ms. */
    public static void tap(int id) {
        android.os.SystemClock.sleep(600);
        forgetEarlierTests();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        String[] names = global.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View view = global.getRootView(names[i]).findViewById(id);
            if (view != null && view.isShown()) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no shown view " + id);
    }

    /** ClickUtil keeps its last tap across tests while the fake clock starts again: forget a tap made after this one began. */
    private static void forgetEarlierTests() {
        try {
            Field last = ClickUtil.class.getDeclaredField("lastClick");
            last.setAccessible(true);
            if (last.getLong(null) > android.os.SystemClock.elapsedRealtime() - 600) last.setLong(null, -600);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
