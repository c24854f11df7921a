/*
 * Lists the service projects already chosen on the worker detail screen, each with its name, its
 * price for the worker's grade, its duration and an adjustable count. Tapping the check icon, or
 * lowering the count to zero, removes the project from this list and passes it to
 * WorkerDetailActivity.clickCheck. Raising the count stops at the project's high demand.
 * getCheckList returns the list by reference, and counts are written into the WorkerProject
 * objects themselves, so callers see the current selection and quantities.
 */
package com.talmetor.client.action.worker.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.activity.WorkerDetailActivity;
import com.talmetor.client.action.worker.model.ProjectPrice;
import com.talmetor.client.action.worker.model.WorkerProject;
import com.talmetor.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选服务项目适配器
 */
public class ProCheckAdapter extends BaseAdapter {

	private WorkerDetailActivity workerDetailActivity;
	private ArrayList<WorkerProject> checkList;
	private String workerGrade;

	public ProCheckAdapter(WorkerDetailActivity context, ArrayList<WorkerProject> checkList, String workerGrade) {
		workerDetailActivity = context;
		this.workerGrade = workerGrade;
		setData(checkList);
	}

	@Override
	public int getCount() {
		return checkList.size();
	}

	@Override
	public WorkerProject getItem(int position) {
		return checkList.get(position);
	}
	
	public ArrayList<WorkerProject> getCheckList() {
		return checkList;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	private void setData(ArrayList<WorkerProject> checkList) {
		this.checkList = checkList == null ? new ArrayList<WorkerProject>() : checkList;
	}

	public void changeData(ArrayList<WorkerProject> checkList) {
		setData(checkList);
		notifyDataSetChanged();
	}
	
	public void addData(WorkerProject w){
		checkList.add(w);
		notifyDataSetChanged();
	}
	
	public void removeData(WorkerProject w){
		checkList.remove(w);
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
			convertView = LayoutInflater.from(workerDetailActivity).inflate(R.layout.pro_check_item, null);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_content_money = (TextView) convertView.findViewById(R.id.tv_content_money);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.worker_make_order_jia = convertView.findViewById(R.id.worker_make_order_jia);
			holder.worker_make_order_jian = convertView.findViewById(R.id.worker_make_order_jian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final WorkerProject w = checkList.get(position);
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableStringBuilder builder_money = new SpannableStringBuilder();
		
		builder.append(StringUtil.setTextColor(StringUtil.getNoEmpty(w.getProjectName()), "#666666"));
		builder.append("\t\t");
		// getTruePrice returns null when no price matches the grade. That value goes through
		// StringUtil.getNoEmptyNum before subStringNoRadix formats it.
		builder_money.append(StringUtil.setTextColor(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(w))) + "元", "#F0722D"));
		builder_money.append(StringUtil.setTextColor("/" + StringUtil.getNoEmpty(w.getProjectTime()) + "分钟", "#666666"));
		
		holder.tv_content.setText(builder);
		holder.tv_content_money.setText(builder_money);
		
		// A count of 0 is raised to 1 on the model itself, so a newly shown project starts at one.
		// From 1, the minus button below takes it to 0 and removes it.
		if(w.getProjectCount() == 0){
			w.setProjectCount(1);
		}
		holder.tv_num.setText(w.getProjectCount() + "");
		
		// Listeners are set again on every bind and capture this row's project, so a recycled view
		// acts on the project it now shows.
		holder.iv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeData(w);
				workerDetailActivity.clickCheck(w);
			}
		});
		
		changeNum(w,holder);

		return convertView;
	}

	private void changeNum(final WorkerProject w,final ViewHolder holder) {
		
		// high is parsed on each bind. Integer.parseInt throws NumberFormatException if the high
		// demand is null or not a whole number, so every project listed here needs a numeric
		// value.
		final int high = Integer.parseInt(w.getHighDemand());
		
		holder.worker_make_order_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = w.getProjectCount();
				num = num - 1;
				w.setProjectCount(num);
				// Reaching zero removes the project and reports it through clickCheck, the same
				// path as tapping the check icon. Otherwise only the count text changes, without a
				// full refresh.
				if (num == 0) {
					removeData(w);
					workerDetailActivity.clickCheck(w);
				} else {
					holder.tv_num.setText(num + "");
				}
			}
		});
		
		holder.worker_make_order_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = w.getProjectCount();
				// For example, with a high demand of "3" and a count of 3, the tap only shows a
				// toast and the count stays at 3.
				if (num < high) {
					num = num + 1;
					w.setProjectCount(num);
					holder.tv_num.setText(num + "");
				} else {
					Toast.makeText(workerDetailActivity, "已经是项目最高个数",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private String getTruePrice(WorkerProject w) {
		List<ProjectPrice> list = w.getProjectPrices();
		// Returns the price of the first entry whose grade equals workerGrade, or null when none
		// matches. workerGrade must be non-null, since equals is called on it.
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
		private TextView tv_num;
		private View worker_make_order_jia;
		private View worker_make_order_jian;
	}

}
