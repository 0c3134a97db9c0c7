/*
 * Tests the agreement dialog that SplashActivity shows on first start, under Robolectric, with
 * AppRun.standIns() run before each test. launch() builds and settles a new splash each time. The
 * first test checks the dialog's texts, opens both links in WebViewActivity, agrees, and then
 * starts the splash again: the stored consent makes it skip the dialog. The second test recreates
 * the splash before tapping cancel, so the dialog that is tapped is the one restored from saved
 * state.
 */
package com.cl.planmanager;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.planmanager.ui.WebViewActivity;
import com.example.library.localdata.PreferenceWarp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import androidx.fragment.app.DialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the agreement dialog of the first start, its links, agree, cancel, and later starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppRun.standIns();
    }

    /**
     * setup() takes the activity through create, start and resume, and AppRun.settle() runs before
     * returning, so callers see the screen only after the splash has finished its start-up work.
     */
    private static ActivityController<SplashActivity> launch() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.settle();
        return c;
    }

    @Test
    public void firstRunShowsAgreementWithLinksAndAgreeOpensMain() {
        SplashActivity splash = launch().get();
        List<String> texts = AppRun.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("隐私政策&用户协议",
                "请充分阅读并理解《用户服务协议》和《隐私政策》", "不同意", "同意")));

        // The cast and requireView() fail if no fragment carries this tag, so a splash that showed
        // the dialog under another tag fails here.
        DialogFragment df = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("xieyiDf");
        TextView xieyi = df.requireView().findViewById(R.id.tv_xieyi);
        Spanned text = (Spanned) xieyi.getText();
        String[][] links = {{"《用户服务协议》", "fuwu.html"}, {"《隐私政策》", "yinsi.html"}};
        for (String[] link : links) {
            // Each span must cover exactly its title, brackets included: for 《隐私政策》 (six
            // characters) found at index i, the span runs from i to i + 6.
            int start = text.toString().indexOf(link[0]);
            ClickableSpan[] spans = text.getSpans(start, start + link[0].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(start, text.getSpanStart(spans[0]));
            assertEquals(start + link[0].length(), text.getSpanEnd(spans[0]));
            spans[0].onClick(xieyi);
            WebViewActivity web = AppRun.next(WebViewActivity.class);
            LinearLayout box = web.findViewById(R.id.ll_container);
            // The page's WebView is taken as the last child of ll_container.
            WebView view = (WebView) box.getChildAt(box.getChildCount() - 1);
            // Robolectric's shadow only records the URL it was asked to load, so this checks the
            // asset path without rendering the page.
            assertEquals("file:///android_asset/" + link[1], shadowOf(view).getLastLoadedUrl());
        }
        // Following both links must not count as consent.
        assertFalse(PreferenceWarp.INSTANCE.getYinsi());

        AppRun.tap(R.id.tv_agree);
        assertTrue(PreferenceWarp.INSTANCE.getYinsi());
        // After agree the dialog must be gone as well as the flag saved.
        assertFalse(df.isAdded());
        AppRun.next(MainActivity.class);

        // a later start goes straight on, without the dialog
        SplashActivity again = launch().get();
        // Consent is now stored, so the second splash must finish by itself and start MainActivity
        // without adding the dialog.
        assertTrue(again.isFinishing());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("xieyiDf"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancelClosesTheAppWithoutConsentAlsoAfterRecreation() {
        ActivityController<SplashActivity> c = launch();
        // recreate() destroys and rebuilds the activity from its saved state, so the fragment
        // manager restores the dialog before onCreate runs again.
        c.recreate();
        AppRun.settle();
        SplashActivity splash = c.get();
        // the restored dialog is not shown a second time
        assertEquals(1, splash.getSupportFragmentManager().getFragments().size());
        AppRun.tap(R.id.tv_cancel);
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceWarp.INSTANCE.getYinsi());
        // Null means that cancel started no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
