/*
 * Full-window shopping cart popup that lists ProjectBean entries through ShopCartAdapter, with
 * buttons to clear the cart, submit it or close the popup. The adapter receives mHanler and the
 * starting totals. When the adapter posts a change message, the handler reads the updated totals
 * back from the adapter and passes them, with the item id and count, to ShopCartCallback. Buttons
 * that trigger an action close the popup first and then call the callback.
 */
package com.talmetor.client.action.worker.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.worker.adapter.ShopCartAdapter;
import com.talmetor.client.util.ApkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车弹窗
 */
public class ShopCartPopWindow extends PopupWindow implements View.OnClickListener {

	private View project_checke_number_pop, lay_top, total_price_pop;
	private TextView tv_clear_all;
	private ListView shopCartListView;
	private Context mContext;
	private ShopCartCallback shopCartCallback;
	private List<ProjectBean> cartBeanList;
	private ShopCartAdapter shopCartAdapter;
	/**
	 * Starting totals from the caller, used only to build the adapter; later totals are read from
	 * the adapter, not from these fields.
	 */
	private int totoalPrice,totalNum;//总价,总数
	
	public interface ShopCartCallback {
		public void clearAll();
		public void submit();
		public void changeCart(String sid,int skuNum,int totoalPrice,int totalNum);
	}

	/**
	 * mHanler is set by a field initializer, so it already exists when initPop passes it to the
	 * adapter. setCartBeanList must run before initPop because the adapter is built from
	 * cartBeanList.
	 */
	public ShopCartPopWindow(Context context, ShopCartCallback callback, List<ProjectBean> cartBeanList,int totoalPrice,int totalNum) {
		super();
		mContext = context;
		shopCartCallback = callback;
		this.totoalPrice = totoalPrice;
		this.totalNum = totalNum;
		setCartBeanList(cartBeanList);
		initPop();
	}

	private void initPop() {
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View contentView = inflater.inflate(R.layout.worker_shopcart_pop, null);
		lay_top = contentView.findViewById(R.id.lay_top);
		tv_clear_all = (TextView) contentView.findViewById(R.id.tv_clear_all);
		shopCartListView = (ListView) contentView.findViewById(R.id.lv_shop_cart);
		total_price_pop = contentView.findViewById(R.id.total_price_pop);
		project_checke_number_pop = contentView.findViewById(R.id.project_checke_number_pop);
		

		lay_top.setOnClickListener(this);
		total_price_pop.setOnClickListener(this);
		project_checke_number_pop.setOnClickListener(this);
		tv_clear_all.setOnClickListener(this);
        // Must come after tv_clear_all is looked up, because it uses that view.
        this.setClearAllIcon();
	   
		// 填充数据
		shopCartAdapter = new ShopCartAdapter(mContext,mHanler,cartBeanList,totoalPrice,totalNum);
		shopCartListView.setAdapter(shopCartAdapter);

		setContentView(contentView);
	}

	public List<ProjectBean> getCartBeanList() {
		return cartBeanList;
	}

	public void setCartBeanList(List<ProjectBean> cartBeanList) {
		// A null list becomes an empty ArrayList, so neither the adapter nor getCartBeanList ever
		// sees null.
		this.cartBeanList = cartBeanList == null ? new ArrayList<ProjectBean>() :cartBeanList;
	}

	@Override
	public void onClick(View v) {
		// Each dismiss is guarded by isShowing and runs before the callback, so the callbacks run
		// with the popup already closed.
		switch (v.getId()) {
		case R.id.tv_clear_all:
			if(isShowing())dismiss();
			shopCartCallback.clearAll();
			break;
			
		case R.id.lay_top:
		case R.id.total_price_pop:
			if(isShowing())dismiss();
			break;
			
		case R.id.project_checke_number_pop:
			if(isShowing())dismiss();
			shopCartCallback.submit();
			break;
		}
	}
    
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the popup; that
	 * thread must have a Looper, such as the main thread.
	 */
	private Handler mHanler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// obj carries the item id string and arg1 its new count; the totals are read from the
			// adapter at this point, so they already include the change.
			case 205: // 购物车数量变化
				String sid = (String) msg.obj;
				int skuNum = msg.arg1;
				int totoalPrice = shopCartAdapter.getTotoalPrice();
				int totalNum =    shopCartAdapter.getTotalNum();
				shopCartCallback.changeCart(sid, skuNum, totoalPrice, totalNum);
				break;
				
			case 206: // 关闭弹窗
				if(isShowing())dismiss();
				break;

			default:
				break;
			}
		}
	};
	
	
	/** 设置清空全部文字前面的图标 */
	private void setClearAllIcon() {
		// setCompoundDrawables draws with the drawable's own bounds, so they are set first to a
		// 17dp square converted to pixels.
		int width = ApkUtil.dip2px(17f);
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.worker_pop_delete);
		drawable.setBounds(0, 0, width, width);
		tv_clear_all.setCompoundDrawables(drawable, null, null, null);
	}
}
