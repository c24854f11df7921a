/*
 * Builds the booking screen for one worker: it reads the worker, the chosen projects and the total
 * price from the launching intent, lists the projects while summing total service minutes and an
 * id:count project string, then loads the user's addresses and takes the default one. Setting any
 * address starts a server distance check, and its result gates the time picker through flag.
 * Address and time come back through onActivityResult with codes 201 and 202, and submitting
 * forwards everything to the order-verify screen. Two message-center listeners, added on create
 * and removed on destroy, close the screen when those events are posted.
 */
package com.talmetor.client.action.worker.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.order.model.MyInfoBean;
import com.talmetor.client.action.personal.activity.PersonalAddressListActivity;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.action.personal.model.AddressInfo;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 生成订单
 *
 */
public class Worker_Marke_Order_NewActivity extends BaseActivity {
	/**
	 * UI
	 */
	private MyTextView tv_address_no;//无地址具体
	private LinearLayout lay_address_yes;//有地址页面
	private MyTextView tv_constact;	//联系人
	private MyTextView tv_phone; 	//电话
	private MyTextView tv_address;	//地址具体
	private MyTextView tv_time;		//服务时间
	private MyTextView tv_pro_price;	//订单价格
	private LinearLayout ll_choice_project;		//选择的项目列表
	private EditText et_orderRemark;	//备注

	/*********逻辑数据***********/
	private Worker worker;
	private ArrayList<ProjectBean> projectList;
	/**
	 * Taken as is from the intent's price extra; the listed project rows are never summed into it.
	 */
	private int totalPrice;
	public SMBMobConfig.MakeOrderEntryWay make_order_type;
	private Address address;
	/**
	 * Filled by setWaitOrderView with one "id:count;" pair per project, e.g. project 7 with count
	 * 2 then project 9 with count 1 gives "7:2;9:1;", and sent to the time picker as projectInfo.
	 */
	private StringBuilder sb;
	/**
	 * Total service minutes, the sum of projectTime times count over all projects; it starts at 0
	 * and only setWaitOrderView adds to it.
	 */
	private int totalTime;
	private BasePopwindow popupWindow;	//提示框
	private BasePopwindow popWindow;	//本地提示框
	/**
	 * True only after the latest distance check answered with code "0"; any other code, empty data
	 * or a request error sets it false, and the time picker opens only while it is true.
	 */
	private boolean flag = false;

	/**
	 * 服务时间（订单时间）
	 */
	private String time;
	private MsgListener noTimeListener, changeProjectListener;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();

		//通知界面finish
		noTimeListener = new MsgListener(){
			@Override
			public void onMsg(Object target, String name, Object... args) {
				finish();
			}
		};
		// onDestroy removes each listener under the same event name it is added with here.
		MsgCenter.addListener(noTimeListener, "worker_no_time");

