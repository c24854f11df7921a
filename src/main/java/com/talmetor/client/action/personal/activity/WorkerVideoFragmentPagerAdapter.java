package com.talmetor.client.action.personal.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One WorkerVideoItemFragement page per video URL.
 */
public class WorkerVideoFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	public WorkerVideoFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
