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
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsadex.person.baidu.Harness;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.LoginActivity;
import com.ralsadex.person.baidu.activity.deviceinfo.WriteDeviceNicknameActivity;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.activity.more.ModifyPasswordActivity;
import com.ralsadex.person.baidu.activity.more.MoreOperationActivity;
import com.ralsadex.person.baidu.activity.password.BindActivity;
import com.ralsadex.person.baidu.activity.password.ForgetPasswordActivity;
import com.ralsadex.person.baidu.activity.password.ForgetPasswordVerifyActivity;
import com.ralsadex.person.baidu.activity.password.RegisterActivity;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.viewmodel.LoginViewModel;
import com.vkel.zxing.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import stubserver.TrackerServer;

/**
 * The account jobs through their screens against the tracking-server stand-in: log in,
 * register, recover the password, bind and name a tracker, change the password, More and log out,
 * and the login-failed dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String NEW_PHONE = "13600000009";

    private TrackerServer server;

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
    public void logIn_withDevices_opensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, Harness.ACCOUNT);
        type(login, R.id.password, Harness.PASSWORD);
        login.findViewById(R.id.btn_logining).performClick();

        assertEquals(MainShouhuActivity.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("1001", MyApplication.userId);
        assertEquals(Harness.ACCOUNT, SPUtils.getString(login, "account", ""));
    }

    @Test
    public void logIn_withoutDevices_opensBind_andWrongPasswordIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13700000003");
        type(login, R.id.password, "wrong-one");
        login.findViewById(R.id.btn_logining).performClick();
        assertTrue(Harness.idleUntil(() -> login.getString(R.string.zmnotnull).equals(toast()), 20000));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(new LoginViewModel().getRemeberAccountList().isEmpty());

        type(login, R.id.password, Harness.PASSWORD);
        login.findViewById(R.id.btn_logining).performClick();
        Intent bind = started(login);
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("1013", bind.getStringExtra("userId"));
    }

    @Test
    public void logIn_emptyFields_giveTheirMessages_andAgentIsLimited() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "");
        type(login, R.id.password, Harness.PASSWORD);
        login.findViewById(R.id.btn_logining).performClick();
        assertEquals(login.getString(R.string.error_field_required), toast());

        type(login, R.id.et_account, Harness.ACCOUNT);
        type(login, R.id.password, "");
        login.findViewById(R.id.btn_logining).performClick();
        assertEquals(login.getString(R.string.error_invalid_password), toast());

        type(login, R.id.et_account, "agent01");
        type(login, R.id.password, Harness.PASSWORD);
        login.findViewById(R.id.btn_logining).performClick();
        assertTrue(Harness.idleUntil(() -> login.getString(R.string.text_login_limit).equals(toast()), 20000));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logIn_deviceAccountWithUnnamedTracker_asksForTheName() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13700000002");
        type(login, R.id.password, Harness.PASSWORD);
        login.findViewById(R.id.btn_logining).performClick();

        Intent next = started(login);
        assertEquals(WriteDeviceNicknameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("terId", 0));
        assertEquals("867400000000029", next.getStringExtra("imeiNo"));
        assertEquals(2, SPUtils.getInt(login, "isFirstLogin2", -1));
    }

    @Test
    public void rememberedAccounts_fillTheForm_andOneCanBeDeleted() throws Exception {
        for (String account : new String[]{"13700000003", Harness.ACCOUNT}) {
            LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(first, R.id.et_account, account);
            type(first, R.id.password, Harness.PASSWORD);
            first.findViewById(R.id.btn_logining).performClick();
            started(first);
        }

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Harness.ACCOUNT, text(login, R.id.et_account));
        assertEquals(Harness.PASSWORD, text(login, R.id.password));
        login.findViewById(R.id.iv_pop).performClick();
        Harness.settle(500);
        PopupWindow pop = (PopupWindow) field(login, "mPopWindow");
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView();
        assertEquals(2, list.getAdapter().getCount());

        View row = list.getAdapter().getView(1, null, list);
        String account = ((TextView) row.findViewById(R.id.tv_account)).getText().toString();
        row.findViewById(R.id.tv_delete).performClick();
        assertEquals(1, new LoginViewModel().getRemeberAccountList().size());
        assertFalse(account.equals(new LoginViewModel().getRemeberAccountList().get(0).getAccount()));

        View left = list.getAdapter().getView(0, null, list);
        list.performItemClick(left, 0, 0);
        String remaining = new LoginViewModel().getRemeberAccountList().get(0).getAccount();
        assertEquals(remaining, text(login, R.id.et_account));
        assertEquals(Harness.PASSWORD, text(login, R.id.password));
    }

    @Test
    public void scanningTheAccount_fillsTheField() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.password, "typed");
        login.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(login).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(login).receiveResult(scan, 1, new Intent().putExtra("SCAN_CODE_VALUE", "13700000003"));
        assertEquals("13700000003", text(login, R.id.et_account));
        assertEquals("", text(login, R.id.password));
    }

    @Test
    public void register_thenLoggedInAndSentToBind() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_text_mobilephone, NEW_PHONE);
        type(register, R.id.et_text_password, "secret_12");
        tap(register, R.id.tv_verify_visible);
        assertTrue(Harness.idleUntil(() -> server.sentCode(NEW_PHONE) != null, 20000));

        type(register, R.id.et_text_verify, server.sentCode(NEW_PHONE));
        tap(register, R.id.btn_confirm);
        assertEquals(BindActivity.class.getName(), started(register).getComponent().getClassName());
        assertTrue(register.isFinishing());
        assertEquals(NEW_PHONE, MyApplication.userName);
        assertTrue(Harness.login(NEW_PHONE, "secret_12").isIsSuccess());
    }

    @Test
    public void register_refusesKnownPhone_wrongCode_andBadPassword() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_text_mobilephone, Harness.ACCOUNT);
        type(register, R.id.et_text_password, "secret_12");
        tap(register, R.id.tv_verify_visible);
        assertTrue(Harness.idleUntil(() -> register.getString(R.string.text_is_register).equals(toast()), 20000));

        type(register, R.id.et_text_mobilephone, NEW_PHONE);
        type(register, R.id.et_text_password, "bad pass!");
        tap(register, R.id.tv_verify_visible);
        assertEquals(register.getString(R.string.modify_psw_new_psw_please), toast());

        type(register, R.id.et_text_password, "secret_12");
        type(register, R.id.et_text_verify, "12");
        tap(register, R.id.btn_confirm);
        assertEquals(register.getString(R.string.text_code_error_length), toast());

        type(register, R.id.et_text_verify, "99999");
        tap(register, R.id.btn_confirm);
        assertTrue(Harness.idleUntil(() -> register.getString(R.string.text_code_error).equals(toast()), 20000));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void recoverPassword_inTwoSteps_thenTheNewOneLogsIn() throws Exception {
        ForgetPasswordVerifyActivity verify = Robolectric.buildActivity(ForgetPasswordVerifyActivity.class).setup().get();
        type(verify, R.id.et_text_mobilephone, Harness.ACCOUNT);
        tap(verify, R.id.cb_password_visible);
        assertTrue(Harness.idleUntil(() -> server.sentCode(Harness.ACCOUNT) != null, 20000));
        type(verify, R.id.et_text_verify, server.sentCode(Harness.ACCOUNT));
        tap(verify, R.id.btn_confirm);
        Intent next = started(verify);
        assertEquals(Harness.ACCOUNT, next.getStringExtra("phoneNum"));

        ForgetPasswordActivity reset = (ForgetPasswordActivity) Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        type(reset, R.id.et_original_psw, "fresh_pass1");
        type(reset, R.id.et_new_psw_again, "fresh_pass2");
        tap(reset, R.id.btn_confirm);
        assertEquals(reset.getString(R.string.modify_psw_not_equal), toast());

        type(reset, R.id.et_new_psw_again, "fresh_pass1");
        tap(reset, R.id.btn_confirm);
        assertEquals(LoginActivity.class.getName(), started(reset).getComponent().getClassName());
        assertEquals(reset.getString(R.string.prelogin), toast());
        assertTrue(Harness.login(Harness.ACCOUNT, "fresh_pass1").isIsSuccess());
        assertFalse(Harness.login(Harness.ACCOUNT, Harness.PASSWORD).isIsSuccess());
    }

    @Test
    public void recoverPassword_unknownPhoneAndWrongCode_areRefused() throws Exception {
        ForgetPasswordVerifyActivity verify = Robolectric.buildActivity(ForgetPasswordVerifyActivity.class).setup().get();
        type(verify, R.id.et_text_mobilephone, NEW_PHONE);
        tap(verify, R.id.cb_password_visible);
        assertTrue(Harness.idleUntil(() -> verify.getString(R.string.text_not_register).equals(toast()), 20000));
        assertNull(server.sentCode(NEW_PHONE));

        type(verify, R.id.et_text_mobilephone, Harness.ACCOUNT);
        type(verify, R.id.et_text_verify, "99999");
        tap(verify, R.id.btn_confirm);
        assertTrue(Harness.idleUntil(() -> verify.getString(R.string.text_code_error).equals(toast()), 20000));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void bindTracker_byScannedImei_opensNaming() throws Exception {
        assertTrue(Harness.login(Harness.ACCOUNT, Harness.PASSWORD).isIsSuccess());
        BindActivity bind = Robolectric.buildActivity(BindActivity.class,
                new Intent().putExtra("userId", MyApplication.userId)).setup().get();
        bind.findViewById(R.id.rl_scan).performClick();
        Intent scan = shadowOf(bind).getNextStartedActivity();
        shadowOf(bind).receiveResult(scan, 1, new Intent().putExtra("SCAN_CODE_VALUE", "867400000000029,extra"));
        assertEquals("867400000000029", text(bind, R.id.regist_enter_imei));

        type(bind, R.id.regist_enter_device_password, "000000");
        tap(bind, R.id.btn_confirm);
        assertTrue(Harness.idleUntil(() -> "The device password is wrong".equals(toast()), 20000));
        assertNull(shadowOf(bind).getNextStartedActivity());

        type(bind, R.id.regist_enter_device_password, "654321");
        tap(bind, R.id.btn_confirm);
        Intent next = started(bind);
        assertEquals(WriteDeviceNicknameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("terId", 0));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void bindTracker_checksTheFields() throws Exception {
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        type(bind, R.id.regist_enter_imei, "86740000000002");
        type(bind, R.id.regist_enter_device_password, "654321");
        tap(bind, R.id.btn_confirm);
        assertEquals(bind.getString(R.string.text_imei), toast());

        type(bind, R.id.regist_enter_imei, "867400000000029");
        type(bind, R.id.regist_enter_device_password, "");
        tap(bind, R.id.btn_confirm);
        assertEquals(bind.getString(R.string.text_imei_pd), toast());
    }

    @Test
    public void nameNewTracker_withDefaultAvatar_opensMain() throws Exception {
        assertTrue(Harness.login("13700000002", Harness.PASSWORD).isIsSuccess());
        WriteDeviceNicknameActivity naming = Robolectric.buildActivity(WriteDeviceNicknameActivity.class,
                new Intent().putExtra("terId", 2).putExtra("imeiNo", "867400000000029")).setup().get();
        tap(naming, R.id.rl_add);
        assertEquals(naming.getString(R.string.toast_please_input_nickname), toast());

        type(naming, R.id.et_nickname, "Grandma");
        RecyclerView avatars = naming.findViewById(R.id.recycler);
        avatars.measure(0, 0);
        avatars.layout(0, 0, 1000, 1000);
        avatars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_default_avator).performClick();
        tap(naming, R.id.rl_add);

        assertEquals(MainShouhuActivity.class.getName(), started(naming).getComponent().getClassName());
        String page = Harness.platform("ter/GetPagingByUser?account=13700000002&password=" + Md5Utils.encode(Harness.PASSWORD)
                + "&pageIndex=1&pageSize=20", null);
        assertTrue(page, page.contains("\"TerName\":\"Grandma\""));
        assertTrue(Harness.platform("ter/GetTerPic?terId=2", null).contains("/pic/2.png"));
    }

    @Test
    public void changePassword_thenTheOldOneStopsWorking() throws Exception {
        assertTrue(Harness.login(Harness.ACCOUNT, Harness.PASSWORD).isIsSuccess());
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        change(modify, Harness.PASSWORD, "newpass_1", "newpass_1");

        assertEquals(LoginActivity.class.getName(), started(modify).getComponent().getClassName());
        assertEquals(modify.getString(R.string.prelogin), toast());
        assertEquals("", SPUtils.getString(modify, "account", "x"));
        assertFalse(Harness.login(Harness.ACCOUNT, Harness.PASSWORD).isIsSuccess());
        assertTrue(Harness.login(Harness.ACCOUNT, "newpass_1").isIsSuccess());
    }

    @Test
    public void changePassword_checksEachRuleBeforeSending() throws Exception {
        assertTrue(Harness.login(Harness.ACCOUNT, Harness.PASSWORD).isIsSuccess());
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        change(modify, "", "newpass_1", "newpass_1");
        assertEquals(modify.getString(R.string.modify_psw_original_psw_please), toast());
        change(modify, "not-it", "newpass_1", "newpass_1");
        assertEquals(modify.getString(R.string.falsepassword2), toast());
        assertEquals("", text(modify, R.id.et_original_psw));
        change(modify, Harness.PASSWORD, "", "");
        assertEquals(modify.getString(R.string.modify_psw_psw_not_null_please), toast());
        change(modify, Harness.PASSWORD, "short", "short");
        assertEquals(modify.getString(R.string.lengthno), toast());
        change(modify, Harness.PASSWORD, Harness.PASSWORD, Harness.PASSWORD);
        assertEquals(modify.getString(R.string.modify_psw_psw_not_equal), toast());
        change(modify, Harness.PASSWORD, "newpass_1", "newpass_2");
        assertEquals(modify.getString(R.string.modify_psw_and_confirm_psw_not_equal), toast());
        change(modify, Harness.PASSWORD, "new pass!", "new pass!");
        assertEquals(modify.getString(R.string.modify_psw_psw_match_regex), toast());
        Harness.settle(300);
        assertNull(shadowOf(modify).getNextStartedActivity());
        assertTrue(Harness.login(Harness.ACCOUNT, Harness.PASSWORD).isIsSuccess());
    }

    @Test
    public void more_showsVersion_offersNewerVersion_andLogsOut() throws Exception {
        assertTrue(Harness.login(Harness.ACCOUNT, Harness.PASSWORD).isIsSuccess());
        SPUtils.putString(RuntimeEnvironment.getApplication(), "TER_ID", "1");
        MoreOperationActivity more = Robolectric.buildActivity(MoreOperationActivity.class).setup().get();
        assertEquals("1.0.0", text(more, R.id.tv_more_version));

        more.findViewById(R.id.rl_device_info_nickname).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(more.getString(R.string.has_update), shadowOf(update).getTitle().toString());
        assertEquals("Bug fixes and a clearer map.", shadowOf(update).getMessage().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "app/download", browser.getDataString());

        Harness.settle(300);
        more.findViewById(R.id.tv_exit).performClick();
        assertEquals(LoginActivity.class.getName(), started(more).getComponent().getClassName());
        assertEquals("", SPUtils.getString(more, "account", "x"));
        assertEquals("", SPUtils.getString(more, "TER_ID", "x"));
        assertTrue(more.isFinishing());
    }

    @Test
    public void loginFailedDialog_onMain_logsOut() throws Exception {
        // The app was left logged in, and the password was changed elsewhere since.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "account", Harness.ACCOUNT);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "password", "changed-since");
        SPUtils.putString(RuntimeEnvironment.getApplication(), "TER_ID", "1");
        org.robolectric.android.controller.ActivityController<MainShouhuActivity> controller =
                Robolectric.buildActivity(MainShouhuActivity.class).setup();
        MainShouhuActivity main = controller.get();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog) != null, 30000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.authentication_failed),
                ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());

        dialog.findViewById(R.id.tv_dialog).performClick();
        Intent next = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            next = i;
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SPUtils.getString(main, "account", "x"));
        assertTrue(main.isFinishing());
        // Main's background requests end before the next test points the app at its own stand-in.
        controller.pause().stop().destroy();
        Harness.settle(1000);
    }

    // ------------------------------------------------------------------ helpers

    private static void change(Activity modify, String old, String fresh, String confirm) throws Exception {
        type(modify, R.id.et_original_psw, old);
        type(modify, R.id.et_new_psw, fresh);
        type(modify, R.id.et_new_psw_confirm, confirm);
        tap(modify, R.id.btn_confirm);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A tap after the screens' fast-click and debounce guards have lapsed. */
    private static void tap(Activity screen, int id) throws Exception {
        Thread.sleep(550);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        // Lets the click debounce re-enable itself before the test goes on or ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        Harness.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 20000);
        assertNotNull("no screen was opened", next[0]);
        return next[0];
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
