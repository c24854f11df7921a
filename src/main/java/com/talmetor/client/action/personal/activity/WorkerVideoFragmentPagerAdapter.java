/*
 * Passes the caller's fragment list unchanged to HomeAdapter; whatever pages appear come from the
 * fragments the caller built.
 */
package com.talmetor.client.action.personal.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talmetor.client.action.home.adapter.HomeAdapter;

import java.util.List;

/**
 * One WorkerVideoItemFragement page per video URL.
 */
public class WorkerVideoFragmentPagerAdapter extends HomeAdapter {

	public WorkerVideoFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm, fragmentList);
	}
}
