/*
 * Shows evaluation photos as equal squares in a grid, one cell per file name in the list. The cell
 * size is a sixth of the screen width. It is fixed in the constructor and reused for both the view
 * size and the remote image size suffix, so cells and requested images match. DataChanged swaps
 * the list and refreshes the grid. A list that StringUtil.isEmptyObject reports empty is replaced
 * by a new empty list, so getCount and getView never read a null list.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;

import java.util.ArrayList;

public class EvaluatePhotoAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> evaluateList; // 评价的图片地址
	private String ossSubffix = null;
	private int frame;

	public EvaluatePhotoAdapter(Context mContext, ArrayList<String> list) {
		this.mContext = mContext;
		setData(list);
		// For example, a 1080-pixel-wide screen gives 180-pixel cells, and the suffix below then
		// asks for 180 by 180 images.
		frame = ApkUtil.getDisplayMetrics().widthPixels / 6;
		ossSubffix = SMBImgFactory.picSubffix(frame, frame, 30);
	}

	private void setData(ArrayList<String> evaluateList) {
		this.evaluateList = StringUtil.isEmptyObject(evaluateList) ? new ArrayList<String>()
				: evaluateList;
	}
	
	public void DataChanged(ArrayList<String> evaluateList) {
		setData(evaluateList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return evaluateList.isEmpty() ? 0 : evaluateList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.evaluate_grid_item, null);
			holder = new ViewHolder();
			holder.evalute_iv = (ImageView) convertView.findViewById(R.id.evalute_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Entries that StringUtil.isEmpty reports empty get no size, placeholder or load; the view
		// is returned as it is.
		if(!StringUtil.isEmpty(evaluateList.get(position))){
			AbsListView.LayoutParams layout = new AbsListView.LayoutParams(frame, frame);
			holder.evalute_iv.setLayoutParams(layout);
			Resources resources = mContext.getResources();
			// The placeholder is decoded down to the cell size and set before the remote load
			// starts, so a recycled cell with a file name shows it instead of its earlier photo
			// while the new one downloads.
			Bitmap defaultImg = ApkUtil.decodeSampledBitmapFromResource(resources, R.drawable.default_icon_nor, frame, frame);
			holder.evalute_iv.setImageBitmap(defaultImg);
			String url = SMBImgFactory.imgPath(SMBImgFactory.URL_PJ_PHOTO, evaluateList.get(position), ossSubffix);
			ImageLoader.getInstance().displayImage(url, holder.evalute_iv);
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView evalute_iv;
	}

}
