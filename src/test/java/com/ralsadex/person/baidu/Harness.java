package com.ralsadex.person.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.viewmodel.LoginViewModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.TrackerServer;

/**
 * Runs the app against the tracking-server stand-in: points the app's own address settings at it,
 * waits on the main looper the way the app's callbacks need, and follows the screens it opens.
 */
public final class Harness {

    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "family123";

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private Harness() {
    }

    /** Starts the stand-in and points HttpUtil's addresses and SP API_URL at it. */
    private static TrackerServer server;

    public static TrackerServer startServer() throws Exception {
        // ButterKnife ignores taps until a posted runnable re-enables them; a test that ended
        // before the looper ran it would leave taps ignored in the next test.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        server = TrackerServer.start();
        HttpUtil.baseUrl_src = server.baseUrl();
        HttpUtil.baseUrl = server.baseUrl();
        HttpUtil.updateUrl = server.baseUrl() + "app/getlist";
        HttpUtil.h5DetailsUrl = server.baseUrl() + "h5-details";
        SPUtils.putString(RuntimeEnvironment.getApplication(), "API_URL", server.baseUrl());
        return server;
    }

    /**
     * A call to the platform from outside the app (another phone, or the tracker itself), or a look
     * at what the stand-in holds: a JSON body is posted, otherwise it is a GET. Returns the reply.
     */
    public static String platform(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Logs in the way the login screen does, through LoginViewModel; the result of its main-thread delivery. */
    public static OrderResult login(String account, String password) throws Exception {
        LoginViewModel viewModel = new LoginViewModel();
        viewModel.login(account, password);
        if (!idleUntil(() -> viewModel.loginResult.getValue() != null, 20000)) {
            throw new AssertionError("no login result delivered on the main thread");
        }
        return viewModel.loginResult.getValue().data;
    }

    /** The text of the latest toast: MyToast's own text view, or a plain toast's text. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** The person answers "allow" to every permission the app asks for. */
    public static void grantPermissions() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean idleUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        boolean met;
        while (!(met = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return met;
    }

    /** Runs the main looper (including delayed tasks due within the given time) for a while. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Waits for the activity to start another screen, then creates, starts and resumes it. */
    public static Activity next(Activity from, long millis) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        if (started[0] == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, started[0]).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The showing dialog that holds the view; the main screen's update dialog may show over others. */
    public static android.app.Dialog shownDialogWith(int viewId) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Closes the screens that next() opened, newest first, as leaving them does. */
    public static void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.remove(i).pause().stop().destroy();
        }
    }

    /** Logs out whatever a previous test left in the app's process-wide state. */
    public static void reset() {
        opened.clear();
        MyApplication.userName = null;
        MyApplication.passWord = null;
        MyApplication.userId = null;
        MyApplication.terId = 0;
    }
}
