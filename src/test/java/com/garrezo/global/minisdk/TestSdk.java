/*
 * Shared test scaffolding built around one local SdkServer per test JVM. System properties point
 * the SDK's base and report URLs at that server. start clears the SDK's singletons and cached
 * device values and then reruns MiniSdk.init. The other helpers pump the main looper until an
 * asynchronous answer arrives.
 */
package com.garrezo.global.minisdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garrezo.global.minisdk.internal.AppStateMonitor;
import com.garrezo.global.minisdk.internal.adevents.AdEventLogger;
import com.garrezo.global.minisdk.internal.ads.AdConfig;
import com.garrezo.global.minisdk.internal.network.ApiCallback;
import com.garrezo.global.minisdk.internal.network.ApiClient;
import com.garrezo.global.minisdk.internal.user.UserService;
import com.garrezo.global.minisdk.stub.SdkServer;
import com.garrezo.global.minisdk.util.DeviceInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** The server stand-in, a fresh start of the SDK in a new process, and waiting for its callbacks. */
public class TestSdk {

    public static final int APP_ID = 7;
    public static final String APP_KEY = "test-app-key";
    /**
     * Created on first use and kept for the whole JVM, so the request logs build up across tests;
     * tests compare counts before and after instead of absolute sizes.
     */
    public static SdkServer server;

    /** Starts the server stand-in once and points the SDK's address settings at it. */
    public static SdkServer server() throws Exception {
        if (server == null) {
            Map<String, String> placements = new HashMap<>();
            placements.put("reward_main", "rewarded-unit-1");
            placements.put("inter_main", "interstitial-unit-2");
            server = new SdkServer(0, APP_ID, APP_KEY, placements);
            // The address uses port() rather than the 0 passed in, so whatever port the server
            // ends up on is the one requests go to.
            String base = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("minisdk.base_url", base);
            // The report URL sits under the same base, so both kinds of request reach this one
            // server.
            System.setProperty("minisdk.report_url", base + "Health/gameDuration");
        }
        return server;
    }

    /** A new process: the SDK's static state is cleared (Robolectric clears Android's), then init. */
    public static Application start(int appId) throws Exception {
        server();
        // Nulling instance makes getInstance build a new object. Otherwise the monitor registered
        // on an earlier Application would keep its old activity count.
        UserService.instance = null;
        AppStateMonitor.instance = null;
        AdEventLogger.logger = null;
        // Cleared so that device values are read again for the new Application instead of being
        // reused from an earlier test.
        DeviceInfo.cachedImei = null;
        DeviceInfo.cachedAndroidId = null;
        DeviceInfo.cachedUserAgent = null;
        Application application = RuntimeEnvironment.getApplication();
        MiniSdk.init(application, appId, APP_KEY);
        return application;
    }

    /** The decoded parameters of the last request the server received on path. */
    public static Map<String, String> lastReceived(String path) {
        // Throws if nothing has arrived on path yet, so callers wait for the call's answer first.
        List<Map<String, String>> received = server.received(path);
        return received.get(received.size() - 1);
    }

    /** Runs the main looper, where network callbacks arrive, until the value is there. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 seconds. On timeout it returns null instead of
        // failing and leaves the assertion to the caller.
        for (int i = 0; i < 1000 && value.get() == null; i++) {
            // Robolectric's paused main looper runs posted callbacks only when it is idled, and
            // the sleep gives the network thread time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value.get();
    }

    /** UserService.requestUserId's answer: the id, or "failed". */
    public static String userId() throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        UserService.getInstance().requestUserId(new ResultCallback<String>() {
            @Override
            public void onSucceed(String userId) {
                answer.set(userId);
            }

            @Override
            public void onFailed() {
                // Failure is stored as a fixed string because null means "still waiting" to await.
                answer.set("failed");
            }
        });
        return await(answer::get);
    }

    /** The server's ad config for an ad alias, through getAdvert. */
    public static AdConfig adConfig(String alias) throws InterruptedException {
        AtomicReference<AdConfig> config = new AtomicReference<>();
        // Errors are ignored, so an unknown alias makes this wait out the full timeout and return
        // null.
        ApiClient.getApiService().getAdvert(alias, 1).enqueue(new ApiCallback<AdConfig>() {
            @Override
            public void onSuccess(AdConfig data) {
                config.set(data);
            }

            @Override
            public void onError(String message) {
            }
        });
        return await(config::get);
    }

    /** An ApiCallback that keeps "ok" or "ok:" + data on success, the message on error. */
    public static <T> ApiCallback<T> callback(AtomicReference<String> answer) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T data) {
                // Void calls carry no data and give plain ok, which is what AdvertCallsTest.send
                // expects.
                answer.set(data == null ? "ok" : "ok:" + data);
            }

            @Override
            public void onError(String message) {
                answer.set(message);
            }
        };
    }
}
