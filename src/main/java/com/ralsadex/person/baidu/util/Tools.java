package com.ralsadex.person.baidu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.custom.MyToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class Tools {

    /**
     * Clicks closer together than this are dropped.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * Resource string without a Context; needs MyApplication.context.
     */
    public static String getString(int resId) {
        return MyApplication.context.getString(resId);
    }

    /**
     * An id made once per install and kept in SharedPreferences.
     */
    public static synchronized String getMyUUID(Context context) {
        String uuid = SPUtils.getString(context, "my_uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtils.putString(context, "my_uuid", uuid);
        }
        return uuid;
    }

    /**
     * The system id is configured per package name; falls back to "1".
     */
    public static String getSysId(Context context) {
        return getConfigProperties().getProperty(context.getPackageName(), "1");
    }

    /**
     * res/raw/config.properties: package name = system id. Empty when it cannot be read.
     */
    public static Properties getConfigProperties() {
        Properties properties = new Properties();
        try {
            InputStream in = MyApplication.context.getResources().openRawResource(R.raw.config);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    public static String getCurrentVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * True when called again within FAST_CLICK_INTERVAL of the last accepted click.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * Makes the list as tall as all its rows, so it does not scroll inside a scrolling parent.
     */
    public static void setListOrGridViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * Shows the server's message for a failed order.
     */
    public static void setReturnMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            MyToast.makeText(msg);
        }
    }

    /**
     * A raw resource as UTF-8 text; empty when it cannot be read.
     */
    public static String getAssets2String(Context context, int rawResId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            InputStream in = context.getResources().openRawResource(rawResId);
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
