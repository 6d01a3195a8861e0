/*
 * Builds and posts a status bar notification that opens MainShouhuActivity when tapped.
 * sendNotification picks the path by API level. From 26 up it registers the channel named by id
 * and name and uses a platform builder tied to that channel; below 26 it uses a compat builder
 * with no channel. Both paths set the same title, text, icons and auto-cancel, map the sound and
 * vibrate flags the same way, and post under the same notification ID.
 */
package com.ralsadex.person.baidu.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;

/**
 * 状态栏消息工具
 *
 */
public class NotificationUtils extends ContextWrapper {

    /**
     * Channel ID and name; the constructor replaces these defaults with its arguments.
     */
    public String id = "ytsh";

    public String name = "云图守护";

    /**
     * Fetched lazily by getManager and then reused by every later call.
     */
    private NotificationManager manager;

    public NotificationUtils(Context context, String id, String name) {
        super(context);
        this.id = id;
        this.name = name;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        NotificationChannel notificationChannel = null;
        // High importance lets the channel's notifications make sound and appear as heads-up.
        // Calling this again with the same ID does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager().createNotificationChannel(notificationChannel);
        }
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, String content, boolean sound, boolean vector) {
        // 可以改为MainActivity.class 按自己项目需求来
        Intent intent = new Intent(getApplicationContext(), MainShouhuActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and updates it in place rather than making a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notification = null;
        // The builder exists only on API 26 and up, and sendNotification calls this method only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(getApplicationContext(), id);
        }
        notification
                .setContentTitle(title)
                .setContentText(content)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notify_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Sound and vibrate together give DEFAULT_ALL, either one alone gives its own default, and
        // neither still turns on the default lights.
        if (vector && sound) {
            // 设置通知的默认效果
            notification.setDefaults(Notification.DEFAULT_ALL);
        } else if (vector) {
            notification.setDefaults(Notification.DEFAULT_VIBRATE);

        } else if (sound) {
            notification.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            notification.setDefaults(Notification.DEFAULT_LIGHTS);
        }
        return notification;
    }

    /**
     * 适用 API 25 及以下版本 兼容
     *
     * @param title   消息标题
     * @param content 消息内容
     */
    public NotificationCompat.Builder getNotification_25(String title, String content, boolean sound, boolean vector) {
        // 可以改为MainActivity.class 按自己项目需求来
        Intent intent = new Intent(getApplicationContext(), MainShouhuActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // This constructor takes no channel ID, which suits the pre-26 path where channels do not
        // exist.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext());
        notification.setContentTitle(title)
                .setContentText(content)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notify_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentIntent(pendingIntent).setAutoCancel(true);

        if (vector && sound) {
            // 设置通知的默认效果
            notification.setDefaults(Notification.DEFAULT_ALL);
        } else if (vector) {
            notification.setDefaults(Notification.DEFAULT_VIBRATE);

        } else if (sound) {
            notification.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            notification.setDefaults(Notification.DEFAULT_LIGHTS);
        }
        return notification;
    }


    public void sendNotification(String title, String content, boolean sound, boolean vector) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification.Builder notificationO = getChannelNotification(title, content, sound, vector);
            Notification notification = notificationO.build();
            // Both branches post with ID 1, so each new notification replaces the previous one
            // rather than stacking.
            getManager().notify(1, notification);
        } else {
            NotificationCompat.Builder notificationO = getNotification_25(title, content, sound, vector);
            Notification notification = notificationO.build();
            getManager().notify(1, notification);
        }
    }
}
