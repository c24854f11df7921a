/*
 * Lists the service projects not yet chosen on the worker detail screen, each with its name, its
 * price for the worker's grade and its duration. Tapping the check icon removes the project here
 * and passes it to WorkerDetailActivity.clickNoCheck. addData puts a project back with its count
 * reset to its low demand. A null list becomes a new empty list, and rows are not selectable as a
 * whole, only through the icon.
 */
package com.talmetor.client.action.worker.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.activity.WorkerDetailActivity;
import com.talmetor.client.action.worker.model.ProjectPrice;
import com.talmetor.client.action.worker.model.WorkerProject;
import com.talmetor.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 未选服务项目适配器
 */
public class ProNoCheckAdapter extends BaseAdapter {

	private WorkerDetailActivity workerDetailActivity;
	private List<WorkerProject> noCheckList;
	private String workerGrade;

	public ProNoCheckAdapter(WorkerDetailActivity context, List<WorkerProject> noCheckList, String workerGrade) {
		workerDetailActivity = context;
		this.workerGrade = workerGrade;
		setData(noCheckList);
	}

	@Override
	public int getCount() {
		return noCheckList.size();
	}

	@Override
	public WorkerProject getItem(int position) {
		return noCheckList.get(position);
	}
	
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	private void setData(List<WorkerProject> noCheckList) {
		this.noCheckList = noCheckList == null ? new ArrayList<WorkerProject>() : noCheckList;
	}

	public void changeData(List<WorkerProject> noCheckList) {
		setData(noCheckList);
		notifyDataSetChanged();
	}
	
	public void addData(WorkerProject w){
		// The count restarts at the low demand, so a project with a low demand of "2" comes back
		// with a count of 2. Integer.parseInt throws NumberFormatException if that value is null
		// or not a whole number.
		w.setProjectCount(Integer.parseInt(w.getLowDemand()));
		noCheckList.add(w);
		notifyDataSetChanged();
	}
	
	public void removeData(WorkerProject w){
		noCheckList.remove(w);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(workerDetailActivity).inflate(R.layout.pro_no_check_item, null);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_content_money = (TextView) convertView.findViewById(R.id.tv_content_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WorkerProject w = noCheckList.get(position);
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableStringBuilder builder_money = new SpannableStringBuilder();
		
		builder.append(StringUtil.setTextColor(StringUtil.getNoEmpty(w.getProjectName()), "#666666"));
		// A grade with no matching price gives null from getTruePrice, which passes through
		// StringUtil.getNoEmptyNum before formatting.
		builder_money.append(StringUtil.setTextColor(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(w))) + "元", "#F0722D"));
		builder_money.append(StringUtil.setTextColor("/" + StringUtil.getNoEmpty(w.getProjectTime()) + "分钟", "#666666"));
		holder.tv_content.setText(builder);
		holder.tv_content_money.setText(builder_money);
		// The listener is reset on each bind and captures this row's project, so a recycled row
		// removes the project it currently shows.
		holder.iv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeData(w);
				workerDetailActivity.clickNoCheck(w);
			}
		});
		return convertView;
	}

	private String getTruePrice(WorkerProject w) {
		List<ProjectPrice> list = w.getProjectPrices();
		// The first price entry whose grade equals workerGrade wins, and null is returned if none
		// matches. workerGrade must be non-null because equals is called on it.
		for (ProjectPrice p : list) {
			if (this.workerGrade.equals(p.getProjectGrade())) {
				return p.getProjectPrice();
			}
		}
		return null;
	}

	private class ViewHolder {
		private ImageView iv_check;
		private TextView tv_content;
		private TextView tv_content_money;
	}

}
