package com.ralsadex.person.baidu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralsadex.person.baidu.Harness.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.person.baidu.Harness;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.alertmsg.MainPollGetMsgCenterFragment;
import com.ralsadex.person.baidu.activity.deviceinfo.DeviceInfoActivity;
import com.ralsadex.person.baidu.activity.deviceinfo.DeviceMobileNumActivity;
import com.ralsadex.person.baidu.activity.fragmentcontent.FragmentContentActivity;
import com.ralsadex.person.baidu.activity.main.LocTypeIntroduceActivity;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.activity.main.RecordListActivity;
import com.ralsadex.person.baidu.activity.maplocationabout.StreetViewActivity;
import com.ralsadex.person.baidu.activity.membermanager.MemberManagerActivity;
import com.ralsadex.person.baidu.activity.more.MoreOperationActivity;
import com.ralsadex.person.baidu.activity.password.BindActivity;
import com.ralsadex.person.baidu.activity.safearea.SafeAreaActivity;
import com.ralsadex.person.baidu.activity.webcontent.WebContentActivity;
import com.ralsadex.person.baidu.service.PollGetService;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.TrackerServer;

/**
 * The main screen's jobs, logged in as a seeded account (13800000001 with tracker 1 "Grandpa", or
 * the watch account), against the tracking-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /** The seeded account whose tracker 3 "Xiaoming" is a watch (industry 6: call, listen-in, recordings). */
    static final String WATCH_ACCOUNT = "13800000002";
    static final String WATCH_PASSWORD = "school456";

    private TrackerServer server;
    private MainShouhuActivity main;
    private String account = Harness.ACCOUNT;
    private String password = Harness.PASSWORD;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        server = Harness.startServer();
        Harness.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void showsTheTrackerAndTheLoopRefreshesIt() throws Exception {
        openMain();
        assertEquals("Grandpa", text(R.id.tv_device_title_name));
        assertEquals("Near 39.90872 N, 116.39748 E", text(R.id.tv_address));
        assertTrue(text(R.id.tv_loc_refresh_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(main.getString(R.string.in_the_charging), text(R.id.tv_battary_lever_percent));
        ImageView signal = main.findViewById(R.id.iv_signal_strength);
        assertEquals(R.drawable.gmsnew20, shadowOf(signal.getDrawable()).getCreatedFromResId());
        assertEquals(main.getString(R.string.model_normal_mode), text(R.id.tv_current_mode));
        assertTrue(Harness.idleUntil(() -> server.sentCommands().contains("1:VK1050="), 10000));

        // The tracker falls asleep; the 15 s loop shows it.
        Harness.platform("sendorder/post", order(1, "VK1127", "2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(Harness.idleUntil(() -> main.getString(R.string.text_mode_tip_sleep).equals(text(R.id.tv_current_mode)), 10000));

        // Tracker 1 has no call, listen-in or recordings: the bar is hidden, the panel goes to the bottom.
        View panel = main.findViewById(R.id.rl_device_info);
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_bottom).getVisibility());
        assertEquals(((View) panel.getParent()).getHeight(), panel.getBottom());
        assertTrue(panel.getTop() >= main.findViewById(R.id.re_main_head).getBottom());
    }

    @Test
    public void switchesTrackerInTheDrawerGallery() throws Exception {
        Harness.platform("uc/getbind?userid=1001&imei=867400000000029&password=654321", null);
        openMain();
        click(R.id.ll_drawer_start);
        frames(40);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout_user_main)).isDrawerOpen(Gravity.START));
        avatar(2).performClick();
        frames(20);
        click(R.id.ll_side_bar_hide);
        frames(40);
        assertTrue(Harness.idleUntil(() -> "Near 31.23042 N, 121.47370 E".equals(text(R.id.tv_address))
                && "867400000000029".equals(text(R.id.tv_device_title_name)), 15000));
        assertEquals("2", SPUtils.getString(main, "TER_ID", ""));
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout_user_main)).isDrawerVisible(Gravity.START));
    }

    @Test
    public void addSlotOpensTheBindScreen() throws Exception {
        openMain();
        click(R.id.ll_drawer_start);
        frames(40);
        avatar(0).performClick();
        assertEquals(BindActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void locateNowSendsVk1050OnlyOutsideTheThrottle() throws Exception {
        openMain();
        assertTrue(Harness.idleUntil(() -> server.sentCommands().contains("1:VK1050="), 10000));
        int before = server.sentCommands().size();
        click(R.id.iv_device_loc);
        Harness.settle(1000);
        assertEquals(before, server.sentCommands().size());

        Thread.sleep(5100); // the throttle counts wall-clock time
        click(R.id.iv_device_loc);
        assertTrue(Harness.idleUntil(() -> server.sentCommands().size() == before + 1, 10000));
        assertEquals("1:VK1050=", server.sentCommands().get(before));
    }

    @Test
    public void showsThePhonesOwnPosition() throws Exception {
        openMain();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        click(R.id.iv_phone_loc);
        assertTrue(Harness.idleUntil(() -> "31.2".equals(SPUtils.getString(main, "point_lat", "")), 5000));
        assertEquals("121.5", SPUtils.getString(main, "point_lon", ""));
    }

    @Test
    public void callDialsTheSimNumberOrAsksForIt() throws Exception {
        openMainWithWatch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_call).getVisibility());
        click(R.id.ll_call);
        Dialog dialog = awaitDialog();
        assertTrue(Harness.visibleTexts(dialog.getWindow().getDecorView()).contains("13900000037"));
        dialog.findViewById(R.id.tv_order_confirm).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000037", dial.getDataString());

        // Without a SIM number the app asks for it (after its 3 s click guard).
        Harness.platform("ter/PutTerMobile", "{\"terId\":3,\"Mobile\":\"\"," + credentials() + "}");
        Thread.sleep(3100); // the guard counts wall-clock time
        click(R.id.ll_call);
        assertEquals(DeviceMobileNumActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void monitorSendsVk1051WithTheFamilyNumber() throws Exception {
        openMainWithWatch();
        click(R.id.rl_monitor);
        Dialog dialog = awaitDialog();
        assertEquals("138 0000 0002", ((TextView) dialog.findViewById(R.id.tv_mobile_show)).getText().toString());
        dialog.findViewById(R.id.tv_order_confirm).performClick();
        assertTrue(Harness.idleUntil(() -> server.sentCommands().contains("3:VK1051=13800000002"), 10000));
    }

    @Test
    public void voiceMessagesOpenTheRecordingsList() throws Exception {
        openMainWithWatch();
        click(R.id.rl_small_chat);
        Activity list = Harness.next(main, 3000);
        assertTrue(list instanceof RecordListActivity);
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_record_list)).getAdapter().getCount());
    }

    @Test
    public void alertBellShowsTheCountAndOpensTheMessageCentre() throws Exception {
        // In polling mode (push mode, the default, counts push broadcasts instead) the main screen
        // starts PollGetService, which Android then runs.
        MainPollGetMsgCenterFragment.mPushType = 1;
        try {
            openMain();
        } finally {
            MainPollGetMsgCenterFragment.mPushType = 0;
        }
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(PollGetService.class.getName()));
        ServiceController<PollGetService> service = Robolectric.buildService(PollGetService.class, start).create().startCommand(0, 1);
        TextView badge = main.findViewById(R.id.tv_alert_count);
        boolean shown = Harness.idleUntil(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()), 10000);
        service.destroy();
        synchronized (service.get()) {
            service.get().notifyAll(); // its polling thread wakes and ends
        }
        assertTrue(shown);
        click(R.id.rl_msg_end);
        Intent intent = nextStarted();
        assertEquals(FragmentContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.ralsadex.person.baidu.activity.alertmsg.MainPollGetMsgCenterFragment", intent.getStringExtra("className"));
    }

    @Test
    public void mapTypeStreetViewAndLocateTypeExplainer() throws Exception {
        openMain();
        Object map = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mMapMethod"), "mBaiduMap");
        click(R.id.iv_map_type);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_bottom_dialog_satellite).performClick();
        assertEquals(2, (int) ReflectionHelpers.getField(map, "mMapType"));
        assertTrue(sheet.findViewById(R.id.tv_bottom_dialog_satellite).isSelected());
        sheet.findViewById(R.id.tv_bottom_dialog_2d).performClick();
        assertEquals(1, (int) ReflectionHelpers.getField(map, "mMapType"));

        sheet.findViewById(R.id.tv_bottom_dialog_street_view).performClick();
        Activity street = Harness.next(main, 5000);
        assertTrue(String.valueOf(street), street instanceof StreetViewActivity);
        assertEquals(street.getString(R.string.title_street_view), ((TextView) street.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, street.findViewById(R.id.rl_quanjin).getVisibility()); // no panorama

        click(R.id.tv_loc_type);
        Activity intro = Harness.next(main, 5000);
        assertTrue(String.valueOf(intro), intro instanceof LocTypeIntroduceActivity);
        assertEquals(intro.getString(R.string.text_loc_type_intro_title), ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        intro.findViewById(R.id.rl_return).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        openMainWithWatch();
        click(R.id.ll_side_bar_device_info);
        Intent info = nextStarted();
        assertEquals(DeviceInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(2, info.getIntExtra("deviceListSize", 0)); // the tracker and the add slot
        click(R.id.ll_side_bar_safety_area);
        assertEquals(SafeAreaActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.ll_side_bar_member_anagerment);
        assertEquals(MemberManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.ll_side_bar_device_operate);
        Intent operate = nextStarted();
        assertEquals("com.ralsadex.person.baidu.activity.deviceoperation.DeviceOpretionFragment", operate.getStringExtra("className"));
        click(R.id.ll_side_bar_more);
        assertEquals(MoreOperationActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(R.id.ll_side_bar_device_traffic_card);
        Intent web = nextStarted();
        assertEquals(WebContentActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "h5-details"));
        assertTrue(url, url.contains("iccid=89860000000000000037"));
        assertFalse(url, url.contains("203.0.113.22"));
        Activity page = Robolectric.buildActivity(WebContentActivity.class, web).setup().get();
        android.webkit.WebView view = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yt://close");
        assertTrue(page.isFinishing());
    }

    @Test
    public void backTwiceExits() throws Exception {
        openMain();
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.quitapp), toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void monitorIsRefusedWhenTheTrackerSleepsOrIsOffline() throws Exception {
        openMainWithWatch();
        String[][] cases = {{"2", main.getString(R.string.text_mode_tip_sleep), main.getString(R.string.text_toast_monitor_failed_as_sleep_mode)},
                {"7", main.getString(R.string.text_mode_tip_offline), main.getString(R.string.text_toast_monitor_failed_as_offline_mode)}};
        for (String[] c : cases) {
            Harness.platform("sendorder/post", order(3, "VK1127", c[0]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertTrue(Harness.idleUntil(() -> c[1].equals(text(R.id.tv_current_mode)), 10000));
            click(R.id.rl_monitor);
            Dialog dialog = awaitDialog();
            ShadowToast.reset();
            dialog.findViewById(R.id.tv_order_confirm).performClick();
            assertEquals(c[2], toast());
            dialog.dismiss();
        }
        Harness.settle(500);
        for (String command : server.sentCommands()) {
            assertFalse(command, command.contains("VK1051"));
        }
    }

    @Test
    public void locateNowInSchoolModeOffersAnSmsInstead() throws Exception {
        Harness.platform("sendorder/post", order(1, "VK1127", "9"));
        openMain();
        int before = server.sentCommands().size();
        click(R.id.iv_device_loc);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.tv_school_mode_send_msg_update_loc).performClick();
        Intent sms = null;
        long end = System.currentTimeMillis() + 10000;
        while (sms == null && System.currentTimeMillis() < end) {
            Harness.settle(50);
            sms = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(sms);
        assertEquals("smsto:13900000011", sms.getDataString());
        assertEquals("at+wpar=dm", sms.getStringExtra("sms_body"));
        assertEquals(before, server.sentCommands().size());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as the watch account, then opens the main screen. */
    private void openMainWithWatch() throws Exception {
        account = WATCH_ACCOUNT;
        password = WATCH_PASSWORD;
        openMain();
    }

    /** Logs in the way the login screen does, then opens the main screen as login does. */
    private void openMain() throws Exception {
        Harness.login(account, password);
        main = Robolectric.buildActivity(MainShouhuActivity.class).setup().get();
        assertTrue(Harness.idleUntil(() -> text(R.id.tv_address).length() > 0 && text(R.id.tv_current_mode).length() > 0, 20000));
        Harness.settle(300);
        shadowOf(main).clearNextStartedActivities();
    }

    /** A tap; then the main looper runs, as ButterKnife's click guard needs before the next tap. */
    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screen frames: the drawer slides (DrawerLayout moves in computeScroll, which drawing calls). */
    private void frames(int count) {
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private View avatar(int position) {
        RecyclerView recycler = main.findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_item_avator);
    }

    private Intent nextStarted() throws Exception {
        Intent[] started = new Intent[1];
        Harness.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 10000);
        assertNotNull(started[0]);
        return started[0];
    }

    private Dialog awaitDialog() throws Exception {
        Dialog[] found = new Dialog[1];
        assertTrue(Harness.idleUntil(() -> (found[0] = ShadowDialog.getLatestDialog()) != null && found[0].isShowing()
                && found[0].findViewById(R.id.tv_order_confirm) != null, 10000));
        return found[0];
    }

    private String credentials() {
        return "\"account\":\"" + account + "\",\"password\":\"" + Md5Utils.encode(password) + "\"";
    }

    /** What the tracker reports to the platform: a command value stored for the tracker. */
    private String order(int terId, String code, String value) {
        return "{\"terId\":" + terId + ",\"orderCode\":\"" + code + "\",\"orderValue\":\"" + value + "\"," + credentials() + "}";
    }
}
