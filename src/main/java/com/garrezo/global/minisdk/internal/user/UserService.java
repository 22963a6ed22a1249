/*
 * Keeps one lazily created instance holding the current user's id and session token. init loads
 * both from Prefs; if either is empty it asks the server for a new user, otherwise it rebuilds the
 * user and sends a login request whose result is only logged. requestUserId answers at once when a
 * user is known, otherwise it stores the callback and starts a fetch unless one is already
 * running. A successful fetch saves the user to Prefs and passes the id to the stored callback.
 * getCurrentUserId reads the same instance.
 */
package com.garrezo.global.minisdk.internal.user;

import android.text.TextUtils;

import com.garrezo.global.minisdk.ResultCallback;
import com.garrezo.global.minisdk.internal.network.ApiCallback;
import com.garrezo.global.minisdk.internal.network.ApiClient;
import com.garrezo.global.minisdk.util.DeviceInfo;
import com.garrezo.global.minisdk.util.Logger;
import com.garrezo.global.minisdk.util.Prefs;

public class UserService {

    public static final String UID_KEY = "UID";
    public static final String TOKEN_KEY = "TOKEN";

    public static final String TAG = "UserService";
    public static UserService instance;
    /**
     * 是否正在向服务器申请 UID
     */
    public boolean fetching;

    /**
     * Only the most recent waiting callback is kept; a later requestUserId replaces an earlier
     * one.
     */
    public ResultCallback<String> callback;

    public UniqueUser user;

    public static UserService getInstance() {
        if (instance == null) {
            instance = new UserService();
        }

        return instance;
    }

    public void init() {
        Logger.debug(TAG, "初始化用户服务");

        String uid = Prefs.getString(UID_KEY);
        String token = Prefs.getString(TOKEN_KEY);
        // TextUtils.isEmpty treats null and an empty string alike, so a missing key also leads to
        // a fetch.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            fetchUserFromRemote();
        } else {
            this.user = new UniqueUser(uid, token);
            autoLogin();
        }
    }

    private void autoLogin() {
        ApiClient.getApiService().login(user.getUserId())
                .enqueue(new ApiCallback<UniqueUser>() {
                    @Override
                    public void onSuccess(UniqueUser data) {
                        Logger.debug(TAG, "自动登录成功");
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.debug(TAG, "自动登录失败：" + msg);
                    }
                });
    }

    private void fetchUserFromRemote() {
        Logger.debug(TAG, "getUserFromRemote: 从服务器获取用户信息");
        fetching = true;
        ApiClient.getApiService().getUniqueUser(DeviceInfo.getBrand(), DeviceInfo.getModelAndVersion())
                .enqueue(new ApiCallback<UniqueUser>() {
                    @Override
                    public void onSuccess(UniqueUser data) {
                        Logger.debug(TAG, "从服务器获取用户信息成功：" + data);
                        fetching = false;
                        // Assigned before the callback runs, so getCurrentUserId already returns
                        // the new id inside it.
                        user = data;
                        Prefs.putString(UID_KEY, data.getUserId());
                        Prefs.putString(TOKEN_KEY, data.getSessionId());
                        if (callback != null) {
                            callback.onSucceed(user.getUserId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // On error, user stays null, so the next requestUserId starts a new fetch.
                        fetching = false;
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
    }

    public void requestUserId(ResultCallback<String> callback) {
        if (user != null) {
            callback.onSucceed(user.getUserId());
            return;
        }

        this.callback = callback;
        // 未在向服务器请求 Uid 时发起申请
        if (!fetching) {
            fetchUserFromRemote();
        }
    }
    
    /**
     * 获取当前用户ID
     * @return 用户ID，如果未初始化则返回null
     */
    public static String getCurrentUserId() {
        UserService service = getInstance();
        // Returns null until init has restored a user or a fetch has succeeded.
        return service.user != null ? service.user.getUserId() : null;
    }
}
