/*
 * Exercises the advert and auth endpoints of ApiService against the test server. Alias lookups
 * return the configured code ids, and an unknown alias brings back the server's message. Each
 * report arrives with its fields decoded.
 */
package com.garrezo.global.minisdk.internal.network;

import static org.junit.Assert.assertEquals;

import com.garrezo.global.minisdk.TestSdk;
import com.garrezo.global.minisdk.internal.api.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class AdvertCallsTest {

    @Test
    public void adConfigGivesEachAliasItsCodeId() throws Exception {
        TestSdk.start(TestSdk.APP_ID);
        assertEquals("rewarded-unit-1", TestSdk.adConfig("reward_main").getCodeId());
        assertEquals("interstitial-unit-2", TestSdk.adConfig("inter_main").getCodeId());

        AtomicReference<String> unknown = new AtomicReference<>();
        ApiClient.getApiService().getAdvert("no_such_alias", 1).enqueue(TestSdk.callback(unknown));
        // A reply with a failing code arrives at onError carrying the server's msg text.
        assertEquals("unknown ad alias", TestSdk.await(unknown::get));
    }

    @Test
    public void reportsReachTheServerWithTheirFields() throws Exception {
        TestSdk.start(TestSdk.APP_ID);
        ApiService api = ApiClient.getApiService();
        send("/Advert/adQuery", api.queryAdvert("reward_main"), "adtype_alias", "reward_main");
        // Numbers reach the server as decimal text, so 4 is compared as "4".
        send("/Advert/show", api.reportAdShow(11, "reward_main", 4), "buttonId", "4");
        send("/Advert/click", api.reportAdClick(12, "inter_main"), "adwords_id", "12");
        send("/Advert/succ_show", api.reportSuccShow(13, "inter_main"), "adtype_alias", "inter_main");
        send("/Auth/activate", api.activate("first-run"), "extra", "first-run");
        send("/Auth/crash", api.reportCrash("java.lang.Error at Game", "X1(13)", "1.2"), "crash_log", "java.lang.Error at Game");
    }

    /**
     * Each report is a Void call. Success means onSuccess with null data, recorded as ok, after
     * which the server's last request on path is checked for one field.
     */
    void send(String path, Call<ApiResponse<Void>> call, String field, String value) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        call.enqueue(TestSdk.callback(answer));
        assertEquals("ok", TestSdk.await(answer::get));
        assertEquals(value, TestSdk.lastReceived(path).get(field));
    }
}
