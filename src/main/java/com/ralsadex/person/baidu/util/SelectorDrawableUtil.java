/*
 * Creates StateListDrawable objects that swap between two images by pressed or checked state, and
 * either applies the result to a view or returns it.
 */
package com.ralsadex.person.baidu.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 动态生成不同状态下的按钮背景工具
 *
 */
public class SelectorDrawableUtil {
    /**
     * 添加 View 的状态切换背景
     *
     * @param view            要设置切换背景的 View
     * @param pressedDrawable 按下背景
     * @param normalDrawble   默认背景
     */
    public static void addBackgroundStateDrawable(Context context, View view, int pressedDrawable, int normalDrawble) {
        StateListDrawable background = new StateListDrawable();
        // The pressed entry is added before the empty state set, because the list uses the first
        // match and the empty set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed},
                context.getResources().getDrawable(pressedDrawable));
        background.addState(new int[]{}, context.getResources()
                .getDrawable(normalDrawble));
        // An ImageView takes the drawable as its image and keeps its background as it was; other
        // views take it as their background.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * 获取选中状态切换背景
     *
     * @param context         上下文对象
     * @param checkedDrawable 选中背景
     * @param normalDrawble   默认背景
     */
    public static StateListDrawable getCheckBackgroundStateDrawable(Context context, int checkedDrawable, int normalDrawble) {
        StateListDrawable checkBackground = new StateListDrawable();
        // Same order rule, checked first and default last; the caller applies the returned
        // drawable, for example to a button.
        checkBackground.addState(new int[]{android.R.attr.state_checked},
                context.getResources().getDrawable(checkedDrawable));
        checkBackground.addState(new int[]{}, context.getResources()
                .getDrawable(normalDrawble));

        return checkBackground;
    }

    /**
     * 获取状态背景，用于生成以形状构成的view的背景
     *
     * @param context 上下文对象
     * @param checked 选中状态背景
     * @param normal  默认状态背景
     */
    public static StateListDrawable getCheckBackgroundStateDrawableByShape(Context context, Drawable checked, Drawable normal) {
        // Takes ready drawables, such as shapes built in code, instead of resource IDs.
        StateListDrawable checkBackground = new StateListDrawable();
        checkBackground.addState(new int[]{android.R.attr.state_checked}, checked);
        checkBackground.addState(new int[]{}, normal);
        return checkBackground;
    }
}