		//通知界面finish
		changeProjectListener = new MsgListener(){
			@Override
			public void onMsg(Object target, String name, Object... args) {
				finish();
			}
		};
		MsgCenter.addListener(changeProjectListener, "worker_change_project");
	}

	@Override
	protected void onDestroy() {
		MsgCenter.removeListener(noTimeListener, "worker_no_time");
		MsgCenter.removeListener(changeProjectListener, "worker_change_project");
		super.onDestroy();
	}

	@Override
	protected void initView() {
		super.initView();
		this.setTitle("我要预约");
		tv_address_no = (MyTextView) this.findViewById(R.id.tv_address_no);
		lay_address_yes = (LinearLayout) this.findViewById(R.id.lay_address_yes);
		tv_constact = (MyTextView) this.findViewById(R.id.tv_constact);
		tv_phone = (MyTextView) this.findViewById(R.id.tv_phone);
		tv_address = (MyTextView) this.findViewById(R.id.tv_address);
		tv_time = (MyTextView) this.findViewById(R.id.tv_time);
		tv_pro_price = (MyTextView) this.findViewById(R.id.tv_pro_price);
		ll_choice_project = (LinearLayout) this.findViewById(R.id.ll_choice_project);
		et_orderRemark = (EditText) this.findViewById(R.id.et_orderRemark);
		setViewLeftImg();
		initListener();
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_address_no);//地址
		setViewClick(R.id.lay_address_yes);//地址
		setViewClick(R.id.tv_time);	//选择时间
		setViewClick(R.id.worker_make_order_btn);	//提交订单
	}

	@Override
	protected void initData() {
		super.initData();
		// A missing price extra defaults to 0.
		this.worker = (Worker) getIntent().getSerializableExtra("worker");
		this.projectList = (ArrayList<ProjectBean>) getIntent().getSerializableExtra("checkList");
		this.totalPrice = getIntent().getIntExtra("totoal_price",0);
		this.make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent().getSerializableExtra("make_order_type");
		// setWaitOrderView must run before any time pick because it fills totalTime and sb;
		// getMyAddress starts the request whose reply sets the default address and, through it,
		// the distance check.
		setWorkerView(worker);
		setWaitOrderView();
		getMyAddress();
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
			case R.id.tv_address_no:	//选择地址
			case R.id.lay_address_yes:
				// Clearing the time forces a new pick after an address change, so a time chosen
				// for the old address cannot be submitted.
				time = "";
				tv_time.setText(time);
				tv_time.setHint("请选择服务时间");
				getAddress();
				break;
			case R.id.tv_time:	//选择时间
				if(flag){
					getWaitTime();
				}else{
					Toast.makeText(mContext, "超出艺人服务范围,请重新选择地址", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.worker_make_order_btn:	//下单
				if(StringUtil.isEmpty(time)){
					Toast.makeText(mContext, "请选择服务时间", Toast.LENGTH_SHORT).show();
					return;
				}
				// checkCarMoney returns true only when compareMaxNight is false, and when it is
				// true initPopView calls checkTime itself, so both outcomes reach goOrder exactly
				// once.
				if (checkCarMoney()) {
					checkTime();
				}
				break;
		}
	}

	//初始化提示弹出框
	private void initCheckTimePop(String msg) {
		// A new popup anchored to the time view is built on each call and replaces the previous
		// one; its confirm button dismisses it and reopens the address list.
		popupWindow = new BasePopwindow(mContext, tv_time);
		popupWindow.setTitle("帮帮友情提示");
		if(StringUtil.isEmpty(msg)){
			popupWindow.setPopTitle("亲~超出服务范围，请选择其他艺人或更换地址");
		}else{
			popupWindow.setPopTitle(msg);
		}
		popupWindow.setSureClick("去修改", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				getAddress();
			}
		});
		popupWindow.setCancelClick("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private boolean checkCarMoney() {
		// Service length goes in as hours and minutes, e.g. totalTime 150 gives 2 and 30.
		if (StringUtil.compareMaxNight(this.time,
				totalTime / 60, totalTime % 60)) {
			initPopView();
			return false;
		} else {
			return true;
		}
	}

	private void checkTime() {
		goOrder();
	}

	/*******************************网络请求************************************/
	/**
	 * 获取地址
	 */
	private void getMyAddress() {
		showLoadingDialog();
		String userId = SMBConfig.getUserBean().getId();
		PersonalLogic.getInstance().getMyAddress(this, userId);
	}

	
	@Override
	protected void onResponsed(Request req) {
		// Dismissed for whichever request finished, including the distance check.
		dismissLoadingDialog();
		if(ApiType.CHECK_WORKER_DISTANCE==req.getApi()){
			ResponseResult result = req.getData();
			if(!req.isDataNull()){
				ResponseResult data = req.getData();
				// "0" is the only code that allows time selection; for any other code the server
				// message becomes the popup text, and an empty message falls back to the default
				// out-of-range text.
				if("0".equals(data.getCode())){
					flag = true;
				}else{
					flag = false;
					initCheckTimePop(result.getMessage());
				}
			}else{
				flag = false;
				initCheckTimePop(result == null ? null : result.getMessage());
			}
		}else if (ApiType.GET_MYADDRESS == req.getApi()) {
			if (!req.isDataNull()) {
				AddressInfo data = (AddressInfo) req.getData();
				List<Address> list = data.getInfo();
				if (!StringUtil.isEmptySizeList(list)) {
					for (Address a : list) {
						// Only the first address flagged "1" is used; if none is flagged, address
						// stays null and the no-address view remains.
						if("1".equals(a.getIsDefault())){
							this.address = a;
							setAddress(address);
							break;
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void onResonsedError(Request req) {
		super.onResonsedError(req);
		dismissLoadingDialog();
		if(ApiType.CHECK_WORKER_DISTANCE==req.getApi()){
			ResponseResult result = req.getData();
			flag = false;
			initCheckTimePop(result == null ? null : result.getMessage());
		}
	}

	/*******************************回调************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request and result code must match: the address list answers 201 and the time
		// screen answers 202.
		if (requestCode == 201 && resultCode == 201) {	//选择地址
			if (data != null) {
				Address address = (Address) data.getSerializableExtra("address");
				// setAddress also restarts the distance check, so flag is recomputed for the new
				// location.
				setAddress(address);
			}
		} else if (requestCode == 202 && resultCode == 202) {	//预约时间
			if (data != null) {
				time = data.getStringExtra("sureDate");
				if(!StringUtil.isEmpty(time)){
					// The returned time must contain a colon; everything from the last one on is
					// dropped, so 10:30:00 shows as 10:30.
					tv_time.setText(time.substring(0, time.lastIndexOf(":")));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*******************************声明方法************************************/

	private void setAddress(Address address) {
		if (address != null) {
			// The two layouts swap once, from the empty state to the filled one; a null address
			// leaves everything unchanged.
			if (lay_address_yes.getVisibility() == View.GONE) {
				this.tv_address_no.setVisibility(View.GONE);
				this.lay_address_yes.setVisibility(View.VISIBLE);
			}
			this.address = address;
			setAddressView();
			this.checkDistance();
		}
	}

	/**
	 * 获取地址
	 */
	private void getAddress() {
		Intent intent = new Intent();
		intent.setClass(mContext, PersonalAddressListActivity.class);
		intent.putExtra("address_type", "other_address");	//订单选择地址
		// When an address is already chosen, its coordinates, name and phone go along in a
		// MyInfoBean; with none, the extra is left out.
		if (address != null) {
			MyInfoBean myInfoBean = new MyInfoBean();
			myInfoBean.setLat(address.getAddressLatitude());
			myInfoBean.setLon(address.getAddressLongitude());
			myInfoBean.setName(address.getUserName());
			myInfoBean.setPhone(address.getUserPhone());
			intent.putExtra("myInfoBean", myInfoBean);
		}
		startActivityForResult(intent, 201);
	}

	/**
	 * 设置艺人信息相关view
	 */
	private void setWorkerView(Worker worker) {
		if (worker != null) {
			String name = worker.getNickName();
			MyTextView tv_name = (MyTextView) this.findViewById(R.id.tv_name);
			tv_name.setText(StringUtil.getNoEmpty(name));

			RoundedImageView iv_avatar = (RoundedImageView) this.findViewById(R.id.iv_worker_head);
			// The avatar URL is the fixed prefix followed by the worker's headPhoto value.
			ImageLoader.getInstance().displayImage(Constant.URL_WORKER_HEAD + worker.getHeadPhoto(), iv_avatar);
			String sexStr = StringUtil.getSex(worker.getSex());
			MyTextView tv_sex = (MyTextView)this.findViewById(R.id.tv_pro_name);
			tv_sex.setText(sexStr);
		}
	}

	private void setWaitOrderView(){
		if(!StringUtil.isEmptyList(projectList)){
			sb = new StringBuilder();
			for(ProjectBean bean:projectList){
				View view = View.inflate(mContext, R.layout.select_project_item, null);
				MyTextView tv_project_name = (MyTextView)view.findViewById(R.id.tv_project_name);
				MyTextView tv_project_price = (MyTextView)view.findViewById(R.id.tv_project_price);
				MyTextView tv_project_time = (MyTextView)view.findViewById(R.id.tv_project_time);
				int time = StringUtil.parseInt(bean.getProjectTime(),0);
				// The price is parsed as a double and truncated, so 59.9 becomes 59, and an
				// unparsable value becomes 0; the row shows price times count, e.g. 59 with count
				// 2 shows ¥118.
				int price = (int)StringUtil.parseDouble(bean.getPrice(),0);
				int count = bean.getCheck_number();
				tv_project_name.setText(bean.getProjectName()+"("+time+"分钟)");
				tv_project_time.setText("x"+count);
				tv_project_price.setText("¥"+price*count);
				ll_choice_project.addView(view);

				totalTime += time * count;

				sb.append(bean.getId() + ":");
				sb.append(count + ";");
			}
			// The header shows the total price from the intent, not the sum of the rows.
			tv_pro_price.setText(totalPrice+"元");
		}
	}

	private void setAddressView() {
		if (address != null) {
			this.tv_constact.setText(address.getUserName());
			this.tv_phone.setText(address.getUserPhone());
			this.tv_address.setText(address.getCommunityName() + address.getDetailAddress());

		}
	}

	/**
	 * 根据地址和服务时长获取服务时间
	 */
	private void getWaitTime(){
		if(address==null){
			Toast.makeText(mContext, "请选择服务地址", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isYiRen = false;
		// isYiRen is true only when the worker's adept text contains "合作艺人"; it is passed on to
		// the time screen.
		if(!StringUtil.isEmpty(worker.getAdept())&&worker.getAdept().contains("合作艺人")){
			isYiRen = true;
		}
		Intent in = new Intent();
		in.setClass(mContext, WorkerAllWaitOrderTimesActivity.class);
		in.putExtra("time", 1);
		in.putExtra("workerId", worker.getId());
		in.putExtra("workerName", worker.getNickName());
		// The picker receives the total minutes, the address coordinates and the id:count project
		// string built earlier.
		in.putExtra("timeCount", totalTime);
		in.putExtra("longitude", address.getAddressLongitude());
		in.putExtra("latitude", address.getAddressLatitude());
		in.putExtra("longitude", address.getAddressLongitude());
		in.putExtra("latitude", address.getAddressLatitude());
		in.putExtra("projectInfo", sb.toString());
		in.putExtra("enter_type", 0);
		in.putExtra("isYiRen", isYiRen);
		startActivityForResult(in, 202);
	}

	/**
	 * 下单
	 */
	private void goOrder() {
		// Address and time are checked again here because goOrder is also reached through
		// initPopView, not only through the submit click.
		if(address==null){
			Toast.makeText(mContext, "请选择服务地址", Toast.LENGTH_SHORT).show();
			return;
		}
		if(StringUtil.isEmpty(time)){
			Toast.makeText(mContext, "请选择服务时间", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent in = new Intent();
		in.setClass(mContext, WorkerOrderVerifyNewActivity.class);
		// The remark is trimmed, and the verify screen is started without a request code, so no
		// result comes back here.
		in.putExtra("et_orderRemark",et_orderRemark.getText().toString().trim());
		in.putExtra("address",address);
		in.putExtra("worker",worker);
		in.putExtra("projectList",projectList);
		in.putExtra("time",time);
		in.putExtra("make_type","make_order");
		in.putExtra("totoal_price",totalPrice);

		startActivity(in);
	}

	//检验距离
	private void checkDistance() {
		if(address!=null){
			// Sends the worker id and the address latitude and longitude; the reply arrives in
			// onResponsed or onResonsedError under CHECK_WORKER_DISTANCE.
			WorkerLogic.getInstance().checkWorkerDistance(this,worker.getId(), address.getAddressLatitude(), address.getAddressLongitude());
		}
	}

	// 夜间时段校验后继续下单
	private void initPopView() {
		checkTime();
	}

   	@Override
   	protected void onNewIntent(Intent intent) {  
   	    super.onNewIntent(intent);  
		// The worker is replaced by the workerItem extra even when that extra is absent;
		// setWorkerView then skips the views for null. Address, flag and the project list stay as
		// they were.
		Worker w = (Worker)intent.getSerializableExtra("workerItem");
		String t = intent.getStringExtra("tuijianTime");
		worker = w;
		setWorkerView(worker);
		// The recommended time is taken only when non-empty, and the same colon rule as in
		// onActivityResult applies.
		if(!StringUtil.isEmpty(t)){
			this.time = t;
			if(!StringUtil.isEmpty(this.time)){
				tv_time.setText(time.substring(0, time.lastIndexOf(":")));
			}
		}
   	}

	@Override
	protected int getLayout() {
		return R.layout.work_make_order_new;
	}

	private void setViewLeftImg() {
		midifyPic(tv_constact, R.drawable.contact_icon);
		midifyPic(tv_address_no, R.drawable.address_icon);
		midifyPic(tv_time, R.drawable.show_time);
	}

	private void midifyPic(MyTextView v, int resId) {
		int pic = ApkUtil.dip2px(14.0F);
		Drawable drawable = mContext.getResources().getDrawable(resId);
		// setCompoundDrawables draws with the drawable's own bounds, so they are first set to a
		// 14dp square.
		drawable.setBounds(0, 0, pic, pic);
		v.setCompoundDrawables(drawable, null, null, null);
	}
}
