package com.ralsadex.person.baidu.service;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ralsadex.person.baidu.activity.alertmsg.MainPollGetMsgCenterFragment;
import com.ralsadex.person.baidu.application.MyApplication;

import java.util.List;

/**
 * Starts the push service via initGeTuiPushService whenever no GeTuiPushService is found running.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Daemon3JobService extends JobService {
    private String TAG = "Daemon3JobService";


    public Daemon3JobService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if(!isServiceRunning()){
            MainPollGetMsgCenterFragment. initGeTuiPushService(MyApplication.context);
        }

        // The work above is synchronous, so completion is reported at once; false asks for no
        // retry.
        jobFinished(params, false);
        return true;
    }

    private boolean isServiceRunning() {
        ActivityManager my = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests every entry; from API 26 this only lists the caller's own
        // services.
        List<ActivityManager.RunningServiceInfo> runningServices = my.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            ComponentName service = runningServiceInfo.service;
            // Matched by class name string, so renaming or moving GeTuiPushService makes this
            // always false and re-initialises every run.
            if ("com.ralsadex.person.baidu.service.GeTuiPushService".equals(service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false means the job is not rescheduled when stopped early.
        return false;
    }
}
