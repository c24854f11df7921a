/*
 * Pager adapter with one prebuilt Project_Fragment per page. A null list counts as zero pages.
 */
package com.talmetor.client.action.projects.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talmetor.client.action.projects.fragment.Project_Fragment;

import java.util.ArrayList;

/**
 * 项目分类页面适配器，一个分类一页
 */
public class ProjectSortPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Project_Fragment> fragments;

	public ProjectSortPagerAdapter(FragmentManager fm, ArrayList<Project_Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the caller's instance instead of creating one, so the list must hold a fragment
		// for every index below getCount.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
