/*
 * Shows the member-card balance and the rechargeable card types, and opens the recharge screen for
 * the selected card. If the user is not logged in, it goes to LoginActivity and closes. Otherwise
 * it sends two requests at once, one for the balance and one for the cards, and onResponsed routes
 * each by ApiType. The selected card is tracked only as the adapter's position, which a new card
 * list resets to 0.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.personal.adapter.Hyk_ShowAdapter;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.CouponResult;
import com.talmetor.client.action.personal.model.RemainBean;
import com.talmetor.client.action.personal.model.RemainResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.List;

/**
 * 会员卡：余额、可充值的卡，选一张去充值；右上角看账单
 * 可带 project_entry_way，原样传给充值页
 */
public class PersonalRemainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private MyTextView tv_remain_sum;
	private GridView gv_cards;
	private Hyk_ShowAdapter cardAdapter;
	private List<RemainBean> cardList;
	private UserBean userBean;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		userBean = SMBConfig.getUserBean();
		// Checked before any view is set up, so the rest of the screen can rely on userBean being
		// non-null.
		if (!SMBConfig.isLogin() || userBean == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		initView();
		initListener();
		initData();
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_remain;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("会员卡");
		MyTextView tv_title_right = (MyTextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText("账单");
		tv_remain_sum = (MyTextView) findViewById(R.id.tv_remain_sum);
		gv_cards = (GridView) findViewById(R.id.gv_cards);
		cardAdapter = new Hyk_ShowAdapter(mContext, null, 0);
		gv_cards.setAdapter(cardAdapter);
		gv_cards.setOnItemClickListener(this);
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_title_right);
		setViewClick(R.id.bt_recharge);
	}

	@Override
	protected void initData() {
		super.initData();
		showLoadingDialog();
		// Both requests share one loading dialog and may finish in either order.
		PersonalLogic.getInstance().getInfoByUserId(this, userBean.getId());
		PersonalLogic.getInstance().getMemoryCards(this, userBean.getId());
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
			case R.id.tv_title_right:
				startActivity(new Intent(mContext, PersonalBillActivity.class));
				break;
			case R.id.bt_recharge:
				// Blocks recharge until the card list has arrived and is non-empty, so the get()
				// below has an element.
				if (StringUtil.isEmptySizeList(cardList)) {
					Toast.makeText(mContext, "暂未获取到会员卡信息,请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(mContext, PersonalRemainRechargeActivity.class);
				// The adapter's selected position indexes cardList; the "rechargecard" flag tells
				// the recharge screen which flow this is.
				intent.putExtra("remainBean", cardList.get(cardAdapter.getMyPostion()));
				intent.putExtra("flag", "rechargecard");
				// Forwarded only when present, so the recharge screen can tell whether it was
				// given an entry way.
				if (getIntent().hasExtra("project_entry_way")) {
					intent.putExtra("project_entry_way", getIntent().getSerializableExtra("project_entry_way"));
				}
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		cardAdapter.setMyPostion(position);
		cardAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResponsed(Request request) {
		// Any response with no data is ignored, leaving the balance text and the card grid
		// unchanged.
		if (request.isDataNull()) {
			return;
		}
		if (ApiType.GET_INFO_BYUSERID == request.getApi()) {
			CouponResult result = (CouponResult) request.getData();
			if (result.getInfo() != null && !StringUtil.isEmpty(result.getInfo().getRemainSum())) {
				tv_remain_sum.setText("¥" + StringUtil.subStringNoRadix(result.getInfo().getRemainSum()));
			}
		} else if (ApiType.GET_MEMORY_CARDS == request.getApi()) {
			cardList = ((RemainResult) request.getData()).getInfo();
			// The selection is reset before the new list is shown, so an old position cannot point
			// past the end of a shorter list.
			cardAdapter.setMyPostion(0);
			cardAdapter.changeData(cardList);
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		if (!request.isDataNull() && !StringUtil.isEmpty(request.getData().getMessage())) {
			Toast.makeText(mContext, request.getData().getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
