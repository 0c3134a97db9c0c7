/*
 * Drives the plan editors through their screens under Robolectric: the chooser's three rows,
 * creating and editing a countdown, and saving, editing and deleting a cumulative day. Each test
 * starts from AppRun.standIns, taps views by id, fills fields through the input sheet, answers
 * dialogs, date pickers and the storage permission as the system would, then reads the plan table
 * on a background thread to check what was saved. Controllers of opened activities are collected
 * in open so each one is destroyed after the test.
 */
package com.cl.planmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cl.library.utils.CalendarUtil;
import com.cl.planmanager.base.Constant;
import com.cl.planmanager.database.PlanEnity;
import com.cl.planmanager.ui.AddBwlActivity;
import com.cl.planmanager.ui.AddDjrActivity;
import com.cl.planmanager.ui.AddLjrActivity;
import com.cl.planmanager.ui.AddTaskActivity;
import com.cl.planmanager.view.InputDF;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 chooser, J6 countdown editor, J7 cumulative editor, through their screens and the DB. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Extras of the permission request intent; the answer carries the asked names and one result
     * per name back under these keys.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity a test builds, so closeAll can take each one down.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Before
    public void setUp() {
        AppRun.standIns();
    }

    @After
    public void closeAll() {
        for (ActivityController<?> c : open) c.pause().stop().destroy();
    }

    @Test
    public void chooserOpensEachEditorInCreateMode() {
        open.add(Robolectric.buildActivity(AddTaskActivity.class).setup());
        int[] rows = {R.id.rl_daojiri, R.id.rl_leijiri, R.id.rl_beiwanglu};
        Class<?>[] editors = {AddDjrActivity.class, AddLjrActivity.class, AddBwlActivity.class};
        // rows and editors pair by index, so each tap must start its own editor.
        for (int i = 0; i < rows.length; i++) {
            AppRun.tap(rows[i]);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(editors[i].getName(), intent.getComponent().getClassName());
            // An id extra of 0 is how the chooser opens an editor for a new plan; -1 here would
            // mean no extra at all.
            assertEquals(0, intent.getIntExtra("id", -1));
        }
    }

    @Test
    public void countdownCreate() {
        ActivityController<AddTaskActivity> chooser = Robolectric.buildActivity(AddTaskActivity.class).setup();
        open.add(chooser);
        AppRun.tap(R.id.rl_daojiri);
        AddDjrActivity a = open(AddDjrActivity.class, shadowOf(app).getNextStartedActivity());
        // Row count before saving, to show exactly one row is added.
        int count = rows().size();

        // Saving with no title is refused with the title prompt.
        save("输入标题");
        input(R.id.tv_title_top, "Exam");
        assertEquals("Exam", text(a, R.id.tv_title));
        // An empty remark is refused on save, so one must be typed.
        input(R.id.ll_remark, "");
        save("填写备注，可填无");
        input(R.id.ll_remark, "Room 5");

        DatePickerDialog picker = showPicker(a, R.id.ll_end_calendar);
        // A past day is refused with a toast and the target stays at today; three days ahead then
        // shows 3 in the count.
        pick(a, picker, day(-1));
        assertEquals("所选日期必须为今日或者是未来日", ShadowToast.getTextOfLatestToast());
        assertEquals("目标日：" + day(0), text(a, R.id.tv_time));
        pick(a, picker, day(3));
        assertEquals("目标日：" + day(3), text(a, R.id.tv_time));
        assertEquals("3", text(a, R.id.tv_count));

        // Background position 2 sets the colour to Constant.bgs[2].
        item(a, R.id.rv_bg, 2);
        assertEquals(Constant.INSTANCE.getBgs().get(2), a.getMColor());
        // Position 0 asks for storage (refused, then allowed), then opens the gallery picker.
        item(a, R.id.rv_bg, 0);
        answerStorage(a, PackageManager.PERMISSION_DENIED);
        assertNull(started(a, Intent.ACTION_GET_CONTENT));
        item(a, R.id.rv_bg, 0);
        answerStorage(a, PackageManager.PERMISSION_GRANTED);
        IntentForResult gallery = started(a, Intent.ACTION_GET_CONTENT);
        // The gallery is asked with request code 10, and the result goes back under the same
        // intent.
        assertEquals(10, gallery.requestCode);
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));

        // Text colour position 1 is black and shows on the title preview at once.
        item(a, R.id.rv_tv_colors, 1);
        assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.tv_title)).getCurrentTextColor());

        save("添加成功");
        assertTrue(a.isFinishing());
        assertTrue(chooser.get().isFinishing()); // BusMessage 4 closes the chooser too
        List<PlanEnity> after = rows();
        assertEquals(count + 1, after.size());
        PlanEnity row = find(after, "Exam");
        // Countdowns are saved with type "1" and the target day as update_time.
        assertEquals("1", row.getPlanType());
        assertEquals("Room 5", row.getRemark());
        assertEquals(day(3), row.getUpdate_time());
        assertEquals(image.toString(), row.getDrawable());
        // Choosing the gallery image after background 2 leaves color at 0 with the Uri in
        // drawable.
        assertEquals(0, (int) row.getColor());
        assertEquals("#000000", row.getTextColor());
    }

    @Test
    public void countdownEditBackAndDelete() {
        // Edits the first saved row: leaving untouched closes at once, leaving after a change asks
        // first, and saving keeps the same id.
        List<PlanEnity> before = rows();
        PlanEnity sample = before.get(0);
        AddDjrActivity a = edit(AddDjrActivity.class, sample.getId());
        assertEquals(sample.getTitle(), text(a, R.id.tv_title_top));
        assertEquals("目标日：" + sample.getUpdate_time(), text(a, R.id.tv_time));
        back(a);
        assertTrue(a.isFinishing());

        a = edit(AddDjrActivity.class, sample.getId());
        input(R.id.tv_title_top, "Trip");
        back(a);
        assertTrue(AppRun.texts().contains("更改内容未保存，您确定退出该页面吗？"));
        // Cancel keeps the editor open with the change still pending.
        AppRun.tap(R.id.tv_cancel);
        assertFalse(a.isFinishing());
        item(a, R.id.rv_bg, 3);
        save("添加成功");
        List<PlanEnity> after = rows();
        // An edit updates the row in place, so the count is unchanged and the id matches.
        assertEquals(before.size(), after.size());
        PlanEnity row = find(after, "Trip");
        assertEquals(sample.getId(), row.getId());
        assertEquals(Constant.INSTANCE.getBgs().get(3), row.getColor());

        a = edit(AddDjrActivity.class, sample.getId());
        // Delete asks for confirmation; agreeing removes the row and closes the editor.
        AppRun.tap(R.id.tv_delete);
        assertTrue(AppRun.texts().contains("确定删除该页面内容吗？"));
        AppRun.tap(R.id.tv_agree);
        assertTrue(a.isFinishing());
        assertEquals(before.size() - 1, rows().size());
        assertFalse(rows().stream().anyMatch(p -> sample.getId().equals(p.getId())));
    }

    @Test
    public void cumulativeStartDateSaveEditDelete() {
        AddLjrActivity a = open(AddLjrActivity.class, new Intent(app, AddLjrActivity.class));
        int count = rows().size();
        input(R.id.tv_title_top, "Gym");
        // A changed title makes back ask before leaving.
        back(a);
        AppRun.tap(R.id.tv_agree); // leave without saving
        assertTrue(a.isFinishing());
        assertEquals(count, rows().size());

        a = open(AddLjrActivity.class, new Intent(app, AddLjrActivity.class));
        input(R.id.tv_title_top, "Gym");
        DatePickerDialog picker = showPicker(a, R.id.ll_calendar);
        // A cumulative day counts from a start date, so a future day is refused and the start
        // stays at today; five days back then shows 5.
        pick(a, picker, day(1));
        assertEquals("起始日期必须为今日或者是以前日", ShadowToast.getTextOfLatestToast());
        assertEquals("起始日：" + day(0), text(a, R.id.tv_time));
        pick(a, picker, day(-5));
        assertEquals("5", text(a, R.id.tv_count));
        save("添加成功");
        PlanEnity row = find(rows(), "Gym");
        // Cumulative days are saved with type "2".
        assertEquals("2", row.getPlanType());
        assertEquals(day(-5), row.getUpdate_time());

        a = edit(AddLjrActivity.class, row.getId());
        assertEquals("起始日：" + day(-5), text(a, R.id.tv_time));
        input(R.id.ll_remark, "daily");
        save("添加成功");
        // Editing the remark updates the row, so only the first save added one.
        assertEquals(count + 1, rows().size());
        assertEquals("daily", find(rows(), "Gym").getRemark());

        a = edit(AddLjrActivity.class, row.getId());
        AppRun.tap(R.id.tv_delete);
        AppRun.tap(R.id.tv_agree);
        assertTrue(a.isFinishing());
        assertEquals(count, rows().size());
    }

    /** Starts an editor; finished ones are torn down first, as the system would. */
    private <T extends AppCompatActivity> T open(Class<T> type, Intent intent) {
        // Iterates over a copy because finished controllers are removed from open while looping.
        for (ActivityController<?> c : new ArrayList<>(open)) {
            if (c.get().isFinishing() && open.remove(c)) c.pause().stop().destroy();
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        open.add(c);
        // Lets the editor's database load reach its views before the test reads them.
        AppRun.settle();
        return c.get();
    }

    private <T extends AppCompatActivity> T edit(Class<T> type, int id) {
        return open(type, new Intent(app, type).putExtra("id", id));
    }

    private static List<PlanEnity> rows() {
        try {
            // Room rejects queries on the main thread, so the snapshot is read on another thread.
            return AppRun.db(() -> AppRun.dao().getAllPlansSnap());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static PlanEnity find(List<PlanEnity> rows, String title) {
        // Throws NoSuchElementException when no row has the title, failing the test.
        return rows.stream().filter(p -> title.equals(p.getTitle())).findFirst().get();
    }

    /** Today plus n days, as the editors write dates. */
    private static String day(int n) {
        // A negative n gives a past day, as in day(-5).
        return CalendarUtil.INSTANCE.getAfterDay(n, "yyyy-MM-dd");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the input sheet by tapping the field, types and submits. */
    private static void input(int field, String value) {
        AppRun.tap(field);
        // The tap must have shown the InputDF sheet; submitting closes it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof InputDF && sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.et_comment)).setText(value);
        AppRun.tap(R.id.tv_submit);
        assertFalse(sheet.isShowing());
    }

    private static void save(String toast) {
        // Each save ends in a toast, either success or the reason it was refused.
        AppRun.tap(R.id.tv_apply);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void back(Activity a) {
        // Sends the back key straight to the activity, then runs the main looper so any dialog it
        // opens is shown.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
    }

    private static DatePickerDialog showPicker(AppCompatActivity a, int opener) {
        AppRun.tap(opener);
        // The editors show the picker under this tag in the support fragment manager.
        DatePickerDialog picker = (DatePickerDialog) a.getSupportFragmentManager()
                .findFragmentByTag("Datepickerdialog");
        assertTrue(picker.getDialog().isShowing());
        return picker;
    }

    /** What the picker hands back for a yyyy-MM-dd day (its month is 0-based). */
    private static void pick(DatePickerDialog.OnDateSetListener a, DatePickerDialog picker, String day) {
        String[] p = day.split("-");
        // For "2024-05-10" this calls onDateSet(picker, 2024, 4, 10).
        a.onDateSet(picker, Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
    }

    /** Taps item [position] of a colour row (its image for backgrounds). */
    private static void item(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // Scrolling first makes sure the holder at that position is bound; otherwise
        // findViewHolderForAdapterPosition returns null.
        rv.scrollToPosition(position);
        AppRun.idle();
        View itemView = rv.findViewHolderForAdapterPosition(position).itemView;
        (list == R.id.rv_bg ? itemView.findViewById(R.id.iv_bg) : itemView).performClick();
        AppRun.idle();
    }

    /** The next activity started for result with this action, past any others. */
    private static IntentForResult started(Activity a, String action) {
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // Skips other started-for-result intents; null when none has the action.
        while (next != null && !action.equals(next.intent.getAction())) {
            next = shadowOf(a).getNextStartedActivityForResult();
        }
        return next;
    }

    /** Answers the storage ask as the system does: a result to the permission screen it started. */
    private static void answerStorage(Activity a, int answer) {
        IntentForResult ask = started(a, PackageManager.ACTION_REQUEST_PERMISSIONS);
        String[] asked = ask.intent.getStringArrayExtra(NAMES);
        // The request must include storage reading among the permissions asked.
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Grants before sending the result so that a later permission check agrees with the
            // answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        // One answer per asked name, all the same.
        int[] answers = new int[asked.length];
        Arrays.fill(answers, answer);
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, asked).putExtra(RESULTS, answers));
        AppRun.idle();
    }
}
