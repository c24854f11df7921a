/*
 * Shows a list of projects passed in through the fragment arguments, and opens a project's detail
 * screen when a row is tapped. The list is read in onCreate, before any view exists. initView then
 * hands that same list to the adapter, so a row position also indexes the list on click. While the
 * view exists, a "scrollTop" broadcast returns the list to its first row.
 */
package com.talmetor.client.action.projects.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talmetor.client.R;
import com.talmetor.client.action.home.adapter.HomeProjectAdapter;
import com.talmetor.client.action.projects.activity.Project_Detail_NewActivity;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.BaseFragment;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;

import java.util.ArrayList;

public class Project_Fragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private int mPosition;

	private ListView list_project_sort;

	private String title;

	private ArrayList<ProjectBean> projectBeans;
	private HomeProjectAdapter projectAdapter;
	private MsgListener scrollTopListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Without arguments the title becomes an empty string and the list starts empty, so the
		// adapter shows no rows.
		title = args != null ? args.getString("title") : "";
		projectBeans = args != null ? (ArrayList<ProjectBean>) args.getSerializable("projectList") : new ArrayList<ProjectBean>();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.project_fagment_lay, null);
		initView(view);
		// Jump back to the first item whenever a "scrollTop" message is broadcast, until the view is destroyed
		scrollTopListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String action, Object... extras) {
				list_project_sort.setSelection(0);
			}
		};
		MsgCenter.addListener(scrollTopListener, "scrollTop");
		return view;
	}

	@Override
	public void onDestroyView() {
		// Removing the listener here pairs with the registration in onCreateView, so a later
		// "scrollTop" broadcast no longer calls setSelection on this list.
		MsgCenter.removeListener(scrollTopListener, "scrollTop");
		super.onDestroyView();
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		list_project_sort = (ListView) view.findViewById(R.id.list_project_sort);
		projectAdapter = new HomeProjectAdapter(getActivity(), projectBeans,false);
		list_project_sort.setAdapter(projectAdapter);
		list_project_sort.setOnItemClickListener(this);
	}

	@Override
	protected void OnViewClick(View v) {
	}

	@Override
	protected void onResponsed(Request request) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume turns image display back on in the adapter and redraws the rows so they
		// reflect it.
		if (!StringUtil.isEmptyObject(projectAdapter)) {
			projectAdapter.setShowImage(true);
			projectAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		mPosition = position;
		Intent detailIntent = new Intent(getActivity(), Project_Detail_NewActivity.class);
		// The row position maps straight onto projectBeans because the adapter was built on that
		// list; for example, tapping the third row (position 2) sends the id of
		// projectBeans.get(2).
		detailIntent.putExtra("projectId", projectBeans.get(mPosition).getId());
		detailIntent.putExtra("isMemberBoolean", false);
		// Marks the detail screen as opened from the home sort list, with the non-member flag set
		// just above.
		detailIntent.putExtra("project_entry_way", SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
		getActivity().startActivity(detailIntent);
	}

}
