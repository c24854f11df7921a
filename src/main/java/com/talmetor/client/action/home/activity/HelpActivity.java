/*
 * Shows a four-page first-launch guide in a ViewPager and plays each page's entrance animation
 * when that page becomes current. OnActCreate inflates one page per TITLES entry. It keeps the
 * page views in pages and a matching animation callback in anims at the same index, so
 * onPageSelected can find the animation by position. Only the last page shows the go button;
 * clicking it sets the start flag, opens HomeActivity and closes the guide.
 */
package com.talmetor.client.action.home.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.home.logic.GuideAnim;
import com.talmetor.client.action.home.logic.GuideAnimCallback;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：四页，每页显示时播放自己的进场动画，最后一页进入主页面
 */
public class HelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * TITLES and DESCS are read with the same index, and the loop length comes from TITLES, so
	 * DESCS needs at least as many entries.
	 */
	private static final String[] TITLES = {"上门帮", "专业技师", "在线预约", "安心服务"};
	private static final String[] DESCS = {"上门足疗养生，幸福健康，就在身边", "认证技师，真实评价，放心挑选",
			"选好项目和时间，技师准时上门", "明码标价，服务完成再评价"};

	private ViewPager vp_help;
	/**
	 * pages and anims are filled in one loop and stay index-aligned; the adapter and the page
	 * listener both read them by position.
	 */
	private List<View> pages = new ArrayList<View>();
	private List<GuideAnimCallback> anims = new ArrayList<GuideAnimCallback>();

	@Override
	protected int getLayout() {
		return R.layout.help_main;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		vp_help = (ViewPager) findViewById(R.id.vp_help);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < TITLES.length; i++) {
			// Inflated with the pager as parent only for layout params and not attached;
			// instantiateItem attaches it when the pager asks for that position.
			View page = inflater.inflate(R.layout.help_page_item, vp_help, false);
			TextView title = (TextView) page.findViewById(R.id.tv_guide_title);
			TextView desc = (TextView) page.findViewById(R.id.tv_guide_desc);
			title.setText(TITLES[i]);
			desc.setText(DESCS[i]);
			// Only the final page (index 3 with four titles) gets the visible go button, which is
			// routed through this activity's click handling to OnViewClick.
			if (i == TITLES.length - 1) {
				View go = page.findViewById(R.id.tv_guide_go);
				go.setVisibility(View.VISIBLE);
				go.setOnClickListener(this);
			}
			pages.add(page);
			anims.add(getAnim(i, title, desc));
		}
		// The adapter hands out the pre-built views themselves, so each position always maps to
		// the same View and isViewFromObject can compare by identity.
		vp_help.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp_help.addOnPageChangeListener(this);
		// The listener only reacts to later page changes, so the first page's animation is started
		// directly here.
		anims.get(0).anim();
	}

	/** 第一页缩放，第二页立体旋转，第三、四页从两个方向进场 */
	private GuideAnimCallback getAnim(int index, final View title, final View desc) {
		// Any index above 2 falls to default, so a fifth title would reuse the fourth page's
		// animations.
		switch (index) {
		case 0:
			return () -> GuideAnim.scaleStauts(title);
		case 1:
			return () -> GuideAnim.rotateStauts(title);
		case 2:
			return () -> {
				GuideAnim.transThirdYStauts(title);
				GuideAnim.transThirdXStauts(desc);
			};
		default:
			return () -> {
				GuideAnim.transFourthXStauts(title);
				GuideAnim.transFourthYStauts(desc);
			};
		}
	}

	@Override
	public void onPageSelected(int position) {
		// position indexes anims directly, which relies on anims holding one entry per page.
		anims.get(position).anim();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void OnViewClick(View view) {
		if (view.getId() == R.id.tv_guide_go) {
			// 看过引导，下次启动走自动登录
			SMBConfig.getInstance().setFirstAppStart(true);
			// finish() removes the guide, so pressing back on the home page does not return to it.
			startActivity(HomeActivity.class);
			finish();
		}
	}

	@Override
	protected void onResponsed(Request request) {
	}
}
