/*
 * Lets the user pick a city from a grid loaded from the server. Opening the screen shows a loading
 * dialog and asks HomeLogic for the city list. The reply arrives in onResponsed or
 * onResonsedError, which either fill the grid or swap in the failure view, and tapping that view
 * retries. Choosing a city clears the cached worker and project lists and returns the CityBean
 * with result code 100.
 */
package com.talmetor.client.action.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talmetor.client.R;
import com.talmetor.client.action.home.adapter.HomeCityAdapter;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.model.CityBean;
import com.talmetor.client.action.home.model.CityResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;

import java.util.List;

/**
 * function: 选择城市页面
 */
public class Home_ChoiceCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private View lay_data_fail;       /* 加载失败提示 */

    private GridView city_grid;
    /**
     * Holds the list from the last successful reply. onItemClick indexes into it, so it must match
     * the adapter's items position for position.
     */
    private List<CityBean> cityBeans;

    @Override
    protected int getLayout() {
        return R.layout.home_choice_city;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    @Override
    protected void initData() {
        super.initData();

        getCityData();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("选择城市");

        lay_data_fail = (View) findViewById(R.id.lay_data_fail);
        city_grid = (GridView) findViewById(R.id.city_grid);
        city_grid.setOnItemClickListener(this);

        setViewClick(R.id.lay_data_fail);
    }

    @Override
    protected void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.lay_data_fail: /* 获取城市数据失败提示 */
                getCityData();
                break;
        }
    }

    @Override
    protected void onResponsed(Request request) {
        dismissLoadingDialog();

        // A reply that is not a success leaves both views unchanged in this method.
        if (request.isSuccess()) {
            /* 获取城市数据 */
            if (ApiType.GET_CITYDATE == request.getApi()) {
                if (request.getData() != null) {
                    CityResult result = (CityResult) request.getData();
                    cityBeans = result.getInfo();

                    HomeCityAdapter cityAdapter = new HomeCityAdapter(Home_ChoiceCityActivity.this, cityBeans);
                    city_grid.setAdapter(cityAdapter);
                    getDataSuc();
                } else {
                    getDataFail();
                }
            }
        }
    }

    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        if (ApiType.GET_CITYDATE == request.getApi()) {
            getDataFail();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Clears the cached worker and project lists before the chosen city is returned.
        SMBConfig.clearWorkerListCacheData();
        SMBConfig.clearProjectListCacheData();

        Intent intent = new Intent();
        intent.putExtra("city", cityBeans.get(position));
        // Result code 100 carries the selected CityBean under the city extra.
        setResult(100, intent);

        finish();
    }

    /*----------------------------------------业务逻辑-----------------------------------------------*/

    /**
     * function: 获取城市信息
     * */
    private void getCityData() {
        // Each load or retry shows a loading dialog, and onResponsed dismisses it before anything
        // else.
        showLoadingDialog();
        HomeLogic.getInstance().getCityData(Home_ChoiceCityActivity.this);
    }


    /**
     * function:城市信息获取成功
     */
    private void getDataSuc() {
        city_grid.setVisibility(View.VISIBLE);
        // INVISIBLE hides each view but keeps its space in the layout, so switching between the
        // two views does not shift anything.
        lay_data_fail.setVisibility(View.INVISIBLE);
    }

    /**
     * function:城市信息获取失败
     */
    private void getDataFail() {
        city_grid.setVisibility(View.INVISIBLE);
        lay_data_fail.setVisibility(View.VISIBLE);
    }

}
