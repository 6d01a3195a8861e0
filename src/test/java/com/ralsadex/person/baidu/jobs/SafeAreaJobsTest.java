package com.ralsadex.person.baidu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralsadex.person.baidu.Harness.toast;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralsadex.person.baidu.Harness;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.safearea.AddSafeAreaActivity;
import com.ralsadex.person.baidu.activity.safearea.DeviceSearchActivity;
import com.ralsadex.person.baidu.activity.safearea.EditSafeAreaActivity;
import com.ralsadex.person.baidu.activity.safearea.SafeAreaActivity;
import com.ralsadex.person.baidu.activity.safearea.ShowSafeAreaActivity;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.viewmodel.DeviceViewModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.TrackerServer;
import xyz.tangram.arch.ModuleResult;

/**
 * Safe-area jobs through the real screens against the tracking-server stand-in: list,
 * add, view and edit, delete, place search.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeAreaJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TrackerServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        MyApplication.cityLocFromPhone = null;
        SafeAreaActivity.isClickAndPrepareJump = false;
        server = Harness.startServer();
        Harness.grantPermissions();
        device = logInAndPickTracker();
    }

    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Logs in with the seeded account and selects its tracker the way the main screen does. */
    static Device logInAndPickTracker() throws Exception {
        Harness.login(Harness.ACCOUNT, Harness.PASSWORD);
        DeviceViewModel devices = new DeviceViewModel();
        final Device[] picked = new Device[1];
        devices.getDeviceListForMainResult.observeForever(new Observer<ModuleResult<HashMap<String, Object>>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onChanged(ModuleResult<HashMap<String, Object>> r) {
                for (Device d : (ArrayList<Device>) r.data.get("result_array")) {
                    picked[0] = d;
                }
            }
        });
        devices.getDeviceListForMain(1, 20, "VirSortField", "", "", null);
        assertTrue(Harness.idleUntil(() -> picked[0] != null, 20000));
        devices.saveSelectedDevice(picked[0]);
        assertEquals(1, MyApplication.terId);
        return picked[0];
    }

    private ActivityController<SafeAreaActivity> openList() throws Exception {
        Intent intent = new Intent(context, SafeAreaActivity.class).putExtra("mCurrentDevice", device);
        return Robolectric.buildActivity(SafeAreaActivity.class, intent).setup();
    }

    /** The rows (name, address) the list shows once it holds the given number of rows. */
    private static List<String> rows(Activity list, int count) throws Exception {
        RecyclerView rv = list.findViewById(R.id.rv_safe_area_list);
        assertTrue("rows: " + Harness.visibleTexts(rv),
                Harness.idleUntil(() -> rv.getChildCount() == count && !rv.isLayoutRequested(), 20000));
        return Harness.visibleTexts(rv);
    }

    /** The tracker's fences as the stand-in holds them. */
    private static JSONArray serverFences() throws Exception {
        return new JSONArray(Harness.platform("TerFence/GetListByTerId?terid=1", null));
    }

    private static JSONObject serverFence(String name) throws Exception {
        JSONArray all = serverFences();
        for (int i = 0; i < all.length(); i++) {
            if (name.equals(all.getJSONObject(i).getJSONObject("Fence").getString("Name"))) {
                return all.getJSONObject(i).getJSONObject("Fence");
            }
        }
        return null;
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View view) {
        long down = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        long up = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private AddSafeAreaActivity openAdd(Activity list) throws Exception {
        list.findViewById(R.id.btn_safe_area_add).performClick();
        Activity add = Harness.next(list, 5000);
        assertTrue(add instanceof AddSafeAreaActivity);
        Harness.settle(500);
        return (AddSafeAreaActivity) add;
    }

    @Test
    public void listShowsTheTrackersSafeAreasWithAddresses() throws Exception {
        List<String> rows = rows(openList().get(), 1);
        assertEquals("Home", rows.get(0));
        assertEquals("Near 39.90872 N, 116.39748 E", rows.get(1));
    }

    @Test
    public void addSafeAreaWithNameAndRadiusAtTheMapCentre() throws Exception {
        ActivityController<SafeAreaActivity> list = openList();
        rows(list.get(), 1);
        AddSafeAreaActivity add = openAdd(list.get());
        SeekBar radius = add.findViewById(R.id.sb_add_fence);
        radius.setProgress(50);
        assertEquals("600" + context.getString(R.string.text_add_fence_meter_unit),
                ((TextView) add.findViewById(R.id.tv_add_fence_radius)).getText().toString());

        add.findViewById(R.id.btn_add_fence_save).performClick();
        Harness.settle(300);
        assertEquals(context.getString(R.string.toast_name_can_not_be_null), toast());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.et_member_name)).setText("School");
        add.findViewById(R.id.btn_add_fence_save).performClick();
        assertTrue(Harness.idleUntil(add::isFinishing, 20000));
        JSONObject fence = serverFence("School");
        assertNotNull(fence);
        String[] region = fence.getString("BRegion").split(";");
        assertEquals("600", region[1]);
        String[] centre = region[0].split(",");
        assertEquals(116.39748, Double.parseDouble(centre[0]), 1e-4);
        assertEquals(39.90872, Double.parseDouble(centre[1]), 1e-4);

        list.pause().resume();
        assertTrue(rows(list.get(), 2).contains("School"));
    }

    @Test
    public void viewAndEditSafeAreaListShowsTheChange() throws Exception {
        ActivityController<SafeAreaActivity> list = openList();
        RecyclerView rv = list.get().findViewById(R.id.rv_safe_area_list);
        rows(list.get(), 1);
        rv.getChildAt(0).performClick();
        Activity show = Harness.next(list.get(), 5000);
        assertTrue(show instanceof ShowSafeAreaActivity);
        Harness.settle(500);
        assertEquals("Home", ((TextView) show.findViewById(R.id.tv_title)).getText().toString());

        show.findViewById(R.id.btn_show_fence_save).performClick();
        Activity edit = Harness.next(show, 5000);
        assertTrue(edit instanceof EditSafeAreaActivity);
        Harness.settle(500);
        EditText name = edit.findViewById(R.id.et_member_name);
        assertEquals("Home", name.getText().toString());
        assertEquals(12, ((SeekBar) edit.findViewById(R.id.sb_add_fence)).getProgress());

        name.setText("");
        edit.findViewById(R.id.btn_add_fence_save).performClick();
        Harness.settle(300);
        assertEquals(context.getString(R.string.toast_name_can_not_be_null), toast());

        name.setText("Grandma's house");
        edit.findViewById(R.id.btn_add_fence_save).performClick();
        assertTrue(Harness.idleUntil(() -> edit.isFinishing() && show.isFinishing(), 20000));
        assertEquals("116.39748,39.90872;300", serverFence("Grandma's house").getString("BRegion"));
        list.pause().resume();
        Harness.idleUntil(() -> Harness.visibleTexts(rv).contains("Grandma's house"), 20000);
        assertEquals("Grandma's house", rows(list.get(), 1).get(0));
    }

    @Test
    public void deleteSafeAreaWithALongPress() throws Exception {
        ActivityController<SafeAreaActivity> list = openList();
        RecyclerView rv = list.get().findViewById(R.id.rv_safe_area_list);
        rows(list.get(), 1);
        longPress(rv.getChildAt(0));
        assertNull(shadowOf(list.get()).getNextStartedActivity());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(context.getString(R.string.dialog_delete_zhe_region),
                ((TextView) confirm.findViewById(R.id.tv_order_desc)).getText().toString());
        confirm.findViewById(R.id.tv_order_confirm).performClick();
        assertTrue(Harness.idleUntil(() -> context.getString(R.string.toast_delete_suc).equals(toast()), 20000));
        rows(list.get(), 0);
        assertEquals(0, serverFences().length());
    }

    @Test
    public void placeSearchInThePhonesCityMovesTheAreaThere() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);

        ActivityController<SafeAreaActivity> list = openList();
        rows(list.get(), 1);
        AddSafeAreaActivity add = openAdd(list.get());
        add.findViewById(R.id.ll_search).performClick();
        Intent searchIntent = shadowOf(add).peekNextStartedActivityForResult().intent;
        Activity search = Harness.next(add, 5000);
        assertTrue(search instanceof DeviceSearchActivity);
        assertTrue(Harness.idleUntil(() -> MyApplication.cityLocFromPhone != null, 20000));
        assertEquals("北京市", MyApplication.cityLocFromPhone);

        ((EditText) search.findViewById(R.id.et_head_search_body)).setText("颐和");
        search.findViewById(R.id.tv_head_search_btn).performClick();
        RecyclerView results = search.findViewById(R.id.rv_search_list);
        assertTrue(Harness.idleUntil(() -> results.getChildCount() == 1 && !results.isLayoutRequested(), 20000));
        assertEquals(java.util.Arrays.asList("颐和园", "北京市海淀区"), Harness.visibleTexts(results));

        results.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        assertEquals(128, shadowOf(search).getResultCode());
        shadowOf(add).receiveResult(searchIntent, 128, shadowOf(search).getResultIntent());
        Harness.settle(600);

        ((EditText) add.findViewById(R.id.et_member_name)).setText("Park");
        add.findViewById(R.id.btn_add_fence_save).performClick();
        assertTrue(Harness.idleUntil(add::isFinishing, 20000));
        String[] centre = serverFence("Park").getString("BRegion").split(";")[0].split(",");
        assertEquals(116.2755, Double.parseDouble(centre[0]), 1e-4);
        assertEquals(39.9999, Double.parseDouble(centre[1]), 1e-4);
    }

    /** Waits for a new toast and returns its text. */
    private static String nextToast(int shownBefore) throws Exception {
        assertTrue(Harness.idleUntil(() -> ShadowToast.shownToastCount() > shownBefore, 20000));
        return toast();
    }

    @Test
    public void refusedSavesAndDeletesGiveTheCodesMessages() throws Exception {
        ActivityController<SafeAreaActivity> list = openList();
        RecyclerView rv = list.get().findViewById(R.id.rv_safe_area_list);
        rows(list.get(), 1);
        // The account's password was changed on another phone: the stand-in refuses every change.
        MyApplication.passWord = "changed-elsewhere";

        AddSafeAreaActivity add = openAdd(list.get());
        ((EditText) add.findViewById(R.id.et_member_name)).setText("School");
        int shown = ShadowToast.shownToastCount();
        add.findViewById(R.id.btn_add_fence_save).performClick();
        assertEquals(context.getString(R.string.toast_add_fence_fail), nextToast(shown));
        assertFalse(add.isFinishing());
        add.findViewById(R.id.rl_return).performClick();

        rv.getChildAt(0).performClick();
        Activity show = Harness.next(list.get(), 5000);
        Harness.settle(500);
        show.findViewById(R.id.btn_show_fence_save).performClick();
        Activity edit = Harness.next(show, 5000);
        Harness.settle(500);
        ((EditText) edit.findViewById(R.id.et_member_name)).setText("Renamed");
        shown = ShadowToast.shownToastCount();
        edit.findViewById(R.id.btn_add_fence_save).performClick();
        assertEquals(context.getString(R.string.toast_add_fence_fail), nextToast(shown));
        assertFalse(edit.isFinishing() || show.isFinishing());

        longPress(rv.getChildAt(0));
        shown = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_confirm).performClick();
        assertEquals(context.getString(R.string.toast_delete_fail), nextToast(shown));
        assertEquals("Home", serverFences().getJSONObject(0).getJSONObject("Fence").getString("Name"));
        assertEquals(1, serverFences().length());
        assertEquals("Home", rows(list.get(), 1).get(0));
    }

    @Test
    public void placeSearchWithoutThePhonesCityFindsNothingAndClearEmptiesTheField() throws Exception {
        Intent intent = new Intent(context, DeviceSearchActivity.class);
        Activity search = Robolectric.buildActivity(DeviceSearchActivity.class, intent).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_search_list);
        EditText keyword = search.findViewById(R.id.et_head_search_body);
        keyword.setText("颐和");
        search.findViewById(R.id.tv_head_search_btn).performClick();
        Harness.settle(300);
        assertEquals(0, results.getAdapter().getItemCount());

        search.findViewById(R.id.iv_clear_et).performClick();
        Harness.settle(300);
        assertEquals("", keyword.getText().toString());
    }
}
