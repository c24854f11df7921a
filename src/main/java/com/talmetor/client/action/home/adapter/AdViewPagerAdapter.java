/*
 * Feeds a banner ViewPager from a fixed list of ImageViews. A single image is shown as one page,
 * and several images become an effectively endless strip whose positions wrap onto the list.
 */
package com.talmetor.client.action.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页轮播广告适配器；多于一张时页码一直增长，按列表长度取余对应到图片
 */
public class AdViewPagerAdapter extends PagerAdapter {
	private List<ImageView> imageViews;

	public AdViewPagerAdapter(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		if (imageViews == null || imageViews.isEmpty()) {
			return 0;
		}
		// With 3 images the count is Integer.MAX_VALUE and position 7 shows image 7 % 3 = 1; a
		// single image keeps the count at 1, so it cannot be swiped.
		return imageViews.size() == 1 ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = imageViews.get(position % imageViews.size());
		// 同一张图可能还挂在别的页上，先取下再加入
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不取下：同一张图会被后面的页复用，instantiateItem会把它移过去
	}
}
