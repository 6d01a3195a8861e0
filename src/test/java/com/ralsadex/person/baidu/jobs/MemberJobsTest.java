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
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.person.baidu.Harness;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.activity.membermanager.MemberInfoActivity;
import com.ralsadex.person.baidu.activity.membermanager.MemberManagerActivity;
import com.ralsadex.person.baidu.activity.membermanager.MemberNicknameEditActivity;
import com.ralsadex.person.baidu.activity.membermanager.MemberPhoneEditActivity;
import com.ralsadex.person.baidu.activity.membermanager.SelectListeningNumActivity;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.util.Md5Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.TrackerServer;

/**
 * Family-member jobs through the real screens against the tracking-server stand-in:
 * list and add, details and delete by role, nickname and number edits, the call-back number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class MemberJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TrackerServer server;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        MemberManagerActivity.isJumpToMemberInfoActivity = false;
        MainShouhuActivity.isFromMemberinfoActivity = false;
        server = Harness.startServer();
        Harness.grantPermissions();
        SafeAreaJobsTest.logInAndPickTracker();
    }

    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.stop();
    }

    // ------------------------------------------------------------------ helpers

    /** Tracker 1's members as the stand-in holds them. */
    private static JSONArray serverFamilies() throws Exception {
        return new JSONArray(Harness.platform("userattent/getFamilies?terid=1", null));
    }

    private static JSONObject serverMember(String name) throws Exception {
        JSONArray all = serverFamilies();
        for (int i = 0; i < all.length(); i++) {
            if (name.equals(all.getJSONObject(i).getString("Name"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Gives tracker 1 these members (name, number, short number, sort), as another phone of the family would. */
    private static void serverSetFamilies(Object... members) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < members.length; i += 4) {
            list.put(new JSONObject().put("Name", members[i]).put("Tel", members[i + 1]).put("Relation", "")
                    .put("ShortNum", members[i + 2]).put("Sort", members[i + 3]));
        }
        JSONObject body = new JSONObject().put("terId", 1).put("account", Harness.ACCOUNT)
                .put("password", Md5Utils.encode(Harness.PASSWORD)).put("families", list);
        assertTrue(new JSONObject(Harness.platform("userattent/putfamilies", body.toString())).getBoolean("IsSuccess"));
    }

    /**
     * A person's tap; the main looper then runs, as between two real taps (ButterKnife's @OnClick
     * ignores further taps until it has).
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ActivityController<MemberManagerActivity> openManager() {
        return Robolectric.buildActivity(MemberManagerActivity.class).setup();
    }

    /** The member rows (name, number) once the list holds the given number of rows. */
    private static List<String> rows(Activity manager, int count) throws Exception {
        RecyclerView rv = manager.findViewById(R.id.rv_member_manager);
        assertTrue("rows: " + Harness.visibleTexts(rv), Harness.idleUntil(() -> rv.getAdapter().getItemCount() == count
                && rv.getChildCount() == count && !rv.isLayoutRequested(), 20000));
        return Harness.visibleTexts(rv);
    }

    /** Follows a startActivityForResult: the request intent and the screen it opened. */
    private static Object[] openForResult(Activity from, View tap) throws Exception {
        tap(tap);
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        return new Object[]{request, Harness.next(from, 5000)};
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    private static void returnResult(Activity to, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static MemberInfoActivity openInfo(Activity manager, int row, Intent[] request) throws Exception {
        RecyclerView rv = manager.findViewById(R.id.rv_member_manager);
        Object[] opened = openForResult(manager, rv.getChildAt(row));
        request[0] = (Intent) opened[0];
        return (MemberInfoActivity) opened[1];
    }

    private void addThroughDialog(Activity manager, String nickname, String number) {
        tap(manager.findViewById(R.id.btn_add_member));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_member_nickname)).setText(nickname);
        ((EditText) dialog.findViewById(R.id.et_mobile_show)).setText(number);
        tap(dialog.findViewById(R.id.tv_order_confirm));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void listMembersAndAddOne() throws Exception {
        ActivityController<MemberManagerActivity> controller = openManager();
        MemberManagerActivity manager = controller.get();
        assertEquals(Arrays.asList("Mum", context.getString(R.string.text_main_guardian), "13800000001"),
                rows(manager, 1));
        assertTrue(Harness.idleUntil(() -> "13900000011".equals(text(manager, R.id.tv_device_sim_num)), 20000));
        assertEquals("Grandpa", text(manager, R.id.tv_device_name));

        addThroughDialog(manager, "Dad", "13800000009");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tips = dialog.findViewById(R.id.tv_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(tips.getText().toString(), tips.getText().toString().contains("138 0000 0009"));
        tap(dialog.findViewById(R.id.tv_order_confirm));
        assertFalse(dialog.isShowing());

        assertTrue(Harness.idleUntil(() -> serverMember("Dad") != null, 20000));
        JSONObject dad = serverMember("Dad");
        assertEquals("13800000009", dad.getString("Tel"));
        assertEquals(2, dad.getInt("Sort"));
        Intent sms = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000009", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("13800000009"));
        assertEquals(Arrays.asList("Dad", "13800000009"), rows(manager, 2).subList(3, 5));
    }

    @Test
    public void addChecksGiveTheCodesMessages() throws Exception {
        MemberManagerActivity manager = openManager().get();
        rows(manager, 1);
        addThroughDialog(manager, "", "13800000009");
        assertEquals(context.getString(R.string.hint_please_input_member_nickname), toast());
        addThroughDialog(manager, "Dad", "");
        assertEquals(context.getString(R.string.toast_edit_member_num_not_null), toast());
        addThroughDialog(manager, "Dad", "1380000000");
        assertEquals(context.getString(R.string.shoujihao_editer_error), toast());
        addThroughDialog(manager, "Dad", "13800000001");
        assertEquals(context.getString(R.string.toast_edit_num_not_add_same_num), toast());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_mobile_show).getVisibility());
        Harness.settle(300);
        assertEquals(1, serverFamilies().length());
    }

    @Test
    public void addButtonIsHiddenAtSixMembers() throws Exception {
        serverSetFamilies("Mum", "13800000001", "", 1, "A", "13800000002", "", 2, "B", "13800000003", "", 3,
                "C", "13800000004", "", 4, "D", "13800000005", "", 5);
        MemberManagerActivity manager = openManager().get();
        rows(manager, 5);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.btn_add_member).getVisibility());
        addThroughDialog(manager, "E", "13800000006");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_confirm).performClick();
        assertTrue(Harness.idleUntil(() -> rows(manager, 6) != null
                && manager.findViewById(R.id.btn_add_member).getVisibility() == View.GONE, 20000));
        assertEquals(6, serverMember("E").getInt("Sort"));
    }

    @Test
    public void newMemberTakesTheLowestFreeSortAndTheGuardianPlaceholderIsNotSent() throws Exception {
        serverSetFamilies("Mum", "13800000001", "", 2, "Dad", "13800000009", "", 4);
        MemberManagerActivity manager = openManager().get();
        List<String> rows = rows(manager, 3);
        assertEquals(Arrays.asList(context.getString(R.string.text_main_guardian), context.getString(R.string.text_main_guardian),
                context.getString(R.string.text_not_set_phone_num_tip)), rows.subList(0, 3));
        addThroughDialog(manager, "Aunt", "13800000005");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_confirm).performClick();
        assertTrue(Harness.idleUntil(() -> serverMember("Aunt") != null, 20000));
        assertEquals(3, serverMember("Aunt").getInt("Sort"));
        assertEquals(3, serverFamilies().length());
    }

    @Test
    public void memberDetailsAndDeleteAsTheGuardian() throws Exception {
        serverSetFamilies("Mum", "13800000001", "", 1, "Dad", "13800000009", "", 2);
        MemberManagerActivity manager = openManager().get();
        rows(manager, 2);
        Intent[] request = new Intent[1];
        MemberInfoActivity info = openInfo(manager, 1, request);
        assertEquals("Dad", text(info, R.id.tv_member_info_device_nickname));
        assertEquals("13800000009", text(info, R.id.tv_member_phone_num));
        assertEquals("13800000009", text(info, R.id.tv_login_account));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_search).getVisibility());
        for (View found : info.getAllChildViews(info.findViewById(R.id.ll_search))) {
            assertNotNull(found.getParent());
        }

        tap(info.findViewById(R.id.ll_search));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tv_order_desc_or_title)).getText().toString().contains("Dad"));
        assertTrue(((TextView) confirm.findViewById(R.id.tv_tips)).getText().toString().contains("Grandpa"));
        tap(confirm.findViewById(R.id.tv_order_confirm));
        assertTrue(Harness.idleUntil(info::isFinishing, 20000));
        assertNull(serverMember("Dad"));
        returnResult(manager, request[0], info);
        assertEquals(Arrays.asList("Mum"), rows(manager, 1).subList(0, 1));
        assertFalse(manager.isFinishing());
    }

    @Test
    public void whatAMemberMayDoDependsOnTheRole() throws Exception {
        serverSetFamilies("Mum", "13800000001", "", 2, "Dad", "13800000009", "", 3);
        MemberManagerActivity manager = openManager().get();
        rows(manager, 3);
        Intent[] request = new Intent[1];
        MemberInfoActivity other = openInfo(manager, 2, request);
        assertEquals(View.GONE, other.findViewById(R.id.ll_search).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.iv_member_info_arrow_right1).getVisibility());
        tap(other.findViewById(R.id.rl_member_phone_num));
        tap(other.findViewById(R.id.rl_member_info_nickname));
        assertNull(shadowOf(other).getNextStartedActivity());
        tap(other.findViewById(R.id.rl_return));
        returnResult(manager, request[0], other);

        MemberInfoActivity self = openInfo(manager, 1, request);
        assertEquals(View.VISIBLE, self.findViewById(R.id.ll_search).getVisibility());
        tap(self.findViewById(R.id.ll_search));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.dilog_delete_self),
                ((TextView) confirm.findViewById(R.id.tv_order_desc_or_title)).getText().toString());
        tap(confirm.findViewById(R.id.tv_order_confirm));
        assertTrue(Harness.idleUntil(self::isFinishing, 20000));
        assertNull(serverMember("Mum"));
        assertTrue(manager.isFinishing());
        assertTrue(MainShouhuActivity.isFromMemberinfoActivity);
    }

    @Test
    public void editNicknameListShowsTheChange() throws Exception {
        serverSetFamilies("Mum", "13800000001", "", 1, "Dad", "13800000009", "", 2);
        MemberManagerActivity manager = openManager().get();
        rows(manager, 2);
        Intent[] request = new Intent[1];
        MemberInfoActivity info = openInfo(manager, 1, request);
        Object[] opened = openForResult(info, info.findViewById(R.id.rl_member_info_nickname));
        MemberNicknameEditActivity edit = (MemberNicknameEditActivity) opened[1];
        EditText name = edit.findViewById(R.id.et_member_name);
        assertEquals("Dad", name.getText().toString());
        name.setText("");
        tap(edit.findViewById(R.id.tv_head_save));
        assertEquals(context.getString(R.string.text_input_your_nickname), toast());
        assertFalse(edit.isFinishing());

        name.setText("Papa");
        tap(edit.findViewById(R.id.tv_head_save));
        assertTrue(Harness.idleUntil(edit::isFinishing, 20000));
        assertEquals("13800000009", serverMember("Papa").getString("Tel"));
        returnResult(info, (Intent) opened[0], edit);
        assertEquals("Papa", text(info, R.id.tv_member_info_device_nickname));
        tap(info.findViewById(R.id.rl_return));
        returnResult(manager, request[0], info);
        assertTrue(Harness.idleUntil(() -> rows(manager, 2).contains("Papa"), 20000));
    }

    @Test
    public void editNumberListShowsTheChangeAndALaterNicknameEditKeepsTheLoginNumber() throws Exception {
        serverSetFamilies("Mum", "13800000001", "", 1, "Dad", "13800000009", "", 2);
        MemberManagerActivity manager = openManager().get();
        rows(manager, 2);
        Intent[] request = new Intent[1];
        MemberInfoActivity info = openInfo(manager, 1, request);
        Object[] opened = openForResult(info, info.findViewById(R.id.rl_member_phone_num));
        MemberPhoneEditActivity edit = (MemberPhoneEditActivity) opened[1];
        EditText number = edit.findViewById(R.id.et_member_num);
        String[][] wrong = {{"", context.getString(R.string.toast_edit_member_num_not_null)},
                {"1", context.getString(R.string.shoujihao_editer_error2)},
                {"13800000009", context.getString(R.string.toast_edit_num_not_add_same_num)}};
        for (String[] w : wrong) {
            number.setText(w[0]);
            tap(edit.findViewById(R.id.tv_head_save));
            assertEquals(w[0], w[1], toast());
        }
        assertFalse(edit.isFinishing());

        number.setText("666");
        tap(edit.findViewById(R.id.tv_head_save));
        assertTrue(Harness.idleUntil(edit::isFinishing, 20000));
        assertEquals("666", serverMember("Dad").getString("ShortNum"));
        returnResult(info, (Intent) opened[0], edit);
        assertEquals("666", text(info, R.id.tv_member_phone_num));

        opened = openForResult(info, info.findViewById(R.id.rl_member_info_nickname));
        MemberNicknameEditActivity nick = (MemberNicknameEditActivity) opened[1];
        ((EditText) nick.findViewById(R.id.et_member_name)).setText("Papa");
        tap(nick.findViewById(R.id.tv_head_save));
        assertTrue(Harness.idleUntil(nick::isFinishing, 20000));
        assertEquals("13800000009", serverMember("Papa").getString("Tel"));
        assertEquals("666", serverMember("Papa").getString("ShortNum"));
        returnResult(info, (Intent) opened[0], nick);

        tap(info.findViewById(R.id.rl_return));
        returnResult(manager, request[0], info);
        assertTrue(Harness.idleUntil(() -> rows(manager, 2).containsAll(Arrays.asList("Papa", "666")), 20000));
    }

    @Test
    public void refusedEditsAndDeleteKeepTheirScreensOpen() throws Exception {
        serverSetFamilies("Mum", "13800000001", "", 1, "Dad", "13800000009", "", 2);
        MemberManagerActivity manager = openManager().get();
        rows(manager, 2);
        MemberInfoActivity info = openInfo(manager, 1, new Intent[1]);
        MemberPhoneEditActivity edit = (MemberPhoneEditActivity) openForResult(info, info.findViewById(R.id.rl_member_phone_num))[1];
        // The tracker is unbound from another phone meanwhile, so the server refuses the list.
        Harness.platform("ter/removebind", new JSONObject().put("terId", 1).put("account", Harness.ACCOUNT)
                .put("password", Md5Utils.encode(Harness.PASSWORD)).toString());
        ((EditText) edit.findViewById(R.id.et_member_num)).setText("666");
        tap(edit.findViewById(R.id.tv_head_save));
        assertTrue(Harness.idleUntil(() -> "No access to this tracker".equals(toast()), 20000));
        assertFalse(edit.isFinishing());

        ShadowToast.reset();
        MemberNicknameEditActivity nick = (MemberNicknameEditActivity) openForResult(info, info.findViewById(R.id.rl_member_info_nickname))[1];
        ((EditText) nick.findViewById(R.id.et_member_name)).setText("Papa");
        tap(nick.findViewById(R.id.tv_head_save));
        assertTrue(Harness.idleUntil(() -> "No access to this tracker".equals(toast()), 20000));
        assertFalse(nick.isFinishing());

        ShadowToast.reset();
        tap(info.findViewById(R.id.ll_search));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_confirm));
        assertTrue(Harness.idleUntil(() -> "No access to this tracker".equals(toast()), 20000));
        assertFalse(info.isFinishing());
    }

    @Test
    public void guardianSetsTheirOwnNumberByCommand() throws Exception {
        ArrayList<Family> families = familiesAsMainLoadsThem();
        Intent intent = new Intent(context, MemberPhoneEditActivity.class).putExtra("mFamilyList", families)
                .putExtra("mFamilyIndex", 0).putExtra("mOperateRole", 2).putExtra("isYourself", true);
        MemberPhoneEditActivity edit = Robolectric.buildActivity(MemberPhoneEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_member_num)).setText("13800000007");
        tap(edit.findViewById(R.id.tv_head_save));
        assertTrue(Harness.idleUntil(edit::isFinishing, 20000));
        assertEquals(135, shadowOf(edit).getResultCode());
        assertEquals("13800000007", shadowOf(edit).getResultIntent().getStringExtra("mGuardianNum"));
        assertEquals("13800000007", new JSONObject(Harness.platform("order/getsingle?terid=1&ordercode=VK1001&account="
                + Harness.ACCOUNT + "&password=" + Md5Utils.encode(Harness.PASSWORD), null)).getString("OrderValue"));
    }

    private ArrayList<Family> familiesAsMainLoadsThem() throws Exception {
        com.ralsadex.person.baidu.viewmodel.DeviceViewModel devices = new com.ralsadex.person.baidu.viewmodel.DeviceViewModel();
        final Object[] got = new Object[1];
        devices.getFamilyPhoneNumsResult.observeForever(r -> got[0] = r);
        devices.getFamilyPhoneNums(1);
        assertTrue(Harness.idleUntil(() -> got[0] != null, 20000));
        @SuppressWarnings("unchecked")
        ArrayList<Family> list = ((xyz.tangram.arch.ModuleResult<ArrayList<Family>>) got[0]).data;
        return list;
    }

    @Test
    public void pickTheCallBackNumberForMonitoring() throws Exception {
        serverSetFamilies("Mum", "13800000001", "", 1, "Dad", "13800000009", "666", 2);
        ArrayList<Family> families = familiesAsMainLoadsThem();
        Intent intent = new Intent(context, SelectListeningNumActivity.class).putExtra("mFamilyList", families);
        SelectListeningNumActivity pick = Robolectric.buildActivity(SelectListeningNumActivity.class, intent).setup().get();
        RecyclerView rv = pick.findViewById(R.id.recycler);
        assertTrue(Harness.idleUntil(() -> rv.getChildCount() == 2 && !rv.isLayoutRequested(), 20000));
        assertEquals(Arrays.asList("Mum", "13800000001", "Dad", "666"), Harness.visibleTexts(rv));
        rv.getChildAt(1).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(137, shadowOf(pick).getResultCode());
        assertEquals("666", shadowOf(pick).getResultIntent().getStringExtra("selectListeningNum"));
    }

    @Test
    public void aMemberWithoutANumberCannotBeTheCallBackNumber() throws Exception {
        ArrayList<Family> families = familiesAsMainLoadsThem();
        Family noPhone = new Family();
        noPhone.setSort(1);
        families.add(0, noPhone);
        assertFalse(families.get(1).equals(noPhone));
        Intent intent = new Intent(context, SelectListeningNumActivity.class).putExtra("mFamilyList", families);
        SelectListeningNumActivity pick = Robolectric.buildActivity(SelectListeningNumActivity.class, intent).setup().get();
        RecyclerView rv = pick.findViewById(R.id.recycler);
        assertTrue(Harness.idleUntil(() -> rv.getChildCount() == 2 && !rv.isLayoutRequested(), 20000));
        assertEquals(context.getString(R.string.text_not_has_nick_name), Harness.visibleTexts(rv).get(0));
        rv.getChildAt(0).performClick();
        assertEquals(context.getString(R.string.toast_not_set_listening_num), toast());
        assertFalse(pick.isFinishing());
        rv.getChildAt(1).performClick();
        assertEquals("13800000001", shadowOf(pick).getResultIntent().getStringExtra("selectListeningNum"));
    }
}
