/*
 * Checks, under Robolectric, how DeviceInfo reads and caches device identifiers. The IMEI comes
 * from the telephony service only while phone-state permission is granted, and only a successful
 * read is stored in DeviceInfo.PREFS_NAME. The Android ID and the user agent are kept in a static
 * field and in prefs, so a later change in system settings is not seen.
 */
package com.garrezo.global.minisdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garrezo.global.minisdk.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void imeiComesFromTelephonyOnlyWithThePermission() throws Exception {
        Application application = TestSdk.start(TestSdk.APP_ID);
        TestSdk.userId();
        SharedPreferences prefs = application.getSharedPreferences(DeviceInfo.PREFS_NAME, Context.MODE_PRIVATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setImei(0, "356938035643809");
        telephony.setReadPhoneStatePermission(false);

        // With the permission denied, the default value comes back and nothing is written under
        // IMEI_KEY, so a denied read leaves no cached value.
        assertEquals(DeviceInfo.DEFAULT_IMEI, DeviceInfo.getImei(application));
        assertNull(prefs.getString(DeviceInfo.IMEI_KEY, null));

        // Granting the permission on the same shadow lets the next call read the IMEI in slot 0
        // and store it in prefs.
        telephony.setReadPhoneStatePermission(true);
        assertEquals("356938035643809", DeviceInfo.getImei(application));
        assertEquals("356938035643809", prefs.getString(DeviceInfo.IMEI_KEY, null));

        // After the IMEI in slot 0 changes, cacheImei re-reads it, and getImei then returns the
        // new value.
        telephony.setImei(0, "490154203237518");
        DeviceInfo.cacheImei(application);
        assertEquals("490154203237518", DeviceInfo.getImei(application));
    }

    @Test
    public void androidIdAndUserAgentAreCachedInMemoryAndPrefs() throws Exception {
        Application application = TestSdk.start(TestSdk.APP_ID);
        TestSdk.userId();
        SharedPreferences prefs = application.getSharedPreferences(DeviceInfo.PREFS_NAME, Context.MODE_PRIVATE);
        // Nothing in this test calls DeviceInfo before this check, so the user agent must be
        // filled, in memory and in prefs, during the TestSdk start-up above.
        assertFalse(TextUtils.isEmpty(DeviceInfo.cachedUserAgent));
        assertEquals(DeviceInfo.cachedUserAgent, prefs.getString(DeviceInfo.USER_AGENT_KEY, null));

        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "first-id");
        assertEquals("first-id", DeviceInfo.getAndroidId(application));
        assertEquals("first-id", prefs.getString(DeviceInfo.ANDROID_ID_KEY, null));
        // The first Android ID read is kept: after the setting changes to "second-id", "first-id"
        // still comes back.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "second-id");
        assertEquals("first-id", DeviceInfo.getAndroidId(application));
    }
}
