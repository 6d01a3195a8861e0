/*
 * Holds process-wide state in public static fields, mostly login and selected-device values that
 * BaseActivity writes into and restores from saved instance state. onCreate must run before
 * anything reads context or queues. It stores the application context and builds the one Volley
 * request queue that getHttpQueues returns. It also sets up the analytics agent according to
 * isRelease, reads the INDUSTRY_CODE manifest meta-data and records the phone model. A name-keyed
 * activity map lets any code finish a registered activity by name.
 */
package com.ralsadex.person.baidu.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MyApplication extends Application {
    public static int terId;
    /**
     * In a multi-variable declaration only the last variable gets the initializer, so userId,
     * userName, passWord, token and role start as null and only accountTypeForSH starts empty;
     * BaseActivity tests userName for null.
     */
    public static String userId, userName, passWord, token, role, accountTypeForSH = "";
    /**
     * Likewise only industryCode is initialized here, and onCreate overwrites it.
     */
    public static String imeiNumber, terName, terTypeName, ownerId, classId, industryCode = "";
    public static String childAgentCach = "";
    public static String MSG_CUSTOM_ONOFF = "msg_custom_onoff";
    public static String VALUE_VOICE = "value_voice";
    public static String VALUE_VIBRATE = "value_vibrate";
    public static String VOICE_VALUE_ITEM = "voice_value_item";
    public static String FROM_VOICE_SET = "from_voice_set";
    public static String MIAN_DA_RAO_VALUE_KEY = "mian_da_rao_value";
    public static String VALUE_OPEN = "open";

    public static boolean isRelease = true;

    public static Context context = null;
    public static RequestQueue queues;
    /**
     * Starts equal to TYPE_STUDENT and is saved and restored by BaseActivity.
     */
    public static int accountType = 1200;
    public static Device device;
    public static final int TYPE_STUDENT = 1200;
    public static String time;
    public static ArrayList<TextView> tvList = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> allGroupIdAndAgentId;
    public static int RecordingSize;
    public static String cityLocFromPhone, shouJiXinHao, iccid;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        queues = Volley.newRequestQueue(context);

        // With isRelease false the analytics agent is told not to catch uncaught exceptions;
        // otherwise it only gets the normal scenario type.
        if (!isRelease) {
            MobclickAgent.setCatchUncaughtExceptions(false);
        } else {
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }

        try {
            // Bundle.getInt yields 0 for a missing key, so an absent INDUSTRY_CODE gives "0",
            // which the next line turns into an empty string; a value of 35 stays "35".
            industryCode = "" + getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("INDUSTRY_CODE");
            industryCode = industryCode.equals("0") ? "" : industryCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //关闭多语言
        SPUtils.putString(this, "switch_language", "");

        shouJiXinHao = Build.MODEL;

    }

    public static RequestQueue getHttpQueues() {
        return queues;
    }

    /**
     * 重启
     */
    public void restartApp() {
        ActivityManager localActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        localActivityManager.restartPackage(getPackageName());
    }

    /**
     * 退出
     */
    public void exitApp() {
        Process.killProcess(Process.myPid());
    }

    /**
     * 程序终止的时候执行
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.e("Tag", "onTerminate");
    }

    // 存储打开过的Activity
    private static Map<String, Activity> destoryMap = new HashMap<>();

    /**
     * 添加Activity到容器中
     */
    public static void addDestoryActivity(Activity activity, String activityName) {
        // A second activity registered under the same name replaces the first in the map.
        destoryMap.put(activityName, activity);
    }

    /**
     * finish 指定名称的 Activity
     */
    public static void destoryActivity(String activityName) {
        // An unknown name finishes nothing, and an activity that is already finishing is not
        // finished again.
        Set<String> keySet = destoryMap.keySet();
        for (String key : keySet) {
            if (activityName.equals(key)) {
                if (!destoryMap.get(key).isFinishing()) {
                    destoryMap.get(key).finish();
                }
            }
        }
    }
}
