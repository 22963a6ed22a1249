/*
 * Checks that init starts the play-time service and that the lifecycle monitor sees activities
 * come and go.
 */
package com.garrezo.global.minisdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garrezo.global.minisdk.internal.AppStateMonitor;
import com.garrezo.global.minisdk.internal.stats.PlayDurationStatsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniSdkTest {

    @Test
    public void initStartsTheServiceAndHearsTheActivities() throws Exception {
        Application application = TestSdk.start(TestSdk.APP_ID);

        // Robolectric records startService calls instead of running them, so the Intent can be
        // read back here.
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(PlayDurationStatsService.class.getName(), started.getComponent().getClassName());

        List<Object> states = new ArrayList<>();
        // The observer is added after init, so only the states caused by this one activity are
        // collected.
        AppStateMonitor.getInstance().addObserver((o, arg) -> states.add(arg));
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create().start();
        activity.stop();
        // The first start from zero gives 1, and the matching stop back to zero gives 0.
        assertEquals(List.of(1, 0), states);
    }
}
