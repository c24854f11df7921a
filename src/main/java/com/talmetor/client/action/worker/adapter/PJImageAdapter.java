/*
 * Shows the photos uploaded with an evaluation as square thumbnails, one per entry of a file name
 * array. The array and the thumbnail width arrive together through changeViewAndData, which
 * refreshes the list; until it is called, imgWidth is 0. A null array becomes an empty one, so
 * getCount and getView never handle null. getCheckList hands back the same array the adapter
 * reads.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;

/**
 * 评价界面，上传的图片适配器
 */
public class PJImageAdapter extends BaseAdapter {

	private Context mContext;
	private String[] photosURL = null; 
	private int imgWidth;
	private String ossSubffix = null;

	public PJImageAdapter(Context context, String[] photosURL) {
		mContext = context;
		
		ossSubffix = SMBImgFactory.picSubffix(ApkUtil.dip2px(50f), ApkUtil.dip2px(50f), 50);
		setData(photosURL);
	}

	@Override
	public int getCount() {
		return photosURL.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public String[] getCheckList() {
		return photosURL;
	}

	private void setData(String[] photosURL) {
		this.photosURL = photosURL == null ? new String[0] : photosURL;
	}

	public void changeViewAndData(String[] photosURL, int imgWidth) {
		setData(photosURL);
		this.imgWidth = imgWidth;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pj_img, null);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder and size are applied before the file name check, so even an empty entry
		// gets a reset cell of imgWidth by imgWidth.
		holder.iv_photo.setImageResource(R.drawable.default_icon_small_nor);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(imgWidth, imgWidth);
		holder.iv_photo.setLayoutParams(layout);
		String fileName = photosURL[position];
		if (!StringUtil.isEmpty(fileName)) {
			// The suffix is built on every bind from the current imgWidth. A new width passed to
			// changeViewAndData therefore also changes the requested image size: for example, an
			// imgWidth of 200 asks for a 200 by 200 image.
			String remoteSuffix = SMBImgFactory.picSubffix(imgWidth, imgWidth, 60);
			String url = SMBImgFactory.imgPath(SMBImgFactory.URL_PJ_PHOTO, fileName, remoteSuffix);
			ImageLoader.getInstance().displayImage(url, holder.iv_photo);
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_photo;
	}

}
