/*
 * Runs as a started Android service that measures play time and reports it to a server about once
 * a minute on its own HandlerThread. onStartCommand creates the worker thread and handler and
 * posts reportTask after INTERVAL_MS. reportTask turns the time since lastResumeTime into whole
 * seconds and sends it with the current user id through a blocking Retrofit call. AppStateMonitor
 * notifies update: a 1 resumes timing, and any other value marks the service paused and runs a
 * report at once. A report the server accepts resets lastResumeTime, so each report covers the
 * time since the last accepted one.
 */
package com.garrezo.global.minisdk.internal.stats;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.garrezo.global.minisdk.internal.AppStateMonitor;
import com.garrezo.global.minisdk.internal.api.ApiResponse;
import com.garrezo.global.minisdk.internal.network.ApiClient;
import com.garrezo.global.minisdk.internal.user.UserService;
import com.garrezo.global.minisdk.util.Logger;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Call;
import retrofit2.Response;

public class PlayDurationStatsService extends Service implements Observer {

    public static final String TAG = "PlayDurationStats";
    // 统计上报接口地址
    public static final String REPORT_URL = System.getProperty("minisdk.report_url", "https://api.example/Health/gameDuration");
    // 上报间隔（毫秒）
    public static final long INTERVAL_MS = 60000L;

    // 计时起点
    public static long lastResumeTime;

    /**
     * Set by update when the app leaves the foreground; while it is true, reportTask and
     * reportDuration post no further runs.
     */
    public boolean paused = false;
    public Handler handler;
    public final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            // Integer division truncates to whole seconds: 65,400 ms since the last start gives
            // 65.
            int duration = (int) ((System.currentTimeMillis() - lastResumeTime) / 1000);
            Logger.debug(TAG, "本次游戏时长：" + duration + "s");
            // 游戏时长太少时不记录
            if (duration <= 5) {
                return;
            }

            String uid = UserService.getCurrentUserId();
            // Without a uid nothing is sent, and the next report is still scheduled.
            if (uid != null) {
                reportDuration(duration, uid);
            } else if (handler != null && !paused) {
                handler.postDelayed(reportTask, INTERVAL_MS);
            }
        }
    };
    public HandlerThread workerThread;

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, PlayDurationStatsService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing first drops a pending delayed run, so the immediate post leaves one report queued
     * rather than two.
     */
    private void scheduleReport() {
        if (handler != null) {
            handler.removeCallbacks(reportTask);
            handler.post(reportTask);
        }
    }

    public static void stop(Context context) {
        try {
            context.stopService(new Intent(context, PlayDurationStatsService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with the rescheduling block in reportDuration. It acts only when paused, and it
     * resets the start time so that time spent paused is not reported.
     */
    private synchronized void resumeTiming() {
        if (paused) {
            lastResumeTime = System.currentTimeMillis();
            paused = false;
            if (handler != null) {
                handler.postDelayed(reportTask, INTERVAL_MS);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "游戏时长统计服务启动");
        lastResumeTime = System.currentTimeMillis();
        AppStateMonitor.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppStateMonitor.getInstance().deleteObserver(this);
        Logger.debug(TAG, "游戏时长统计服务销毁");
        if (handler != null) {
            handler.removeCallbacks(reportTask);
        }

        if (workerThread != null) {
            // From API 18, quitSafely lets messages already due still run; quit on older releases
            // drops every pending message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                workerThread.quitSafely();
            } else {
                workerThread.quit();
            }
        }

        // Clearing handler makes the null checks in reportTask and reportDuration skip posting
        // after the service is gone.
        workerThread = null;
        handler = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the existing thread and handler instead of starting
        // another.
        if (workerThread == null) {
            workerThread = new HandlerThread(TAG);
            workerThread.start();
            handler = new Handler(workerThread.getLooper());
        }
        if (handler != null) {
            handler.postDelayed(reportTask, INTERVAL_MS);
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service on
        // its own.
        return START_NOT_STICKY;
    }

    private void reportDuration(int duration, String userId) {
        Call<ApiResponse<Void>> call = ApiClient.getApiService()
                .reportWithUrl(REPORT_URL, duration, userId);
        try {
            // execute blocks, which is acceptable here because this runs on the worker thread, not
            // the main thread.
            Response<ApiResponse<Void>> response = call.execute();
            if (response.isSuccessful()) {
                ApiResponse<Void> result = response.body();
                // Only an HTTP success whose body carries code 0 counts as accepted; any other
                // result keeps the old start time, so the next report covers the longer span.
                if (result != null && result.getCode() == 0) {
                    Logger.debug(TAG, "上报游戏时长成功");
                    lastResumeTime = System.currentTimeMillis();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(TAG, "上报游戏时长失败");
        }

        // 未暂停时继续定时上报
        // A resume during the report has already posted one; it is replaced, not doubled.
        synchronized (this) {
            if (handler != null && !paused) {
                handler.removeCallbacks(reportTask);
                handler.postDelayed(reportTask, INTERVAL_MS);
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof AppStateMonitor) {
            // 1：恢复计时，其他：暂停并立即上报
            if ((int) arg == 1) {
                resumeTiming();
            } else {
                // Set before the report runs, so reportDuration sees paused and posts no further
                // run after it.
                paused = true;
                scheduleReport();
            }
        }
    }
}
