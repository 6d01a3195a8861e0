/*
 * Polls a server every 30 seconds, on a background worker thread, for the number of new alert
 * messages a user has in a time window. It broadcasts each numeric count and raises a notification
 * when the count is above zero. Start intents pass through onStartCommand and onStart, which load
 * user and server settings through initData, and then reach onHandleIntent, whose loop runs until
 * the static isRun flag is cleared or the stored user id no longer matches. The loop waits on the
 * service's monitor, so onStart, onDestroy and the inner receiver can wake it early with
 * notifyAll. The receiver also writes settings into the userMsgLastUpdateTime preferences, which
 * the loop and showNotification read, and it rebuilds the message-type filter mCondition, which
 * the main thread writes and the polling thread reads.
 */
package com.ralsadex.person.baidu.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.MsgWarn;
import com.ralsadex.person.baidu.util.EntityUtil;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.NotificationUtils;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.TimeUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 循环查询消息数量，如果有未读消息，开通知-根据消息数量发一条通知
 *
 */
public class PollGetService extends IntentService
{

    /**
     * TAG
     */
    public static final String TAG = "PollGetService";

    // 刷新报警数量的广播action
    public static final String REFRESH_ALERT_COUNT = "refresh_alert_count";

    /**
     * Negative day offset: with no stored start time, the first window begins one day before now,
     * e.g. a poll at 09:30 asks for alerts since 09:30 the day before.
     */
    private static final int toOldDayCount = -1; // 当前时间向前推算多少天，用于线程刚开始“获取指定时间新增报警消息数量”

    /**
     * Pause between polls in milliseconds; the wait can end sooner when notifyAll is called on the
     * service.
     */
    private static final int mReGetTime = 30 * 1000;

    private Vibrator mVibrator;

    private String mUserName = null;
    private String mUserPwd = null;
    private String mUserId = null;
    private String industryCode = null;// 用于获取选择的行业
    // 工具类
    private HttpUtil mHttpUtil;

    /**
     * Static, so it is shared by every instance; the loop in onHandleIntent checks it once per
     * pass, and initData sets it back to true.
     */
    public static boolean isRun = true; // 轮询是否继续，onDestroy时置为false
    /**
     * Created with the service object on the main thread, so runnables posted to it, like the
     * toast in showNotification, run on the main thread rather than the polling thread.
     */
    private Handler mHandler = new Handler();

    // 广播Receiver，用来接收设置修改的操作，改变自定义会隐藏的消息类型
    private PollGetBroadcastReceiver mPollGetBroadcastReceiver;

    // 记录是否通知过了报警消息，下次轮询不用再通知
    private boolean isNotice = true;
    
    // 由于在用户自定义选择中有屏蔽掉的报警消息，当轮询的时候，需要将没有屏蔽的消息分类，用于指定轮询条件
    private String mCondition = "";
    /**
     * True when at least one message type is switched off; only then is the list of open codes
     * sent as the condition.
     */
    private boolean mIsAddCondition = false;

