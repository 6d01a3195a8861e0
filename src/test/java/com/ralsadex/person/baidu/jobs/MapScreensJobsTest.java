package com.ralsadex.person.baidu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralsadex.person.baidu.Harness.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ralsadex.person.baidu.Harness;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.alertmsg.AlertMsgLocationActivity;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.activity.maplocationabout.NavigationActivity;
import com.ralsadex.person.baidu.activity.maplocationabout.PlaybackActivity;
import com.ralsadex.person.baidu.service.GeTuiReceiveIntentService;
import com.ralsadex.person.baidu.util.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import stubserver.TrackerServer;

/**
 * The map sub-screens as a person reaches them from the main screen, against the
 * tracking-server stand-in and the map, location and navigation stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensJobsTest {

    private TrackerServer server;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        server = Harness.startServer();
        Harness.grantPermissions();
    }

    @After
    public void tearDown() {
        // A playback load still in flight would otherwise time out and toast in a later test.
        Harness.closeScreens();
        server.stop();
    }

    @Test
    public void navigateToTheTracker() throws Exception {
        phoneAt(39.92000, 116.41000);
        MainShouhuActivity main = openMain();
        main.findViewById(R.id.iv_map_nav).performClick();
        Activity nav = Harness.next(main, 5000);
        assertTrue(String.valueOf(nav), nav instanceof NavigationActivity);
        // The tracker's position from ter/GetTerLocation, its address, and the route from the
        // phone's fix (about 1.65 km away, straight and by the route stand-in).
        assertTrue(Harness.idleUntil(() -> text(nav, R.id.device_distance).length() > 0
                && text(nav, R.id.device_address).contains("Near 39.90872 N, 116.39748 E"), 20000));
        assertEquals("1.6", text(nav, R.id.device_distance_line));
        assertEquals("1.6", text(nav, R.id.device_distance));
        assertEquals("Moving", text(nav, R.id.device_status));
        assertTrue(nav.findViewById(R.id.device_nav).isEnabled());
        // In-app guidance: the navigation stand-in has no engine, so the code's own message.
        assertFalse(nav.getString(R.string.nav_route_plan_failed).equals(toast()));
        nav.findViewById(R.id.device_nav).performClick();
        assertEquals(nav.getString(R.string.nav_route_plan_failed), toast());
        assertNull(shadowOf(nav).getNextStartedActivity());
    }

    @Test
    public void navigationHandsOffToTheInstalledMapApps() throws Exception {
        phoneAt(39.92000, 116.41000);
        install("com.autonavi.minimap");
        install("com.baidu.BaiduMap");
        install("com.tencent.map");
        MainShouhuActivity main = openMain();
        main.findViewById(R.id.iv_map_nav).performClick();
        NavigationActivity nav = (NavigationActivity) Harness.next(main, 5000);
        assertTrue(Harness.idleUntil(() -> nav.findViewById(R.id.device_nav).isEnabled(), 20000));

        choose(nav, "Amap");
        Intent amap = shadowOf(nav).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        assertTrue(amap.getDataString(), amap.getDataString().startsWith("androidamap://navi?"));
        assertTrue(amap.getDataString(), amap.getDataString().contains("&lat=39.90872&lon=116.39748&"));

        choose(nav, "Baidu Maps");
        Intent baidu = shadowOf(nav).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        assertTrue(baidu.getDataString(), baidu.getDataString().contains("latlng:39.90872,116.39748"));

        choose(nav, "Tencent Maps");
        Intent tencent = shadowOf(nav).getNextStartedActivity();
        assertTrue(tencent.getDataString(), tencent.getDataString().startsWith("qqmap://map/routeplan?type=drive"));
        assertTrue(tencent.getDataString(), tencent.getDataString().contains("fromcoord=39.92,116.41&"));

        // The app was removed after the list was built.
        shadowOf(nav.getPackageManager()).removePackage("com.autonavi.minimap");
        choose(nav, "Amap");
        assertEquals("Not installed: Amap", toast());
        assertNull(shadowOf(nav).getNextStartedActivity());
    }

    @Test
    public void playBackATrack() throws Exception {
        Activity play = openPlayback();
        assertEquals("Grandpa", text(play, R.id.tv_playback_player_control_device_name));

        play.findViewById(R.id.btn_within_6hours).performClick();
        assertEquals("Last 6 hours", text(play, R.id.tv_title));
        SeekBar bar = play.findViewById(R.id.sb_playback_player_control_and_show_timeline);
        // All five points of the last hour are drawn and played through to the last one.
        assertTrue(Harness.idleUntil(() -> bar.getMax() == 4 && bar.getProgress() == 4
                && !((CheckBox) play.findViewById(R.id.cb_bofang)).isChecked(), 20000));
        String lastTime = text(play, R.id.tv_playback_player_control_and_show_time);
        assertEquals(text(play, R.id.tv_playback_total_journey), text(play, R.id.tv_playback_real_journey));
        // The total is the length of the path through the five points.
        double[] path = {39.90100, 116.38900, 39.90300, 116.39100, 39.90500, 116.39300, 39.90700, 116.39500, 39.90872, 116.39748};
        double km = 0;
        for (int i = 2; i < path.length; i += 2) {
            km += DistanceUtil.getDistance(new LatLng(path[i - 2], path[i - 1]), new LatLng(path[i], path[i + 1])) / 1000;
        }
        assertEquals(String.format("%.2f", km) + "km", text(play, R.id.tv_playback_total_journey));

        // Step back one point.
        play.findViewById(R.id.iv_previous_button).performClick();
        Harness.settle(300);
        assertEquals(3, bar.getProgress());
        String stepTime = text(play, R.id.tv_playback_player_control_and_show_time);
        assertTrue(stepTime.compareTo(lastTime) < 0);

        // Drag the thumb to the first point: its address is looked up.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(0);
        drag.onProgressChanged(bar, 0, true);
        drag.onStopTrackingTouch(bar);
        assertTrue(Harness.idleUntil(() -> text(play, R.id.tv_playback_player_control_and_show_check_addr)
                .equals("Near 39.90100 N, 116.38900 E"), 20000));
        assertTrue(text(play, R.id.tv_playback_player_control_and_show_time).compareTo(stepTime) < 0);

        // Play from there to the end again.
        play.findViewById(R.id.cb_bofang).performClick();
        assertTrue(Harness.idleUntil(() -> bar.getProgress() == 4
                && !((CheckBox) play.findViewById(R.id.cb_bofang)).isChecked(), 20000));
        assertEquals(lastTime, text(play, R.id.tv_playback_player_control_and_show_time));
    }

    @Test
    public void playBackADayPickedOnTheCalendar() throws Exception {
        Activity play = openPlayback();
        play.findViewById(R.id.rl_calendar).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.include_calendar_contral).getVisibility());
        // The latest month is shown; the day of the seeded track (it ends 10 min before the
        // stand-in started) carries the dot.
        final String day = TimeUtil.getStringFromLong(System.currentTimeMillis() - 15 * 60000L).substring(0, 10);
        if (cellOf(play, day) < 0) {
            play.findViewById(R.id.iv_arrow_left).performClick();
        }
        View cell = cell(play, cellOf(play, day));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_dot).getVisibility());
        cell.findViewById(R.id.ll_item_route_calenadar).performClick();
        assertEquals(View.GONE, play.findViewById(R.id.include_calendar_contral).getVisibility());
        assertEquals(TimeUtil.getShowTimeInPlayback(day), text(play, R.id.tv_title));
        // The day's track plays through to its last point (today's first load did not play).
        SeekBar bar = play.findViewById(R.id.sb_playback_player_control_and_show_timeline);
        assertTrue(Harness.idleUntil(() -> bar.getProgress() > 0 && bar.getProgress() == bar.getMax()
                && !((CheckBox) play.findViewById(R.id.cb_bofang)).isChecked()
                && text(play, R.id.tv_playback_player_control_and_show_time).startsWith(day)
                && text(play, R.id.tv_playback_player_control_and_show_check_addr).startsWith("Near "), 20000));

        // A day two months back has no track: the code says so and the player is disabled.
        play.findViewById(R.id.rl_calendar).performClick();
        play.findViewById(R.id.iv_arrow_left).performClick();
        play.findViewById(R.id.iv_arrow_left).performClick();
        String month = TimeUtil.getTheFirstDayOfTheMonth(2);
        String empty = month.substring(0, 4) + "-" + month.substring(4) + "-15";
        View emptyCell = cell(play, cellOf(play, empty));
        assertEquals(View.INVISIBLE, emptyCell.findViewById(R.id.tv_dot).getVisibility());
        emptyCell.findViewById(R.id.ll_item_route_calenadar).performClick();
        assertTrue(Harness.idleUntil(() -> "No track in this period".equals(toast()), 20000));
        assertEquals("No time", text(play, R.id.tv_playback_player_control_and_show_time));
        assertFalse(play.findViewById(R.id.iv_next_button).isEnabled());
    }

    @Test
    public void quickRangesAndTheirRetapGuard() throws Exception {
        Activity play = openPlayback();
        SeekBar bar = play.findViewById(R.id.sb_playback_player_control_and_show_timeline);
        play.findViewById(R.id.btn_within_12hours).performClick();
        assertEquals("Last 12 hours", text(play, R.id.tv_title));
        assertTrue(Harness.idleUntil(() -> bar.getMax() == 4 && bar.isEnabled(), 20000));
        play.findViewById(R.id.btn_within_2day).performClick();
        assertEquals("Last 2 days", text(play, R.id.tv_title));
        Harness.settle(500);
        // A second tap on "12 hours" within 5 s is ignored.
        play.findViewById(R.id.btn_within_12hours).performClick();
        assertEquals("Last 2 days", text(play, R.id.tv_title));
    }

    @Test
    public void locateTypeFilterKeepsAtLeastOneType() throws Exception {
        Activity play = openPlayback();
        play.findViewById(R.id.btn_within_6hours).performClick();
        SeekBar bar = play.findViewById(R.id.sb_playback_player_control_and_show_timeline);
        assertTrue(Harness.idleUntil(() -> bar.getMax() == 4 && bar.getProgress() == 4
                && !((CheckBox) play.findViewById(R.id.cb_bofang)).isChecked(), 20000));

        play.findViewById(R.id.tv_playback_player_control_select_loc_type).performClick();
        Dialog dialog = Harness.shownDialogWith(R.id.cb_satellite);
        CheckBox satellite = dialog.findViewById(R.id.cb_satellite);
        CheckBox wifi = dialog.findViewById(R.id.cb_wifi);
        CheckBox station = dialog.findViewById(R.id.cb_base_station);
        assertTrue(satellite.isChecked() && wifi.isChecked() && station.isChecked());
        satellite.performClick();
        station.performClick();
        wifi.performClick();
        // The last type cannot be unticked.
        assertTrue(wifi.isChecked());
        assertEquals("Select at least one location type", toast());
        dialog.findViewById(R.id.tv_order_confirm).performClick();
        assertEquals("Wi-Fi", text(play, R.id.tv_playback_player_control_select_loc_type));
        // Only the Wi-Fi point of the last hour remains: one point, shown without playing.
        assertTrue(Harness.idleUntil(() -> text(play, R.id.tv_playback_player_control_and_show_check_addr)
                .equals("Near 39.90700 N, 116.39500 E"), 20000));
        assertFalse(bar.isEnabled());

        // A day without any Wi-Fi point names the type that is missing.
        play.findViewById(R.id.rl_calendar).performClick();
        play.findViewById(R.id.iv_arrow_left).performClick();
        play.findViewById(R.id.iv_arrow_left).performClick();
        String month = TimeUtil.getTheFirstDayOfTheMonth(2);
        cell(play, cellOf(play, month.substring(0, 4) + "-" + month.substring(4) + "-15"))
                .findViewById(R.id.ll_item_route_calenadar).performClick();
        assertTrue(Harness.idleUntil(() -> "No records of type Wi-Fi in this period".equals(toast()), 20000));

        // Satellite and base station together keep four points.
        play.findViewById(R.id.btn_within_12hours).performClick();
        play.findViewById(R.id.tv_playback_player_control_select_loc_type).performClick();
        satellite.performClick();
        station.performClick();
        wifi.performClick();
        dialog.findViewById(R.id.tv_order_confirm).performClick();
        assertEquals("Satellite+Base station", text(play, R.id.tv_playback_player_control_select_loc_type));
        assertTrue(Harness.idleUntil(() -> bar.getMax() == 3 && bar.isEnabled(), 20000));
    }

    @Test
    public void whereAnAlertHappened() throws Exception {
        MainShouhuActivity main = openMain();
        // A push as the app's own sample payload has it (GeTuiReceiveIntentService.testString).
        push("{\"AlarmId\":7001,\"TerId\":1,\"IMEI\":\"867400000000011\",\"AlarmCode\":\"SOS\","
                + "\"PushContent\":\"SOS alarm\",\"StartTime\":null,\"Latitude\":39.905,\"Longitude\":116.393,"
                + "\"CreateTime\":\"2026/5/10 14:39:00\",\"TerName\":\"Grandpa\",\"UserId\":1001}");
        main.findViewById(R.id.rl_msg_end).performClick();
        Activity centre = Harness.next(main, 5000);
        RecyclerView list = centre.findViewById(R.id.rv_msg_center);
        assertTrue(Harness.idleUntil(() -> list.getChildCount() == 1, 5000));
        assertTrue(Harness.visibleTexts(list.getChildAt(0)).contains("SOS alarm"));
        list.getChildAt(0).performClick();
        Activity where = Harness.next(centre, 5000);
        assertTrue(String.valueOf(where), where instanceof AlertMsgLocationActivity);
        assertEquals("2026/5/10 14:39:00", text(where, R.id.tv_loc_refresh_time));
        assertTrue(Harness.idleUntil(() -> text(where, R.id.tv_address).equals("Near 39.90500 N, 116.39300 E"), 20000));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the playback screen from the main screen and waits for today's first load. */
    private static Activity openPlayback() throws Exception {
        MainShouhuActivity main = openMain();
        main.findViewById(R.id.iv_trajectory_icon).performClick();
        Activity play = Harness.next(main, 5000);
        assertTrue(String.valueOf(play), play instanceof PlaybackActivity);
        assertEquals("Today", text(play, R.id.tv_title));
        // Today's track and the three months of the calendar have arrived.
        assertTrue(Harness.idleUntil(() -> play.findViewById(R.id.include_playback_player_control).isShown()
                && text(play, R.id.tv_year_and_month).length() > 0, 20000));
        return play;
    }

    /** Picks an app in the navigation screen's list, then presses "Navigate". */
    private static void choose(Activity nav, String app) throws Exception {
        nav.findViewById(R.id.ll_nav_select).performClick();
        ListView apps = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            if (app.equals(apps.getAdapter().getItem(i))) {
                apps.performItemClick(null, i, i);
            }
        }
        assertEquals(app, text(nav, R.id.text_nav_select));
        nav.findViewById(R.id.device_nav).performClick();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Hands a push payload to the app's push service, as the push SDK does. */
    private static void push(String payload) throws Exception {
        GeTuiReceiveIntentService service = Robolectric.buildService(GeTuiReceiveIntentService.class).create().get();
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task", "message",
                payload.getBytes("UTF-8"), service.getPackageName(), "client"));
    }

    /** The calendar cell of a day ("yyyy-MM-dd") when its month is the one shown, else -1. */
    private static int cellOf(Activity play, String day) {
        int year = Integer.parseInt(day.substring(0, 4));
        int month = Integer.parseInt(day.substring(5, 7));
        if (!text(play, R.id.tv_year_and_month).equals(year + play.getString(R.string.ride_stastics_year)
                + month + play.getString(R.string.ride_stastics_month))) {
            return -1;
        }
        Calendar first = Calendar.getInstance();
        first.set(year, month - 1, 1);
        return first.get(Calendar.DAY_OF_WEEK) - 1 + Integer.parseInt(day.substring(8)) - 1;
    }

    /** The calendar cell's view, scrolled into sight. */
    private static View cell(Activity play, int position) throws Exception {
        RecyclerView days = play.findViewById(R.id.rv_calendar);
        days.scrollToPosition(position);
        Harness.settle(200);
        return days.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The phone's last known position, as Android's LocationManager gives it. */
    private static void phoneAt(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Logs in with the seeded account as the login screen does, then opens the main screen on tracker 1. */
    private static MainShouhuActivity openMain() throws Exception {
        Harness.login(Harness.ACCOUNT, Harness.PASSWORD);
        MainShouhuActivity main = Robolectric.buildActivity(MainShouhuActivity.class).setup().get();
        assertTrue(Harness.idleUntil(() -> Harness.visibleTexts(main.getWindow().getDecorView()).contains("Grandpa"), 20000));
        return main;
    }
}
