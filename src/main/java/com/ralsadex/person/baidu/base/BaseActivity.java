/*
 * Base activity that sets up the window and status bar in onCreate according to the subclass type.
 * It puts the login and device statics of MyApplication into the saved instance state and, after
 * those statics are lost, reads them back before the framework's own onCreate runs. Each resume
 * and pause is reported to the analytics agent, and a view with id rl_return is wired to finish
 * the screen. Every resource lookup is forced to default settings with a Simplified Chinese
 * locale. Helpers open and close the soft keyboard, keep the content above it and clear views the
 * input method manager still holds.
 */
package com.ralsadex.person.baidu.base;

import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.LoginActivity;
import com.ralsadex.person.baidu.activity.webcontent.WebContentActivity;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.ralsadex.person.baidu.application.MyApplication.accountType;
import static com.ralsadex.person.baidu.application.MyApplication.classId;
import static com.ralsadex.person.baidu.application.MyApplication.device;
import static com.ralsadex.person.baidu.application.MyApplication.imeiNumber;
import static com.ralsadex.person.baidu.application.MyApplication.ownerId;
import static com.ralsadex.person.baidu.application.MyApplication.passWord;
import static com.ralsadex.person.baidu.application.MyApplication.terId;
import static com.ralsadex.person.baidu.application.MyApplication.terName;
import static com.ralsadex.person.baidu.application.MyApplication.terTypeName;
import static com.ralsadex.person.baidu.application.MyApplication.token;
import static com.ralsadex.person.baidu.application.MyApplication.userId;
import static com.ralsadex.person.baidu.application.MyApplication.userName;

public class BaseActivity extends AppCompatActivity implements LifecycleRegistryOwner {
    /**
     * Returned by getLifecycle so that lifecycle observers can attach to this activity.
     */
    private final LifecycleRegistry mRegistry = new LifecycleRegistry(this);

