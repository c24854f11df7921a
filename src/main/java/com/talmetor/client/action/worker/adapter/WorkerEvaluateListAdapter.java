/*
 * Binds each evaluation entry to a list row that shows a masked phone number or an anonymous
 * label, the time, the project name, the text, an avatar and an optional photo grid. The
 * constructor computes pixel widths for the grid once from the screen width. getView reads these
 * widths through setPhotoGridParams, which picks the grid shape from the photo count.
 * setPhotoGridParams also reuses one thumbnail adapter per grid and opens an image pager when a
 * photo is tapped. changeData swaps the backing list and redraws the rows.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.worker.model.EvaluateBean;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.HeadImageView;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.NoScrollGridView;
import com.talmetor.client.view.imgpager.FromEnum;
import com.talmetor.client.view.imgpager.ImageViewPagerUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkerEvaluateListAdapter extends BaseAdapter {

	private Context mContext;
	private List<EvaluateBean> evaluateList;
	private String ossSubffix;
	/**
	 * Six local avatars used in turn, by position % 6, whenever a network head image is not shown.
	 */
	int[] headImgArray = new int[]{R.drawable.worker_pj1,R.drawable.worker_pj2,
			R.drawable.worker_pj3,R.drawable.worker_pj4,R.drawable.worker_pj5,R.drawable.worker_pj6};
	
	/**
	 * Pixel widths: gvWidth is the screen width minus 120dp, the small width is a third of it and
	 * the big width is two thirds. If dip2px(120) is 360 on a 1080px screen, these come to 720,
	 * 240 and 480.
	 */
	private int gvItemSmallWidth,gvItemBigWidth,gvWidth;
	
	public WorkerEvaluateListAdapter(Context mContext,List<EvaluateBean> list){
		this.mContext = mContext;
		int dp30 = ApkUtil.dip2px(30);
		// Image URL suffix for a 30dp square avatar, appended by imgPath when the head photo is
		// loaded.
		ossSubffix = SMBImgFactory.picSubffix(dp30, dp30, 30);
		setData(list);
		gvWidth = ApkUtil.getDisplayMetrics().widthPixels - ApkUtil.dip2px(120);
		int itemWidth = gvWidth / 3;
		gvItemSmallWidth = itemWidth;
		gvItemBigWidth = gvWidth * 2 / 3;
	}

	@Override
	public int getCount() {
		return evaluateList.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private void setData(List<EvaluateBean> list){
		// A null list becomes an empty one, so getCount and getItem never dereference null.
		this.evaluateList = list == null ? new ArrayList<EvaluateBean>() : list;
	}

	public void changeData(List<EvaluateBean> list){
		setData(list);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_evaluate_item, null);
			holder = new ViewHolder();
			holder.tv_evaluate_phNum = (MyTextView) convertView.findViewById(R.id.tv_evaluate_phNum);
			holder.tv_evaluate_time = (MyTextView) convertView.findViewById(R.id.tv_evaluate_time);
			holder.tv_evaluate_name = (MyTextView) convertView.findViewById(R.id.tv_evaluate_name);
			holder.tv_evaluate_detail = (MyTextView) convertView.findViewById(R.id.tv_evaluate_detail);
			holder.iv_user_head = (HeadImageView) convertView.findViewById(R.id.iv_user_head);
			holder.gv_photo = (NoScrollGridView) convertView.findViewById(R.id.gv_photo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		EvaluateBean bean = evaluateList.get(position);
		
		// The tag is written only for a non-empty photo, so a recycled row can keep the previous
		// row's tag when this row has none.
		if(!StringUtil.isEmpty(bean.getHeadPhoto())){
			holder.iv_user_head.setTag(bean.getHeadPhoto());
		}
		
		String isAnonymous = bean.getIsAnonymous();
		// Only the value "0" counts as named; null or any other value shows the anonymous label.
		if("0".equals(isAnonymous)){//非匿名评论
			if(!StringUtil.isEmpty(bean.getPhonenum())){
				// A valid mobile number shows seven asterisks followed by everything from index 7
				// on, so an 11-digit number shows its last four digits. Anything else shows eleven
				// asterisks.
				holder.tv_evaluate_phNum.setText(StringUtil.isMobileNum(bean.getPhonenum()) ? "*******" + bean.getPhonenum().substring(7) : "***********");
			}else{
				holder.tv_evaluate_phNum.setText("***********");
			}
		}else{
			holder.tv_evaluate_phNum.setText("匿名");
		}
		
		// An empty time leaves the field blank rather than passing it to the formatter.
		holder.tv_evaluate_time.setText(StringUtil.isEmpty(bean.getEvaluateTime()) ? "" : DateTimeUtils.getStrTime(bean.getEvaluateTime(), DateTimeUtils.IM_DATE_FORMAT_DATE_AND_TIME));
		holder.tv_evaluate_name.setText(!StringUtil.isEmpty(bean.getProjectName()) ? bean.getProjectName() : "");
		// An empty evaluation text is replaced by a fixed recommendation sentence.
		holder.tv_evaluate_detail.setText(StringUtil.isEmpty(bean.getEvaluateDetail()) ? "这个艺人值得推荐!" : bean.getEvaluateDetail());
		
		if(!StringUtil.isEmpty(bean.getHeadPhoto()) && holder.iv_user_head.getTag() != null && holder.iv_user_head.getTag().equals(bean.getHeadPhoto()) && "0".equals(isAnonymous) ){
			String userHeadPath = SMBImgFactory.imgPath(SMBImgFactory.URL_USER_HEADPHONE, bean.getHeadPhoto(), ossSubffix);
			System.out.println("imgPath---->" + userHeadPath);
			ImageLoader.getInstance().displayImage(userHeadPath, holder.iv_user_head);
		}else{
			// Fallback avatar chosen by position: position 7 gives index 1, which is worker_pj2.
			holder.iv_user_head.setImageResource(headImgArray[position % 6]);
		}
		
		// The photo field is a comma-separated list of file names. The grid is hidden explicitly
		// because a recycled row may still be showing an earlier entry's photos.
		if(!StringUtil.isEmpty(bean.getEvaluatePhoto())){
			setPhotoGridParams(bean.getEvaluatePhoto().split(","), holder.gv_photo);
		}else{
			holder.gv_photo.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Cached child views, stored in the row's tag so a recycled row skips findViewById.
	 */
	private class ViewHolder{
		private MyTextView tv_evaluate_phNum;
		private MyTextView tv_evaluate_time;
		private MyTextView tv_evaluate_name;
		private MyTextView tv_evaluate_detail;
		private HeadImageView iv_user_head;
		private NoScrollGridView gv_photo;
	}
	
	/**
	 * 设置九宫格图片的参数
	 * @param images
	 * @param gv_photo
	 */
	private void setPhotoGridParams(String[] images,NoScrollGridView gv_photo){
		// A string made only of commas splits into an empty array. That input reaches the else
		// branch and hides the grid.
		int imgLength = images.length;
		if(imgLength > 0){
			final String[] pjBigImgArray = new String[imgLength];
			for (int i = 0; i < images.length; i++) {
				String img = images[i];
				// Full-size URLs are built for the pager, while the thumbnail adapter receives the
				// raw names.
				pjBigImgArray[i] = SMBImgFactory.URL_PJ_PHOTO + img;
			}
			
			int columnWidth = gvItemSmallWidth;
			int numColumns = 3;
			LinearLayout.LayoutParams laParams = null;
			// One to three photos fill a single full-width row whose height is one column. Four
			// photos use a 2x2 square grid two thirds wide. More than four use full width with
			// three columns.
			if(1 <= imgLength && 3 >= imgLength){
				laParams = new LinearLayout.LayoutParams(gvWidth, columnWidth);
			}else if( imgLength == 4){
				laParams = new LinearLayout.LayoutParams(gvItemBigWidth, gvItemBigWidth);
				numColumns = 2;
			}else if( imgLength > 4){
				laParams = new LinearLayout.LayoutParams(gvWidth, gvItemSmallWidth);
			}else{
				numColumns = 0;
			}
			
			gv_photo.setLayoutParams(laParams);
			gv_photo.setNumColumns(numColumns);
			// Each grid gets its adapter only once; after that a recycled grid just receives new
			// data.
			PJImageAdapter pJImageAdapter = (PJImageAdapter) gv_photo.getAdapter();
			if(pJImageAdapter == null){
				pJImageAdapter = new PJImageAdapter(mContext, null);
				gv_photo.setAdapter(pJImageAdapter);
			}
			// The thumbnail width passed is always the one-third width, including in the
			// four-photo case.
			pJImageAdapter.changeViewAndData(images, columnWidth);
			// The listener is replaced on every bind so a tap opens this entry's images at the
			// tapped index.
			gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ImageViewPagerUtil.imageBrower(mContext, position, pjBigImgArray, FromEnum.FROM_WORKE_PJ.getType());
				}
			});
			// Set visible again because a recycled grid may have been hidden for an earlier entry.
			gv_photo.setVisibility(View.VISIBLE);
		}else{
			gv_photo.setVisibility(View.GONE);
		}
	}
}
