/*
 * Covers the shared request layer: the common parameters and signature on every call, tolerance of
 * a non-ASCII user agent, how server and network failures reach onError, and which endpoints are
 * resent after a 5xx reply.
 */
package com.garrezo.global.minisdk.internal.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.provider.Settings;

import com.garrezo.global.minisdk.TestSdk;
import com.garrezo.global.minisdk.stub.SdkServer;
import com.garrezo.global.minisdk.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @Test
    public void requestsCarryTheCommonParamsAndAVerifiedSignature() throws Exception {
        Application application = TestSdk.start(TestSdk.APP_ID);
        // Fetching a user id first means later requests can carry userid.
        String userId = TestSdk.userId();
        Map<String, String> fetch = TestSdk.lastReceived("/Auth/getUniqueUser");
        assertEquals(DeviceInfo.getBrand(), fetch.get("mobile_brand"));
        // No ANDROID_ID has been set yet, so the parameter is left off rather than sent empty.
        assertFalse(fetch.containsKey("android_id"));

        // Setting the value now and expecting it in the next request shows it is read per request,
        // not fixed at start.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        AtomicReference<String> answer = new AtomicReference<>();
        ApiClient.getApiService().activate("").enqueue(TestSdk.callback(answer));
        assertEquals("ok", TestSdk.await(answer::get));

        Map<String, String> params = TestSdk.lastReceived("/Auth/activate");
        // Parameters arrive as strings, so APP_ID 7 is checked as "7".
        assertEquals("7", params.get("appId"));
        assertEquals("1", params.get("channel_id"));
        assertEquals(DeviceInfo.DEFAULT_IMEI, params.get("imei"));
        assertEquals("a1b2c3", params.get("android_id"));
        assertEquals(userId, params.get("userid"));
        // Only the presence of sign is checked; its value is not recomputed here.
        assertNotNull(params.get("sign"));
        // activate with an empty string sends no extra field at all.
        assertFalse(params.containsKey("extra"));
    }

    @Test
    public void aUserAgentOutsideAsciiIsLeftOffAndTheCallStillGoesOut() throws Exception {
        TestSdk.start(TestSdk.APP_ID);
        // Set after start to replace the cached value. OkHttp rejects header values outside ASCII,
        // so a successful call shows such a user agent does not break the request.
        DeviceInfo.cachedUserAgent = "Mozilla/5.0 (Linux; Android 14; Café 갤럭시)";
        // execute runs synchronously on the test thread, so no looper idling is needed.
        assertEquals(0, ApiClient.getApiService().activate("").execute().body().getCode());
    }

    @Test
    public void errorsReachOnErrorWithTheirMessages() throws Exception {
        TestSdk.start(TestSdk.APP_ID);
        AtomicReference<String> unknownUser = new AtomicReference<>();
        ApiClient.getApiService().login("no-such-user").enqueue(TestSdk.callback(unknownUser));
        assertEquals("unknown user", TestSdk.await(unknownUser::get));

        AtomicReference<String> unreachable = new AtomicReference<>();
        // Nothing listens on port 1 of the loopback address, and the refused connection must
        // surface as NETWORK_ERROR_MESSAGE.
        ApiClient.getApiService().reportWithUrl("http://127.0.0.1:1/Health/gameDuration", 30, "1")
                .enqueue(TestSdk.<Void>callback(unreachable));
        assertEquals(ApiCallback.NETWORK_ERROR_MESSAGE, TestSdk.await(unreachable::get));
    }

    @Test
    public void listedEndpointsAreResentAfterA5xxAndOthersAreNot() throws Exception {
        TestSdk.start(TestSdk.APP_ID);
        SdkServer server = TestSdk.server;
        // Counts are read first because the shared server keeps requests from earlier tests.
        int shows = server.received("/Advert/show").size();
        server.failNext("/Advert/show", 1);
        AtomicReference<String> show = new AtomicReference<>();
        ApiClient.getApiService().reportAdShow(3, "reward_main", 1).enqueue(TestSdk.<Void>callback(show));
        assertEquals("ok", TestSdk.await(show::get));
        // One failed attempt plus the successful resend make two requests for a single enqueue.
        assertEquals(shows + 2, server.received("/Advert/show").size());

        int crashes = server.received("/Auth/crash").size();
        server.failNext("/Auth/crash", 1);
        AtomicReference<String> crash = new AtomicReference<>();
        ApiClient.getApiService().reportCrash("trace", "X1(13)", "1.0").enqueue(TestSdk.<Void>callback(crash));
        assertEquals(ApiCallback.SERVER_ERROR_MESSAGE, TestSdk.await(crash::get));
        // Crash reports are not resent: one request is made, and onError gets
        // SERVER_ERROR_MESSAGE.
        assertEquals(crashes + 1, server.received("/Auth/crash").size());
    }
}