    @Override
    public LifecycleRegistry getLifecycle() {
        return mRegistry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // Above KitKat, every screen except web content drops the title bar and gets a
            // translucent status bar; requestWindowFeature works here because subclasses set their
            // content only after this onCreate.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT && !(this instanceof WebContentActivity)) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // On Marshmallow and later the login screen lays out under a status bar with dark
            // icons, web content keeps dark icons without full-screen layout, and all others lay
            // out stably under the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window;
                window = getWindow();
                if (this instanceof LoginActivity) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else if (this instanceof WebContentActivity) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 全透明实现
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Clearing the translucent flag set above and painting the bar transparent lets
                // the content show through on Marshmallow and later.
                window.setStatusBarColor(Color.TRANSPARENT);

            }
        } catch (Exception e) {
            // A failure in window setup is only logged, so onCreate still reaches the state
            // restore and super.onCreate.
            e.printStackTrace();
        }
        if (!(this instanceof LoginActivity)) {
            // Runs only when the statics have been reset (userName starts null in MyApplication)
            // and a bundle exists, on any screen but login. The keys match those written in
            // onSaveInstanceState, and it happens before super.onCreate so anything restored there
            // already sees the values.
            if (userName == null && savedInstanceState != null) {// 界面重建时恢复登录信息
                userName = savedInstanceState.getString("userName");
                passWord = savedInstanceState.getString("passWord");
                userId = savedInstanceState.getString("userId");
                // getInt returns 0 if the key is missing, not the default of 1200.
                accountType = savedInstanceState.getInt("accountType");
                token = savedInstanceState.getString("token");
                device = (Device) savedInstanceState.getSerializable("device");
                terId = savedInstanceState.getInt("terId");
                imeiNumber = savedInstanceState.getString("imeiNumber");
                terName = savedInstanceState.getString("terName");
                terTypeName = savedInstanceState.getString("terTypeName");
                ownerId = savedInstanceState.getString("ownerId");
                classId = savedInstanceState.getString("classId");
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取字符串资源
     */
    public String getS(int sid) {
        // Goes through the overridden getResources, so strings always come from the Simplified
        // Chinese configuration.
        return getResources().getString(sid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button closes the screen instead of navigating up.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause report so the analytics agent can measure time on each screen.
        MobclickAgent.onResume(this);
        try {
            View rlReturn = findViewById(R.id.rl_return);
            if (rlReturn != null) {
                // Runs on every resume, and this check keeps a listener a subclass set on
                // rl_return instead of replacing it with plain finish.
                if (!rlReturn.hasOnClickListeners()) {
                    rlReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            }

            //KITKAT一下版本适配下toolbar title文字顶着状态栏问题
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // On KitKat and older, if the first child of the root layout is a RelativeLayout
                // it is resized to 48 dp high, since no translucent status bar is requested on
                // those versions.
                final View decorView1 = getWindow().getDecorView();
                if (decorView1 instanceof ViewGroup) {
                    ViewGroup contentView = (ViewGroup) ((ViewGroup) decorView1).findViewById(android.R.id.content);
                    ViewGroup rootLayout = ((ViewGroup) contentView.getChildAt(0));
                    if (rootLayout.getChildAt(0) instanceof RelativeLayout) {
                        ViewGroup.LayoutParams layoutParams = rootLayout.getChildAt(0).getLayoutParams();
                        layoutParams.height = DensityUtil.dip2px(this, 48.0F);
                        rootLayout.getChildAt(0).setLayoutParams(layoutParams);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each key here must match a read in onCreate; a field added to one side but not the other
        // is lost when the activity is recreated.
        outState.putString("userName", userName);
        outState.putString("passWord", passWord);
        outState.putInt("accountType", accountType);
        outState.putString("imeiNumber", imeiNumber);
        outState.putString("userId", userId);
        outState.putInt("terId", terId);
        outState.putString("terName", terName);
        outState.putString("terTypeName", terTypeName);
        outState.putString("ownerId", ownerId);
        outState.putString("classId", classId);
        outState.putString("token", token);
        outState.putSerializable("device", device);
        super.onSaveInstanceState(outState);
    }

    /**
     * 遍历这个view下所有的子view
     */
    public List<View> getAllChildViews(View view) {
        // Depth-first, each child is added before its own descendants: a group holding B (which
        // holds D) and C yields [B, D, C]. The view passed in is not included, and a plain View
        // yields an empty list.
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                //再次 调用本身（递归）
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    /**
     * 通过反射清空 InputMethodManager 持有的 View 引用，避免内存泄漏
     */
    public void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        try {
            InputMethodManager imm = (InputMethodManager) destContext.getSystemService(INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            // All three fields are looked up before any is cleared, so if one is missing the
            // exception is caught and none are cleared.
            Field curRootView = imm.getClass().getDeclaredField("mCurRootView");
            Field servedView = imm.getClass().getDeclaredField("mServedView");
            Field nextServedView = imm.getClass().getDeclaredField("mNextServedView");
            if (curRootView.isAccessible() == false) {
                curRootView.setAccessible(true);
            }
            // Each field is nulled only when it holds a view, and a null context or missing
            // service returns before any reflection.
            if (curRootView.get(imm) != null) {
                curRootView.set(imm, null);
            }
            if (servedView.isAccessible() == false) {
                servedView.setAccessible(true);
            }
            if (servedView.get(imm) != null) {
                servedView.set(imm, null);
            }
            if (nextServedView.isAccessible() == false) {
                nextServedView.setAccessible(true);
            }
            if (nextServedView.get(imm) != null) {
                nextServedView.set(imm, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the decor view's window token only while the input method is
        // active for this process.
        if (imm.isActive()) {
            View viewActive = getWindow().getDecorView();

            imm.hideSoftInputFromWindow(viewActive.getWindowToken(), 0);
        }
    }

    public void openKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public void openKeyboard(final EditText editText) {
        // The edit text is made focusable and focused first; the toggle then runs 200 ms later on
        // the edit text's message queue.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 200);
    }

    public void setupInputLayout() {
        // Only above KitKat, where the content may lay out under the status bar. Each call adds
        // one more layout listener to the decor view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
            final View rootLayout = contentView.getChildAt(0);
            final View decorView = getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    decorView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = decorView.getRootView().getHeight();
                    // The gap between the screen bottom and the visible frame bottom is the
                    // keyboard height: a 1920 px screen with the visible frame ending at 1100
                    // gives an 820 px bottom margin, and 0 once the keyboard hides.
                    int heightDiff = screenHeight - r.bottom;
                    // The cast holds because the content container that holds rootLayout is a
                    // FrameLayout.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                    // Only a changed margin asks for another layout, which would call this again.
                    if (params.bottomMargin != heightDiff) {
                        params.setMargins(0, 0, 0, heightDiff);
                        rootLayout.requestLayout();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hides any keyboard still shown for this window as the screen goes away.
        closeKeyboard();
    }


    @Override
    public Resources getResources() {//还原字体大小
        // Every lookup resets the shared configuration to defaults, so the font scale returns to 1
        // whatever the system setting, and sets the locale to Simplified Chinese whatever the
        // system language.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        config.locale = Locale.SIMPLIFIED_CHINESE;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onBackPressed() {
        // A back press on a screen already finishing is ignored.
        if (!isFinishing()) {
            super.onBackPressed();
        }

    }
}
