package com.ralsadex.person.baidu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ralsadex.person.baidu.Harness;
import com.ralsadex.person.baidu.activity.LoginActivity;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.activity.welcome.GuideActivity;
import com.ralsadex.person.baidu.activity.welcome.StartPageActivity;
import com.ralsadex.person.baidu.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.TrackerServer;

/** The launcher's three ways: first run, no saved login, a saved login. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private TrackerServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity launch() throws Exception {
        return Harness.next(Robolectric.buildActivity(StartPageActivity.class).setup().get(), 5000);
    }

    @Test
    public void firstRunShowsTheGuideThenNoSavedLoginShowsLogin() throws Exception {
        assertTrue(launch() instanceof GuideActivity);

        SPUtils.putBoolean(app, "IS_RUN_YIN_DAO_PAGE", false);
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void savedLoginOpensTheMainScreenWithTheSavedDevice() throws Exception {
        SPUtils.putBoolean(app, "IS_RUN_YIN_DAO_PAGE", false);
        SPUtils.putString(app, "account", Harness.ACCOUNT);
        SPUtils.putString(app, "password", Harness.PASSWORD);
        SPUtils.putString(app, "USER_ID_for_push_thread", "1001");
        SPUtils.putString(app, "TER_ID", "1");

        Activity main = launch();

        assertEquals(MainShouhuActivity.class, main.getClass());
        View root = main.getWindow().getDecorView();
        assertTrue(Harness.idleUntil(() -> Harness.visibleTexts(root).contains("Grandpa"), 20000));
    }
}
