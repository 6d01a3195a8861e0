package com.ralsadex.person.baidu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralsadex.person.baidu.Harness.toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.ralsadex.person.baidu.Harness;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.alertmsg.AlertMsgLocationActivity;
import com.ralsadex.person.baidu.activity.alertmsg.DynamicMsgSettingActivity;
import com.ralsadex.person.baidu.activity.alertmsg.MainPollGetMsgCenterFragment;
import com.ralsadex.person.baidu.activity.fragmentcontent.FragmentContentActivity;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.receiver.BootBroadcastReceiver;
import com.ralsadex.person.baidu.service.Daemon2Service;
import com.ralsadex.person.baidu.service.Daemon3JobService;
import com.ralsadex.person.baidu.service.DaemonService;
import com.ralsadex.person.baidu.service.GeTuiReceiveIntentService;
import com.ralsadex.person.baidu.service.PollGetService;
import com.ralsadex.person.baidu.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.TrackerServer;

/**
 * The alert jobs: message centre, alert settings, the polling service with its
 * notification, the push service, the keep-alive services and the boot receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertJobsTest {

    private static final String USER_ID = "1001";
    private static final String PAYLOAD = "{\"AlarmId\":7001,\"TerId\":1,\"IMEI\":\"867400000000011\","
            + "\"AlarmCode\":\"SOS\",\"PushContent\":\"SOS pressed\",\"AlarmTime\":\"2026-05-10T14:39:00.000\","
            + "\"TerName\":\"Grandpa \",\"Latitude\":39.90872,\"Longitude\":116.39748,\"UserId\":" + USER_ID + "}";

    private final Application app = RuntimeEnvironment.getApplication();
    private TrackerServer server;
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.grantPermissions();
        // What the app's login (UserModuleImpl) leaves behind.
        MyApplication.userName = Harness.ACCOUNT;
        MyApplication.passWord = Harness.PASSWORD;
        MyApplication.userId = USER_ID;
        MainPollGetMsgCenterFragment.mPushType = 0;
    }

    @After
    public void tearDown() throws Exception {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        server.stop();
        MainPollGetMsgCenterFragment.mPushType = 0;
        Harness.reset();
    }

    private <T extends android.app.Service> ServiceController<T> service(Class<T> type, Intent intent) {
        ServiceController<T> controller = Robolectric.buildService(type, intent).create();
        services.add(controller);
        return controller;
    }

    private void push(String payload) {
        GeTuiReceiveIntentService push = service(GeTuiReceiveIntentService.class, null).get();
        push.onReceiveMessageData(push, new GTTransmitMessage("app", "task", "msg", payload.getBytes(),
                app.getPackageName(), "cid"));
    }

    /** A person's tap, with the screen catching up before the next one. */
    private static void tap(View view) throws Exception {
        view.performClick();
        Harness.settle(100);
    }

    /** The message centre as the main screen's bell opens it. */
    private Activity openMessageCentre() {
        Intent intent = new Intent(app, FragmentContentActivity.class);
        intent.putExtra("title", app.getString(R.string.title_alert_msg_title));
        intent.putExtra("className", MainPollGetMsgCenterFragment.class.getName());
        intent.putExtra("show_head_default", false);
        return Robolectric.buildActivity(FragmentContentActivity.class, intent).setup().get();
    }

    @Test
    public void messageCentreListsPushedAlertOpensItsPlaceAndTheSettings() throws Exception {
        push(PAYLOAD);
        SPUtils.putInt(app, USER_ID + "newMsgCount", 3);
        Activity centre = openMessageCentre();
        Harness.settle(200);
        List<String> texts = Harness.visibleTexts(centre.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("SOS pressed"));
        assertTrue(texts.toString(), texts.contains("Grandpa"));
        assertTrue(texts.toString(), texts.contains("2026-05-10 14:39:00"));
        assertEquals(0, SPUtils.getInt(app, USER_ID + "newMsgCount", -1));

        RecyclerView list = centre.findViewById(R.id.rv_msg_center);
        list.getChildAt(0).performClick();
        Activity place = Harness.next(centre, 3000);
        assertTrue(place instanceof AlertMsgLocationActivity);
        TextView address = place.findViewById(R.id.tv_address);
        assertTrue(Harness.idleUntil(() -> address.getText().toString().startsWith("Near 39.9"), 20000));
        assertEquals("2026-05-10 14:39:00", ((TextView) place.findViewById(R.id.tv_loc_refresh_time)).getText().toString());

        centre.findViewById(R.id.rl_msg_center_setting).performClick();
        assertTrue(Harness.next(centre, 3000) instanceof DynamicMsgSettingActivity);
    }

    private DynamicMsgSettingActivity openSettings() throws Exception {
        DynamicMsgSettingActivity screen = Robolectric.buildActivity(DynamicMsgSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler);
        TextView start = screen.findViewById(R.id.tv_start_time_num);
        assertTrue(Harness.idleUntil(() -> list.getChildCount() == 4 && start.getText().length() > 0, 20000));
        return screen;
    }

    private static void collectWheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectWheels(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static CheckBox noDisturbBox(DynamicMsgSettingActivity screen) {
        return screen.findViewById(R.id.rl_no_disturb_set).findViewById(R.id.cb_onoff);
    }

    private static CheckBox typeBox(DynamicMsgSettingActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        return list.getChildAt(row).findViewById(R.id.cb_onoff);
    }

    @Test
    public void alertSettingsSaveTypesAndDoNotDisturbOnServer() throws Exception {
        DynamicMsgSettingActivity screen = openSettings();
        List<String> texts = Harness.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("SOS alarm") && texts.contains("Device removed"));
        assertFalse(texts.contains("Other alarms"));
        assertEquals("22:00", ((TextView) screen.findViewById(R.id.tv_start_time_num)).getText().toString());
        CheckBox noDisturb = noDisturbBox(screen);
        assertFalse(noDisturb.isChecked());

        tap(screen.findViewById(R.id.rl_add));
        tap(typeBox(screen, 1));
        tap(noDisturb);
        tap(screen.findViewById(R.id.rl_start_time));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        wheels.get(3).setValue(21);
        wheels.get(4).setValue(30);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("21:30", ((TextView) screen.findViewById(R.id.tv_start_time_num)).getText().toString());
        tap(screen.findViewById(R.id.rl_add));
        assertTrue(Harness.idleUntil(() -> "Saved".equals(toast()), 20000));
        assertTrue(Harness.idleUntil(() -> SPUtils.getString(screen, USER_ID + "mian_da_rao_value", null) != null, 20000));
        assertEquals("open", SPUtils.getString(screen, USER_ID + "mian_da_rao_value", null));

        DynamicMsgSettingActivity again = openSettings();
        assertTrue(Harness.idleUntil(() -> noDisturbBox(again).isChecked(), 20000));
        assertEquals("21:30", ((TextView) again.findViewById(R.id.tv_start_time_num)).getText().toString());
        assertFalse(typeBox(again, 1).isChecked());
        assertTrue(typeBox(again, 0).isChecked());
    }

    @Test
    public void alertSettingsKeepOneTypeOnAndIgnoreTogglesOutsideEditing() throws Exception {
        DynamicMsgSettingActivity screen = openSettings();
        tap(typeBox(screen, 0));
        assertTrue(typeBox(screen, 0).isChecked());

        tap(screen.findViewById(R.id.rl_add));
        for (int row = 0; row < 4; row++) {
            tap(typeBox(screen, row));
        }
        assertFalse(typeBox(screen, 2).isChecked());
        assertTrue(typeBox(screen, 3).isChecked());
        assertEquals(screen.getString(R.string.close_error_only_one), toast());
    }

    /** The main screen as login opens it; it starts the alert services itself. */
    private MainShouhuActivity openMainScreen() throws Exception {
        MainShouhuActivity main = Robolectric.buildActivity(MainShouhuActivity.class,
                new Intent(app, MainShouhuActivity.class)).setup().get();
        Harness.settle(500);
        return main;
    }

    /** The next service the app asked to start, of the given type. */
    private Intent startedService(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void pushServiceRegistersClientIdAndPushedAlertBumpsBadge() throws Exception {
        MainShouhuActivity main = openMainScreen();
        assertTrue(SPUtils.getBoolean(app, "isRunService", false));
        Intent start = startedService(GeTuiReceiveIntentService.class);
        assertNotNull(start);
        ServiceController<GeTuiReceiveIntentService> push = service(GeTuiReceiveIntentService.class, start);
        push.startCommand(0, 1);
        assertTrue(Harness.idleUntil(() -> server.boundClientId(USER_ID) != null, 20000));

        push.get().onReceiveMessageData(push.get(), new GTTransmitMessage("app", "task", "msg",
                PAYLOAD.getBytes(), app.getPackageName(), server.boundClientId(USER_ID)));
        Harness.settle(200);
        TextView badge = main.findViewById(R.id.tv_alert_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        main.findViewById(R.id.rl_msg_end).performClick();
        Activity centre = Harness.next(main, 3000);
        assertTrue(Harness.visibleTexts(centre.getWindow().getDecorView()).contains("SOS pressed"));
    }

    /** The keep-alive job restarting the push service, as DaemonService does every 30 minutes. */
    private void restartPushService(int times) {
        for (int i = 0; i < times; i++) {
            service(Daemon3JobService.class, null).get().onStartJob(null);
        }
    }

    @Test
    public void pushRestartsWithoutAPushTurnToPollingThatCountsIntoBadgeAndNotifiesWithTapToMain() throws Exception {
        MainShouhuActivity main = openMainScreen();
        restartPushService(3);
        Intent start = startedService(PollGetService.class);
        assertNotNull(start);
        service(PollGetService.class, start).startCommand(0, 1);
        TextView badge = main.findViewById(R.id.tv_alert_count);
        assertTrue(Harness.idleUntil(() -> "2".equals(badge.getText().toString()), 20000));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Harness.idleUntil(() -> shadowOf(manager).getNotification(1) != null, 20000));
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(app.getString(R.string.onlinemsg), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.have_duoshao_alert_msg, 2),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        notification.contentIntent.send();
        assertEquals(MainShouhuActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushBetweenRestartsKeepsPushMode() throws Exception {
        restartPushService(2);
        push(PAYLOAD);
        restartPushService(2);
        assertNull(startedService(PollGetService.class));
        assertEquals(0, MainPollGetMsgCenterFragment.mPushType);
    }

    @Test
    public void localSettingsBroadcastsNarrowPollingAndSilenceNotifications() throws Exception {
        MainPollGetMsgCenterFragment.mPushType = 1;
        final int[] count = {-1};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count[0] = intent.getIntExtra("AlertCount", -1);
            }
        }, new IntentFilter("com.ralsadex.person.baidu.view.mainytmb.message.PollGetBroadcastReceiver"));
        MainPollGetMsgCenterFragment.initAlertMsgPushService(Robolectric.buildActivity(Activity.class).setup().get());
        service(PollGetService.class, startedService(PollGetService.class)).startCommand(0, 1);
        assertTrue(Harness.idleUntil(() -> count[0] == 2, 20000));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Harness.idleUntil(() -> shadowOf(manager).size() == 1, 20000));
        manager.cancelAll();

        // Only SOS alerts, and do not disturb, kept on this phone; saving asks for a count at once
        // (well before the 30 s poll).
        DynamicMsgSettingActivity screen = openSettings();
        tap(screen.findViewById(R.id.rl_add));
        for (int row = 1; row < 4; row++) {
            tap(typeBox(screen, row));
        }
        tap(noDisturbBox(screen));
        tap(screen.findViewById(R.id.rl_add));
        assertTrue(Harness.idleUntil(() -> count[0] == 1, 20000));
        Harness.settle(1000);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void pushBindingFailsTwiceThenTellsTheServerMessageAndOtherUsersAlertsStayOut() throws Exception {
        MyApplication.userId = "999";
        service(GeTuiReceiveIntentService.class, new Intent(app, GeTuiReceiveIntentService.class)).startCommand(0, 1);
        assertTrue(Harness.idleUntil(() -> "No such user".equals(toast()), 20000));

        MyApplication.userId = USER_ID;
        push(PAYLOAD.replace("\"UserId\":" + USER_ID, "\"UserId\":1002"));
        Activity centre = openMessageCentre();
        Harness.settle(200);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_msg_center_empty).getVisibility());
    }

    @Test
    public void daemonsRestartEachOtherAndTheJobRestartsThePushService() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPollGetMsgCenterFragment.initAlertMsgPushService(host);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(1);
        assertEquals(Daemon3JobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        while (shadowOf(app).getNextStartedService() != null) {
            // the starts asked for by initAlertMsgPushService
        }

        service(DaemonService.class, new Intent(app, DaemonService.class)).startCommand(0, 1);
        assertTrue(Harness.idleUntil(() -> startedService(Daemon2Service.class) != null, 10000));
        service(Daemon2Service.class, new Intent(app, Daemon2Service.class)).startCommand(0, 1);
        assertTrue(Harness.idleUntil(() -> startedService(DaemonService.class) != null, 10000));

        Daemon3JobService jobService = service(Daemon3JobService.class, null).get();
        jobService.onStartJob(null);
        assertNotNull(startedService(GeTuiReceiveIntentService.class));
    }

    @Test
    public void bootStartsTheKeepAliveOnlyWhenTheAlertServiceRanAndTheSystemAllowsIt() throws Exception {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        BootBroadcastReceiver receiver = new BootBroadcastReceiver();
        receiver.onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        SPUtils.putBoolean(app, "isRunService", true);
        receiver.onReceive(app, boot);
        // From Android 8 on the code leaves background starts to the system, so nothing starts here.
        assertNull(shadowOf(app).getNextStartedService());
        int sdk = android.os.Build.VERSION.SDK_INT;
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 25);
        try {
            Thread.sleep(1100);
            receiver.onReceive(app, boot);
            assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            receiver.onReceive(app, boot);
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
