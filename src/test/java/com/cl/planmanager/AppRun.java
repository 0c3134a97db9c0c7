package com.cl.planmanager;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.cj.util.ClickUtil;
import com.cl.planmanager.database.DbManager;
import com.cl.planmanager.database.PlanEnity;
import com.garviro.dsp.database.PlanDao;
import com.cl.planmanager.stub.CalendarProviderStub;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its users do under Robolectric: stand-ins registered, screens read as text. */
public final class AppRun {

    private AppRun() {
    }

    /**
     * A new process for each test, as a user's start would be (Robolectric keeps statics between
     * tests): closes the database an earlier test left open in DbManager, forgets ClickUtil's last
     * tap (its clock starts again) and EventBus's subscribers, runs the app's own start again on this
     * test's files, and registers the device calendar's stand-in, as the host would have it.
     */
    public static void standIns() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        DbManager.Companion.getInstance(app).closeDb();
        setStatic(DbManager.class, "instance", null);
        setStatic(ClickUtil.class, "lastClick", -500L);
        setStatic(EventBus.class, "defaultInstance", null);
        app.onCreate();
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarContract.AUTHORITY);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** Runs database work off the main thread, where Room allows it. */
    public static <T> T db(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    public static PlanDao dao() {
        return DbManager.Companion.getInstance(RuntimeEnvironment.getApplication()).getPlanDao();
    }

    public static PlanEnity plan(String type, String title, String time) {
        PlanEnity p = new PlanEnity();
        p.setPlanType(type);
        p.setTitle(title);
        p.setTextColor("#000000");
        p.setUpdate_time(time);
        return p;
    }
}