    public PollGetService()
    {
        // The name is given to IntentService's worker thread, on which onHandleIntent runs.
        super("PollGetService");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        if (mPollGetBroadcastReceiver == null)
        {

            mPollGetBroadcastReceiver = new PollGetBroadcastReceiver();
        }
        // The receiver listens for this action only; on Android 13 and later it is registered as
        // not exported, so only broadcasts from this app reach it.
        IntentFilter intentFilter = new IntentFilter("com.ralsadex.person.baidu.service.PollGetService");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(mPollGetBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(mPollGetBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        LogUtil.e(TAG, "onStart");
        // A stop intent clears isRun and wakes the waiting loop so the current pass ends;
        // super.onStart has already queued the intent, and onHandleIntent returns at once for it.
        if (intent != null && intent.getBooleanExtra("stopRun", false))
        {
            isRun = false;
            synchronized (this)
            {
                notifyAll();
            }
            return;
        }
        // Runs on the main thread before onHandleIntent gets the intent, so fields and saved
        // settings are already updated.
        initData(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        LogUtil.e(TAG, "onHandleIntent");
        // A null intent can arrive when the system restarts the sticky service; nothing is polled
        // then.
        if (intent == null)
        {
            LogUtil.e(TAG, "intent为空，结束PollGetService");

            return;
        }
        if (intent.getBooleanExtra("stopRun", false))
        {
            LogUtil.e(TAG, "收到stopService Intent，停止运行");
            return;
        }

        // initData runs again here on the worker thread; IntentService handles intents one at a
        // time, so a later intent waits in the queue until this loop has ended.
        initData(intent);
        SharedPreferences sharedPre = getSharedPreferences("userMsgLastUpdateTime", Context.MODE_PRIVATE);
        String mCustomValue = sharedPre.getString(mUserId + MyApplication.MSG_CUSTOM_ONOFF, null);
        // The saved per-user message-type switches, serialized to a string under user id plus the
        // custom key, become the server filter before the first poll.
        if (mCustomValue != null)
        {
            HashMap<String, MsgWarn> customData = (HashMap<String, MsgWarn>) EntityUtil.stringToObject(mCustomValue);
            initCondition(customData);
        }

        while (isRun)
        {
            String userId = SPUtils.getString(this, "USER_ID_for_push_thread", null);
            // The loop stops when the user id saved for this thread is missing or differs from the
            // one in the field.
            if (userId == null || !userId.equals(mUserId))
            {
                LogUtil.e(TAG + "C", "userId不同，结束当前线程！！！！！！");

                return;
            }

            String startTime = "";

            long startTimeLong =
                sharedPre.getLong(mUserId + "newMsgStartTime", 0);
            // The start time is written only by initData or the receiver from a RefreshStartTime
            // extra; zero means none is stored.
            if (startTimeLong == 0)
            {
                /*
                 * 第一次进去，需要用当前时间往前推算一天，用于获取消息； 非第一次，获取时间为上次结束+1（避免最后一条消息的重复获取）
                 */
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, toOldDayCount);
                Date date = c.getTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                startTime = format.format(date);
            }
            else
            {
                // One second after the stored time, e.g. a stored 10:00:00 gives 10:00:01, so the
                // last message at the old boundary is not counted twice.
                startTime = TimeUtil.getStringFromLong(startTimeLong + 1000);
            }

            long nowTime = System.currentTimeMillis(); // 当前时间
            String endTime = TimeUtil.getStringFromLong(nowTime);

            LogUtil.e(TAG + "A", "报警数量 开始时间=" + startTime + "," + "结束时间=" + endTime);
            String industryCodeStr = "";
            if (!TextUtils.isEmpty(industryCode))
            {
                // The industry filter is added only when an industry code is set.
                industryCodeStr = "&IndustryCode=" + industryCode;
            }
            try
            {
                // Both times are URL-encoded since they contain a space and colons; the condition
                // and industry code are sent as given.
                String result =
                    mHttpUtil.executeVolley("get",
                            "TerAlarm/GetNewCountByUserId?UserId=" + mUserId + "&StartTime="
                                + URLEncoder.encode(startTime) + "&EndTime=" + URLEncoder.encode(endTime) + "&condition=" + mCondition + industryCodeStr + "&key="
                                + "YOUR_API_KEY", null);

                LogUtil.e(TAG + "A", "报警数量=" + result + ",mUserId=" + mUserId);

                Pattern pattern = Pattern.compile("[0-9]*");
                // Only a reply made of digits is read as a count; other replies are logged and
                // skipped, and the loop goes on to wait.
                if (result != null && pattern.matcher(result).matches()
                    )
                {
                    // 判断返回的结果是数字时
                    Intent intent1 =
                        new Intent("com.ralsadex.person.baidu.view.mainytmb.message.PollGetBroadcastReceiver");
                    int msgNewCount = Integer.valueOf(result);
                    intent1.putExtra("AlertCount", msgNewCount);
                    // mStartTime is sent only when a stored start exists; on a pass without one,
                    // receivers get only the end time.
                    if (startTimeLong != 0)
                    {
                        // 开始时间
                        intent1.putExtra("mStartTime",
                            TimeUtil.getStringFromLong(startTimeLong));
                    }
                    // 结束时间
                    intent1.putExtra("mEndTime", endTime);
                    sendBroadcast(intent1);

                    String template = getResources().getString(R.string.have_duoshao_alert_msg);
                    // The count is broadcast even when zero, but a notification is raised only for
                    // one or more new alerts, e.g. a count of 3 fills the string template with 3.
                    if (msgNewCount > 0)
                    {
                        String s = String.format(template, msgNewCount);
                        showNotification(s);
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure in the request or parsing is logged with its stack trace and does
                // not end the loop.
                StringWriter writer = new StringWriter();
                final PrintWriter pw = new PrintWriter(writer);
                e.printStackTrace(pw);
                LogUtil.e("Error", writer.toString());
            }

            try
            {
                // 每30秒执行一次
                synchronized (this)
                {
                    // Waiting on this object releases its monitor, so notifyAll from onStart,
                    // onDestroy or the receiver's refresh branch ends the wait early and the next
                    // pass polls at once.
                    this.wait(mReGetTime); // 等待一段时间，或被notifyAll提前唤醒
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        LogUtil.e(TAG, " 111111 获取时间段内消息数量while循环结束");
    }

    /**
     * 初始化变量
     * 
     * @param intent
     */
    private void initData(Intent intent)
    {
        // Re-arms the loop after a previous stop.
        isRun = true;
        if (mHttpUtil == null)
        {
            mHttpUtil = new HttpUtil(getApplicationContext());
        }

        String fix = mUserId;

        // 如果传过来的值不为null，那么将启动的值全部获取到
        if (intent != null && intent.getStringExtra("userName") != null)
        {
            mUserName = intent.getStringExtra("userName");
            mUserPwd = intent.getStringExtra("password");
            mUserId = intent.getStringExtra("userId");
            industryCode = intent.getStringExtra("industryCode");
            // baseUrl is static on HttpUtil, so this changes the server address for every HttpUtil
            // user.
            HttpUtil.baseUrl = intent.getStringExtra("serverHttpUrl");

            SPUtils.putString(getApplicationContext(), "account", mUserName);
            SPUtils.putString(getApplicationContext(), "password", mUserPwd);
            SPUtils.putString(getApplicationContext(), "USER_ID_for_push_thread", mUserId);
            SPUtils.putString(getApplicationContext(), "industryCode", industryCode);
            SPUtils.putString(getApplicationContext(), "serverHttpUrl", HttpUtil.baseUrl);


            // A nonzero RefreshStartTime becomes the stored start, so the next poll counts from
            // that moment.
            if (intent.getLongExtra("RefreshStartTime", 0) != 0)
            {
                LogUtil.e("GetuiSdkDemo", "收到个推失效切换get轮询方法！！！！！！");
                // 先更新近期开始时间为失效点处的时间点
                long startTime = intent.getLongExtra("RefreshStartTime", 0);
                SharedPreferences.Editor editor =
                    getSharedPreferences("userMsgLastUpdateTime", Context.MODE_PRIVATE).edit();
                editor.putLong(mUserId + "newMsgStartTime", startTime).commit();
            }

        }
        else
        {
            // 获取以前的值
            mUserName = SPUtils.getString(this, "account", null);
            mUserPwd = SPUtils.getString(this, "password", null);
            mUserId = SPUtils.getString(this, "USER_ID_for_push_thread", null);
            industryCode = SPUtils.getString(this, "industryCode", null);
            HttpUtil.baseUrl = SPUtils.getString(this, "serverHttpUrl", null);
        }
    }

    /**
      * @Description 初始化“获取消息的条件”，在用户进入后获取（如果服务打开了）,在广播事件中改变自定义消息的情况， 为下一次轮询生效
      * @param customData
     */
    private void initCondition(HashMap<String, MsgWarn> customData)
    {
        // Builds a comma-separated list of the codes whose switch is open, e.g. types with codes
        // 1, 2 and 3 where 2 is off give "1,3", in HashMap iteration order.
        mIsAddCondition = false;
        String condition = "";
        for (String key : customData.keySet())
        {
            MsgWarn msgWarn = customData.get(key);
            if (msgWarn.getIsOpen() == 0)
            {
                // 如果没有被选中，则不用获取
                mIsAddCondition = true;
                continue;
            }

            if (condition.length() > 0)
            {
                // 如果不是第一个，则先加上一个逗号
                condition += "," + msgWarn.getCode();
            }
            else
            {
                condition += msgWarn.getCode();
            }
        }
        
        // When every type is open, no filter is sent, so the server counts all types.
        if (mIsAddCondition)
        {
            mCondition = condition;
        }
        else
        {
            mCondition = "";
        }
    }

    /**
     * 最新消息的通知栏提示 不是第一次获得时间数据，就提示可能有一些未读消息
     * 
     */
    private void showNotification(CharSequence text)
    {
        // 免打扰
        SharedPreferences sharedPre = getSharedPreferences("userMsgLastUpdateTime", Context.MODE_PRIVATE);
        // Settings are keyed by user id plus a suffix and written by the receiver; missing values
        // mean sound and vibration on and no quiet hours.
        String value = sharedPre.getString(mUserId + "mian_da_rao_value", "");
        boolean valueVoice = sharedPre.getBoolean(mUserId + MyApplication.VALUE_VOICE, true);
        boolean valueVibrate = sharedPre.getBoolean(mUserId + MyApplication.VALUE_VIBRATE, true);
        String valueVoiceItem = sharedPre.getString(mUserId + MyApplication.VOICE_VALUE_ITEM, null);

        boolean isNoDisturb = false; // 表明是否在免打扰时间段内

        // "open" silences all day; "night" silences between 22:00 and 08:00, a range that crosses
        // midnight.
        if (value.equals("open"))
        {
            // 免打扰全天开启
            isNoDisturb = true;
        }
        else if (value.equals("night"))
        {
            // 获取当前时间点是否在免打扰时间段内
            // 免打扰时间段：22:00-8:00
            isNoDisturb = TimeUtil.isCurrentInTimeScope(22, 00, 8, 00);
        }
        else
        {
            // 免打扰关闭
            isNoDisturb = false;
        }

        // In quiet hours nothing is shown, vibrated or toasted, though the count broadcast was
        // already sent.
        if (isNoDisturb)
        {
            LogUtil.e(TAG, "在免打扰时间段内，不弹通知");
            return;
        }
        else
        {
            LogUtil.e(TAG, "在免打扰时间段之外，弹通知");
        }

        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification =
            new Notification(R.drawable.ic_launcher, getResources().getString(R.string.jiankong), System.currentTimeMillis()); // 当前时间
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // A null sound choice uses the default sound; "0" uses the system notification ringtone;
        // other values leave the sound unset here.
        if (valueVoice)
        {
            // 设置声音
            if (valueVoiceItem == null)
            {
                // 没有做过语音选择的，使用默认提示音
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            else if (valueVoiceItem.equals("0"))
            {
                // 选择值为0时，使用系统通知铃声
                notification.sound = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
            }
        }
        else
        {
            notification.sound = null;
        }

        if (valueVibrate)
        {
            // 设置震动
            if (mVibrator == null)
            {
                // The vibrator service is fetched once and cached in the field.
                mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

            }
            // Waits 100 ms, vibrates 400 ms, waits 100 ms and vibrates 400 ms; repeat index -1
            // plays the pattern once.
            long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
            mVibrator.vibrate(pattern, -1);
        }

        CharSequence title = getResources().getString(R.string.onlinemsg);
        NotificationUtils notificationUtils =
            new NotificationUtils((Context)this, "ytsh", getResources().getString(R.string.app_name));
        // The notification is posted through NotificationUtils on the channel id given above, with
        // the user's sound and vibration switches.
        notificationUtils.sendNotification(title.toString(), text.toString(), valueVoice, valueVibrate);
        mHandler.post(new Runnable()
        {

            @Override
            public void run()
            {
                // isNotice lets the toast show only once per service instance; later notifications
                // show no toast.
                if (isNotice)
                {
                    MyToast.makeText(PollGetService.this.getResources().getString(R.string.newmessage));
                    isNotice = false;
                }
            }
        });

    }

    /**
      * @Description 短暂点亮屏幕（唤醒锁持有2秒后释放）
     */
    private void acquireWakeLock()
    {
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
            | PowerManager.ON_AFTER_RELEASE, "");
        wl.acquire(2000);
        wl.release();
    }

    /**
     * 广播接受者，接收到广播后执行相应操作，可以更新服务读取信息的SharePreferences数据
     */
    public class PollGetBroadcastReceiver extends BroadcastReceiver
    {

        /**
         * Only the first matching extra is handled, tested in this order: refresh start time,
         * role, quiet hours, sound and vibration, sound choice, message-type switches, refresh
         * request. Each settings branch saves into the same preferences that the loop and
         * showNotification read.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            SharedPreferences sharedPre =
                context.getSharedPreferences("userMsgLastUpdateTime", Context.MODE_PRIVATE);
            if (intent.getLongExtra("RefreshStartTime", 0) != 0)
            {
                // 收到个推失效广播，更新开始时间
                long startTime = intent.getLongExtra("RefreshStartTime", 0);
                SharedPreferences.Editor editor = sharedPre.edit();
                // Keyed by the service's current mUserId, not by a UserId extra.
                editor.putLong(mUserId + "newMsgStartTime", startTime).commit();
            }
            else if (intent.getStringExtra("Role") != null)
            {
                // 更新角色
                String userId = intent.getStringExtra("UserId");
                String role = intent.getStringExtra("Role");
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putString(userId + "Role", role).commit();
            }
            else if (intent.getStringExtra("mian_da_rao_value") != null)
            {
                // 收到广播，免打扰设置被修改
                String keyValue = intent.getStringExtra("UserId");
                String valueValue = intent.getStringExtra("mian_da_rao_value");
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putString(keyValue + "mian_da_rao_value", valueValue).commit();
            }
            else if (intent.getBooleanExtra(MyApplication.FROM_VOICE_SET, false))
            {
                // 收到广播，声音和震动设置被修改
                String keyVoice = intent.getStringExtra("UserId");
                // Both booleans are read from extras named with the user id prefix and default to
                // false when absent.
                boolean valueVoice = intent.getBooleanExtra(keyVoice + MyApplication.VALUE_VOICE, false);
                boolean valueVibrate = intent.getBooleanExtra(keyVoice + MyApplication.VALUE_VIBRATE, false);
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putBoolean(keyVoice + MyApplication.VALUE_VOICE, valueVoice).commit();
                editor.putBoolean(keyVoice + MyApplication.VALUE_VIBRATE, valueVibrate).commit();
                LogUtil.e(TAG + "E", "收到广播（keyVoice=" + keyVoice + MyApplication.VALUE_VOICE + " valueVoice="
                    + valueVoice + " keyVibrate=" + keyVoice + MyApplication.VALUE_VIBRATE + " valueVibrate="
                    + valueVibrate);
            }
            else if (intent.getStringExtra(MyApplication.VOICE_VALUE_ITEM) != null)
            {
                // 收到广播（UserId + MyApplication.VOICE_VALUE_ITEM），提示音选择被修改
                String keyVoice = intent.getStringExtra("UserId");
                String valueVoiceItem = intent.getStringExtra(MyApplication.VOICE_VALUE_ITEM);
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putString(keyVoice + MyApplication.VOICE_VALUE_ITEM, valueVoiceItem).commit();
                LogUtil.e(TAG + "E", "收到广播（keyVoice=" + keyVoice + MyApplication.VOICE_VALUE_ITEM
                    + " valueVoiceItem=" + valueVoiceItem);
            }
            else if (intent.getSerializableExtra(MyApplication.MSG_CUSTOM_ONOFF) != null)
            {
                // 收到广播（keyCustomData+userId）自定义消息要求获取情况被修改
                String keyCustomData = intent.getStringExtra("UserId");
                HashMap<String, MsgWarn> mCustomData =
                    (HashMap<String, MsgWarn>)intent.getSerializableExtra(MyApplication.MSG_CUSTOM_ONOFF);
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putString(keyCustomData + MyApplication.MSG_CUSTOM_ONOFF,
                    EntityUtil.objectToString(mCustomData)).commit();
                // 更新服务获取消息的条件
                initCondition(mCustomData);
                LogUtil.e(TAG + "E", "收到广播（keyCustomData=" + keyCustomData + MyApplication.MSG_CUSTOM_ONOFF
                    + " mCustomData=" + mCustomData);
            }
            else if (intent.getBooleanExtra(REFRESH_ALERT_COUNT, false))
            {
                // A refresh request ends the loop's current wait so the count is fetched now
                // instead of after up to 30 seconds.
                synchronized (PollGetService.this)
                {
                    PollGetService.this.notifyAll();
                }
            }

        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // 停止服务
        PollGetService.isRun = false;
        synchronized (this)
        {
            notifyAll();
        }

        // 取消异步请求
        if (mHttpUtil != null)
        {
            // Cancels pending requests made through HttpUtil.
            mHttpUtil.cancleHttpRequest();
            LogUtil.e("GetuiSdkDemo", "httpUtil cancel===" + this + "===");
        }
        if (mPollGetBroadcastReceiver != null)
        {
            // The receiver was registered in onCreate.
            unregisterReceiver(mPollGetBroadcastReceiver);
        }

        LogUtil.e(TAG, " 222222 onDestroy() PollGetService服务结束");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Passes the intent to onStart, which queues it for the worker thread; START_STICKY has
        // the system recreate the service after it is killed, possibly with a null intent.
        onStart(intent, startId);
        return START_STICKY;
    }
}
