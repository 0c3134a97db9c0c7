/*
 * Checks PlanDetailActivity, a horizontal pager over all stored plans, opened at the position in
 * its intent. setUp adds a type 2 plan started five days ago and a type 3 memo due in two days.
 * Together with the four samples this gives six pages: positions 0 and 1 hold these two, and 2 to
 * 5 hold the samples. open() closes any earlier screen, and close() also runs after each test, so
 * only one detail screen lives at a time. Tests read the toolbar's "n/total" title, the page
 * texts, the editor started for each plan type, and the reload on BusMessage 4.
 */
package com.cl.planmanager;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cl.library.constant.BusMessage;
import com.cl.library.utils.CalendarUtil;
import com.cl.planmanager.database.PlanEnity;
import com.cl.planmanager.ui.AddBwlActivity;
import com.cl.planmanager.ui.AddDjrActivity;
import com.cl.planmanager.ui.AddLjrActivity;
import com.cl.planmanager.ui.PlanDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.cl.planmanager.AppRun.dao;
import static com.cl.planmanager.AppRun.db;
import static com.cl.planmanager.AppRun.plan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the detail pager, over the samples plus a cumulative day (first) and a memo (second). */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailTest {

    private static final CalendarUtil CAL = CalendarUtil.INSTANCE;

    @Before
    public void start() throws Exception {
        AppRun.standIns();
        db(() -> {
            dao().insertPlan(plan("2", "gym", CAL.getBeforeDay(5)));
            // Due exactly 48 hours from now, to the second. Once a moment passes, page 1 shows 1
            // day 23 hours 59 minutes left.
            dao().insertPlan(plan("3", "memo", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis() + 2 * 86400_000L))));
            return null;
        });
    }

    private ActivityController<PlanDetailActivity> shown;

    private PlanDetailActivity open(int position) {
        close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanDetailActivity.class);
        shown = Robolectric.buildActivity(PlanDetailActivity.class, intent.putExtra("position", position)).setup();
        AppRun.settle();
        return shown.get();
    }

    @After
    public void close() {
        // Runs pause, stop and destroy in lifecycle order. It does nothing when no screen was
        // opened.
        if (shown != null) shown.pause().stop().destroy();
    }

    private static String title(PlanDetailActivity detail) {
        return ((android.widget.TextView) detail.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void pagesShowDateAndCounts() {
        PlanDetailActivity detail = open(2);
        // Position 2 is shown as the third of six, because the title is position + 1 over the plan
        // count.
        assertEquals("3/6", title(detail));
        assertEquals(6, ((RecyclerView) detail.findViewById(R.id.rv_plan)).getAdapter().getItemCount());
        List<String> texts = AppRun.texts();
        assertTrue(texts.toString(), texts.contains("点击右上角，选择创建倒计日") && texts.contains("剩余：80天")
                && texts.contains(CAL.gongli2(CAL.getAfterDay(80, "yyyy-MM-dd"))));
        RecyclerView pager = detail.findViewById(R.id.rv_plan);
        // Scrolling by one page width moves to position 3, so the title becomes 4/6.
        pager.scrollBy(pager.getWidth(), 0); // a swipe to the next page
        assertEquals("4/6", title(detail));

        open(0);
        assertTrue(AppRun.texts().contains("累计：5天"));
        open(1);
        texts = AppRun.texts();
        assertTrue(texts.toString(), texts.contains("memo") && texts.stream().anyMatch(t -> t.startsWith("剩余：1天23小时59分")));
    }

    @Test
    public void editOpensEditorOfPlanType() throws Exception {
        // The test assumes the snapshot order matches the pager order, so plans.get(i) is the plan
        // on page i.
        List<PlanEnity> plans = db(() -> dao().getAllPlansSnap());
        // Expected editors by page: the type 2 plan, the memo, then the first sample.
        Class<?>[] editors = {AddLjrActivity.class, AddBwlActivity.class, AddDjrActivity.class};
        for (int i = 0; i < 3; i++) {
            open(i);
            AppRun.tap(R.id.tv_edit);
            Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(editors[i].getName(), edit.getComponent().getClassName());
            // The editor receives the plan's id in the "id" extra.
            assertEquals((int) plans.get(i).getId(), edit.getIntExtra("id", 0));
        }
    }

    @Test
    public void reloadsOnBusMessage4() throws Exception {
        PlanDetailActivity detail = open(5);
        assertEquals("6/6", title(detail));
        // Removes the first stored plan before posting message 4.
        db(() -> dao().deletePlan(dao().getAllPlansSnap().get(0).getId()));
        EventBus.getDefault().post(new BusMessage(4, 0));
        AppRun.settle();
        // After the reload there are five pages. The screen stays on the last one, the sample 99
        // days ahead.
        assertEquals("5/5", title(detail));
        assertTrue(AppRun.texts().contains("剩余：99天"));

        // Deletes every plan. The title then reads 0/0 and the edit button must start nothing.
        db(() -> { for (PlanEnity plan : dao().getAllPlansSnap()) dao().deletePlan(plan.getId()); return null; });
        EventBus.getDefault().post(new BusMessage(4, 0));
        AppRun.settle();
        assertEquals("0/0", title(detail));
        AppRun.tap(R.id.tv_edit); // nothing left to edit: no crash, no editor
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
