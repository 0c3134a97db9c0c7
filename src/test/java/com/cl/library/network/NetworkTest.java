/*
 * Tests the settings fetch, device login, file download and BaseVM's response check against two
 * local HTTP servers started once for the class. The servers' addresses go into system properties
 * before any test runs, and the tests then call the view model and the Retrofit service, settling
 * the main looper until results arrive. Stopping the settings server mid-test turns the next fetch
 * into a failure.
 */
package com.cl.library.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cl.library.network.VO.SettingInfo;
import com.cl.library.network.VO.TokenInfo;
import com.cl.library.network.intcepter.RequestParse;
import com.cl.planmanager.AppRun;
import com.cl.planmanager.vm.SettingVM;
import com.cl.stub.server.ApiServerStub;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The network jobs against the stand-in servers on loopback (one for settings, one for the app server). */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private static final File DATA = new File("stubs/server-data");
    private static ApiServerStub settings;
    private static ApiServerStub app;

    // RetrofitManager builds its services once per JVM, so both addresses are set before anything uses it.
    @BeforeClass
    public static void startServers() {
        settings = new ApiServerStub(new File(DATA, "settings.json"), DATA);
        // Both servers answer from the same data directory and settings file; start returns the
        // address each one listens on.
        app = new ApiServerStub(new File(DATA, "settings.json"), DATA);
        System.setProperty("planmanager.settingUrl", settings.start());
        System.setProperty("planmanager.baseUrl", app.start());
    }

    @AfterClass
    public static void stopServers() {
        settings.stop();
        app.stop();
    }

    /** J12: the channel's list reaches `setting`; with the settings server down, null does. */
    @Test
    public void settingDataPostsTheListThenNullWhenTheServerIsDown() {
        List<SettingInfo> list = settingData();
        assertEquals(2, list.size());
        assertEquals("feedbackOpen", list.get(1).getKey());
        assertEquals("0", list.get(1).getValue());

        // Once the settings server stops, the request fails and the view model posts null instead
        // of a list.
        settings.stop();
        assertNull(settingData());
    }

    private static List<SettingInfo> settingData() {
        SettingVM vm = new SettingVM();
        List<List<SettingInfo>> posted = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every value posted lands in the list.
        vm.getSetting().observeForever(posted::add);
        vm.settingData("store", "1.0.0");
        // Settles up to 200 times, each about one second of sleeps, and stops as soon as anything
        // is posted; exactly one post is expected.
        for (int i = 0; i < 200 && posted.isEmpty(); i++) AppRun.settle();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** J13: device login with RequestParse's body and the version header gets a token; a file comes back whole. */
    @Test
    public void deviceLoginReturnsATokenAndDownloadFileTheBytes() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", "test-device");
        // commonParse builds the request body from the map in the form the app sends to the
        // server.
        okhttp3.RequestBody body = RequestParse.Companion.commonParse(map);
        // deviceLogin is a suspend function, so runBlocking hands it the continuation and waits;
        // the raw result is cast to the response type.
        @SuppressWarnings("unchecked")
        BaseResponse<TokenInfo> login = (BaseResponse<TokenInfo>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> RetrofitManager.INSTANCE.getService().deviceLogin(body, cont));
        assertEquals(0, login.getCode());
        assertFalse(login.getData().getToken().isEmpty());

        // blockingFirst waits for the single download emission; the bytes must match the file on
        // disk exactly.
        byte[] bytes = RetrofitManager.INSTANCE.getService().downloadFile("settings.json").blockingFirst().bytes();
        assertArrayEquals(Files.readAllBytes(new File(DATA, "settings.json").toPath()), bytes);
    }

    /** J13: BaseVM.post passes code 0, toasts and returns on code 2, throws (toasting msg only when asked) otherwise. */
    @Test
    public void postPassesCodeZeroToastsOnTwoThrowsOtherwise() {
        BaseVM vm = new BaseVM();
        BaseResponse<String> ok = new BaseResponse<>(0, "ok", "x");
        assertSame(ok, vm.post(ok, true));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Code 2 returns the response unchanged yet toasts the token message even though the
        // second argument is false.
        BaseResponse<String> token = new BaseResponse<>(2, "bad token", null);
        assertSame(token, vm.post(token, false));
        assertEquals("token异常，请重新打开APP", ShadowToast.getTextOfLatestToast());

        assertThrows(Error.class, () -> vm.post(new BaseResponse<>(5, "quiet", null), false));
        // The latest toast is still the code-2 one, so a false flag makes no toast before the
        // Error.
        assertEquals("token异常，请重新打开APP", ShadowToast.getTextOfLatestToast());
        assertThrows(Error.class, () -> vm.post(new BaseResponse<>(5, "shown", null), true));
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
    }
}
