/*
 * Exercises the memo editor AddBwlActivity end to end: input validation, date and repeat choices,
 * and save, edit and delete. After each step it checks both the stored PlanEnity row and the
 * device calendar event queried through the content resolver. setUp grants calendar read and write
 * before any editor opens. Helpers open the editor by id (0 for a new memo), fill its input
 * dialogs, pick dates in the date picker fragment, and read rows back through the DAO and calendar
 * queries. Every test destroys the editor before reading the stored memo.
 */
package com.cl.planmanager;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cl.library.utils.CalendarUtil;
import com.cl.planmanager.database.PlanEnity;
import com.cl.planmanager.ui.AddBwlActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the memo editor and its device-calendar event (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The editor opened most recently. text(), input() and pickDate() read its views, so open()
     * must have run before them.
     */
    private AddBwlActivity screen;

    @Before
    public void setUp() {
        AppRun.standIns();
        // Granted up front, because the assertions below query and expect event rows in the
        // calendar provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @Test
    public void createEditDeleteKeepTheCalendarEvent() throws Exception {
        String title = "开会";
        ActivityController<AddBwlActivity> c = open(0);
        // Saving with no title must be refused with a toast.
        save();
        assertEquals("输入标题", ShadowToast.getTextOfLatestToast());
        input(R.id.tv_title_top, title);
        // Clears the remark so that the next save reaches the empty-remark check.
        input(R.id.ll_remark, "");
        save();
        assertEquals("填写备注，可填无", ShadowToast.getTextOfLatestToast());
        input(R.id.ll_remark, "带电脑");

        // Kept so the test can show that a rejected date leaves the displayed time unchanged.
        String now = text(R.id.tv_select_time);
        // Yesterday is rejected: a toast appears, no time picker fragment opens, and the time text
        // is unchanged.
        pickDate(-1);
        assertEquals("所选日期必须为今日或者是未来日", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("Timepickerdialog"));
        assertEquals(now, text(R.id.tv_select_time));
        // Tomorrow passes the date check and opens the time picker, which its OK button confirms.
        pickDate(1);
        AppRun.tap(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok);
        String time = text(R.id.tv_select_time);
        // The shown value must be tomorrow's date in yyyy-MM-dd followed by a time of the form
        // HH:mm:ss.
        assertTrue(time, time.matches(CalendarUtil.INSTANCE.getAfterDay(1, "yyyy-MM-dd") + " \\d\\d:\\d\\d:\\d\\d"));
        // A target one day ahead gives a count of 1.
        assertEquals("1", text(R.id.tv_count));

        // Opens the repeat chooser, where tv_2 is the weekly option (its label is checked next).
        AppRun.tap(R.id.ll_circle);
        AppRun.tap(R.id.tv_2);
        assertEquals("每周一次", text(R.id.tv_circle));
        // A new memo starts with the alarm on, so saving must create a calendar event.
        assertTrue(((CompoundButton) screen.findViewById(R.id.sc_alarm)).isChecked());
        save();
        c.destroy();
        PlanEnity memo = memo(title);
        assertEquals(time, memo.getUpdate_time());
        // The event id is stored as a content URI string. Its last path segment is the event row
        // id used for the reminders query.
        String first = memo.getEventId();
        assertEquals("FREQ=WEEKLY", event(first, "rrule"));
        // dtstart must equal the picked time, parsed in the default time zone, in epoch
        // milliseconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime(),
                Long.parseLong(event(first, "dtstart")));
        // Exactly one reminder row belongs to the event.
        assertEquals(1, rows(CalendarContract.Reminders.CONTENT_URI, "event_id = ?", Uri.parse(first).getLastPathSegment()));

        c = open(memo.getId());
        assertEquals("每周一次", text(R.id.tv_circle));
        AppRun.tap(R.id.ll_circle);
        // In the chooser, the repeat option already in force (weekly) is disabled.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).isEnabled());
        AppRun.tap(R.id.tv_3);
        assertEquals("每月一次", text(R.id.tv_circle));
        // Back with an unsaved change opens the confirm dialog. The test then cancels it and
        // saves.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AppRun.idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("confirmDf"));
        AppRun.tap(R.id.tv_cancel);
        save();
        c.destroy();
        memo = memo(title);
        // Changing the repeat rule replaces the event: the old URI has no rows left, the id
        // differs, and the new rule is monthly.
        assertEquals(0, rows(Uri.parse(first), null, null));
        assertNotEquals(first, memo.getEventId());
        assertEquals("FREQ=MONTHLY", event(memo.getEventId(), "rrule"));
        // Only one calendar row exists after two saves, so the second save did not add another
        // calendar.
        assertEquals(1, rows(CalendarContract.Calendars.CONTENT_URI, null, null));

        // Deleting removes both the memo row and its event.
        delete(memo.getId());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(Uri.parse(memo.getEventId()), null, null));
        assertNull(memo(title));
    }

    @Test
    public void alarmSwitchAddsAndDropsTheEvent() throws Exception {
        String title = "喝水";
        ActivityController<AddBwlActivity> c = open(0);
        input(R.id.tv_title_top, title);
        // Turning the alarm off before the first save means no event is written: the event id is
        // empty and the events table is empty.
        AppRun.tap(R.id.sc_alarm);
        save();
        c.destroy();
        PlanEnity memo = memo(title);
        assertEquals("", memo.getEventId());
        assertEquals(0, rows(CalendarContract.Events.CONTENT_URI, null, null));

        c = open(memo.getId());
        // Turning the alarm on for an existing memo creates an event. Its rrule is null because no
        // repeat was ever chosen.
        AppRun.tap(R.id.sc_alarm);
        save();
        c.destroy();
        String event = memo(title).getEventId();
        assertNull(event(event, "rrule"));

        c = open(memo.getId());
        // Turning it off again deletes that event, clears the alarm flag and empties the stored
        // event id.
        AppRun.tap(R.id.sc_alarm);
        save();
        c.destroy();
        assertEquals(0, rows(Uri.parse(event), null, null));
        memo = memo(title);
        assertFalse(memo.getAlarm());
        assertEquals("", memo.getEventId());

        delete(memo.getId());
        assertNull(memo(title));
    }

    /**
     * Id 0 opens an empty editor. Any other id loads that stored memo for editing.
     */
    private ActivityController<AddBwlActivity> open(int id) {
        ActivityController<AddBwlActivity> c = Robolectric.buildActivity(AddBwlActivity.class,
                new Intent(app, AddBwlActivity.class).putExtra(AddBwlActivity.ID, id)).setup();
        AppRun.settle();
        screen = c.get();
        return c;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void input(int id, String content) {
        // The tap opens an input dialog. Only the latest dialog is read, so one input dialog is
        // expected at a time.
        AppRun.tap(id);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment)).setText(content);
        AppRun.tap(R.id.tv_submit);
    }

    private void pickDate(int days) {
        AppRun.tap(R.id.ll_calendar);
        Calendar day = Calendar.getInstance();
        // The offset is counted from today. Calendar.add rolls over months and years, so -1 on the
        // first of a month gives the previous month's last day.
        day.add(Calendar.DAY_OF_MONTH, days);
        ((DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog"))
                .onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        AppRun.tap(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok);
    }

    private void save() {
        AppRun.tap(R.id.tv_apply);
    }

    private void delete(int id) {
        ActivityController<AddBwlActivity> c = open(id);
        // Taps delete, then agrees in the confirmation. The editor must finish afterwards.
        AppRun.tap(R.id.tv_delete);
        AppRun.tap(R.id.tv_agree);
        assertTrue(screen.isFinishing());
        c.destroy();
    }

    /** The stored row of that title, or null. */
    private PlanEnity memo(String title) throws Exception {
        // Takes a snapshot of all plans and returns the first one whose title matches. Each test
        // uses a title no other row has.
        for (PlanEnity plan : AppRun.db(() -> AppRun.dao().getAllPlansSnap())) {
            if (title.equals(plan.getTitle())) return plan;
        }
        return null;
    }

    private String event(String uri, String column) {
        try (Cursor cursor = app.getContentResolver().query(Uri.parse(uri), new String[]{column}, null, null, null)) {
            // Fails with the URI as the message when no row exists, so callers use this only for
            // events expected to exist. A null column value returns null.
            assertTrue(uri, cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    /**
     * Counts the matching rows. A null arg means no selection arguments, and with a null selection
     * every row is counted.
     */
    private int rows(Uri uri, String selection, String arg) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, selection,
                arg == null ? null : new String[]{arg}, null)) {
            return cursor.getCount();
        }
    }
}
