/*
 * Builds state-dependent drawables and text colours for views at runtime, and looks up resource
 * IDs by name, either through the resource system or by reading a static field with reflection.
 */
package com.ralsadex.person.baidu.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.lang.reflect.Field;

/**
 * 动态获取资源
 *
 */
public class ResourceUtil {
    /**
     * 设置 View 背景点击效果
     *
     * @param view        要设置点击效果的 View
     * @param nomalImgRid 默认背景图
     * @param pressedId   点击背景图
     */
    public static void setBackgroundPressedSelector(Context context, View view, int nomalImgRid, int pressedId) {
        Resources res = context.getResources();
        Drawable nomalImg = res.getDrawable(nomalImgRid);
        Drawable pressedImg = res.getDrawable(pressedId);
        // 这里添加一个失效状态
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so the disabled and pressed
        // entries come first and the empty set, which matches any state, must be last; a disabled
        // view shows the pressed image.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, pressedImg);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedImg);
        drawable.addState(new int[]{}, nomalImg);
        Class<?> curClass = view.getClass();
        // An ImageView gets the drawable as its image; any other view gets it as its background.
        if (ImageView.class.isAssignableFrom(curClass)) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }


    /**
     * 动态设置RadioButton 按钮文字选中颜色
     *
     * @param rb       要设置的 RadioButton
     * @param defColor 未选中颜色
     * @param selColor 选中颜色
     */
    public void setSelectorColor(RadioButton rb, int defColor, int selColor) {
        int[] colors = new int[]{defColor, selColor, defColor};
        int[][] status = new int[3][];
        status[0] = new int[]{-android.R.attr.state_checked};
        status[1] = new int[]{android.R.attr.state_checked};
        status[2] = new int[]{};
        ColorStateList list = new ColorStateList(status, colors);
        rb.setTextColor(list);
    }

    /**
     * getIdentifier returns 0 when no resource has that name and type, so 0 means not found and -1
     * means an exception; example call ("ic_launcher", "drawable").
     */
    public static int getResId(Context context, String resName, String defType) {
        try {
            String packName = context.getPackageName();
            Resources resources = context.getResources();
            return resources.getIdentifier(resName, defType, packName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int getResId(String resName, Class<?> c) {
        try {
            // Reads a static int field of the given class, such as a generated R inner class. The
            // argument to getInt is ignored for static fields, and a missing field gives -1.
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
