/*
 * Binds each worker in the list to a row showing name, label, type text, distance, skills text,
 * grade animation, avatar and two badges. The constructor reads the level map from SMBConfig and
 * builds the avatar image suffix once for a 50dp square. changeData replaces the list, using an
 * empty list for null, and refreshes. getView reuses row views through a ViewHolder, so each field
 * it touches is set again on every bind, including resets to defaults; otherwise a recycled row
 * would keep the previous worker's values.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.date.DateDistance;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.GifView;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工程师列表适配器
 */
public class LookWorkerAdapter extends BaseAdapter {

	private Context mContext;
	private List<Worker>  workerList;
	private String ossSubffix = null;
	private HashMap<String, String> workerLevel;
	
	public LookWorkerAdapter(Context context, List<Worker> listAll) {
		mContext = context;
		workerLevel = SMBConfig.getInstance().getWorkerLevel();
		int width = ApkUtil.dip2px(50f);
		ossSubffix = SMBImgFactory.picSubffix(width, width, 80);
		setData(listAll);
	}

	@Override
	public int getCount() {
		return workerList.size();
	}

	@Override
	public Worker getItem(int position) {
		return workerList.get(position);
	}

	private void setData(List<Worker> listAll) {
		workerList = listAll == null ? new ArrayList<Worker>() : listAll;
	}

	public void changeData(List<Worker> listAll) {
		setData(listAll);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_item_new, null);
			holder = new ViewHolder();
			holder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);//师傅的名称
			holder.tv_worker_flag = (MyTextView) convertView.findViewById(R.id.tv_worker_flag);//自营标签
			holder.tv_worker_sex = (MyTextView) convertView.findViewById(R.id.tv_worker_sex);//师傅的类型
			holder.tv_distance = (MyTextView) convertView.findViewById(R.id.tv_distance);//师傅距离客户多少公里
			holder.tv_num = (MyTextView) convertView.findViewById(R.id.tv_num);
			holder.iv_head = (RoundedImageView) convertView.findViewById(R.id.iv_head);//师傅的头像
			holder.gif_view = (GifView) convertView.findViewById(R.id.gif_view);
			holder.iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
			holder.iv_you = (ImageView) convertView.findViewById(R.id.iv_you);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText("");
		holder.tv_num.setText("");
		Worker w = workerList.get(position);
		
		holder.tv_name.setText(StringUtil.getNoEmpty(w.getNickName()));
		
		// The flag text and green background are reset on every bind before the range check,
		// because only the partner branch below changes them and a recycled row would otherwise
		// keep the orange style.
		holder.tv_worker_flag.setText("自营");
		holder.tv_worker_flag.setBackground(mContext.getResources().getDrawable(R.drawable.worker_flag_green_shape));
		// Ranges "2" and "1" each choose a type text. Within "1", an adept string containing the
		// fixed partner text also switches the flag to the orange partner style. Any other or
		// empty range clears the type text.
		if(!StringUtil.isEmpty(w.getWorkerRange()) && "2".equals(w.getWorkerRange())){
			holder.tv_worker_sex.setText("中医师");
		}else if(!StringUtil.isEmpty(w.getWorkerRange()) && "1".equals(w.getWorkerRange())){
			if(!StringUtil.isEmpty(w.getAdept()) && w.getAdept().contains("合作艺人")){
				holder.tv_worker_flag.setText("合作");
				holder.tv_worker_flag.setBackground(mContext.getResources().getDrawable(R.drawable.worker_flag_orange_shape));
				holder.tv_worker_sex.setText("手艺人");
			}else{
				holder.tv_worker_sex.setText("健康师");
			}
		}else{
			holder.tv_worker_sex.setText("");
		}

		holder.tv_distance.setText(StringUtil.getDistance(w.getDistance()) + "km");

		// The grade code is compared with two fixed values, each with its own animation. Any other
		// value, including null, falls through to the third animation.
		if("1000000021".equals(w.getWorkerProfessionGrade())){
			holder.gif_view.setMovieResource(R.drawable.a_new);
		}else if("1000000022".equals(w.getWorkerProfessionGrade())){
			holder.gif_view.setMovieResource(R.drawable.b_new);
		}else{
			holder.gif_view.setMovieResource(R.drawable.c_new);
		}
		
		holder.tv_num.setText(StringUtil.getNoEmpty(w.getAdept()));
		// The small default avatar is set before ImageLoader starts, so the row shows it rather
		// than a recycled worker's photo until the download finishes.
		holder.iv_head.setImageResource(R.drawable.default_icon_small_nor);
		String url = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, w.getHeadPhoto(), ossSubffix);
		ImageLoader.getInstance().displayImage(url, holder.iv_head);
		
		//显示以及隐藏“尤”
		if(!StringUtil.isEmpty(w.getIsWeekRecommend()) && "0".equals(w.getIsWeekRecommend())){
			// This badge is shown only when the weekly-recommend value is exactly "1"; "0", empty
			// or any other value hides it.
			holder.iv_you.setVisibility(View.GONE);
		}else if(!StringUtil.isEmpty(w.getIsWeekRecommend()) && "1".equals(w.getIsWeekRecommend())){
			holder.iv_you.setVisibility(View.VISIBLE);
		}else{
			holder.iv_you.setVisibility(View.GONE);
		}
		

		//显示和隐藏“荐”
		String registerTime = w.getRegisterTime();
		// The other badge depends on registration age. An empty time, or one that parseLong turns
		// into 0 (the default passed to it), hides the badge.
		if(StringUtil.isEmpty(registerTime)){
			holder.iv_jian.setVisibility(View.GONE);
		}else{
			long startTime = StringUtil.parseLong(registerTime, 0L);
			if(startTime == 0){
				holder.iv_jian.setVisibility(View.GONE);
			}else{
				// The timestamp becomes a date string in DATE_FORMAT_DATE, and DateDistance counts
				// the days between it and today's date. For example, with a configured new-worker
				// limit of 30, a result of 10 shows the badge and 31 hides it.
				String start = DateTimeUtils.getTime(startTime,DateTimeUtils.DATE_FORMAT_DATE);
				try {
					long dis = DateDistance.getDistanceDaysDate(DateTimeUtils.getCurDate(), start);
					if (dis <= SMBConfig.getInstance().getNewWorkerTime()) {
						holder.iv_jian.setVisibility(View.VISIBLE);
					} else {
						holder.iv_jian.setVisibility(View.GONE);
					}
				}catch (Exception e){
					holder.iv_jian.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private MyTextView tv_name;
		private MyTextView tv_worker_flag;
		private MyTextView tv_worker_sex;
		private MyTextView tv_distance;
		private MyTextView tv_num;
		private RoundedImageView iv_head;
		private ImageView iv_jian;
		private ImageView iv_you;
		private GifView gif_view;
	}

}
