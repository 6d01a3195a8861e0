/*
 * Receives push SDK callbacks. It turns pass-through payloads into alarm entities, saves them
 * through the DAO, and broadcasts them when they belong to the logged-in user. When a client id
 * arrives, it starts a server binding through MyAsyncTask, which runs on the thread pool and
 * retries once if the server reports failure. The static mClientId and mGeTui_AppId are set in
 * onReceiveClientId and read by MyAsyncTask and unBindGeTui, so binding has to wait for a client
 * id. showNotification builds a system notification that follows per-user do-not-disturb, sound
 * and vibrate settings, and mNoticeTime keeps the time of the last push for a 5-second check.
 */
package com.ralsadex.person.baidu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.alertmsg.MainPollGetMsgCenterFragment;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.dao.getpush.PushMsgPollDao;
import com.ralsadex.person.baidu.entity.HttpResult;
import com.ralsadex.person.baidu.entity.PushMsgPollEntity;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.TimeUtil;
import com.ralsadex.person.baidu.util.Tools;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收 SDK 消息和命令，例如：透传消息、客户端 Id
 * <p/>
 * onReceiveMessageData 处理透传消息
 * onReceiveClientId 接收 cid
 * onReceiveOnlineState cid 离线上线通知
 * onReceiveCommandResult 各种事件处理回执
 * <p/>
 * -----实现功能扩展-----
 * 1. 保存推送过来的内容到本地，并发送广播
 * 2. 实现 if (!mIsMainActivityDestroy) 时才绑定 cid
 * 3. 添加推送取消服务方法 {@link #unBindGeTui()}
 */

public class GeTuiReceiveIntentService extends GTIntentService
{
    /**
     * Tag for all log output in this service and in MyAsyncTask.
     */
    public static final String TAG = "GetuiSdkDemo";
    private Timer mTimer;
    /**
     * Intent extra key that UnRegistRecevier reads to get a push token for rebinding.
     */
    public static final String PUSH_TOKEN = "pushToken";
    /**
     * Created in onCreate and used by handleData to store every parsed message.
     */
    private PushMsgPollDao mPushMsgPollDao;
    /**
     * Static id for each posted notification. It goes up after each post so new notifications do
     * not replace earlier ones, and it wraps back to 1 near Integer.MAX_VALUE.
     */
    public static int mNotifycationId = 1;
    /**
     * onReceiveClientId starts a binding only while this is false.
     */
    public static boolean mIsMainActivityDestroy;
    /**
     * Fetched lazily on the first vibration in showNotification.
     */
    private Vibrator mVibrator;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Guard so a DAO is created only if none exists yet.
        if (mPushMsgPollDao == null) {
            mPushMsgPollDao = new PushMsgPollDao(this);
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid)
    {
        LogUtil.d(TAG, "onReceiveServicePid -> " + pid);
    }

    private String testString = "{\"AlarmId\":139780,\"TerId\":458130,\"IMEI\":\"862609000071543\",\"AlarmCode\":\"DDBJ\",\"IsAlarming\":null,\"AlarmContent\":\"862609000071543报警事件:2017-05-10 14:39:00断电报警,蓝牙防丢报警\",\"StartTime\":null,\"EndTime\":null,\"Interval\":0,\"IntervalDesc\":null,\"Longitude\":0.0,\"Latitude\":0.0,\"MLongitude\":0.0,\"MLatitude\":0.0,\"BLongitude\":0.0,\"BLatitude\":0.0,\"Addr\":null,\"CreateTime\":\"2017/5/10 14:39:00\",\"Remark\":null,\"IsNotice\":false,\"IsRead\":false,\"TerName\":\"862609000071543\",\"HandTime\":null,\"Handler\":null,\"HandRemark\":null,\"UserId\":" + MyApplication.userId + "}";

    private Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
        }
    };

    /**
     * 接收透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg)
    {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // A null payload is only logged: nothing is stored and the poll counter is not reset.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decodes the bytes with the platform default charset.
            String data = new String(payload);
            LogUtil.d(TAG, "receiver payload = " + data);
            handleData(data);
            // Resets this user's poll counter to 0 after each non-null push. The key is the user
            // id joined with the fixed suffix.
            SPUtils.putInt(this, MyApplication.userId + "turnToPollGetMsgCount", 0);
        }
        LogUtil.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    /**
     * 处理推送过来的 json 数据结构
     *
     * @param data
     */
    private void handleData(String data)
    {
        String userIds = null;
        try {
            JSONObject dataJson = new JSONObject(data);
            // optString returns an empty string for a missing key, so userIds is not null when it
            // is compared below.
            userIds = dataJson.optString("UserId");

            Gson gson = new Gson();
            // Gson fills PushMsgPollEntity fields whose names match the JSON keys.
            PushMsgPollEntity pushMsgPollEntity = gson.fromJson(data, PushMsgPollEntity.class);
            //兼容
            if (pushMsgPollEntity.AlarmTime != null) {
                // Payloads that use AlarmTime or PushContent are copied into CreateTime and
                // AlarmContent, so later code and the DAO read one set of fields.
                pushMsgPollEntity.CreateTime = pushMsgPollEntity.AlarmTime;
            }
            if (pushMsgPollEntity.PushContent != null) {
                pushMsgPollEntity.AlarmContent = pushMsgPollEntity.PushContent;
            }

            // Insertion happens before the user check, so messages for other user ids are still
            // saved, tagged with their own UserId.
            mPushMsgPollDao.insertTable(pushMsgPollEntity, userIds);
            // Only messages for the current user go on to the broadcast and the alert handling.
            if (!userIds.equals(MyApplication.userId)) {
                return;
            }

            //发送广播
            Intent mIntent = new Intent("com.ralsadex.person.baidu.view.mainytmb.message.GeTuiMsgReceiver");
            // The whole entity goes into the intent under "content" for receivers of this action.
            mIntent.putExtra("content", pushMsgPollEntity);
            sendBroadcast(mIntent);

            // Kept in a static field as the most recent alert for the current user.
            mCurrentAlertEntity = pushMsgPollEntity;
            //消息以及时间格式化
            String title = "";
            if (mCurrentAlertEntity.StartTime != null) {
                if (mCurrentAlertEntity.StartTime.contains("T")) {
                    // A value shaped like yyyy-MM-ddTHH:mm:ss.SSS becomes its first 19 characters
                    // with a space, yyyy-MM-dd HH:mm:ss. A shorter value throws, and the catch
                    // below ends handling after the broadcast.
                    title = mCurrentAlertEntity.TerName.trim() + ":" + mCurrentAlertEntity.StartTime.replace("T", " ").substring(0, 19);
                }
            }
            String alertContent = title + mCurrentAlertEntity.AlarmContent;
            LogUtil.e("pushmsg-1", alertContent);

            if (mCurrentYear == null) {
                // The year is cached as a string for this instance and used to find a timestamp in
                // the content.
                mCurrentYear = Calendar.getInstance().get(java.util.Calendar.YEAR) + "";
            }

            // Finds the last "<year>-" in the content. Adding 19 skips a full yyyy-MM-dd HH:mm:ss
            // timestamp.
            int nIndex = alertContent.lastIndexOf(mCurrentYear + "-");
            if (nIndex >= 0) {
                String termContent = alertContent.substring(nIndex + 19);
            }

            //记录通知，用于下次5s中之内，静音
            boolean isClose = false;
            // The read-compare-write on the last notice time is done under this lock.
            synchronized (mNoticeTime) {
                Long lastTime = mNoticeTime;
                // Example: last notice at 10,000 ms and now at 13,000 ms gives 3,000, which is at
                // most 5,000, so isClose is true. A gap of 6,000 leaves it false.
                if (System.currentTimeMillis() - lastTime <= 5000l) {
                    //关闭声音震动
                    isClose = true;
                }
                if (!isClose) {
                    LogUtil.e(TAG, "是否关闭声音震动=" + isClose);
                }
                // Always moved to now, so each push starts a new 5-second window.
                mNoticeTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            // Any parse or format error is printed and the rest of the handling for this message
            // is skipped.
            e.printStackTrace();
        }
    }

    /**
     * App id read from the manifest meta-data when a client id arrives. unBindGeTui needs it to be
     * non-null.
     */
    private static String mGeTui_AppId;
    /**
     * Last client id from the SDK. MyAsyncTask returns without a request while this is null.
     */
    private static String mClientId;
    //获取推送 id
    @Override
    public void onReceiveClientId(Context context, String clientId)
    {
        LogUtil.e(TAG, "onReceiveClientId -> clientid = " + clientId);
        // Stored before the binding task starts, because that task reads it from the static field.
        mClientId = clientId;
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Reads the GETUI_APP_ID meta-data entry from this package's manifest.
            mGeTui_AppId = appInfo.metaData.getString("GETUI_APP_ID");
            LogUtil.e(TAG, "AppId=" + mGeTui_AppId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //用户没有进入首页，不绑定
        if (!mIsMainActivityDestroy) {
            //绑定
            new MyAsyncTask(1, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        sendMessage(clientId, 1);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online)
    {
        LogUtil.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage)
    {
        LogUtil.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // Action 10009 is handled as a set-tag result and 10006 as a feedback result. Other
        // actions are only logged.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg)
    {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // A non-numeric code throws here. Numeric codes without a case keep the default failure
        // text.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        LogUtil.d(TAG, "settag result sn = " + sn + ", code = " + code
                + ", text = " + text);
    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg)
    {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        LogUtil.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }


    //只构造消息，并不发送
    private void sendMessage(String sMessage, int what)
    {
        // Takes a Message from the global pool and fills what and obj.
        Message message = Message.obtain();
        message.what = what;
        message.obj = sMessage;
    }

    //解绑
    public static void unBindGeTui()
    {
        // Unbinding runs only when both ids are known. It starts a type-1 task with the push token
        // "close".
        if (mGeTui_AppId != null && mClientId != null) {
            new MyAsyncTask(1, "close").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Both daemon services are stopped through the application context, so this static method
        // needs no service instance.
        Intent stopIntent = new Intent(MyApplication.context, DaemonService.class);
        //关闭服务
        MyApplication.context.stopService(stopIntent);
        stopIntent = new Intent(MyApplication.context, Daemon2Service.class);
        MyApplication.context.stopService(stopIntent);

        // Stores that the services are no longer running.
        SPUtils.putBoolean(MyApplication.context, "isRunService", false);
    }

    public static class MyAsyncTask extends AsyncTask<String, String, Object>
    {
        /**
         * Sent as the pushToken query parameter.
         */
        private final String pushToken;
        /**
         * 1 is the first bind attempt and 2 is the single retry. Other values make doInBackground
         * return null.
         */
        private int type;

        public MyAsyncTask(int type, String pushToken)
        {
            this.type = type;
            this.pushToken = pushToken;
        }

        private HttpUtil mHttpUtil;

        @Override
        protected void onPreExecute()
        {
            // Created on the UI thread in onPreExecute, before doInBackground uses it.
            if (mHttpUtil == null) {
                mHttpUtil = new HttpUtil(MyApplication.context);
            }
        }

        @Override
        protected Object doInBackground(String... params)
        {
            try {
                //绑定
                if (type == 1 || type == 2) {
                    // No client id means no request, and onPostExecute then does nothing.
                    if (GeTuiReceiveIntentService.mClientId == null) {

                        return null;
                    }
                    // Only the app version is URL-encoded before it goes into the query.
                    String version = URLEncoder.encode(Tools.getCurrentVersion(MyApplication.context));
                    // The bind request is sent only when the push type is 0. Otherwise the task
                    // returns null.
                    if (MainPollGetMsgCenterFragment.mPushType == 0) {
                        // Relative GET query with user, device, app and client ids, the push
                        // token, and the password as an Md5Utils digest.
                        String url = "auth/GetBindGetuiInfo?userId=" + MyApplication.userId
                                + "&deviceId=" + Tools.getMyUUID(MyApplication.context) + "&deviceType=1&AppId="
                                + GeTuiReceiveIntentService.mGeTui_AppId
                                + "&clientID="
                                + GeTuiReceiveIntentService.mClientId + "&appVer=" + version + "&pushToken="
                                + pushToken + "&sysId=" + Tools.getSysId(MyApplication.context)
                                +"&account=" + MyApplication.userName
                                + "&password=" + Md5Utils.encode(MyApplication.passWord);
                        // 日志中不输出密码
                        LogUtil.e(GeTuiReceiveIntentService.TAG, url.substring(0, url.lastIndexOf("&password=")));
                        // Returns the response body string, which onPostExecute parses as an
                        // HttpResult.
                        String result = mHttpUtil.executeVolley("get", url, null);
                        LogUtil.e(GeTuiReceiveIntentService.TAG, result);
                        return result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on any exception or skipped branch. A null result means no retry or toast.
            return null;
        }

        @Override
        protected void onPostExecute(Object aVoid)
        {
            try {
                Gson gson = new Gson();
                //绑定
                if ((type == 1 || type == 2) && aVoid != null) {
                    // A body that is not valid JSON throws, and the catch below ends the task.
                    HttpResult httpResult = gson.fromJson((String) aVoid, HttpResult.class);
                    //获取数据失败
                    if (!httpResult.getIsSuccess()) {
                        //第一次绑定失败执行第二次操作
                        if (type == 1) {
                            //再绑定一次
                            new MyAsyncTask(2, pushToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            // A failed type-1 attempt starts one type-2 retry with the same token,
                            // so each trigger makes at most two requests.
                            LogUtil.e(GeTuiReceiveIntentService.TAG, "第一次绑定失败，重新绑定一次");
                            //第二次绑定失败，直接弹窗给用户看
                        } else if (type == 2) {
                            LogUtil.e(GeTuiReceiveIntentService.TAG, "第二次绑定也失败，over");
                            // After the retry also fails, the server's message is shown to the
                            // user.
                            MyToast.makeText(httpResult.getMsg());
                        }
                    }
                }
            } catch (Exception e) {
                // Parse errors are printed and no retry is made.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    //保存记录，用于下次5s中之内，静音
    public static Long mNoticeTime = 0l;
    /**
     * Latest entity for the current user, set in handleData.
     */
    private static PushMsgPollEntity mCurrentAlertEntity;

    /**
     * 通知栏显示
     *
     * @param msg
     * @param title
     */
    private void showNotification(CharSequence msg, String title, boolean isClose)
    {
        // Each setting is read under a key prefixed with the current user id.
        SharedPreferences sp = SPUtils.getThis(this);
        // Defaults to an empty string, so the equals checks below cannot hit null.
        String isDisturbValue = sp.getString(MyApplication.userId + "mian_da_rao_value", "");
        boolean isOpenVoice = sp.getBoolean(MyApplication.userId + "value_voice", true);
        boolean isOpenVibrate = sp.getBoolean(MyApplication.userId + "value_vibrate", true);
        String voiceItem = sp.getString(MyApplication.userId + "voice_value_item", null);

        boolean isDisturb = false;
        // "open" always suppresses. "night" suppresses between 22:00 and 08:00 as judged by
        // TimeUtil. Any other value never suppresses.
        if (isDisturbValue.equals("open")) {
            isDisturb = true;
        } else if (isDisturbValue.equals("night")) {
            isDisturb = TimeUtil.isCurrentInTimeScope(22, 0, 8, 0);
        }
        /*
         * 判断是否在勿扰时间段内，若是，则不弹通知栏
         */
        if (isDisturb) {
            LogUtil.e("PollGetService", "在免打扰时间段内，不弹通知");
            return;
        } else {
            LogUtil.e("PollGetService", "在免打扰时间段之外，弹通知");
        }
        final NotificationManager manager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        // Used to collect defaults and sound. The notification actually posted is built below from
        // these values.
        Notification notification = new Notification(R.drawable.ic_launcher, msg, System.currentTimeMillis());//创建一个通知
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // Sound needs the setting on and isClose false. A null voiceItem uses DEFAULT_SOUND, "0"
        // uses the system notification ringtone, and other values add no sound.
        if (isOpenVoice && !isClose) {
            if (voiceItem == null) {
                //播放默认的提示音
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else {
                if (voiceItem.equals("0")) {//播放系统自带的提示音
                    Uri alarmSound = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                    notification.sound = alarmSound;
                }
            }
        } else {
            notification.sound = null;
        }

        // Vibration goes through the Vibrator, not the notification: wait 100 ms, vibrate 400,
        // pause 100, vibrate 400. A repeat index of -1 plays it once.
        if (isOpenVibrate && !isClose) {
            if (mVibrator == null) {
                mVibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
            }
            long[] pattern = {100L, 400L, 100L, 400L};
            mVibrator.vibrate(pattern, -1);
        }

        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动消除
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;//开启亮灯
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Opaque blue in ARGB.
        notification.ledARGB = 0xff0000ff;
        notification.ledOnMS = 5000; //闪光的时间
        if (title == null) {
            // Falls back to a string resource when no title is passed.
            title = getResources().getString(R.string.onlinemsg);
        }
        Intent notificationIntent = new Intent(getApplicationContext(), MainShouhuActivity.class);
        notificationIntent.putExtra("isFromPollGet", true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all notifications share one PendingIntent
        // whose extras are refreshed each time.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Only defaults and sound are copied from the object above. Auto-cancel and the blue light
        // (on 5000 ms, off 2000 ms) are set on the builder itself.
        Notification notificationCompat = new Notification.Builder(this)
                .setTicker(getString(R.string.jiankong))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(notification.defaults).setSound(notification.sound)
                .setAutoCancel(true)
                .setLights(0xff0000ff, 5000, 2000)
                .setContentTitle(title)
                .setContentText(msg)
                .setContentIntent(contentIntent).build();

        manager.notify(mNotifycationId, notificationCompat);
        mNotifycationId++;
        // Example: at Integer.MAX_VALUE - 20 the id resets to 1, which keeps the increment far
        // from overflow.
        if (mNotifycationId >= (Integer.MAX_VALUE - 20)) {
            mNotifycationId = 1;
        }
    }

    /**
     * Left empty, so SDK notification arrivals do no work here.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage)
    {

    }

    /**
     * Left empty, so clicks on SDK notifications do no work here.
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage)
    {

    }

    /**
     * Filled on first use in handleData and reused after that.
     */
    private String mCurrentYear = null;
    /**
     * 接收广播，用其中的 pushToken 重新执行绑定
     */
    class UnRegistRecevier extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing extra is ignored. A token starts a fresh first bind attempt of type 1.
            String pushToken = intent.getStringExtra(PUSH_TOKEN);
            if (pushToken != null) {
                new MyAsyncTask(1, pushToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
    }
}
