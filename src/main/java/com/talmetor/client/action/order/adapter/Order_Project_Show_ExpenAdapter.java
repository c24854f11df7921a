/*
 * Shows projects grouped under headings in an expandable list and lets the user change how many of
 * each project are picked. Each child row shows a photo, name, price, duration and an optional
 * member-sale label. Each row also has an add button, or a minus/count/plus control, that changes
 * the row's ProjectBean check_number. Picked projects are kept in ProjectMap, keyed by project id,
 * and after every change the adapter redraws and posts a Message to the supplied Handler. The
 * adapter also serves AddHeaderExpandableListView's pinned group header through getHeaderState,
 * configureHeader and a per-group click status.
 */
package com.talmetor.client.action.order.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talmetor.client.R;
import com.talmetor.client.action.order.model.Order_Project_Bean;
import com.talmetor.client.action.order.model.TwoObj;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.AddHeaderExpandableListView;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups and children come from order_Project_Beans. The getGroup/getChild lookups return null and
 * ids are 0, so callers must read data through the list, not through these methods.
 */
public class Order_Project_Show_ExpenAdapter extends BaseExpandableListAdapter implements AddHeaderExpandableListView.HeaderAdapter {
   
	private Context mContext;
	
	private AddHeaderExpandableListView add_project_list;
	   
    private HashMap<String, HashMap<String, ProjectBean>> MyhashMap = new HashMap<>();
    /**
     * Picked projects keyed by project id. It is the map the caller passes in, or a new empty map
     * if the caller passes null, and it is sent out in every Handler message.
     */
    private HashMap<String, ProjectBean> ProjectMap;
    
    private Handler handler;
    
    private Project_logic project_logic;
    
    /**
     * Group position mapped to the click status the header list stores; a position that was never
     * set reads back as 0.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();
    // 组名称列表 ,每组中项目集合
   
    private ArrayList<Order_Project_Bean> order_Project_Beans;
    
    /** OSS 尺寸后缀 **/
	private String ossSubffix = null;
	
 
    /**
     * setMap runs before setData because setData triggers a redraw, and the click handlers bound
     * during a redraw use ProjectMap.
     */
    public Order_Project_Show_ExpenAdapter(Context context, ArrayList<Order_Project_Bean> order_Project_Beans,Handler handler,AddHeaderExpandableListView add_project_list,HashMap<String, ProjectBean> ProjectMap) {
        this.mContext = context;
        this.add_project_list = add_project_list;
        this.handler = handler;
        project_logic = Project_logic.getInstance();
        
        // 110x80
 		ossSubffix = SMBImgFactory.picSubffix(
 				ApkUtil.dip2px(110f),
 				ApkUtil.dip2px(80f),
 				30);
 		
        setMap(ProjectMap);
        setData(order_Project_Beans);
    }
    
    /**
     * A null map is replaced with an empty one, so the add button's put and the minus button's
     * remove always have a map to act on.
     */
    public void setMap(HashMap<String, ProjectBean> ProjectMap){
    	this.ProjectMap = ProjectMap==null?new HashMap<String, ProjectBean>():ProjectMap;
    }

    
	/**
	 * A null list becomes an empty list, so the count methods return 0 instead of throwing;
	 * notifyDataSetChanged then redraws the rows.
	 */
	private void setData(ArrayList<Order_Project_Bean> order_Project_Beans) {
		this.order_Project_Beans = order_Project_Beans == null?new ArrayList<Order_Project_Bean>():order_Project_Beans;
		notifyDataSetChanged();
	}

	public void changeData(ArrayList<Order_Project_Bean> order_Project_Beans) {
		setData(order_Project_Beans);
	}
	
