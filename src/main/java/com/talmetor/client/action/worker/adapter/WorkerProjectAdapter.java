/*
 * Shows service projects in an expandable list, with group titles as headers and ProjectBean rows
 * as children, and keeps a shopping cart driven by each row's plus and minus controls. addProject
 * and minusProject change the bean's check_number, the running totalNum and totoalPrice, and
 * cartMap, whose key is the "group,child" string. They then swap the row between the single plus
 * icon and the minus/count/plus group. Each change is reported to the owner's Handler: message 204
 * for an add, carrying the plus icon's screen position, and 208 for a removal. The owner can read
 * or replace the totals and the map through the accessors, and isLoadImg switches between network
 * thumbnails and a placeholder.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.HashMap;
import java.util.List;

public class WorkerProjectAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private Handler mHandler;
	private List<String> groupArray;
	private List<List<ProjectBean>> childArray;
	private LayoutInflater fatherInflater;
	private LayoutInflater sonInflater;
	/**加载网络图片的后缀*/
	private String ossSubffix = null;
	/**
	 * The totals are only adjusted step by step in addProject and minusProject, never recomputed
	 * from the beans.
	 */
	private int totalNum=0;//加入数量的总和
	private int totoalPrice=0;//所有的购物的钱数
	/**
	 * When false, rows bound after the change show default_icon_nor instead of loading the project
	 * photo.
	 */
	private boolean isLoadImg = true;
	
	/**
	 * The values are the same ProjectBean instances held in childArray, so a count set on one is
	 * seen by both.
	 */
	private HashMap<String, ProjectBean> cartMap=new HashMap<String, ProjectBean>();
	
	public WorkerProjectAdapter(Context context,Handler mHandler_,List<String> groupArray,List<List<ProjectBean>> childArray ){
		this.groupArray=groupArray;
		this.childArray= childArray;
		this.mContext=context;
		this.mHandler = mHandler_;
		this.fatherInflater=LayoutInflater.from(mContext);
		this.sonInflater=LayoutInflater.from(mContext);
		int dp80 = ApkUtil.dip2px(80);
		int dp50 = ApkUtil.dip2px(50);
		// URL suffix for an 80dp by 50dp thumbnail, appended to each project photo path.
		ossSubffix = SMBImgFactory.picSubffix(dp80, dp50, 70);
	}
	
	@Override
	public ProjectBean getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childArray.get(groupPosition).size();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChile, View convertView, ViewGroup parent) {
		final ChildViewHolder  chilidHolder;
		if (convertView==null) {
			convertView = sonInflater.inflate(R.layout.worker_project_item,
					null);
			chilidHolder=new ChildViewHolder();
			chilidHolder.look_pro_small_item_img=(RoundedImageView) convertView.findViewById(R.id.look_pro_small_item_img);
			chilidHolder.project_name_lay=(MyTextView) convertView.findViewById(R.id.project_name_lay);
			chilidHolder.project_price_lay=(MyTextView) convertView.findViewById(R.id.project_price_lay);
			chilidHolder.project_price_service_time_lay=(MyTextView) convertView.findViewById(R.id.project_price_service_time_lay);
			chilidHolder.project_sale_number_lay=(MyTextView) convertView.findViewById(R.id.project_sale_number_lay);
			
			chilidHolder.iv_jia_lay=(ImageView) convertView.findViewById(R.id.iv_jia_lay);
			chilidHolder.project_number_ll=(LinearLayout) convertView.findViewById(R.id.project_number_ll);
			chilidHolder.worker_make_order_jia_lay= convertView.findViewById(R.id.worker_make_order_jia_lay);
			chilidHolder.tv_num_lay=(MyTextView) convertView.findViewById(R.id.tv_num_lay);
			chilidHolder.worker_make_order_jian_lay=convertView.findViewById(R.id.worker_make_order_jian_lay);
			
			chilidHolder.rl_sale_way=(RelativeLayout) convertView.findViewById(R.id.rl_sale_way);
			chilidHolder.tv_member_sale_way=(MyTextView) convertView.findViewById(R.id.tv_member_sale_way);
			chilidHolder.tv_member_sale_price=(MyTextView) convertView.findViewById(R.id.tv_member_sale_price);
			
			convertView.setTag(chilidHolder);
		} else {
			chilidHolder = (ChildViewHolder) convertView.getTag();
		}
		final ProjectBean projectBean =childArray.get(groupPosition).get(childPosition) ;
		chilidHolder.project_name_lay.setText(StringUtil.getNoEmpty(projectBean.getProjectName()));
		// An unparseable price becomes 0 and decimals are truncated, so "29.9" gives 29. This int
		// is the amount added to or taken from totoalPrice.
		final int price = (int) StringUtil.parseDouble(projectBean.getPrice(), 0);
		chilidHolder.project_price_lay.setText(price+"元");
		chilidHolder.project_price_service_time_lay.setText("/"+StringUtil.getNoEmpty(projectBean.getProjectTime())+"分钟");
		chilidHolder.project_sale_number_lay.setText(StringUtil.getNoEmpty(projectBean.getProjectEfficiency()));
		//设置购物车中的数量
		final int check_number=projectBean.getCheck_number();
		// Both branches reset visibility because holders are recycled. A count above zero shows
		// the minus/count/plus group, and zero shows only the single plus icon.
		if (check_number>0) {
			if (chilidHolder.iv_jia_lay.getVisibility()==View.VISIBLE) {
				chilidHolder.iv_jia_lay.setVisibility(View.GONE);
				chilidHolder.project_number_ll.setVisibility(View.VISIBLE);
			}
			chilidHolder.tv_num_lay.setText(check_number+"");
		}else {
			if (chilidHolder.project_number_ll.getVisibility()==View.VISIBLE) {
				chilidHolder.iv_jia_lay.setVisibility(View.VISIBLE);
				chilidHolder.project_number_ll.setVisibility(View.GONE);
			}
		}
		//加载图片
		if (isLoadImg) {
			String smallUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, projectBean.getProjectPhoto(), ossSubffix);
			ImageLoader.getInstance().displayImage(smallUrl, chilidHolder.look_pro_small_item_img);
		}else {
			chilidHolder.look_pro_small_item_img.setImageResource(R.drawable.default_icon_nor);
		}
		//为加减设置监听
		final String position=groupPosition+","+childPosition;//设置对应的位置
		projectBean.setPosition(position);//保存到对应的projectBean中
		
		// The listeners are rebound on every call so they capture this row's bean, key and price
		// rather than those of an earlier row that used the same holder.
		chilidHolder.worker_make_order_jian_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				minusProject(chilidHolder,projectBean,position,price);
			}
		});
		chilidHolder.worker_make_order_jia_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addProject(chilidHolder,projectBean,position,price);
			}
		});
		//第一次点击加号添加进入
		chilidHolder.iv_jia_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addProject(chilidHolder, projectBean, position, price);
			}
		});
			
		// The member discount label is filled only when the project has a policy; otherwise its
		// container is hidden.
		if (!StringUtil.isEmptyObject(projectBean.getProjectPolicy())) {
			Project_logic.getInstance().setlableText(projectBean, chilidHolder.tv_member_sale_way, chilidHolder.tv_member_sale_price,chilidHolder.rl_sale_way);
		}else {
			chilidHolder.rl_sale_way.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	
	/**移除一个子订单
	 * @param chilidHolder
	 * @param projectBean
	 * @param position
	 * @param price
	 */
	private void minusProject(ChildViewHolder chilidHolder,ProjectBean projectBean,String position,int price){
		// The count, totalNum and totoalPrice are each clamped at zero on their own. For example,
		// a total of 120 minus a price of 50 gives 70, but 30 minus 50 gives 0.
		int newCheckNumber = projectBean.getCheck_number()-1;
		
		newCheckNumber = (newCheckNumber<=0)? 0:newCheckNumber;
		
		totalNum--;
		totalNum = totalNum <= 0 ? 0 : totalNum;
		totoalPrice-=price;
		totoalPrice = totoalPrice <= 0 ?0 : totoalPrice;
		projectBean.setCheck_number(newCheckNumber);
		// Reaching zero swaps the row back to the single plus icon.
		if (newCheckNumber<=0&&chilidHolder.project_number_ll.getVisibility()==View.VISIBLE) {
			chilidHolder.iv_jia_lay.setVisibility(View.VISIBLE);
			chilidHolder.project_number_ll.setVisibility(View.GONE);
		}
		//从购物车中移除
		if (cartMap.containsKey(position)) {
			if (newCheckNumber<=0) {
				cartMap.remove(position);
			}else {
				cartMap.get(position).setCheck_number(newCheckNumber);
			}
		}
		//更新数量显示并通知handler
		chilidHolder.tv_num_lay.setText(newCheckNumber +"");
		// Message 208 carries no position; it only signals that the cart changed.
		mHandler.sendEmptyMessage(208);
	}
	
	/**添加一个子订单
	 * @param chilidHolder
	 * @param projectBean
	 * @param position
	 * @param price
	 */
	private void  addProject(ChildViewHolder chilidHolder,ProjectBean projectBean,String position,int price){
		// There is no upper limit; each tap adds one unit and one unit's price to the totals.
		int newCheckNumber = projectBean.getCheck_number()+1;
		totalNum++;
		totoalPrice+=price;
		projectBean.setCheck_number(newCheckNumber);
		// The first add stores the bean under its key, and later adds only update the count.
		if (cartMap.containsKey(position)) {
			cartMap.get(position).setCheck_number(newCheckNumber);
		}else {
			cartMap.put(position, projectBean);
		}
		//进行加减的显示数量
		if (chilidHolder.iv_jia_lay.getVisibility() == View.VISIBLE) {
			chilidHolder.iv_jia_lay.setVisibility(View.GONE);
			chilidHolder.project_number_ll.setVisibility(View.VISIBLE);
		}
		chilidHolder.tv_num_lay.setText(newCheckNumber + "");
		//把加号在屏幕上的位置通过handler发出
		int[] arr = new int[2];
        // The plus icon's screen x and y go into arg1 and arg2 of message 204.
        chilidHolder.iv_jia_lay.getLocationOnScreen(arr);// 获取组件当前位置
        Message msg = mHandler.obtainMessage();
        msg.arg1 = arr[0];
        msg.arg2 = arr[1];
        msg.what = 204;
        mHandler.sendMessage(msg);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpand,
			View convertView, ViewGroup parent) {
		if (convertView==null) {
			// Group rows have no holder and only bind the title text.
			convertView = fatherInflater.inflate(R.layout.worker_project_partent_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.tv_parent_title);
		title.setText(groupArray.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	
	
	/**
	 * Returns the live map, so the caller's changes affect this adapter directly.
	 */
	public HashMap<String, ProjectBean> getCartMap() {
		return cartMap;
	}

	/**
	 * Replacing the map leaves totalNum and totoalPrice untouched; set them too to keep the three
	 * consistent.
	 */
	public void setCartMap(HashMap<String, ProjectBean> cartMap) {
		this.cartMap = cartMap;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getTotoalPrice() {
		return totoalPrice;
	}

	public void setTotoalPrice(int totoalPrice) {
		this.totoalPrice = totoalPrice;
	}
	
	public boolean isLoadImg() {
		return isLoadImg;
	}

	public void setLoadImg(boolean isLoadImg) {
		this.isLoadImg = isLoadImg;
	}

	/**
	 * 服务项目列表的复用ViewHolder
	 */
	private class ChildViewHolder{
		private RoundedImageView look_pro_small_item_img;//图片
		private TextView project_name_lay;//名称
		private TextView project_price_lay;//现在的价格
		private TextView project_price_service_time_lay;//服务时间
		private TextView project_sale_number_lay;//销量
		
		//购物车的加减
		private ImageView iv_jia_lay;//第一次点击＋
		private LinearLayout project_number_ll;//包含减号视图和数量显示
		private View worker_make_order_jia_lay;//加号视图
		private MyTextView tv_num_lay;//数量显示视图
		private View worker_make_order_jian_lay;//减号视图
		
		/**
		 * Discount label container, hidden when the project has no policy.
		 */
		private RelativeLayout rl_sale_way;
		private MyTextView tv_member_sale_way;//优惠的方式
		private MyTextView tv_member_sale_price;//优惠的最后的价格
	}
}
