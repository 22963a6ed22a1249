/*
 * Runs PlayDurationStatsService under a controlled clock and checks the play seconds the test
 * server totals per user. It expects a report after each full interval in the foreground and an
 * immediate report on going to the background. It also expects a pause until the next foreground,
 * and no report for five seconds or less.
 */
package com.garrezo.global.minisdk.internal.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garrezo.global.minisdk.TestSdk;
import com.garrezo.global.minisdk.stub.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayDurationStatsServiceTest {

    SdkServer server;
    String userId;
    ServiceController<PlayDurationStatsService> controller;
    PlayDurationStatsService service;
    ActivityController<Activity> activity;

    @Before
    public void startTheSdkAndTheService() throws Exception {
        Application application = TestSdk.start(TestSdk.APP_ID);
        server = TestSdk.server;
        userId = TestSdk.userId();
        // The Intent sent by MiniSdk.init is reused, so the service starts the way the SDK starts
        // it.
        Intent started = shadowOf(application).getNextStartedService();
        controller = Robolectric.buildService(PlayDurationStatsService.class, started).create().startCommand(0, 1);
        service = controller.get();
        // A started activity puts the app in the foreground, so play time begins counting.
        activity = Robolectric.buildActivity(Activity.class).create().start();
    }

    @After
    public void stopTheService() {
        controller.destroy();
    }

    /** Lets the clock run on, then waits for the service's worker to finish what fell due. */
    void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Reports are made on the service's own worker thread. Its looper must be idled too, or a
        // report that has fallen due would stay queued.
        shadowOf(service.workerThread.getLooper()).idle();
    }

    @Test
    public void eachIntervalOfPlayIsReported() {
        play(PlayDurationStatsService.INTERVAL_MS);
        // One INTERVAL_MS of play is reported as 60 seconds, and the totals add up across reports.
        assertEquals(60, server.playSeconds(userId));
        play(PlayDurationStatsService.INTERVAL_MS);
        assertEquals(120, server.playSeconds(userId));
        assertEquals(2, server.received("/Health/gameDuration").stream().filter(p -> userId.equals(p.get("userid"))).count());
    }

    @Test
    public void backgroundReportsAtOnceAndPausesUntilForeground() {
        play(20_000);
        activity.stop();
        play(0);
        // The 20 seconds of foreground time are sent as soon as the last activity stops, without
        // waiting for the interval.
        assertEquals(20, server.playSeconds(userId));

        play(3 * PlayDurationStatsService.INTERVAL_MS);
        // Three intervals spent in the background add nothing.
        assertEquals(20, server.playSeconds(userId));

        activity.start();
        play(PlayDurationStatsService.INTERVAL_MS);
        // Counting restarts on return: 20 plus one full interval of 60 makes 80.
        assertEquals(80, server.playSeconds(userId));
    }

    @Test
    public void aStretchOfFiveSecondsOrLessIsNotReported() {
        play(5_000);
        activity.stop();
        play(0);
        // Five seconds does not exceed the cutoff, so nothing is sent.
        assertEquals(0, server.playSeconds(userId));
    }
}