    public void SendMap(){
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	// The count is the size of the group's child list, and an empty list gives 0. getChileList
    	// must not return null.
    	return order_Project_Beans.get(groupPosition).getChileList().isEmpty()?0:order_Project_Beans.get(groupPosition).getChileList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
    	return order_Project_Beans.isEmpty()?0:order_Project_Beans.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                              ViewGroup parent) {
        // The view holder is created only when a row is first inflated; recycled rows reuse the
        // holder stored in the view's tag.
        GroupHolder groupHolder = null;
        if (convertView == null) {
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_project_partent_item, null);
        	groupHolder = new GroupHolder();
        	groupHolder.tv_title = (MyTextView) convertView.findViewById(R.id.tv_parent_title);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
        groupHolder.tv_title.setText(order_Project_Beans.get(groupPosition).getGroupContent());
       
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                              View convertView, ViewGroup parent) {
        final ChildHolder childHolder;
        // The bean is captured as final so the listeners below can change it. Listeners are set
        // again on every bind, so on a recycled view they always act on the row now shown.
        final ProjectBean projectBean = order_Project_Beans.get(groupPosition).getChileList().get(childPosition);
        final String Group_id = order_Project_Beans.get(groupPosition).getGroupId();
        if (convertView == null) {
        	childHolder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_project_item, null);
            childHolder.look_pro_small_item_img = (RoundedImageView) convertView.findViewById(R.id.look_pro_small_item_img);
            childHolder.project_name_lay = (MyTextView) convertView.findViewById(R.id.project_name_lay);
            childHolder.project_price_lay = (MyTextView)convertView.findViewById(R.id.project_price_lay);
            childHolder.project_price_service_time_lay = (MyTextView)convertView.findViewById(R.id.project_price_service_time_lay);
            childHolder.project_sale_number_lay = (MyTextView)convertView.findViewById(R.id.project_sale_number_lay);
            childHolder.iv_jia_lay = (ImageView)convertView.findViewById(R.id.iv_jia_lay);
            childHolder.project_number_ll = (LinearLayout)convertView.findViewById(R.id.project_number_ll);
            childHolder.worker_make_order_jia_lay = convertView.findViewById(R.id.worker_make_order_jia_lay);
            childHolder.tv_num_lay = (MyTextView)convertView.findViewById(R.id.tv_num_lay);
            childHolder.worker_make_order_jian_lay = convertView.findViewById(R.id.worker_make_order_jian_lay);
            childHolder.rl_sale_way = (RelativeLayout)convertView.findViewById(R.id.rl_sale_way);
            childHolder.tv_member_sale_way = (MyTextView)convertView.findViewById(R.id.tv_member_sale_way);
            childHolder.tv_member_sale_price = (MyTextView)convertView.findViewById(R.id.tv_member_sale_price);
            
            convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
        // The photo URL joins the project-photo base, the bean's photo name and the size suffix
        // computed in the constructor.
        String imgUrl = SMBImgFactory.imgPath(
				SMBImgFactory.URL_PROJECT_PHOTO,
				projectBean.getProjectPhoto(), ossSubffix);
       
        project_logic.show_Project_Photo(childHolder.look_pro_small_item_img, imgUrl);
        project_logic.set_project_name(childHolder.project_name_lay, projectBean.getProjectName());
        project_logic.set_project_effic(childHolder.project_sale_number_lay, projectBean.getProjectEfficiency());
        // A duration of "45" is shown as "/45分钟"; an empty duration shows "暂无".
        if(!StringUtil.isEmpty(projectBean.getProjectTime())){
			childHolder.project_price_service_time_lay.setText("/"+ projectBean.getProjectTime()+"分钟");
		}else{
			childHolder.project_price_service_time_lay.setText("暂无");
		}
		
		
	    // An empty price shows "0元"; otherwise the price goes through replaceZero before "元" is
	    // appended.
	    childHolder.project_price_lay.setText(StringUtil.isEmpty(projectBean.getPrice())?"0元":StringUtil.replaceZero(projectBean.getPrice())+"元");
	    
	    // The sale label views are filled only when the bean has a project policy; without one the
	    // whole label row is hidden.
	    if(!StringUtil.isEmptyObject(projectBean.getProjectPolicy())){
	    	Project_logic.getInstance().setlableText(projectBean, childHolder.tv_member_sale_way, childHolder.tv_member_sale_price, childHolder.rl_sale_way);
	    }else{
	    	childHolder.rl_sale_way.setVisibility(View.GONE);
	    }
	    
	    // The add button is shown only while the count is 0. A tap raises the count from 0 to 1,
	    // puts the bean into ProjectMap under its id, swaps in the counter and posts message 91
	    // with the tap position.
	    childHolder.iv_jia_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int check_number = projectBean.getCheck_number();
				check_number++;
				projectBean.setCheck_number(check_number);
	    		ProjectMap.put(projectBean.getId(), projectBean);
	    		int[] point = null;
	    		childHolder.tv_num_lay.setText(""+check_number);
	    		refreshData();
	    		hideAddiv(childHolder);
	    		point = getpointlocation(arg0);
	    		senadddMsg(point);
			}
		});
	    
	    // The plus control reads the bean back from ProjectMap by id and updates that copy too.
	    // The id must already be in the map, which the add button or the caller's initial map
	    // ensures.
	    childHolder.worker_make_order_jia_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int[] point = null;
				int check_number = projectBean.getCheck_number();
				check_number++;
				projectBean.setCheck_number(check_number);
				ProjectBean projectBean2 = ProjectMap.get(projectBean.getId());
				projectBean2.setCheck_number(check_number);
				childHolder.tv_num_lay.setText(""+check_number);
				refreshData();
				point = getpointlocation(arg0);
				senadddMsg(point);
			}
		});
	    
	    // The minus control works in two ways. A count of 1 drops to 0: the id is removed from
	    // ProjectMap, the count is reset to 0 and the add button returns. A count of 3 drops to 2
	    // in both the row bean and the mapped bean. Message 92 is posted in either case.
	    childHolder.worker_make_order_jian_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int check_number = projectBean.getCheck_number();
				check_number--;
	    		if(check_number<=0){
	    			ProjectMap.remove(projectBean.getId());
	    			projectBean.setCheck_number(0);
	    			showAddiv(childHolder);
	    			refreshData();
	    		}else if(check_number>0){
	    			ProjectBean projectBean2 = ProjectMap.get(projectBean.getId());
	    			projectBean2.setCheck_number(check_number);
	    			projectBean.setCheck_number(check_number);
	    			childHolder.tv_num_lay.setText(""+check_number);
	    			refreshData();
	    		}
	    		senjiandMsg();
			}
		});
	    
	    // Visibility is set again on every bind because a recycled view may still show the
	    // previous row's counter or add button.
	    int mNum = projectBean.getCheck_number();
	    if(mNum>0){
	    	hideAddiv(childHolder);
	        childHolder.tv_num_lay.setText(""+mNum);
	    }else if(mNum<=0){
	    	showAddiv(childHolder);
	    }
       
        return convertView;
    }
    
	/**
	 * Message 91 carries both the tapped view's window position and the picked-project map inside
	 * a TwoObj.
	 */
	private void senadddMsg(int[] point){
		Message message = handler.obtainMessage();
		message.what = 91;
		TwoObj twoObj = new TwoObj();
		twoObj.setPoint(point);
		twoObj.setProjectMap(ProjectMap);
		message.obj = twoObj;
		handler.sendMessage(message);
	}
	
	/**
	 * Message 92 carries only the picked-project map, since a decrement has no position to report.
	 */
	private void senjiandMsg(){
		Message message = handler.obtainMessage();
		message.what = 92;
		message.obj = ProjectMap;
		handler.sendMessage(message);
	}
	
	/**
	 * getLocationInWindow fills the array as [x, y] in window coordinates.
	 */
	private int[] getpointlocation(View v){
		int[] point = new int[2];
		v.getLocationInWindow(point);
		return point;
	}
    /**
     * The add icon and the counter layout toggle so that exactly one of them is visible.
     */
    public void showAddiv(ChildHolder childHolder){
    	childHolder.iv_jia_lay.setVisibility(View.VISIBLE);
    	childHolder.project_number_ll.setVisibility(View.GONE);
    }
    
    public void hideAddiv(ChildHolder childHolder){
    	childHolder.iv_jia_lay.setVisibility(View.GONE);
    	childHolder.project_number_ll.setVisibility(View.VISIBLE);
    }
    
    /**
     * Redraws every row, so other rows that show the same bean also pick up the new count.
     */
    public void refreshData(){
    	this.notifyDataSetChanged();
    };

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupHolder{
    	private MyTextView tv_title;
    }
    
    private class ChildHolder{
    	private RoundedImageView look_pro_small_item_img;
        private MyTextView project_name_lay,project_price_lay,project_price_service_time_lay;
        private MyTextView project_sale_number_lay;
        private ImageView iv_jia_lay;
        private LinearLayout project_number_ll;
        
        private View worker_make_order_jia_lay;
    	private MyTextView tv_num_lay;
    	private View worker_make_order_jian_lay;
    	private RelativeLayout rl_sale_way;
        private MyTextView tv_member_sale_way;
        private MyTextView tv_member_sale_price;
    }
    
	/**
	 * The last-child check runs first, so for a group with 3 children, childPosition 2 gives 2
	 * whatever the expand state is.
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
	    // The header should get pushed up if the child is now the last child of the section
	    if (childPosition == getChildrenCount(groupPosition) - 1 ) {
	        return 2;
	    }
	    
	    // The header should be gone if the group is collapsed
	    if (childPosition == -1 && !add_project_list.isGroupExpanded(groupPosition)) {
	        return 0;
	    }
	    
	    // Otherwise return visible
	    return 1;
	}

	/**
	 * Only the group's title is written into the pinned header; childPosition and alpha are not
	 * used here.
	 */
	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		String groupData = order_Project_Beans.get(groupPosition).getGroupContent();
        MyTextView tv_parent_title = ((MyTextView)header.findViewById(R.id.tv_parent_title));
        tv_parent_title.setText(groupData);
	}

	/**
	 * Stores the status per group position, so the status follows the position, not the group
	 * data, if the list changes.
	 */
	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
	}

	

	
}
