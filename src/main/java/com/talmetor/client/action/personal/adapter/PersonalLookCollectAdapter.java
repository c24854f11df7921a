/*
 * Shows collected workers as rows of avatar, nickname and sex label, reusing inflated rows through
 * a ViewHolder tag. The avatar image size is fixed once in the constructor. 50 dp is converted to
 * pixels and passed to SMBImgFactory.picSubffix, and the resulting suffix is added to every head
 * photo path before ImageLoader fetches it. changeData replaces the list, with null becoming an
 * empty list, and asks the widget to redraw.
 */
package com.talmetor.client.action.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.personal.model.PersonalWorkerItem;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：艺人头像、昵称、性别
 */
public class PersonalLookCollectAdapter extends BaseAdapter {

	private Context mContext;
	private List<PersonalWorkerItem> workerList;
	/**
	 * Built once from the avatar size in pixels, used for both width and height, plus the value
	 * 80, and shared by every row.
	 */
	private String ossSubffix;

	public PersonalLookCollectAdapter(Context mContext, List<PersonalWorkerItem> workerList) {
		this.mContext = mContext;
		int w = ApkUtil.dip2px(50);
		ossSubffix = SMBImgFactory.picSubffix(w, w, 80);
		setData(workerList);
	}

	private void setData(List<PersonalWorkerItem> workerList) {
		this.workerList = (null == workerList) ? new ArrayList<PersonalWorkerItem>() : workerList;
	}

	public void changeData(List<PersonalWorkerItem> workerList) {
		setData(workerList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return workerList.size();
	}

	@Override
	public PersonalWorkerItem getItem(int position) {
		// Returns the typed item instead of Object, so callers such as a click handler need no
		// cast.
		return workerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids do not follow an item after changeData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_collect_item, null);
			holder = new ViewHolder();
			holder.iv_head = (RoundedImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);
			holder.tv_worker_sex = (MyTextView) convertView.findViewById(R.id.tv_worker_sex);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonalWorkerItem item = workerList.get(position);
		holder.tv_name.setText(StringUtil.getNoEmpty(item.getNickName()));
		holder.tv_worker_sex.setText(StringUtil.getSex(item.getSex()));
		// The default icon is set before any load, so a recycled row with no head photo shows the
		// default rather than the previous worker's picture.
		holder.iv_head.setImageResource(R.drawable.default_icon_small_nor);
		if (!StringUtil.isEmpty(item.getHeadPhoto())) {
			ImageLoader.getInstance().displayImage(
					SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, item.getHeadPhoto(), ossSubffix), holder.iv_head);
		}
		return convertView;
	}

	private class ViewHolder {
		private RoundedImageView iv_head;
		private MyTextView tv_name, tv_worker_sex;
	}
}
