package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the navigation SDK's entry point (com.baidu.navisdk.adapter.BaiduNaviManager),
 * written from the app's calls. This build has no turn-by-turn navigation engine: init reports
 * initStart at once, then (posted to the main thread) onAuthResult with status 1 and initFailed;
 * isNaviInited() stays false; launchNavigator reports onRoutePlanFailed (posted to the main
 * thread).
 */
public class BaiduNaviManager {

    private static final String TAG = "BaiduNaviManager";
    private static final String UNAVAILABLE = "The navigation engine is not available in this build.";
    private static BaiduNaviManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BaiduNaviManager() {
    }

    public static synchronized BaiduNaviManager getInstance() {
        if (sInstance == null) {
            sInstance = new BaiduNaviManager();
        }
        return sInstance;
    }

    public static boolean isNaviInited() {
        return false;
    }

    public void init(Activity activity, String sdcardPath, String appFolderName, final NaviInitListener listener,
                     BNOuterTTSPlayerCallback ttsCallback, Handler ttsHandler, TTSPlayStateListener ttsStateListener) {
        log(UNAVAILABLE);
        if (listener == null) {
            return;
        }
        listener.initStart();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthResult(1, UNAVAILABLE);
                listener.initFailed();
            }
        });
    }

    public void launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
                                final RoutePlanListener listener) {
        log(UNAVAILABLE);
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRoutePlanFailed();
            }
        });
    }

    private static void log(String message) {
        if (BNOuterLogUtil.sLogOn) {
            Log.i(TAG, message);
        }
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayStateListener {
        void playStart();

        void playEnd();
    }
}
