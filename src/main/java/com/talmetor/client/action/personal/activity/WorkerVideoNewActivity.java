/*
 * Shows a worker's videos full screen in a swipeable pager, one fragment per URL, with a row of
 * dots marking the current page. onCreate reads the worker id, the hide flag and the URL list from
 * the Intent. It wires the back and booking buttons, then calls initFragment. initFragment builds
 * the fragments, the adapter and the page listener. videoItemFragement holds the page now playing
 * and is shared by the page listener, onResume and onPause: whenever the page changes, the old
 * page is paused before the new one plays. isPause makes onResume restart playback only after a
 * real pause.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkerVideoNewActivity extends FragmentActivity {

	private List<String> videoURLArray;
	private boolean isHiddenYuyue;
	private Context mContext;
	private ImageView iv_back;
	private ImageView iv_yuyue;
	private String workerId;
	private LinearLayout lay_point;
	
	private WorkerVideoFragmentPagerAdapter fragmentPagerAdapter;
	private List<Fragment> fragmentList=new ArrayList<Fragment>();
	private ViewPager viewPager;
	private WorkerVideoItemFragement videoItemFragement;
	private boolean isPause;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the window call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.worker_video_new);
		mContext=this;
		workerId = getIntent().getStringExtra("workerId");
		isHiddenYuyue = getIntent().getBooleanExtra("isHiddenYuyue", false);
		// Index i of this list is both page i and dot i.
		videoURLArray = getIntent().getStringArrayListExtra("videoURL");
		viewPager=(ViewPager) findViewById(R.id.view_pager);
		lay_point=(LinearLayout) findViewById(R.id.lay_point);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_yuyue = (ImageView) findViewById(R.id.iv_yuyue);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With the booking button shown, a tap opens the worker detail screen for the same
		// workerId.
		if (isHiddenYuyue) {
			iv_yuyue.setVisibility(View.GONE);
		} else {
			iv_yuyue.setVisibility(View.VISIBLE);
			iv_yuyue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, WorkerDetailNewActivity.class);
					intent.putExtra("workerId", workerId);
					mContext.startActivity(intent);
				}
			});
		}
		initFragment();
	}
	
	private void initFragment() {
		// Old dots are cleared so the dot count matches the list about to be built.
		lay_point.removeAllViews();
		if(!StringUtil.isEmptyList(videoURLArray)){
			for (int i = 0; i < videoURLArray.size(); i++) {
				// The position passed as flag makes only the first fragment start playback in its
				// own initView. A page the system restored is kept, so the pager and this list
				// hold the same fragment.
				Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
				fragmentList.add(i,restored != null ? restored : new WorkerVideoItemFragement(i,videoURLArray.get(i)));
			}
		}
		fragmentPagerAdapter=new WorkerVideoFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(fragmentPagerAdapter);
		// Page 0 is taken as the current fragment before any swipe, matching the pager's starting
		// page.
		videoItemFragement = (WorkerVideoItemFragement) fragmentList.get(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Pausing the old page first keeps two videos from playing at once; playVideo then
				// rewinds the new one to 0.
				if(videoItemFragement != null){
					videoItemFragement.pauseVideo();
				}
				videoItemFragement = (WorkerVideoItemFragement) fragmentList.get(position);
				videoItemFragement.playVideo();
				// For example, swiping to page 2 of 4 pauses page 1, plays page 2 from the start
				// and turns the third dot green.
				selectedPoint(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		initPoint();
	}
	
	private void initPoint() {
		// Each dot is 7 dp square with a 5 dp margin on each side; the first dot starts green and
		// the rest gray.
		int width=ApkUtil.dip2px(7);
		int height=ApkUtil.dip2px(7);
		int margin=ApkUtil.dip2px(5);
		for (int i = 0; i < videoURLArray.size(); i++) {
			ImageView pointV = new ImageView(mContext);
			LinearLayout.LayoutParams params = null;
			if (i == 0) {
				params = new LinearLayout.LayoutParams(width, height);
				params.setMargins(margin, 0, margin, 0);
				pointV.setLayoutParams(params);
				pointV.setBackgroundResource(R.drawable.green_ball_shape);
			} else {
				params = new LinearLayout.LayoutParams(height, width);
				params.setMargins(margin, 0, margin, 0);
				pointV.setLayoutParams(params);
				pointV.setBackgroundResource(R.drawable.gray_ball_shape);
			}
			lay_point.addView(pointV);
		}
	}
	
	private void selectedPoint(int index) {
		int width=ApkUtil.dip2px(7);
		int height=ApkUtil.dip2px(7);
		int margin=ApkUtil.dip2px(5);
		// Every dot is first set green, then reset to gray unless it is the selected index, so
		// exactly one dot stays green.
		for (int i = 0; i < lay_point.getChildCount(); i++) {
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, width);
			params.setMargins(margin, 0, margin, 0);
			lay_point.getChildAt(i).setLayoutParams(params);
			lay_point.getChildAt(i).setBackgroundResource(R.drawable.green_ball_shape);
			if(index!=i){
				LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(height, height);
				params2.setMargins(margin, 0, margin, 0);
				lay_point.getChildAt(i).setLayoutParams(params2);
				lay_point.getChildAt(i).setBackgroundResource(R.drawable.gray_ball_shape);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// isPause is false on the first onResume after onCreate, so page 0, which starts itself,
		// is not started twice.
		if(videoItemFragement!=null&&isPause){
			isPause=false;
			videoItemFragement.playVideo();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The flag is set so the next onResume knows to restart the current page from the
		// beginning.
		isPause=true;
		if(videoItemFragement!=null){
			videoItemFragement.pauseVideo();
		}
	}
}
