/*
 * Flies a small round marker across the whole window from one point to another, then plays the
 * animation loaded from shop_cart_anim on the cart view once it lands. Each setBallAnim call adds
 * its own new marker and removes it when its flight ends, so several flights can run at once.
 */
package com.talmetor.client.action.worker.logic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talmetor.client.R;
import com.talmetor.client.util.ApkUtil;

/**
 * 小球的动画
 */
public class ShopCartTransAnim {
    private Activity activity;
    private Animation animation;
    private ViewGroup rootView;
    private View shopCart;

    public ShopCartTransAnim(Activity activity, View shopCart) {
        this.activity = activity;
        this.shopCart = shopCart;
        animation = AnimationUtils.loadAnimation(activity, R.anim.shop_cart_anim);
        // The decor view covers the whole window, so the marker is drawn above all content and
        // positioned in window coordinates.
        rootView = (ViewGroup) activity.getWindow().getDecorView();
    }


    private ImageView getBall(final Activity act){
        ImageView ball = new ImageView(act);
        // The marker is a 15dp square converted to pixels for the current screen density.
        int size = ApkUtil.dip2px(15f);
        ball.setLayoutParams(new RelativeLayout.LayoutParams(size,size));
        ball.setBackgroundResource(R.drawable.buy_car_shape);
        return ball;
    }

    /**
     * 给一个view添加到rootView 然后开始动画的执行
     * @param begin
     * @param end
     */
    public void setBallAnim(final int[] begin, final int[] end) {
        // begin and end must each hold at least two values, x at index 0 and y at index 1, in the
        // decor view's coordinates.
        final ImageView ball = getBall(activity);
        rootView.addView(ball);
        ball.setPivotX(0.5f);
        ball.setPivotY(0.5f);

        ObjectAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(ball,
                PropertyValuesHolder.ofFloat("x", begin[0], end[0]));
        translateX.setInterpolator(new LinearInterpolator());

        // X moves at a constant rate while Y accelerates, so the marker follows a curve that bends
        // toward the end point rather than a straight line.
        ObjectAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(ball,
                PropertyValuesHolder.ofFloat("y", begin[1], end[1]));
        translateY.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();        //组合动画
        animatorSet.play(translateX).with(translateY);      //设置动画
        // A duration set on the AnimatorSet applies to both child animators, so x and y finish
        // together after 600 ms.
        animatorSet.setDuration(600);                       //设置动画时间
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The marker is removed before the cart animation starts, so no marker stays in
                // the window after its flight.
                rootView.removeView(ball);                  //把这个小球移除掉
                shopCart.startAnimation(animation);         //抖动这个界面
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }
}
