/*
 * Holds the user id and session token returned by the server, with Gson names userid and
 * sessionid. UserService saves both to Prefs and rebuilds this object from them on later starts.
 */
package com.garrezo.global.minisdk.internal.user;

import com.google.gson.annotations.SerializedName;

public class UniqueUser {

    @SerializedName("userid")
    public String userId;

    @SerializedName("sessionid")
    public String sessionId;

    public UniqueUser() {
    }

    public UniqueUser(String uid, String token) {
        this.userId = uid;
        this.sessionId = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Labels the fields uid and token, not by their JSON names.
        return "UniqueUser{" +
                "uid='" + userId + '\'' +
                ", token='" + sessionId + '\'' +
                '}';
    }
}
