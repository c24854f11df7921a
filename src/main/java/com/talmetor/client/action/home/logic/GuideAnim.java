/*
 * Static helpers that each start a one-off 700 ms ObjectAnimator on a view, moving one property
 * from an offset back to its rest value so the view appears to enter. Offsets are read from the
 * current display size at call time. Each call starts the animation at once and does not return
 * the animator, so callers cannot cancel or chain it.
 */
package com.talmetor.client.action.home.logic;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.talmetor.client.util.ApkUtil;

public class GuideAnim {

    /**
     * Duration in milliseconds shared by every animation here.
     */
    public static final int ANIM_TIME = 700;
    /**
     * 缩放
     */
    public static void scaleStauts(View view) {
        // Both axes grow from 0 to 1, so the view expands from nothing to full size about its
        // pivot.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX",
                0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY",
                0f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view, pvhX, pvhY);
        objectAnimator.setDuration(ANIM_TIME);
        objectAnimator.start();
    }

    /**
     * rotationX 立体旋转
     */
    public static void rotateStauts(View view) {
        // rotationX going from -90 to 0 degrees swings the view from edge-on to flat.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder
                .ofFloat("rotationX", -90f, 0f);
        view.setPivotX(.5f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view, propertyValuesHolder);
        objectAnimator.setDuration(ANIM_TIME);
        objectAnimator.start();
    }

    /**
     * 第三个view进场
     */
    public static void transThirdYStauts(View view) {
        // The view starts one full screen height above its laid-out position and slides down to
        // it.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder
                .ofFloat("translationY",
                        -ApkUtil.getDisplayMetrics().heightPixels, 0);
        view.setPivotX(.5f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view, propertyValuesHolder);
        objectAnimator.setDuration(ANIM_TIME);
        objectAnimator.start();
    }

    public static void transThirdXStauts(View view) {
        // Integer division: on a display 1080 px wide the view starts 540 px to the left and
        // slides right to rest.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder
                .ofFloat("translationX",
                        -ApkUtil.getDisplayMetrics().widthPixels / 2, 0);
        view.setPivotX(.5f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view, propertyValuesHolder);
        objectAnimator.setDuration(ANIM_TIME);
        objectAnimator.start();
    }

    /**
     * 第四个view进场
     */
    public static void transFourthXStauts(View view) {
        // Mirror of transThirdXStauts: the view starts half a screen width to the right and slides
        // left.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder
                .ofFloat("translationX",
                        ApkUtil.getDisplayMetrics().widthPixels / 2, 0);
        view.setPivotX(.5f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view, propertyValuesHolder);
        objectAnimator.setDuration(ANIM_TIME);
        objectAnimator.start();
    }

    public static void transFourthYStauts(View view) {
        // The view starts half a screen height below its position and slides up.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder
                .ofFloat("translationY",
                        ApkUtil.getDisplayMetrics().heightPixels / 2, 0);
        view.setPivotX(.5f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view, propertyValuesHolder);
        objectAnimator.setDuration(ANIM_TIME);
        objectAnimator.start();
    }

}
