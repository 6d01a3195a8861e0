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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralsadex.person.baidu.Harness;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.LoginActivity;
import com.ralsadex.person.baidu.activity.deviceoperation.NoDisturbingActivity;
import com.ralsadex.person.baidu.activity.deviceoperation.SetSleepTimeActivity;
import com.ralsadex.person.baidu.activity.deviceoperation.SettingCustomActivity;
import com.ralsadex.person.baidu.activity.fragmentcontent.FragmentContentActivity;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.biz.DeviceOrderBiz;
import com.ralsadex.person.baidu.custom.DialogActivity;
import com.ralsadex.person.baidu.custom.wheelview.WheelView;
import com.ralsadex.person.baidu.entity.DeviceOrder;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TrackerServer;

/**
 * Device operation (FragmentContentActivity with DeviceOpretionFragment), opened from the main
 * screen's drawer after logging in, against the tracking-server stand-in: the command list, switches,
 * one-shot commands, settings, the mode wheel, fly/sleep for a while, sleep hours and do-not-disturb.
 * Account 13800000001 has tracker 1 (no industry); 13800000002 has tracker 3 (industry 6, mode wheel).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceOperationJobsTest {

    private static final String SCHOOL_ACCOUNT = "13800000002";
    private static final String SCHOOL_PASSWORD = "school456";

    private TrackerServer server;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        server = Harness.startServer();
        Harness.grantPermissions();
    }

    @After
    public void tearDown() throws Exception {
        // The screens' AsyncTasks share one serial executor: let the last ones finish before the
        // looper is reset, or the next test's tasks would queue behind a reply that never comes.
        final boolean[] drained = {false};
        AsyncTask.SERIAL_EXECUTOR.execute(() -> drained[0] = true);
        Harness.idleUntil(() -> drained[0], 30000);
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void listSplitsCommandsIntoSwitchesSettingsAndCommands() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        assertEquals("[Bluetooth, Low battery alarm]", descriptions(screen, R.id.lv_switch_on_off));
        assertEquals("[定位时间间隔(5分钟), Speed limit (km/h), Flight mode, Sleep for a while, Do not disturb]",
                descriptions(screen, R.id.lv_setting));
        assertEquals("[Locate now, Shut down, Factory reset]", descriptions(screen, R.id.lv_order));
        assertEquals("Send", ((TextView) row(screen, R.id.lv_order, "Locate now").findViewById(R.id.btn_order)).getText().toString());
        assertTrue(((CheckBox) row(screen, R.id.lv_switch_on_off, "Low battery alarm").findViewById(R.id.cb_onoff)).isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_offline_tip).getVisibility());
    }

    @Test
    public void offlineTipTextsTheWakeUpToTheTrackersSim() throws Exception {
        post("sendorder/post", order(1, "VK1127", "7"));
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        View tip = screen.findViewById(R.id.tv_offline_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        Harness.settle(500);
        tip.performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000011", sms.getData().toString());
        assertEquals("MODE,97,0,0", sms.getStringExtra("sms_body"));
    }

    @Test
    public void toggleSwitchSendsNewStateAndListShowsItAfterReload() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        CheckBox box = row(screen, R.id.lv_switch_on_off, "Low battery alarm").findViewById(R.id.cb_onoff);
        box.performClick();
        assertTrue(Harness.idleUntil(() -> "0".equals(stored(1, "VK1039")), 10000));
        assertTrue(Harness.idleUntil(() -> "指令发送成功".equals(toast()), 5000));

        FragmentContentActivity again = reopen(screen);
        assertFalse(((CheckBox) row(again, R.id.lv_switch_on_off, "Low battery alarm").findViewById(R.id.cb_onoff)).isChecked());
    }

    @Test
    public void oneShotCommandIsSentAfterConfirmation() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        row(screen, R.id.lv_order, "Shut down").findViewById(R.id.btn_order).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定关机吗？关机后，按SOS按键3秒设备即可开机", shadowOf(confirm).getMessage().toString());
        ShadowToast.reset();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Harness.idleUntil(() -> "指令发送成功".equals(toast()), 10000));
    }

    @Test
    public void freeValueSettingIsSentAsTyped() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        row(screen, R.id.lv_setting, "Speed limit (km/h)").findViewById(R.id.btn_order).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText value = dialog.findViewById(R.id.et_msg);
        assertEquals("80", value.getText().toString());
        assertEquals("Alarm above this speed", ((TextView) dialog.findViewById(R.id.tv_help)).getText().toString());
        value.setText("100");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Harness.idleUntil(() -> "100".equals(stored(1, "VK1012")), 10000));
    }

    @Test
    public void trackingIntervalIsSentInSecondsAndListReloads() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        row(screen, R.id.lv_setting, "定位时间间隔").findViewById(R.id.btn_order).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = dialog.getListView();
        assertEquals("10分钟", choices.getAdapter().getItem(2).toString());
        assertEquals(1, choices.getCheckedItemPosition());
        shadowOf(choices).performItemClick(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Harness.idleUntil(() -> "600".equals(stored(1, "VK1137")), 10000));
        assertTrue(Harness.idleUntil(() -> descriptions(screen, R.id.lv_setting).contains("定位时间间隔(10分钟)"), 10000));
    }

    @Test
    public void modeWheelSwitchesToPowerSavingAfterTheTip() throws Exception {
        FragmentContentActivity screen = openOperations(SCHOOL_ACCOUNT, SCHOOL_PASSWORD);
        assertEquals("[Set mode]", descriptions(screen, R.id.lv_setting));
        assertEquals("[Shut down]", descriptions(screen, R.id.lv_order));
        openModeWheel(screen, 1);
        popupButton(R.id.btn_ok).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Power saving mode", ((TextView) tip.findViewById(R.id.tv_order_desc)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_power_saving_mode),
                ((TextView) tip.findViewById(R.id.tv_order_tip)).getText().toString());
        ShadowToast.reset();
        tip.findViewById(R.id.tv_order_confirm).performClick();
        assertTrue(Harness.idleUntil(() -> "指令发送成功".equals(toast()), 10000));
    }

    @Test
    public void flyForADurationSendsMinutesAndShowsTheResult() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        SettingCustomActivity custom = openForAWhile(screen, "Flight mode");
        pickEnd(custom, 90);
        custom.findViewById(R.id.leave_button_add).performClick();
        Activity result = Harness.next(custom, 10000);
        assertTrue(result instanceof DialogActivity);
        assertEquals("90", stored(1, "VK1081"));
        assertEquals("Flight mode is on for 1小时30分钟. After that the device returns to its previous mode.",
                ((TextView) result.findViewById(R.id.tv_tips)).getText().toString());
        assertTrue(custom.isFinishing());
        assertFalse(result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        result.findViewById(R.id.tv_dialog).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void trackingSettingsSendTheChosenValues() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        DeviceOrder tracking = new DeviceOrder();
        tracking.OrderCode = "1072";
        tracking.Description = "Tracking";
        tracking.OrderValue = "0,0,10";
        new DeviceOrderBiz(screen).addRequestListener(null, tracking, tracking.Description, 102);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(R.id.rb_tracking)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_continue)).setText("30");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Harness.idleUntil(() -> "1,0,30".equals(stored(1, "1072")), 10000));
        assertTrue(Harness.idleUntil(() -> "1,0,30".equals(tracking.OrderValue), 5000));
    }

    @Test
    public void sleepHoursAreSetFromTheModeWheel() throws Exception {
        FragmentContentActivity screen = openOperations(SCHOOL_ACCOUNT, SCHOOL_PASSWORD);
        SetSleepTimeActivity sleep = openSleepHours(screen);
        int start = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int end = (start + 2) % 24;
        pickHour(sleep, R.id.leave_start_time, start);
        pickHour(sleep, R.id.leave_end_time, end);
        assertEquals(String.format(Locale.US, "%02d:00", end), ((TextView) sleep.findViewById(R.id.leave_end_time)).getText().toString());
        sleep.findViewById(R.id.leave_button_add).performClick();
        assertTrue(Harness.idleUntil(sleep::isFinishing, 10000));
        assertEquals(String.format(Locale.US, "%02d,%02d", start, end), stored(3, "VK1181"));
        assertEquals("指令发送成功", toast());
    }

    @Test
    public void doNotDisturbPeriodWithWeekdaysIsAddedAndSaved() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        NoDisturbingActivity quiet = openDoNotDisturb(screen);
        ListView list = quiet.findViewById(R.id.lv_no_disturbing_list);
        assertEquals(1, list.getAdapter().getCount());
        quiet.findViewById(R.id.rl_add).performClick();
        assertEquals("添加成功", toast());
        View period = child(list, 1);
        pickTime(period.findViewById(R.id.tv_start_time), 14, 0);
        pickTime(period.findViewById(R.id.tv_end_time), 15, 30);
        period = child(list, 1);
        period.findViewById(R.id.cb_onoff).performClick();
        period.findViewById(R.id.tv_repeat_6).performClick();
        period.findViewById(R.id.tv_repeat_7).performClick();
        quiet.findViewById(R.id.btn_save).performClick();
        String rest = ";00:00-00:00,00;00:00-00:00,00;00:00-00:00,00;00:00-00:00,00";
        assertTrue(Harness.idleUntil(() -> ("08:00-12:00,3E;14:00-15:30,C1" + rest).equals(stored(1, "VK1154")), 10000));
        assertTrue(Harness.idleUntil(() -> "指令发送成功".equals(toast()), 5000));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void bluetoothSwitchKeepsItsOwnStateAndReminds() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        CheckBox box = row(screen, R.id.lv_switch_on_off, "Bluetooth").findViewById(R.id.cb_onoff);
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(Harness.idleUntil(() -> string(R.string.bluetooth_is_start).equals(toast()), 10000));
        assertEquals("1", stored(1, "VK1078"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        FragmentContentActivity again = reopen(screen);
        assertTrue(((CheckBox) row(again, R.id.lv_switch_on_off, "Bluetooth").findViewById(R.id.cb_onoff)).isChecked());
    }

    @Test
    public void listWithoutTheServerSaysNoFunctionsAndNetworkError() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        server.stop();
        screen.finish();
        FragmentContentActivity again = Robolectric.buildActivity(FragmentContentActivity.class, screen.getIntent()).setup().get();
        TextView none = again.findViewById(R.id.tv_if_no_data);
        assertTrue(Harness.idleUntil(() -> string(R.string.no_this_func).equals(none.getText().toString()), 20000));
        assertEquals(string(R.string.disconnectnet), toast());
        assertEquals(View.GONE, again.findViewById(R.id.tv_setting).getVisibility());
    }

    @Test
    public void oneShotCommandsAndModesRespectTheCurrentMode() throws Exception {
        FragmentContentActivity screen = openOperations(SCHOOL_ACCOUNT, SCHOOL_PASSWORD);
        // Normal mode: choosing normal mode again is refused with the mode's name.
        openModeWheel(screen, 0);
        popupButton(R.id.btn_ok).performClick();
        assertEquals("The device is already in Normal mode", toast());
        // Cancelling the confirmation sends nothing.
        row(screen, R.id.lv_order, "Shut down").findViewById(R.id.btn_order).performClick();
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.settle(500);
        assertNull(toast());
    }

    @Test
    public void offlineModeIsRefusedInFlightSleepMode() throws Exception {
        post("sendorder/post", order(3, "VK1127", "2"));
        FragmentContentActivity screen = openOperations(SCHOOL_ACCOUNT, SCHOOL_PASSWORD);
        assertTrue(Harness.idleUntil(() -> string(R.string.model_flying_sleep_mode).equals(SPUtils.getString(screen, "MODE", "")), 10000));
        openModeWheel(screen, 3);
        popupButton(R.id.btn_ok).performClick();
        assertEquals(string(R.string.now_is_sleep_mode_can_not_change_to_off_line_mode),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_tip)).getText().toString());
    }

    @Test
    public void flyAndSleepForAWhileCheckTheEndTime() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        SettingCustomActivity custom = openForAWhile(screen, "Sleep for a while");
        assertEquals(View.GONE, custom.findViewById(R.id.tv_fly).getVisibility());
        custom.findViewById(R.id.leave_button_add).performClick();
        assertEquals(string(R.string.endtime_not_none), toast());
        pickEnd(custom, 0);
        Harness.settle(600);
        custom.findViewById(R.id.leave_button_add).performClick();
        assertEquals(string(R.string.starttime_not_greater_endtime), toast());
        // Sleep for a while goes to sendorder/post in seconds and shows the sleep wording.
        pickEnd(custom, 45);
        Harness.settle(600);
        custom.findViewById(R.id.leave_button_add).performClick();
        Activity result = Harness.next(custom, 10000);
        assertEquals("2700", stored(1, "VK1126"));
        assertEquals("Sleep mode is on for 45分钟. After that the device wakes up by itself.",
                ((TextView) result.findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void refusedFlightModeKeepsTheScreenOpen() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        SettingCustomActivity custom = openForAWhile(screen, "Flight mode");
        pickEnd(custom, 90);
        // The tracker is unbound from another phone meanwhile, so the server refuses the command.
        post("ter/removebind", order(1, "", ""));
        custom.findViewById(R.id.leave_button_add).performClick();
        assertTrue(Harness.idleUntil(() -> "No access to this tracker".equals(toast()), 10000));
        assertFalse(custom.isFinishing());
        assertNull(shadowOf(custom).getNextStartedActivity());
    }

    @Test
    public void sleepHoursChecksEmptyEqualAndRunningWindow() throws Exception {
        FragmentContentActivity screen = openOperations(SCHOOL_ACCOUNT, SCHOOL_PASSWORD);
        SetSleepTimeActivity sleep = openSleepHours(screen);
        sleep.findViewById(R.id.leave_button_add).performClick();
        assertEquals(string(R.string.starttime_not_none), toast());
        pickHour(sleep, R.id.leave_start_time, 9);
        pickHour(sleep, R.id.leave_end_time, 9);
        Harness.settle(600);
        sleep.findViewById(R.id.leave_button_add).performClick();
        assertEquals(string(R.string.starttime_can_not_equals_endtime), toast());
        // A window that is running now can't be changed.
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        post("sendorder/post", order(3, "VK1181", now + "," + (now + 2) % 24));
        sleep.finish();
        FragmentContentActivity again = reopen(screen);
        SetSleepTimeActivity running = openSleepHours(again);
        Harness.settle(600);
        running.findViewById(R.id.leave_button_add).performClick();
        assertEquals(string(R.string.toast_sleep_dur_time_can_not_set_again_tip), toast());
        assertFalse(running.isFinishing());
    }

    @Test
    public void reopenedSleepHoursKeepTheirTwoDigits() throws Exception {
        FragmentContentActivity screen = openOperations(SCHOOL_ACCOUNT, SCHOOL_PASSWORD);
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int start = now >= 3 && now < 9 ? 0 : 5; // one-digit hours of a window that is not running now
        SetSleepTimeActivity sleep = openSleepHours(screen);
        pickHour(sleep, R.id.leave_start_time, start);
        pickHour(sleep, R.id.leave_end_time, start + 2);
        sleep.findViewById(R.id.leave_button_add).performClick();
        assertTrue(Harness.idleUntil(sleep::isFinishing, 10000));
        SetSleepTimeActivity again = openSleepHours(reopen(screen));
        assertEquals(String.format(Locale.US, "%02d:00", start), ((TextView) again.findViewById(R.id.leave_start_time)).getText().toString());
        pickHour(again, R.id.leave_end_time, start + 3);
        again.findViewById(R.id.leave_button_add).performClick();
        assertTrue(Harness.idleUntil(again::isFinishing, 10000));
        assertEquals(String.format(Locale.US, "%02d,%02d", start, start + 3), stored(3, "VK1181"));
    }

    @Test
    public void doNotDisturbStopsAtSixPeriodsAndDeleteSavesAtOnce() throws Exception {
        FragmentContentActivity screen = openOperations(Harness.ACCOUNT, Harness.PASSWORD);
        NoDisturbingActivity quiet = openDoNotDisturb(screen);
        ListView list = quiet.findViewById(R.id.lv_no_disturbing_list);
        String before = stored(1, "VK1154");
        pickTime(child(list, 0).findViewById(R.id.tv_end_time), 7, 0);
        quiet.findViewById(R.id.btn_save).performClick();
        assertTrue(Harness.idleUntil(() -> "结束时间不能小于开始时间".equals(toast()), 10000));
        assertEquals("07:00", ((TextView) child(list, 0).findViewById(R.id.tv_end_time)).getText().toString());
        assertEquals(before, stored(1, "VK1154"));

        for (int i = 0; i < 5; i++) {
            quiet.findViewById(R.id.rl_add).performClick();
        }
        assertEquals(6, list.getAdapter().getCount());
        quiet.findViewById(R.id.rl_add).performClick();
        assertEquals("已达到上限", toast());
        assertEquals(6, list.getAdapter().getCount());

        quiet.finish();
        ListView again = openDoNotDisturb(screen).findViewById(R.id.lv_no_disturbing_list);
        child(again, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String empty = "00:00-00:00,00;00:00-00:00,00;00:00-00:00,00;00:00-00:00,00;00:00-00:00,00;00:00-00:00,00";
        assertTrue(Harness.idleUntil(() -> empty.equals(stored(1, "VK1154")), 10000));
        assertEquals(0, again.getAdapter().getCount());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, and opens device operation from the main screen's drawer; waits for the list. */
    private FragmentContentActivity openOperations(String account, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_logining).performClick();
        Activity main = Harness.next(login, 20000);
        assertTrue(main instanceof MainShouhuActivity);
        String name = account.equals(SCHOOL_ACCOUNT) ? "Xiaoming" : "Grandpa";
        assertTrue(Harness.idleUntil(() -> Harness.visibleTexts(main.getWindow().getDecorView()).contains(name), 20000));
        Harness.settle(300);
        main.findViewById(R.id.ll_side_bar_device_operate).performClick();
        return loaded((FragmentContentActivity) Harness.next(main, 10000));
    }

    /** The same screen opened again (back, then the drawer item again). */
    private FragmentContentActivity reopen(FragmentContentActivity screen) throws Exception {
        screen.finish();
        return loaded(Robolectric.buildActivity(FragmentContentActivity.class, screen.getIntent()).setup().get());
    }

    private FragmentContentActivity loaded(FragmentContentActivity screen) throws Exception {
        ListView settings = screen.findViewById(R.id.lv_setting);
        assertTrue(Harness.idleUntil(() -> settings.getAdapter().getCount() > 0, 10000));
        Harness.settle(300);
        return screen;
    }

    private WheelView openModeWheel(FragmentContentActivity screen, int item) throws Exception {
        row(screen, R.id.lv_setting, "Set mode").findViewById(R.id.btn_order).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        WheelView wheel = pop.getContentView().findViewById(R.id.wl_start_year);
        wheel.setCurrentItem(item);
        return wheel;
    }

    private SetSleepTimeActivity openSleepHours(FragmentContentActivity screen) throws Exception {
        openModeWheel(screen, 2);
        popupButton(R.id.btn_ok).performClick();
        return (SetSleepTimeActivity) Harness.next(screen, 5000);
    }

    /** Opens the fly or sleep "for a while" screen from its row in the settings list. */
    private SettingCustomActivity openForAWhile(FragmentContentActivity screen, String description) throws Exception {
        row(screen, R.id.lv_setting, description).findViewById(R.id.btn_order).performClick();
        return (SettingCustomActivity) Harness.next(screen, 5000);
    }

    private NoDisturbingActivity openDoNotDisturb(FragmentContentActivity screen) throws Exception {
        row(screen, R.id.lv_setting, "Do not disturb").findViewById(R.id.btn_order).performClick();
        NoDisturbingActivity quiet = (NoDisturbingActivity) Harness.next(screen, 5000);
        ListView list = quiet.findViewById(R.id.lv_no_disturbing_list);
        assertTrue(Harness.idleUntil(() -> list.getAdapter().getCount() > 0 || quiet.mNoDisturbingOrder != null, 10000));
        Harness.settle(300);
        return quiet;
    }

    private static View popupButton(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Picks an hour on the sleep-hours wheel for the start or end label. */
    private static void pickHour(Activity sleep, int label, int hour) throws Exception {
        sleep.findViewById(label).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) pop.getContentView().findViewById(R.id.wl_start_year)).setCurrentItem(hour);
        pop.getContentView().findViewById(R.id.btn_ok).performClick();
        Harness.settle(100);
    }

    /** Picks an end time the given minutes after the shown start time in the date-time dialog. */
    private static void pickEnd(Activity custom, int minutes) throws Exception {
        String start = ((TextView) custom.findViewById(R.id.leave_start_time)).getText().toString();
        Calendar end = Calendar.getInstance();
        end.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(start));
        end.add(Calendar.MINUTE, minutes);
        custom.findViewById(R.id.leave_end_time).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, DatePicker.class).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(root, TimePicker.class);
        time.setHour(end.get(Calendar.HOUR_OF_DAY));
        time.setMinute(end.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle(100);
    }

    /** Taps a time label and confirms the given time in the time dialog. */
    private static void pickTime(View label, int hour, int minute) throws Exception {
        label.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle(100);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The on-screen row of a list. */
    private static View child(ListView list, int index) throws Exception {
        Harness.settle(100);
        View row = list.getChildAt(index - list.getFirstVisiblePosition());
        assertNotNull("row " + index + " is not on screen", row);
        return row;
    }

    /** The on-screen row of one of the operation lists whose description starts with the text. */
    private static View row(Activity screen, int listId, String text) throws Exception {
        ListView list = screen.findViewById(listId);
        Harness.settle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_desc)).getText().toString().startsWith(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " not in " + descriptions(screen, listId));
    }

    private static String descriptions(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_desc)).getText());
        }
        return out.append("]").toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // The stand-in's own API, used to read back what a tracker was sent, or to report its mode.

    private JSONObject order(int terId, String code, String value) throws Exception {
        String account = terId == 3 ? SCHOOL_ACCOUNT : Harness.ACCOUNT;
        String password = terId == 3 ? SCHOOL_PASSWORD : Harness.PASSWORD;
        return new JSONObject().put("terId", terId).put("orderCode", code).put("orderValue", value)
                .put("account", account).put("password", Md5Utils.encode(password));
    }

    private String stored(int terId, String code) throws Exception {
        JSONObject o = order(terId, code, "");
        return new JSONObject(Harness.platform("order/getsingle?terId=" + terId + "&ordercode=" + code + "&account="
                + o.get("account") + "&password=" + o.get("password"), null)).optString("OrderValue");
    }

    private String post(String path, JSONObject body) throws Exception {
        return Harness.platform(path, body.toString());
    }
}
