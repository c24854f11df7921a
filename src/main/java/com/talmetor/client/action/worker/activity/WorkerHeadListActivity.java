/*
 * Shows the workers passed in through the Intent as swipeable cards. The serializable workerInfo
 * list is copied into dataList and handed to WorkerCardSlidePanel together with a listener. The
 * listener tops up the panel with the original list as the shown index nears the end, plays a
 * sound as each card leaves, and opens WorkerDetailNewActivity for a tapped card. An empty or
 * missing list leaves the panel with neither data nor listener.
 */
package com.talmetor.client.action.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.SoundUtils;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.homecardslide.WorkerCardSlidePanel;

import java.util.ArrayList;
import java.util.List;

/**
 *  艺人列表（卡片滑动）
 *
 */
public class WorkerHeadListActivity extends BaseActivity {

	private WorkerCardSlidePanel slidePanel;
	private WorkerCardSlidePanel.CardSwitchListener cardSwitchListener;

	private String latitude;
	private String longitude;

	private List<Worker> dataList = new ArrayList<>();

	@Override
	protected int getLayout() {
		return R.layout.worker_card_layout;
	}

	@Override
	protected void OnViewClick(View view) {

	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

    private List<Worker> tempList = new ArrayList<>();
    private int        picSize = 1;
	@Override
	protected void initView() {
		super.initView();

		setTitle("艺人列表");

        slidePanel = (WorkerCardSlidePanel) findViewById(R.id.image_slide_panel);

        tempList = (List<Worker>)getIntent().getSerializableExtra("workerInfo");
        // The coordinates are not used on this screen; they are only forwarded to the detail
        // screen.
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");

		if(!StringUtil.isEmptyList(tempList)){
			dataList.addAll(tempList);

			cardSwitchListener = new WorkerCardSlidePanel.CardSwitchListener() {

                @Override
                public void onShow(int index) {
                    // Appends another copy of the original list when fewer than five entries of
                    // dataList remain past the shown index; e.g. with 8 entries, index 4 gives 8 -
                    // 4 = 4 < 5 and triggers an append.
                    if (dataList.size() - index < 5) {
                        slidePanel.appendData(tempList);
                    }
                }

                @Override
                public void onCardVanish(int index, int type) {
                    SoundUtils.playCard();
                }

                @Override
                public void onItemClick(View cardView, int index) {
                    Worker item = dataList.get(index);

                    // Passes the same extras that WorkerDetailWithPJActivity reads from its
                    // Intent: workerId, latitude and longitude.
                    Intent intent = new Intent();
                    intent.setClass(mContext, WorkerDetailNewActivity.class);

                    intent.putExtra("workerId", item.getId());
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);

                    mContext.startActivity(intent);
                }

            };

            slidePanel.setCardSwitchListener(cardSwitchListener);

            slidePanel.fillData(dataList);
		}
	}

	@Override
	protected void onResponsed(Request request) {

	}
}
