package com.ralsadex.person.baidu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *SharedPreferences操作类
 */
public class SPUtils {
    /**
     * 保存布尔变量
     *
     * @param context 上下文对象
     * @param name    信息名称
     * @param value   value
     */
    public static void putBoolean(Context context, String name, boolean value) {
        SharedPreferences settings = getThis(context);
        // commit writes synchronously on the calling thread.
        settings.edit().putBoolean(name, value).commit();
    }

    /**
     * 得到变量信息
     *
     * @param context 上下文对象
     * @param name    信息名称
     * @return 返回前信息
     */
    public static boolean getBoolean(Context context, String name, boolean defaultValue) {
        return getThis(context).getBoolean(name, defaultValue);
    }

    /**
     * 保存string
     *
     * @param context 上下文对象
     * @param name    key
     * @param value   value
     */
    public static void putString(Context context, String name, String value) {
        SharedPreferences settings = getThis(context);
        settings.edit().putString(name, value).commit();
    }

    /**
     * 得到String变量信息
     *
     * @param context 上下文对象
     * @param name    信息名称
     * @return 返回前信息
     */
    public static String getString(Context context, String name, String defaultValue) {
        return getThis(context).getString(name, defaultValue);
    }


    /**
     * 保存int
     *
     * @param context 上下文对象
     * @param name    key
     * @param value   value
     */
    public static void putInt(Context context, String name, int value) {
        SharedPreferences settings = getThis(context);
        settings.edit().putInt(name, value).commit();
    }

    /**
     * 得到int变量信息
     *
     * @param context 上下文对象
     * @param name    信息名称
     * @return 返回前信息
     */
    public static int getInt(Context context, String name, int defaultValue) {
        return getThis(context).getInt(name, defaultValue);
    }

    /**
     * 保存Long
     *
     * @param context 上下文对象
     * @param name    key
     * @param value   value
     */
    public static void putLong(Context context, String name, long value) {
        SharedPreferences settings = getThis(context);
        settings.edit().putLong(name, value).commit();
    }

    /**
     * 得到long变量信息
     *
     * @param context      上下文对象
     * @param name         信息名称
     */
    public static long getLong(Context context, String name, Long defaultValue) {
        // The Long default is unboxed, so passing null throws NullPointerException.
        return getThis(context).getLong(name, defaultValue);
    }

    /**
     * All values share one private file named spfilename, so keys must be unique across callers.
     * Reading a key stored under another type throws ClassCastException.
     */
    public static SharedPreferences getThis(Context activity) {
        return activity.getSharedPreferences("spfilename",
                Context.MODE_PRIVATE);
    }
}
