/*
 * Checks how UserService obtains a user id. A fresh install fetches an id and stores it with its
 * token. A restart with stored values answers at once and logs in again in the background. A
 * server error makes the request fail.
 */
package com.garrezo.global.minisdk.internal.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.garrezo.global.minisdk.TestSdk;
import com.garrezo.global.minisdk.stub.SdkServer;
import com.garrezo.global.minisdk.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    @Test
    public void freshInstallFetchesAndStoresAUserId() throws Exception {
        TestSdk.start(TestSdk.APP_ID);
        String userId = TestSdk.userId();

        assertNotNull(TestSdk.server.sessions.get(userId));
        assertEquals(userId, Prefs.getString(UserService.UID_KEY));
        assertEquals(TestSdk.server.sessions.get(userId), Prefs.getString(UserService.TOKEN_KEY));

        // Clearing prefs and restarting acts like a reinstall, which must bring a new id.
        Prefs.getPrefs().edit().clear().commit();
        TestSdk.start(TestSdk.APP_ID);
        assertNotEquals(userId, TestSdk.userId());
    }

    @Test
    public void restartWithAStoredIdLogsInAndAnswersAtOnce() throws Exception {
        SdkServer server = TestSdk.server();
        TestSdk.start(TestSdk.APP_ID);
        String userId = TestSdk.userId();
        int logins = server.received("/Auth/login").size();

        TestSdk.start(TestSdk.APP_ID);
        assertEquals(userId, UserService.getCurrentUserId());
        // The supplier returns null until a new login arrives, because await stops only on a
        // non-null value.
        TestSdk.await(() -> server.received("/Auth/login").size() > logins ? true : null);
        assertEquals(userId, server.received("/Auth/login").get(logins).get("userid"));
    }

    @Test
    public void serverErrorMakesRequestUserIdFail() throws Exception {
        // The server was set up with APP_ID only, so a different app id gets an error reply.
        TestSdk.start(TestSdk.APP_ID + 1);
        assertEquals("failed", TestSdk.userId());
    }
}
