package com.ralsadex.person.baidu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.ralsadex.person.baidu.activity.LoginActivity;
import com.ralsadex.person.baidu.activity.welcome.GuideActivity;
import com.ralsadex.person.baidu.activity.welcome.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.TrackerServer;

/**
 * The start command (see README): runs the app from its launcher under Robolectric against the
 * tracking-server stand-in, lets it go on by itself, and prints each screen it reaches with its
 * visible texts and a PNG of it in target/screens. On the guide it taps through to the login screen;
 * with -Dlaunch.login=true it then logs in with the seeded account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    private int shot;

    @Test
    public void run() throws Exception {
        TrackerServer server = Harness.startServer();
        Harness.grantPermissions();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = Robolectric.buildActivity(StartPageActivity.class, launcher).setup().get();
            show(screen);
            screen = Harness.next(screen, 3000);
            if (screen instanceof GuideActivity) {
                show(screen);
                ViewPager pager = screen.findViewById(R.id.viewPager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                Harness.settle(200);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getChildAt(i).findViewById(R.id.wpage3);
                    if (page.hasOnClickListeners()) {
                        page.performClick();
                    }
                }
                screen = Harness.next(screen, 3000);
            }
            if (screen instanceof LoginActivity && Boolean.getBoolean("launch.login")) {
                show(screen);
                ((EditText) screen.findViewById(R.id.et_account)).setText(Harness.ACCOUNT);
                ((EditText) screen.findViewById(R.id.password)).setText(Harness.PASSWORD);
                screen.findViewById(R.id.btn_logining).performClick();
                screen = Harness.next(screen, 20000);
            }
            if (screen != null) {
                Harness.settle(3000);
                show(screen);
            }
        } finally {
            server.stop();
        }
    }

    private void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("== Screen: " + screen.getClass().getSimpleName());
        for (String text : Harness.visibleTexts(root)) {
            System.out.println("   " + text);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, (++shot) + "-" + screen.getClass().getSimpleName() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + png.getPath() + ")");
    }
}
