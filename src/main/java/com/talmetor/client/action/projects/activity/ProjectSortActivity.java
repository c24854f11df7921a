/*
 * Shows project categories as a horizontal strip of tabs above a lazy view pager, with one
 * Project_Fragment page per category. On create it reads the category id-to-name map from the
 * intent. It then reuses the project-list map cached in SMBConfig when that holds more than six
 * entries; otherwise it asks HomeLogic for the map and caches a non-empty response. setChangelView
 * builds the tabs and the fragments from the same map with the same filter (a name entry whose
 * categoryType is 1), so tab j and page j are the same category. Tab clicks move the pager, page
 * changes re-highlight the tab and scroll the strip, and both broadcast "scrollTop".
 */
package com.talmetor.client.action.projects.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmetor.client.R;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.model.ProjectSortProjectResult;
import com.talmetor.client.action.home.model.ProjectSortTemp;
import com.talmetor.client.action.projects.adapter.ProjectSortPagerAdapter;
import com.talmetor.client.action.projects.fragment.Project_Fragment;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.projects.model.TempProjectBean;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.ColumnHorizontalScrollView;
import com.talmetor.client.view.LazyViewPager;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProjectSortActivity extends BaseActivity implements LazyViewPager.OnPageChangeListener {
    /**
     * Index of the highlighted tab, which is also the initial pager page. initData sets it to 0
     * when no sortId is passed, and initTabColumn sets it when a tab's key equals sortId. It stays
     * -1 when a sortId is passed but no shown tab matches it.
     */
    private int columnSelectIndex = -1;
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    LinearLayout mRadioGroup_content;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LazyViewPager mViewPager;
    private View lay_data_fail;
    private ArrayList<Project_Fragment> fragments = new ArrayList<>();
    private MyTextView tv_msg;
    private LinearLayout ll_project_success;
    /**
     * Keyed by the same category ids as projectsortMap; each value gives that category's display
     * name and its categoryType, which decides whether the category gets a tab at all.
     */
    private Map<String, TempProjectBean> projectIdNameMap;//服务名
    /**
     * Iteration order of this LinkedHashMap fixes the left-to-right tab order and the page order.
     */
    private LinkedHashMap<String, ArrayList<ProjectBean>> projectsortMap;
    private String sortId;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        setTitle("项目");
        mScreenWidth = ApkUtil.getDisplayMetrics().widthPixels;
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_msg = (MyTextView) findViewById(R.id.tv_msg);
        lay_data_fail = findViewById(R.id.lay_data_fail);
        ll_project_success = (LinearLayout) findViewById(R.id.ll_project_success);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        mViewPager = (LazyViewPager) findViewById(R.id.mViewPager);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each tab is a fifth of the screen width, so five tabs fill the strip; for example, a
        // 1080 px screen gives 216 px tabs.
        mItemWidth = mScreenWidth / 5;
        ProjectSortTemp projectSort = (ProjectSortTemp) getIntent().getSerializableExtra("projectSort");
        // Defaults to the first tab only when no sortId is given; with a sortId, the index is
        // resolved later while the tabs are built.
        if(StringUtil.isEmpty(getIntent().getStringExtra("sortId"))){
            columnSelectIndex=0;
        }
        sortId = getIntent().getStringExtra("sortId");
        projectIdNameMap = projectSort.getProjectIdName();
        LinkedHashMap<String, ArrayList<ProjectBean>> projectListMap = SMBConfig.getProjectListMap();
        // The cached map is reused only when it has more than six categories; a missing map or one
        // with six or fewer triggers a fresh request.
        if (null!=projectListMap&&projectListMap.size()>6) {
            setChangelView(projectListMap);
        } else {
            getProjectSortData();
        }
    }

    private void getProjectSortData() {
        showLoadingDialog();
        HomeLogic.getInstance().getHomeSortProject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.project_sort_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.tv_msg);

    }

    @Override
    protected void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_msg://重新请求列表
                getProjectSortData();
                break;
        }

    }

    /**
     * A failed request or null data shows the failure layout, whose tv_msg retries the request. A
     * successful but empty map builds nothing, yet still shows the success layout.
     */
    @Override
    protected void onResponsed(Request request) {
        dismissLoadingDialog();
        if (!request.isSuccess() || request.isDataNull()) {
            isSuccess(false);
            return;
        }
        if (request.getApi() == ApiType.GET_HOME_SORT_PROJECT) {
            LinkedHashMap<String, ArrayList<ProjectBean>> projectsortMap = ((ProjectSortProjectResult) request.getData()).getInfo();
            if (null != projectsortMap && projectsortMap.size() > 0) {
                setChangelView(projectsortMap);
                SMBConfig.setProjectListMap(projectsortMap);
            }
        }
        isSuccess(true);
    }

    /**
     * 设置Tab与Fragment列表展示
     */
    private void setChangelView(LinkedHashMap<String, ArrayList<ProjectBean>> projectsortMap) {
        // Stored before the two builders run, because initTabColumn and initFragment both iterate
        // this field rather than the parameter.
        this.projectsortMap = projectsortMap;
        initTabColumn();
        initFragment();
        // Jumps without animation to the preselected page; the strip scroll is handled separately
        // by fristSelectTab.
        mViewPager.setCurrentItem(columnSelectIndex, false);
        fristSelectTab(columnSelectIndex);
    }

    private void initFragment() {
        Iterator<Map.Entry<String, ArrayList<ProjectBean>>> iterator = projectsortMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Bundle data = new Bundle();
            Map.Entry<String, ArrayList<ProjectBean>> entry = iterator.next();
            // This must stay identical to the filter in initTabColumn. Any category skipped here
            // but shown there (or the reverse) would shift every later tab out of line with its
            // page.
            if (!StringUtil.isEmptyObject(projectIdNameMap.get(entry.getKey())) && !StringUtil.isEmpty(projectIdNameMap.get(entry.getKey()).getCategoryType() + "") && 1 == projectIdNameMap.get(entry.getKey()).getCategoryType()) {
                data.putString("title", projectIdNameMap.get(entry.getKey()).getName());
                data.putSerializable("projectList", entry.getValue());
                Project_Fragment fra = new Project_Fragment();
                fra.setArguments(data);
                fragments.add(fra);
            }
        }
        // When no category passes the filter, no adapter or page listener is attached and the
        // pager stays empty.
        if (StringUtil.isEmptySizeList(fragments)) {
            return;
        }
        ProjectSortPagerAdapter mAdapter = new ProjectSortPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    private void fragmentScrollTop() {
        // Broadcasts the "scrollTop" message with no arguments to whatever MsgCenter listeners are
        // registered for it.
        MsgCenter.fireNull("scrollTop");
    }

    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        // The scroll depends only on the selected tab. If its right edge reaches the screen width,
        // the strip scrolls to screen width minus the tab width; otherwise it scrolls back to 0.
        // Example with a 1080 px screen, 216 px tabs and 5 px margins: tab 4 has left 909 and
        // right 1125, so the strip scrolls to 864.
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            int i2 = l + k;
            if (i2 >= mScreenWidth) {
                mColumnHorizontalScrollView.smoothScrollTo(mScreenWidth - k, 0);
            } else {
                mColumnHorizontalScrollView.smoothScrollTo(0, 0);
            }
        }
        // Each tab layout holds the label at child 0 and the underline indicator at child 1. Only
        // the selected tab shows its indicator and has its label marked selected.
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            LinearLayout checkView;
            checkView = (LinearLayout) mRadioGroup_content.getChildAt(j);
            MyTextView item_text = (MyTextView) checkView.getChildAt(0);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
                checkView.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                ischeck = false;
                checkView.getChildAt(1).setVisibility(View.GONE);
            }
            item_text.setSelected(ischeck);
        }
    }

    /**
     * The target is tab width times index; for example, index 3 with 216 px tabs scrolls to 648.
     * The scroll is posted to run after the current main-thread work, once the newly added tabs
     * are in the strip.
     */
    private void fristSelectTab(final int back) {
        final int itemWidth = mItemWidth;
        int i = Math.abs(itemWidth * back);
        final int finalI = i;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mColumnHorizontalScrollView.smoothScrollTo(finalI, 0);
            }
        });

    }

    /**
     * 初始化顶部Tab的内容及按钮点击事件与滚动条位置计算
     */
    private void initTabColumn() {
        // Clears the tabs from any earlier build so that a rebuild does not append a second set.
        mRadioGroup_content.removeAllViews();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, null, null);
        int i = 0;
        Iterator<Map.Entry<String, ArrayList<ProjectBean>>> iterator = projectsortMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<ProjectBean>> entry = iterator.next();
            if (!StringUtil.isEmptyObject(projectIdNameMap.get(entry.getKey())) && !StringUtil.isEmpty(projectIdNameMap.get(entry.getKey()).getCategoryType() + "") && 1 == projectIdNameMap.get(entry.getKey()).getCategoryType()) {
                // With 5 px margins on each side, every tab takes its width plus 10 px of strip
                // space.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = 5;
                params.rightMargin = 5;
                LinearLayout checkView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.project_sort_item_lay, null);
                checkView.setBackgroundColor(getResources().getColor(R.color.common_white));
                final View v_bottom = checkView.findViewById(R.id.view_scroll);
                final MyTextView columnTextView = (MyTextView) checkView.findViewById(R.id.tv_sort_info);
                columnTextView.setGravity(Gravity.CENTER);
                /** 每一个Tab Item的id**/
                columnTextView.setId(i);
                columnTextView.setText(projectIdNameMap.get(entry.getKey()).getName());
                columnTextView.setTextColor(getResources().getColorStateList(R.drawable.top_category_scroll_text_text_color));
                // Here i counts only the tabs actually added, so the preselected index matches the
                // page index even when earlier map entries were filtered out.
                if (sortId != null && sortId.equals(entry.getKey())) {
                    columnSelectIndex = i;
                }
                if (columnSelectIndex == i) {
                    columnTextView.setSelected(true);
                    v_bottom.setVisibility(View.VISIBLE);
                } else {
                    v_bottom.setVisibility(View.GONE);
                }
                // The clicked tab is found by identity among the strip's children. Its child index
                // j is used directly as the pager page, which relies on tab and page order
                // matching.
                checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
                            LinearLayout checkView;
                            checkView = (LinearLayout) mRadioGroup_content.getChildAt(j);
                            MyTextView item_text = (MyTextView) checkView.getChildAt(0);
                            View indicator = checkView.getChildAt(1);
                            if (checkView != v) {
                                item_text.setSelected(false);
                                indicator.setVisibility(View.GONE);
                            } else {
                                item_text.setSelected(true);
                                indicator.setVisibility(View.VISIBLE);
                                mViewPager.setCurrentItem(j, false);
                                fragmentScrollTop();
                            }
                        }

                    }
                });
                // Inserted at position i, the count of tabs added so far, so the child index
                // equals the tab index.
                mRadioGroup_content.addView(checkView, i, params);
                i++;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Shows exactly one of the two layouts: the category pager on success, or the retry layout on
     * failure.
     */
    public void isSuccess(boolean isSuccess) {
        if (isSuccess) {
            lay_data_fail.setVisibility(View.GONE);
            ll_project_success.setVisibility(View.VISIBLE);
        } else {
            ll_project_success.setVisibility(View.GONE);
            lay_data_fail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps the page position into the tab range; for example, 7 with 5 tabs gives
        // 2. It assumes at least one tab exists, since a count of 0 would divide by zero.
        int position1 = position % mRadioGroup_content.getChildCount();
        mViewPager.setCurrentItem(position1, false);
        fragmentScrollTop();
        selectTab(position1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
