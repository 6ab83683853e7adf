/*
 * Supplies shared drawing helpers for the dialog views: a screen-derived layout width that all
 * sizes scale from, rounded-rectangle backgrounds, a pressed-state selector for bar buttons, an
 * asset image loader and an endless spin animation. The width is computed once and kept in a
 * static field, so every later size and corner radius follows the first display metrics read.
 * getSelector builds its states from getDrawableExt, which reads getLayoutWidth for the corner
 * radius.
 */
package com.mellerel.demo.platform.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import java.io.IOException;
import java.io.InputStream;

public final class OtherUtils {

    /**
     * Returns five sixths of the shorter screen side, so the value is the same in portrait and
     * landscape. For example, 1080×1920 gives 1080*5/6 = 900. Only a call made while the cache is
     * not positive reads the context, so later contexts are ignored.
     */
    public static int getLayoutWidth(Context context) {
        if (sLayoutWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int heigth = dm.heightPixels;
            sLayoutWidth = Math.min(width, heigth) * 5 / 6;
        }
        return sLayoutWidth;
    }

    private static int sLayoutWidth = 0;

    /**
     * 获得指定图片
     *
     * @param name
     * @return
     */
    public static Drawable getDrawable(Context context, String name) {
        // Reads the named file from the app's assets. Try-with-resources closes the stream, and a
        // file that cannot be opened or read returns null.
        try (InputStream in = context.getAssets().open(name)) {
            return Drawable.createFromResourceStream(context.getResources(),
                    null, in, name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 设置动画
     *
     * @param context
     * @return
     */
    public static AnimationSet setAnimation(Context context) {
        // 补间动画集合
        AnimationSet set = new AnimationSet(true);
        // The linear interpolator gives an even turning speed with no easing at the start or end
        // of each turn.
        set.setInterpolator(context,
                android.R.anim.linear_interpolator);
        // The pivot is half the view's own width and height, so the view spins about its center.
        // One turn takes 400 ms and repeats without end until the caller clears the animation.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(400);
        // 填充动画片
        set.addAnimation(animation);
        return set;
    }

    /**
     * 获得圆角边框
     *
     * @param context
     * @param color
     * @return
     */
    public static GradientDrawable getDrawable(Context context,
                                               int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is 8/600 of the layout width, so 900 gives 12 px.
        drawable.setCornerRadius(8 * getLayoutWidth(context) / 600);
        return drawable;
    }

    public static GradientDrawable getDrawableExt(Context context,
                                                  int color, int position) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        int r = 8 * getLayoutWidth(context) / 600;
        // GradientDrawable reads radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. This default therefore rounds only the two bottom corners, and any position
        // other than 0, 1 or 2 keeps it.
        float[] radiusValue = new float[]{0, 0, 0, 0, r, r, r, r};
        // 三种情况
        if (1 == position) {
            // 左侧：只保留左下圆角
            radiusValue[4] = 0;
            radiusValue[5] = 0;
        } else if (2 == position) {
            // 右侧：只保留右下圆角
            radiusValue[6] = 0;
            radiusValue[7] = 0;
        } else if (0 == position) {
            // 四个角都是圆角
            radiusValue[0] = r;
            radiusValue[1] = r;
            radiusValue[2] = r;
            radiusValue[3] = r;
        }
        // 设置各个角的圆角大小
        drawable.setCornerRadii(radiusValue);
        return drawable;
    }

    /**
     * The pressed state draws gray and other states draw white, each with corners shaped by
     * position as in getDrawableExt. The pressed entry is added first because a StateListDrawable
     * uses the first state set that matches.
     */
    public static StateListDrawable getSelector(Context context, int position) {
        // 状态选择器
        StateListDrawable drawable = new StateListDrawable();
        // 按下颜色
        int pressColor = Color.GRAY;
        // 默认颜色
        int defaultColor = Color.WHITE;
        // 添加按下的图片
        drawable.addState(new int[]{android.R.attr.state_pressed},
                getDrawableExt(context, pressColor,
                        position));
        // 定义默认状态的图片
        drawable.addState(new int[]{},
                getDrawableExt(context, defaultColor,
                        position));
        // 可点击的状态
        drawable.addState(new int[]{android.R.attr.state_enabled},
                getDrawableExt(context, defaultColor,
                        position));
        return drawable;
    }
}
