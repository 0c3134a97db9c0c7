/*
 * Builds MainActivity with the yinsi and guide flags set and calendar permissions granted. It then
 * checks the time progress tab's countdown figures and the mine tab's about page, local web pages,
 * link copy and feedback form. Expected figures are recomputed from the current Calendar and
 * compared with the shown texts. Each child screen is reached through AppRun.next and finished, or
 * checked as finishing, before the next step.
 */
package com.cl.planmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.planmanager.ui.AboutUsActivity;
import com.cl.planmanager.ui.MineFankuiActivity;
import com.cl.planmanager.ui.WebViewActivity;
import com.example.library.localdata.PreferenceWarp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 (time progress tab) and J11 (mine tab), hosted in MainActivity as the app does. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        AppRun.standIns();
        // Both flags are set before the activity is built, so start-up runs with them already
        // true.
        PreferenceWarp.INSTANCE.setYinsi(true);
        PreferenceWarp.INSTANCE.setGuide(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle();
    }

    @Test
    public void timeProgressShowsWhatIsLeftAndTicks() throws Exception {
        AppRun.tap(R.id.tab_3);
        Calendar now = Calendar.getInstance();
        // total is 365 or 366. For day 100 of 365, tv_sur_day shows 265 and tv_year_percent shows
        // 100/365.
        int total = now.getActualMaximum(Calendar.DAY_OF_YEAR);
        int day = now.get(Calendar.DAY_OF_YEAR);
        assertEquals(String.valueOf(total - day), text(main.get(), R.id.tv_sur_day));
        assertEquals(now.get(Calendar.YEAR) + "年剩余", text(main.get(), R.id.tv_year));
        assertEquals(day + "/" + total, text(main.get(), R.id.tv_year_percent));
        // Days left as a percentage to one decimal in the default locale format: 265 * 100 / 365 =
        // 72.602…, shown as 72.6. Weeks left: 265 / 7 = 37.857…, shown as 37.9.
        assertEquals(String.format("%.1f", (total - day) * 100f / total), text(main.get(), R.id.tv_day_percent));
        assertEquals(String.format("%.1f", (total - day) / 7f), text(main.get(), R.id.tv_week));
        // The bar width is 80 dp in pixels scaled by the fraction of the year left, then
        // truncated. At density 1 that is 80 * 265 / 365 = 58.08, so 58 px. The delta of 1 allows
        // for rounding differences.
        assertEquals((int) (80 * app.getResources().getDisplayMetrics().density * (total - day) / total),
                main.get().findViewById(R.id.view_battry).getLayoutParams().width, 1);
        assertShowsNow();

        ((TextView) main.get().findViewById(R.id.tv_sur_second)).setText("");
        // Waits just over one second of wall-clock time, then runs pending main-looper work.
        Thread.sleep(1100);
        AppRun.idle();
        assertShowsNow();
        main.destroy();
    }

    /** The shown hours, minutes and seconds left in the day count down to midnight from now. */
    private void assertShowsNow() {
        // Converts the shown hours, minutes and seconds left in the day into total seconds.
        int left = Integer.parseInt(text(main.get(), R.id.tv_sur_hour)) * 3600
                + Integer.parseInt(text(main.get(), R.id.tv_sur_minter)) * 60
                + Integer.parseInt(text(main.get(), R.id.tv_sur_second));
        Calendar now = Calendar.getInstance();
        int passed = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        // The display corresponds to the moment 86399 - left seconds after midnight. For example,
        // at 10:00:00 passed is 36000; a display of 13:59:59 gives left 50399 and lag 0. The
        // modulo keeps the lag small across midnight.
        int lag = (passed - (86399 - left) + 86400) % 86400;
        assertTrue("lag " + lag, lag <= 2);
    }

    @Test
    public void mineOffersAboutPagesLinkAndFeedback() throws Exception {
        AppRun.tap(R.id.tab_5);
        AppRun.tap(R.id.tv_aboutus);
        AboutUsActivity about = AppRun.next(AboutUsActivity.class);
        // The about page must list the version text.
        assertTrue(AppRun.texts().contains("当前版本1.0.0"));
        AppRun.tap(R.id.tv_apply);
        assertEquals("当前已经是最新版本了", ShadowToast.getTextOfLatestToast());
        about.finish();

        page(R.id.tv_yinsi, "yinsi.html", "隐私政策");
        page(R.id.tv_xieyi, "fuwu.html", "用户服务协议");

        // The copy action puts tv_link's text on the clipboard as the first item.
        AppRun.tap(R.id.tv_copy_link);
        assertEquals(text(main.get(), R.id.tv_link),
                app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        AppRun.tap(R.id.tv_fankui);
        MineFankuiActivity feedback = AppRun.next(MineFankuiActivity.class);
        TextView content = feedback.findViewById(R.id.et_content);
        // Whitespace-only content counts 0 characters and is refused, leaving the screen open.
        content.setText("  ");
        assertEquals("0/500", text(feedback, R.id.tv_content_num));
        AppRun.tap(R.id.tv_apply);
        assertEquals("请填写相关反馈意见", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // A two-character text with a trailing space counts 2, so the counter ignores the trailing
        // blank.
        content.setText("好用 ");
        assertEquals("2/500", text(feedback, R.id.tv_content_num));
        AppRun.tap(R.id.tv_apply);
        assertEquals("提交成功，感谢您的反馈意见。", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        main.destroy();
    }

    /** Opens a local page; the host browser would report its title, read here from the asset. */
    private void page(int link, String file, String title) throws Exception {
        AppRun.tap(link);
        WebViewActivity web = AppRun.next(WebViewActivity.class);
        // The WebView is the first child of ll_container rather than a view with its own id.
        WebView view = (WebView) ((LinearLayout) web.findViewById(R.id.ll_container)).getChildAt(0);
        assertEquals("file:///android_asset/" + file, shadowOf(view).getLastLoadedUrl());
        // Extracts the page's <title> from the bundled asset and passes it to onReceivedTitle, as
        // a browser would after loading. The toolbar must then show the expected title.
        Matcher m = Pattern.compile("<title>(.*)</title>")
                .matcher(new String(app.getAssets().open(file).readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(m.find());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, m.group(1));
        assertEquals(title, text(web, R.id.toolbar_title));
        web.finish();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
