/*
 * Shows a paging ad banner with a row of indicator dots and advances it automatically every five
 * seconds. onCreateView inflates the layout, stores the context and sizes the pager. After that,
 * loadAdInfo must be called to build one ImageView and one dot per ad, attach the adapter and
 * start the loop. A Timer thread posts LOOP messages to the Handler, which moves the pager on, and
 * onPageSelected highlights the matching dot.
 */
package com.talmetor.client.action.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talmetor.client.R;
import com.talmetor.client.action.home.adapter.AdViewPagerAdapter;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.base.BaseFragment;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.homeRefresh.HomeViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页顶部广告栏fragment
 */
public class HomeAdFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    //广告栏viewpager
    private HomeViewPager homeViewPager;
    /**
     * Built anew in loadAdInfo; its size is the divisor that maps pager positions to dot indices
     * in onPageSelected.
     */
    private List<ImageView> imageViewList;
    private static final int LOOP = 1000;
    private Timer timer;
    //轮播的间隔时间 5s
    private static final int LOOP_TIME = 5000;

    //广告栏的高度
    private int layViewHeight;

    //广告栏的指示点容器
    private LinearLayout lay_point;
    //广告栏容器
    private RelativeLayout lay_viewpager;

    private Context mContext;

    /**
     * Adds one to the current item without wrapping, so the positions that reach onPageSelected
     * are reduced modulo the image count there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOOP) {
                homeViewPager.setCurrentItem(homeViewPager
                        .getCurrentItem() + 1);
            }
        }
    };

    public HomeAdFragment() {
        super();
    }

    /**
     * layViewHeight is applied as the pager's pixel height in initView; with the no-argument
     * constructor it stays 0 and that zero height is applied.
     */
    public HomeAdFragment(int layViewHeight) {
        super();
        this.layViewHeight = layViewHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_ad,
                container, false);
        // mContext must be set before loadAdInfo runs, since every ImageView built there is
        // created with it.
        mContext = getMyContext();
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        lay_point = (LinearLayout) view.findViewById(R.id.lay_point);

        homeViewPager = (HomeViewPager) view.findViewById(R.id.homeViewPager);

        //设置ViewPager布局高度
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layViewHeight);
        homeViewPager.setLayoutParams(layoutParams);
    }

    public void loadAdInfo(List<AdvertBean> list) {
        // An empty or null list returns here without touching the existing dots, pages or timer.
        if (StringUtil.isEmptySizeList(list)) return;
        lay_point.removeAllViews();
        // Re-enables swiping in case an earlier single-ad load locked it; loopAdView locks it
        // again when the new list holds one ad.
        homeViewPager.setNoScroll(false);
        // Dot sizes in pixels: the selected dot is 5 dp across and the others 4 dp, each with 3 dp
        // of margin on the left and right.
        int bigBallWidth = ApkUtil.dip2px(5);
        int smallBallWidth = ApkUtil.dip2px(4);
        int ballMargin = ApkUtil.dip2px(3);

        imageViewList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageView point = new ImageView(mContext);
            if (i == 0) {
                LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(bigBallWidth,
                        bigBallWidth);
                pointLayoutParams.setMargins(ballMargin, 0, ballMargin, 0);
                point.setLayoutParams(pointLayoutParams);
                point.setBackgroundResource(R.drawable.green_ball_shape);
            } else {
                LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(smallBallWidth,
                        smallBallWidth);
                pointLayoutParams.setMargins(ballMargin, 0, ballMargin, 0);
                point.setLayoutParams(pointLayoutParams);
                point.setBackgroundResource(R.drawable.gray_ball_shape);
            }
            lay_point.addView(point);

            final AdvertBean advertBean = list.get(i);
            // Pages and dots are added in the same order, so ad i in the list is page i and dot i.
            imageViewList.add(getAdImgView(advertBean));
        }
        AdViewPagerAdapter adViewPagerAdapter = new AdViewPagerAdapter(
                imageViewList);
        homeViewPager.setAdapter(adViewPagerAdapter);
        adViewPagerAdapter.notifyDataSetChanged();
        homeViewPager.setOnPageChangeListener(this);

        // Called after the adapter is set, so that loopAdView's setCurrentItem(0) applies to the
        // new pages.
        loopAdView();
    }

    private ImageView getAdImgView(final AdvertBean advertBean) {
        final ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String wh = "@75Q.jpg";
        String url = SMBImgFactory.URL_AD + advertBean.getAdvertisingPhoto() + wh;
        ImageLoader.getInstance().displayImage(url, iv, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                iv.setImageResource(R.drawable.default_icon_big_big);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on an ad whose link is empty or null is ignored.
                if (!StringUtil.isEmpty(advertBean.getUrl())) {
                    HomeLogic.getInstance().jumpToAdActivity(getActivity(), advertBean, true);
                }
            }
        });
        return iv;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: with 3 ads, position 7 gives 7 % 3 = 1, so the second dot becomes the large
        // green one and the rest become small and gray.
        int selectPosition = position % imageViewList.size();
        int bigBallWidth = ApkUtil.dip2px(5);
        int smallBallWidth = ApkUtil.dip2px(4);
        int ballMargin = ApkUtil.dip2px(3);
        // Each dot is first given the selected style, then every dot except the selected one is
        // switched to the small gray style.
        for (int i = 0; i < lay_point.getChildCount(); i++) {
            LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(bigBallWidth,
                    bigBallWidth);
            pointLayoutParams.setMargins(ballMargin, 0, ballMargin, 0);
            lay_point.getChildAt(i).setLayoutParams(pointLayoutParams);
            lay_point.getChildAt(i).setBackgroundResource(R.drawable.green_ball_shape);

            if (selectPosition != i) {
                LinearLayout.LayoutParams pointLayoutParams2 = new LinearLayout.LayoutParams(smallBallWidth,
                        smallBallWidth);
                pointLayoutParams2.setMargins(ballMargin, 0, ballMargin, 0);
                lay_point.getChildAt(i).setLayoutParams(pointLayoutParams2);
                lay_point.getChildAt(i).setBackgroundResource(R.drawable.gray_ball_shape);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    // 广告页循环
    private void loopAdView() {
        // Any earlier timer and any queued LOOP messages are cleared first, so calling loadAdInfo
        // again does not leave two timers advancing the pager.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(LOOP);
        if (StringUtil.isEmptySizeList(imageViewList)) {
            return;
        }
        // With one ad there is nothing to rotate, so swiping is disabled and no timer starts.
        if (imageViewList != null && imageViewList.size() == 1) {
            homeViewPager.setNoScroll(true);
            return;
        }
        homeViewPager.setCurrentItem(0);
        homeViewPager.setOffscreenPageLimit(1);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after 5000 ms and then one every 5000 ms; the timer thread only
        // posts a message and leaves the pager change to the handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(LOOP);
            }
        }, LOOP_TIME, LOOP_TIME);
    }

    @Override
    public void onDestroy() {
        // Stops the ticks and discards queued ones so the handler does not move the pager after
        // the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(LOOP);
        super.onDestroy();
    }

    @Override
    protected void OnViewClick(View view) {

    }

    @Override
    protected void onResponsed(Request request) {

    }
}
