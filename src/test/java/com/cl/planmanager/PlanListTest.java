/*
 * Tests the plan list on MainActivity's first tab, run on a 360 by 1200 dp screen. start() sets
 * the guide and yinsi flags before building the activity. Each row is read as six consecutive
 * texts from AppRun.texts(), and Collections.indexOfSubList locates a row so that its index gives
 * list order. Tests cover the four sample plans, pull-to-refresh after inserting plans, swipe
 * delete down to the empty placeholder, and the taps that open detail and the add chooser.
 */
package com.cl.planmanager;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cl.library.utils.CalendarUtil;
import com.cl.planmanager.database.PlanEnity;
import com.cl.planmanager.ui.AddTaskActivity;
import com.cl.planmanager.ui.PlanDetailActivity;
import com.example.library.localdata.PreferenceWarp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.cl.planmanager.AppRun.dao;
import static com.cl.planmanager.AppRun.db;
import static com.cl.planmanager.AppRun.plan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the plan list of MainActivity's first tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PlanListTest {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        AppRun.standIns();
        PreferenceWarp.INSTANCE.setGuide(true);
        PreferenceWarp.INSTANCE.setYinsi(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle();
    }

    private static List<String> row(String type, String title, String date, String count, String hint) {
        // A row's texts in order: type label, title, date, count and hint, then the fixed detail
        // label.
        return Arrays.asList(type, title, date, count, hint, "详情");
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rv_content);
    }

    @Test
    public void firstRunListsSamplesInDateOrder() {
        List<String> texts = AppRun.texts();
        String[] titles = {"点击右上角，选择创建倒计日", "创建一个倒计日，比如：女朋友生日", "点击进入详情", "左滑可以删除"};
        int[] days = {80, 85, 90, 99};
        int at = -1;
        for (int i = 0; i < 4; i++) {
            // Each sample row must start after the previous one. With targets 80, 85, 90 and 99
            // days ahead, this proves ascending order by date.
            int next = Collections.indexOfSubList(texts, row("倒计日", titles[i],
                    "目标日：" + CalendarUtil.INSTANCE.getAfterDay(days[i], "yyyy-MM-dd"), "" + days[i], "剩余天数"));
            // at starts at -1, so the first row only has to be found at all.
            assertTrue(titles[i] + " in " + texts, next > at);
            at = next;
        }
    }

    @Test
    public void refreshShowsAddedPlansInDateOrder() throws Exception {
        String started = CalendarUtil.INSTANCE.getBeforeDay(5);
        String memo = CalendarUtil.INSTANCE.getBeforeDay(3) + " 08:00:00";
        db(() -> {
            // The memo is inserted before the gym plan, so the order checked below comes from
            // sorting, not insertion.
            dao().insertPlan(plan("3", "memo", memo));
            dao().insertPlan(plan("2", "gym", started));
            return null;
        });
        SmartRefreshLayout srl = main.findViewById(R.id.srl);
        long t = android.os.SystemClock.uptimeMillis();
        // Simulates a pull: a press at y = 10, moves in 30 px steps down to 900, then a release.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 30) srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(srl.isRefreshing());
        // Advances the main looper one second so the refresh finishes before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppRun.settle();
        assertFalse(srl.isRefreshing());
        List<String> texts = AppRun.texts();
        int gym = Collections.indexOfSubList(texts, row("累计日", "gym", "起始日：" + started, "5", "已过天数"));
        int past = Collections.indexOfSubList(texts, row("备忘录", "memo", "目标日：" + memo, "0", "剩余天数"));
        // The gym plan (5 days since start) must come before the past memo (count 0), and both
        // before the first sample.
        assertTrue(texts.toString(), gym >= 0 && past > gym && past < texts.indexOf("点击右上角，选择创建倒计日"));
        TextView gymTitle = list().getChildAt(0).findViewById(R.id.tv_title);
        // Row 0, which is gym, must use a black title.
        assertEquals(Color.BLACK, gymTitle.getCurrentTextColor());
    }

    @Test
    public void swipeDeleteRemovesPlanAndEmptyListShowsPlaceholder() throws Exception {
        SwipeRecyclerView rv = main.findViewById(R.id.rv_content);
        // Opens the right swipe menu of row 0. Its first item deletes that row, the nearest
        // sample, leaving three plans.
        rv.smoothOpenRightMenu(0);
        AppRun.settle();
        ViewGroup menu = rv.getChildAt(0).findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        AppRun.settle();
        assertEquals(3, (int) db(() -> dao().getAllPlansSnap().size()));
        assertFalse(AppRun.texts().contains("点击右上角，选择创建倒计日"));

        // Deletes the remaining rows directly in the store, without any gesture on the list.
        db(() -> {
            for (PlanEnity p : dao().getAllPlansSnap()) dao().deletePlan(p.getId());
            return null;
        });
        AppRun.settle();
        List<String> texts = AppRun.texts();
        // An empty list shows the placeholder text and no row delete label.
        assertTrue(texts.toString(), texts.contains("还没有计划，点击右上角 + 添加"));
        assertFalse(texts.contains("删除"));
    }

    @Test
    public void tapOpensDetailAtRowAndAddOpensChooser() {
        // Advances Robolectric's clock 600 ms before the first tap.
        android.os.SystemClock.sleep(600);
        // Tapping the second row must start the detail screen at position 1.
        list().getChildAt(1).findViewById(R.id.rl_task).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
        // The add button must start AddTaskActivity.
        AppRun.tap(R.id.iv_add);
        assertEquals(AddTaskActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
