/*
 * Fills a grid of card options. Each cell shows the card's amount with 元 appended and, when the
 * card name contains 送, the text from 送 onward. The cell whose position equals myPostion gets the
 * checked background and highlight colours, and the others get the normal style. setMyPostion only
 * stores the index, so the grid changes only once the caller triggers a redraw, for example
 * through changeData or notifyDataSetChanged.
 */
package com.talmetor.client.action.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talmetor.client.R;
import com.talmetor.client.action.personal.model.RemainBean;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class Hyk_ShowAdapter extends BaseAdapter{
	private Context mContext;
	private List<RemainBean> remainList;
	private int  myPostion;//当前条目的位置
	public Hyk_ShowAdapter(Context mContext,List<RemainBean> showList,int myPostion){
		this.mContext=mContext;
		this.myPostion=myPostion;
		setData(showList);
	}
	
	private void setData(List<RemainBean> showList){
		// A null list becomes an empty one, so getCount returns 0 instead of throwing; a non-null
		// list is kept by reference.
		this.remainList=(null==showList)?new ArrayList<RemainBean>():showList;
	}
	/**
	 * Swaps the list and redraws; myPostion is kept as it was, even if it now points past the end.
	 */
	public void changeData(List<RemainBean> showList){
		setData(showList);
		notifyDataSetChanged();
		
	}
	@Override
	public int getCount() {
		return remainList.size();
	}
	@Override
	public Object getItem(int position) {
		return remainList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Views are found once per inflated cell and reused through the tag when the grid recycles
		// a cell.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.hyk_grid_item_lay, null);
			holder=new ViewHolder();
			holder.tv_give=(MyTextView) convertView.findViewById(R.id.tv_give);
			holder.tv_buy=(MyTextView) convertView.findViewById(R.id.tv_buy);
			holder.ll_show=(LinearLayout) convertView.findViewById(R.id.ll_show);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		RemainBean bean=remainList.get(position);
		holder.tv_buy.getPaint().setFakeBoldText(true);//设置字体加粗
		// An empty amount is treated as 0.0; for "100", parseDouble gives 100.0, so replaceZero
		// receives "100.0" and 元 is added after its result.
		holder.tv_buy.setText(StringUtil.replaceZero(((StringUtil.isEmpty(bean.getCardMoney()))?0.00:Double.parseDouble(bean.getCardMoney()))+"")+"元");
		String giveString=bean.getCardName();
		if(StringUtil.isEmpty(giveString)){
			holder.tv_give.setVisibility(View.GONE);
		}else{
			// For example, the name "充100送20" shows "送20"; a name without 送 hides the line.
			if(giveString.contains("送")){
				holder.tv_give.setVisibility(View.VISIBLE);
				holder.tv_give.setText(bean.getCardName().substring(giveString.indexOf("送")));
				
			}else{
				holder.tv_give.setVisibility(View.GONE);
			}
				
		}
		// Both branches set the background and both colours, because a recycled cell keeps
		// whatever styling it had before.
		if(position==myPostion){
			holder.ll_show.setBackgroundResource(R.drawable.hyk_grid_item_checked);
			holder.tv_buy.setTextColor(mContext.getResources().getColor(R.color.hyk_color));
			holder.tv_give.setTextColor(mContext.getResources().getColor(R.color.hyk_color));
		}else{
			holder.ll_show.setBackgroundResource(R.drawable.hyk_grid_item_normal);
			holder.tv_buy.setTextColor(mContext.getResources().getColor(R.color.common_gray_7));
			holder.tv_give.setTextColor(mContext.getResources().getColor(R.color.common_gray_7));
		}
		return convertView;
	}
	private class ViewHolder{
		private MyTextView tv_give,tv_buy;
		private LinearLayout ll_show;
	}
	public int getMyPostion() {
		return myPostion;
	}
	/**
	 * Only stores the index; the highlight moves on the next redraw.
	 */
	public void setMyPostion(int myPostion) {
		this.myPostion = myPostion;
	}
	
	
}
