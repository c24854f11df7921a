/*
 * Builds a zoom-in and zoom-out transition for an image. animMaxStatus copies a given ImageView
 * into the overlay iv_cache and places the copy over the original. It then scales the copy to
 * screen width and a 16:9 height at the top-left while view_bg fades in. When the zoom-in ends,
 * the handler gets TRANS_NEXT. animMinStatus plays the reverse back to the position kept in
 * preLocation, fades view_bg out and clears the overlay, so it relies on animMaxStatus having run
 * first.
 */
package com.talmetor.client.action.projects.logic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talmetor.client.util.ApkUtil;

/**
 * <p/>
 * 功  能 ：图片过渡动画
 */
public class TransAnim {

    /**表示这个过渡动画结束，需要进行下一步图片的切换*/
    public static final int TRANS_NEXT = 100;

    /**
     * Every animation here moves and scales this overlay, never the source view.
     */
    private ImageView iv_cache;//过渡图片
    private Activity activity;
    private Handler handler;
    //原始位置
    private int[] preLocation = new int[2];
    //遮罩背景
    private View view_bg;

    public TransAnim(Activity activity,Handler handler,ImageView iv_cache,View view_bg){
        this.activity = activity;
        this.handler = handler;
        this.iv_cache = iv_cache;
        this.view_bg = view_bg;
    }

    /**
     * 图片全屏动画
     */
    public void animMaxStatus(ImageView v,int[] preLocation){
        //保存开始的位置
        this.preLocation = preLocation;

        //过渡图片
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());//这里需要注意如果imageView和过渡Bitmap 都存在为了只显示过渡图片需要将imageView隐藏掉
		v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache();

        // The overlay takes v's pixel size, and FIT_XY stretches the copy to fill that box. These
        // are RelativeLayout params, so iv_cache must sit in a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(v.getWidth(),v.getHeight());
        iv_cache.setLayoutParams(params);
        iv_cache.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_cache.setImageBitmap(bmp);

        //获取View的位置坐标
        v.getLocationInWindow(preLocation);
        // getLocationInWindow has just filled the caller's array, which the field now shares, so
        // animMinStatus later returns to this spot. y is shifted by ApkUtil.getStatusBarHeight,
        // the same shift scaleMinStauts applies.
        iv_cache.setX(preLocation[0]);
        iv_cache.setY(preLocation[1] -ApkUtil.getStatusBarHeight(activity));

        //开始执行动画
        if(preLocation[0] >= 0 && preLocation[1] >= 0){
            // A view at x or y below 0 (for example off screen) gets no
            // animation and so no TRANS_NEXT message either.
            transMaxStatus(v.getWidth(),v.getHeight());
        }
    }

    /**
     * 执行变大过程中的动画
     */
    private void transMaxStatus(float width, float height){
        // For example, with a screen 1080 wide and a view of 360 x 200, iw = 3 and ih = 607.5 /
        // 200 = 3.0375, so the copy ends at 1080 x 607.5.
        float wscreen = ApkUtil.getDisplayMetrics().widthPixels;

        //按屏幕宽度和16:9的高度计算伸缩比例
        float iw = wscreen / width ;
        float ih = wscreen/16f*9f/height;

        PropertyValuesHolder p_scalex = PropertyValuesHolder.ofFloat("scaleX", 1f, iw);
        PropertyValuesHolder p_scaley = PropertyValuesHolder.ofFloat("scaleY", 1f, ih);
        // With only one value, x and y animate from their current values to 0.
        PropertyValuesHolder p_transx = PropertyValuesHolder.ofFloat("x", 0);
        PropertyValuesHolder p_transy = PropertyValuesHolder.ofFloat("y",0);

        // Pivot values are pixels, so the pivot sits at the top-left corner and the scale grows
        // right and down from 0,0.
        iv_cache.setPivotX(0.5f);
        iv_cache.setPivotY(0.5f);
        ObjectAnimator obj_animmax = ObjectAnimator.ofPropertyValuesHolder(iv_cache, p_transx, p_scaley,p_transy, p_scalex);
        obj_animmax.setDuration(300);

        //遮罩显示动画
        PropertyValuesHolder p_bg_alpha = PropertyValuesHolder.ofFloat("alpha", 1f);
        ObjectAnimator obj_alpha = ObjectAnimator.ofPropertyValuesHolder(view_bg, p_bg_alpha);
        obj_alpha.setDuration(300);

        //执行
        AnimatorSet set_anim = new AnimatorSet();
        set_anim.play(obj_animmax).with(obj_alpha);
        // The set's duration overrides each child's 300, so both animations run together for 600
        // ms.
        set_anim.setDuration(600);
        set_anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // onAnimationEnd also runs after a cancel, so TRANS_NEXT is sent then too.
            @Override
            public void onAnimationEnd(Animator animation) {
                //过度完成，需要进行下一张图片的切换
                handler.sendEmptyMessage(TRANS_NEXT);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set_anim.start();
    }

    /**
     * 执行恢复动画
     */
    public void animMinStatus(){
        // preLocation starts as {0, 0}, so before any animMaxStatus this check passes and the
        // overlay moves to x 0.
        if(preLocation[0] >= 0 && preLocation[1] >= 0){
            scaleMinStauts();
        }
    }

    /**
     * 恢复到最小状态
     */
    private void scaleMinStauts() {
        // Scale starts from the overlay's current value, so a reverse begun mid zoom-in still ends
        // at 1.
        PropertyValuesHolder p_scalex = PropertyValuesHolder.ofFloat("scaleX",iv_cache.getScaleX(), 1f);
        PropertyValuesHolder p_scaley = PropertyValuesHolder.ofFloat("scaleY", iv_cache.getScaleY(),1f);
        PropertyValuesHolder p_transx = PropertyValuesHolder.ofFloat("x", preLocation[0]);
        PropertyValuesHolder p_transy = PropertyValuesHolder.ofFloat("y", preLocation[1] -ApkUtil.getStatusBarHeight(activity));

        iv_cache.setPivotX(0.5f);
        iv_cache.setPivotY(0.5f);
        ObjectAnimator obj_animmax = ObjectAnimator.ofPropertyValuesHolder(iv_cache, p_transx, p_scaley,p_transy, p_scalex);
        obj_animmax.setDuration(300);

        //遮罩隐藏动画
        PropertyValuesHolder p_bg_alpha = PropertyValuesHolder.ofFloat("alpha", 0f);
        ObjectAnimator obj_alpha = ObjectAnimator.ofPropertyValuesHolder(view_bg, p_bg_alpha);
        obj_alpha.setDuration(300);

        //执行
        AnimatorSet set_anim = new AnimatorSet();
        set_anim.play(obj_animmax).with(obj_alpha);
        set_anim.setDuration(600);
        set_anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // This also runs after a cancel, so the image is cleared even if the reverse stops
            // early.
            @Override
            public void onAnimationEnd(Animator animation) {
                //清除过渡图片
                iv_cache.setImageDrawable(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set_anim.start();
    }

}
