/*
 * Supplies a two-page pager: page 0 is a project fragment built from the worker bean, and page 1
 * is a fragment built from the worker id. Each fragment the pager attaches is recorded by page
 * index, so callers can reach the live fragment through ScrollFragments.
 */
package com.talmetor.client.action.worker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.talmetor.client.action.worker.fragment.BaseScrollViewFragment;
import com.talmetor.client.action.worker.fragment.WorkerPJFragment;
import com.talmetor.client.action.worker.fragment.WorkerProjectFragment;
import com.talmetor.client.action.worker.model.WorkerItem_NewBean;

/**
 * 有两个Fragment的ViewPager适配器
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private SparseArrayCompat<BaseScrollViewFragment> mScrollFragments = new SparseArrayCompat<BaseScrollViewFragment>();
	private String workerId;
	private WorkerItem_NewBean workerItem_NewBean;

	public ViewPagerAdapter(FragmentManager fragmentManager, String workerId, WorkerItem_NewBean workerItem_NewBean) {
		super(fragmentManager);
		this.workerId = workerId;
		this.workerItem_NewBean = workerItem_NewBean;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
			case 0:
				fragment = WorkerProjectFragment.newInstance(position, workerItem_NewBean);
				break;
			case 1:
				fragment = WorkerPJFragment.newInstance(position, workerId);
				break;

			default:
				throw new IllegalArgumentException("Wrong page given " + position);
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = super.instantiateItem(container, position);
		// The object may be a fragment newly made by getItem or one the FragmentManager already
		// held. Either way it must be a BaseScrollViewFragment, or this cast throws.
		mScrollFragments.put(position, (BaseScrollViewFragment) obj);
		return obj;
	}

	public SparseArrayCompat<BaseScrollViewFragment> ScrollFragments() {
		return mScrollFragments;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
		// is called.
		return POSITION_NONE;
	}
}
