// Stand-in for Facebook's app events logger (an ad service, not rebuilt): it keeps each event's
// name and parameters in memory, where a test can read them.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    public final List<String> eventNames = new ArrayList<>();
    public final List<Bundle> eventParams = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * The event is only recorded in memory, whereas the real logger sends it to Facebook.
     */
    public void logEvent(String eventName, Bundle parameters) {
        eventNames.add(eventName);
        eventParams.add(parameters);
    }
}
