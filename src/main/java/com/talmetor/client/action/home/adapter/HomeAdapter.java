/*
 * Supplies the home screen's tab fragments to a ViewPager from a list given at construction.
 * getItem returns list entries by position and does not create any fragments.
 */
package com.talmetor.client.action.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页面四个标签页的适配器
 */
public class HomeAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public HomeAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so getItem is never asked for a position.
		return fragments == null ? 0 : fragments.size();
	}
}
