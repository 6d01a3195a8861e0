package com.ralsadex.person.baidu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.person.baidu.Harness;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.deviceinfo.DeviceInfoActivity;
import com.ralsadex.person.baidu.activity.deviceinfo.DeviceMobileNumActivity;
import com.ralsadex.person.baidu.activity.deviceinfo.DeviceNicknameActivity;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.custom.circleimagecropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

import stubserver.TrackerServer;

/**
 * The device-information jobs, reached from the main screen's drawer as the seeded account
 * (tracker 1 "Grandpa"), against the tracking-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoJobsTest {

    private TrackerServer server;
    private ActivityController<MainShouhuActivity> mainScreen;
    private MainShouhuActivity main;
    private DeviceInfoActivity info;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        server = Harness.startServer();
        Harness.grantPermissions();
        // The phone has its shared storage mounted; FileProvider's roots are cached per process,
        // while each test has its own folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        Harness.login(Harness.ACCOUNT, Harness.PASSWORD);
        mainScreen = Robolectric.buildActivity(MainShouhuActivity.class).setup();
        main = mainScreen.get();
        assertTrue(Harness.idleUntil(() -> text(main, R.id.tv_address).length() > 0, 20000));
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ll_side_bar_device_info).performClick();
        info = (DeviceInfoActivity) Harness.next(main, 5000);
        mainScreen.pause().stop();
        assertTrue(Harness.idleUntil(() -> text(info, R.id.tv_device_info_device_sim_num).length() > 0
                && info.findViewById(R.id.btn_unbind).getVisibility() == View.VISIBLE, 10000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void showsTheTrackersDetails() throws Exception {
        assertEquals("Grandpa", text(info, R.id.tv_device_info_device_nickname));
        assertEquals("867400000000011", text(info, R.id.tv_device_info_device_imei));
        assertEquals("13900000011", text(info, R.id.tv_device_info_device_sim_num));
    }

    @Test
    public void defaultAvatarIsUploaded() throws Exception {
        click(info, R.id.rl_device_info_avator);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_device_info_default).performClick();
        assertTrue(Harness.idleUntil(() -> picture().length() > 0, 10000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPictureIsCroppedAndUploaded() throws Exception {
        click(info, R.id.rl_device_info_avator);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_device_info_take_from_cellphoto).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The gallery hands back one picture.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] red = png(Color.RED);
        shadowOf(info.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(red));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndReturn();
        assertTrue(Harness.idleUntil(() -> picture().length() > 0, 10000));

        // Device info opened again shows the uploaded picture.
        DeviceInfoActivity again = Robolectric.buildActivity(DeviceInfoActivity.class, info.getIntent()).setup().get();
        ImageView avatar = again.findViewById(R.id.iv_device_info_avator);
        assertTrue(Harness.idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(20, 20) == Color.RED, 10000));
    }

    @Test
    public void cameraPictureIsCroppedAndUploaded() throws Exception {
        click(info, R.id.rl_device_info_avator);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_device_info_take_photo).performClick();
        Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // The camera writes its photo where it was asked to.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = info.getContentResolver().openOutputStream(output)) {
            out.write(png(Color.BLUE));
        }
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        cropAndReturn();
        assertTrue(Harness.idleUntil(() -> picture().length() > 0, 10000));
    }

    @Test
    public void setsTheSimNumber() throws Exception {
        click(info, R.id.rl_device_info_device_sim_num);
        DeviceMobileNumActivity sim = (DeviceMobileNumActivity) Harness.next(info, 3000);
        ((EditText) sim.findViewById(R.id.et_mobile_num)).setText("13911112222");
        click(sim, R.id.tv_head_save);
        assertTrue(Harness.idleUntil(sim::isFinishing, 10000));
        returnResult(sim);
        assertEquals("13911112222", text(info, R.id.tv_device_info_device_sim_num));
        assertTrue(Harness.platform("ter/GetDetail?id=1", null).contains("\"13911112222\""));
    }

    @Test
    public void renamesTheTrackerAndTheMainScreenShowsIt() throws Exception {
        click(info, R.id.rl_device_info_nickname);
        DeviceNicknameActivity nick = (DeviceNicknameActivity) Harness.next(info, 3000);
        assertEquals("Grandpa", text(nick, R.id.et_mobile_num));
        ((EditText) nick.findViewById(R.id.et_mobile_num)).setText("Grandma");
        click(nick, R.id.tv_head_save);
        assertTrue(Harness.idleUntil(nick::isFinishing, 10000));
        returnResult(nick);
        assertEquals("Grandma", text(info, R.id.tv_device_info_device_nickname));

        click(info, R.id.rl_return);
        assertTrue(info.isFinishing());
        mainScreen.start().resume(); // the main screen comes back
        assertTrue(Harness.idleUntil(() -> "Grandma".equals(text(main, R.id.tv_device_title_name)), 10000));
    }

    @Test
    public void unbindRemovesTheTrackerFromTheAccount() throws Exception {
        click(info, R.id.btn_unbind);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.findViewById(R.id.tv_tips)).contains("Grandpa"));
        confirm.findViewById(R.id.tv_order_confirm).performClick();
        assertTrue(Harness.idleUntil(info::isFinishing, 10000));
        String page = Harness.platform("ter/GetPagingByUser?pageIndex=1&pageSize=20&account="
                + Harness.ACCOUNT + "&password=" + com.ralsadex.person.baidu.util.Md5Utils.encode(Harness.PASSWORD), null);
        assertTrue(page, page.contains("\"TotalItems\":0"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void simNumberNeedsTwoToTwentyDigits() throws Exception {
        click(info, R.id.rl_device_info_device_sim_num);
        DeviceMobileNumActivity sim = (DeviceMobileNumActivity) Harness.next(info, 3000);
        EditText field = sim.findViewById(R.id.et_mobile_num);
        for (String wrong : new String[]{"", "1"}) {
            ShadowToast.reset();
            field.setText(wrong);
            click(sim, R.id.tv_head_save);
            assertEquals(sim.getString(R.string.toast_please_input_11_mobile_number), Harness.toast());
        }
        field.setText("12a4");
        click(sim, R.id.tv_head_save);
        Harness.settle(1000);
        assertFalse(sim.isFinishing());
        assertTrue(Harness.platform("ter/GetDetail?id=1", null).contains("\"13900000011\""));

        field.setText("12");
        click(sim, R.id.tv_head_save);
        assertTrue(Harness.idleUntil(sim::isFinishing, 10000));
    }

    @Test
    public void longNicknameIsCutToFifteen() throws Exception {
        Intent intent = new Intent(info, DeviceNicknameActivity.class).putExtra("nickname", "ABCDEFGHIJKLMNOPQRST");
        DeviceNicknameActivity nick = Robolectric.buildActivity(DeviceNicknameActivity.class, intent).setup().get();
        assertEquals("ABCDEFGHIJKLMNO", text(nick, R.id.et_mobile_num));
    }

    // ------------------------------------------------------------------ helpers

    /** The crop screen does its work as it opens; its answer goes back to device info. */
    private void cropAndReturn() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), started.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
        assertTrue(crop.isFinishing());
        shadowOf(info).receiveResult(started, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Hands the finished sub-screen's result to device info, as Android does. */
    private void returnResult(Activity sub) {
        shadowOf(info).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String picture() throws Exception {
        return Harness.platform("ter/GetTerPic?Terid=1", null).replace("\"", "");
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
