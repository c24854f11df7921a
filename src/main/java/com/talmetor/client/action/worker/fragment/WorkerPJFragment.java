/*
 * Shows a worker's evaluations as a paged list filtered by rating kind, requesting twenty rows at
 * a time through WorkerLogic and receiving them in onResponsed. The first load and every filter
 * change from the type popup reset page to 1, so the response replaces the list, while each footer
 * pull-up increments page and the response is appended. The list starts with a placeholder header
 * row, so adjustScroll and the back-to-top button address index 1, the first real row. List scroll
 * events are forwarded to the shared observer together with this pager's position.
 */
package com.talmetor.client.action.worker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.adapter.WorkerEvaluateListAdapter;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.EvaluateBean;
import com.talmetor.client.action.worker.model.WorkerEvaluateBean;
import com.talmetor.client.action.worker.model.WorkerEvaluateResult;
import com.talmetor.client.action.worker.popwindow.WorkerTypePop;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class WorkerPJFragment extends BaseScrollViewFragment implements PullToRefreshView.OnFooterRefreshListener {
    /**
     * Argument keys; the worker id is stored in the arguments too, so a fragment built through the
     * no-argument constructor still receives it in initView.
     */
    private static final String PAGER_POSITION = "position";
    private static final String WORKER_ID = "worker_id";
    private int mPosition;

    private Context mContext;

    private PullToRefreshView evaluate_pull_refresh;
    private ListView evaluate_list;
    private ImageView iv_back_top;
    private TextView tv_no_data;
    /**
     * 1-based index of the last requested page; page 1 replaces the list and any later page
     * appends to it.
     */
    private int page = 1;
    private String workerId;
    /**
     * Rating filter sent with each request: empty for all, "0" good, "1" middle, "2" bad; initData
     * and itemClick set it before any request is made.
     */
    private String type = "0";

    private WorkerLogic workerLogic;
    private WorkerEvaluateListAdapter evaluateListAdapter;
    private List<EvaluateBean> evaluateBeanList = new ArrayList<>();
    /**
     * Popup labels in the fixed order all, good, middle, bad, which is the order itemClick maps
     * back to type values.
     */
    private List<String> pjType = new ArrayList<>();
    private WorkerTypePop workerTypePop;

    public WorkerPJFragment() {

    }

    public WorkerPJFragment(String id) {
        this.workerId = id;
    }

    public static Fragment newInstance(int position, String id) {
        WorkerPJFragment fragment = new WorkerPJFragment(id);
        Bundle args = new Bundle();
        args.putInt(PAGER_POSITION, position);
        args.putString(WORKER_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View worker_pj_fragment = inflater.inflate(R.layout.worker_pj_fragment, container, false);
        initView(worker_pj_fragment, inflater);
        initData();
        return worker_pj_fragment;
    }

    private void initView(View view, LayoutInflater inflater) {
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        iv_back_top = (ImageView) view.findViewById(R.id.iv_back_top);
        // 下拉刷新
        evaluate_pull_refresh = (PullToRefreshView) view.findViewById(R.id.evaluate_pull_refresh);
        // Pull-down refresh is off, so only the footer load-more gesture triggers onFooterRefresh.
        evaluate_pull_refresh.setEnablePullTorefresh(false);
        evaluate_pull_refresh.setEnablePullLoadMoreDataStatus(true);
        evaluate_pull_refresh.setOnFooterRefreshListener(this);
        // 评价列表
        evaluate_list = (ListView) view.findViewById(R.id.evaluate_list);
        evaluate_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 添加一个折叠的View
        final View WorkerHeaderPlaceholderView = inflater.inflate(R.layout.header_placeholder, evaluate_list, false);
        evaluate_list.addHeaderView(WorkerHeaderPlaceholderView);
        // Reads the arguments set by newInstance; an id found there overrides the one passed to
        // the constructor.
        mPosition = getArguments().getInt(PAGER_POSITION);
        if (getArguments().containsKey(WORKER_ID)) {
            workerId = getArguments().getString(WORKER_ID);
        }
        evaluate_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The observer comes from the base class and may be null; mPosition tells it which
                // pager page scrolled.
                if (observer != null) {
                    observer.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
                }
            }
        });
        setViewClick(view, R.id.iv_back_top);
    }

    @Override
    public void initData() {
        workerLogic = WorkerLogic.getInstance();
        // The adapter starts empty and is filled later through changeData in onResponsed.
        evaluateListAdapter = new WorkerEvaluateListAdapter(mContext, null);
        evaluate_list.setAdapter(evaluateListAdapter);
        type = "";
        getPJDataByType();
    }

    private void addType(WorkerEvaluateBean.WorkerExtend bean) {
        if (bean != null) {
            // Counts that fail to parse become 0; for example "5", "2" and "1" give the labels
            // 全部(8), 好评(5), 中评(2), 差评(1). A null bean adds nothing.
            int goldNum = StringUtil.parseInt(bean.getGoodNum(), 0);
            int centreNum = StringUtil.parseInt(bean.getCentreNum(), 0);
            int badNum = StringUtil.parseInt(bean.getBadNum(), 0);
            pjType.add("全部(" + (goldNum + centreNum + badNum) + ")");
            pjType.add("好评(" + goldNum + ")");
            pjType.add("中评(" + centreNum + ")");
            pjType.add("差评(" + badNum + ")");
        }
    }

    /**
     * @param type 空 全部  0 好评  1 中评  2 差评
     */
    private void getEvaluateList(String type, int page) {
        // Without a worker id no request is sent and no loading dialog is shown.
        if (!StringUtil.isEmpty(workerId)) {
            showLoadingDialog();
            workerLogic.getEvaluateListsNew(this, workerId, type, page, 20);
        }
    }

    private void getDataComplite() {
        evaluate_pull_refresh.onHeaderRefreshComplete();
        evaluate_pull_refresh.onFooterRefreshComplete();
    }

    @Override
    protected void onResponsed(Request request) {
        // Both refresh indicators are finished and the dialog is dismissed for every response,
        // including one without data.
        getDataComplite();
        dismissLoadingDialog();
        if (ApiType.GET_EVALUATE_LISTSNEW == request.getApi()) {
            if (!request.isDataNull()) {
                WorkerEvaluateResult result = (WorkerEvaluateResult) request.getData();
                WorkerEvaluateBean.WorkerExtend WorkerExtend = result.getInfo().getWorkerExtend();
                List<EvaluateBean> evaluate = result.getInfo().getEvaluateData().getRows();
                if (page == 1) {
                    // The labels are rebuilt from the new counts only when the list already holds
                    // entries.
                    if (!StringUtil.isEmptyList(pjType)) {
                        pjType.clear();
                        addType(WorkerExtend);
                    }
                    // The response's own row list becomes the backing list, and later pages are
                    // appended to that same object.
                    evaluateBeanList = evaluate;
                    evaluateListAdapter.changeData(evaluateBeanList);

                    if (StringUtil.isEmptySizeList(evaluateBeanList)) {
                        showNoPJ();
                    } else {
                        // Shows the back-to-top button again after showNoPJ had made it INVISIBLE.
                        if (iv_back_top.getVisibility() == View.INVISIBLE) {
                            iv_back_top.setVisibility(View.VISIBLE);
                        }
                        if (tv_no_data.getVisibility() == View.VISIBLE) {
                            tv_no_data.setVisibility(View.GONE);
                        }
                    }
                } else {
                    evaluateBeanList.addAll(evaluate);
                    evaluateListAdapter.changeData(evaluateBeanList);
                }
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, after the first load page is 1, so a pull-up requests page 2 with the
        // current filter.
        page++;
        getEvaluateList(type, page);
    }

    @Override
    public void adjustScroll(int scrollHeight, int offset) {
        if (evaluate_list == null) {
            return;
        }
        // When scrollHeight is 0 and the header has already scrolled out, the list keeps its
        // position; otherwise the first real row is placed scrollHeight pixels from the top.
        if (scrollHeight == 0 && evaluate_list.getFirstVisiblePosition() >= 1) {
            return;
        }
        evaluate_list.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    protected void OnViewClick(View v) {
        super.OnViewClick(v);
        // Scrolls only when rows are loaded; index 1 skips the placeholder header.
        if (v.getId() == R.id.iv_back_top && !StringUtil.isEmptySizeList(evaluateBeanList)) {
            evaluate_list.setSelection(1);
        }
    }

    private void getTypePop(View title) {
        // The popup is built on the first call that finds labels present and is reused after that.
        if (workerTypePop == null) {
            if (!StringUtil.isEmptySizeList(pjType)) {
                workerTypePop = new WorkerTypePop(mContext, this, pjType);
            }
        }
        workerTypePop.showAsDropDown(title);
    }

    @Override
    public void popShow(View view) {
        if (!StringUtil.isEmptySizeList(pjType)) {
            getTypePop(view);
        }
    }

    @Override
    public void itemClick(int position) {
        // Maps the popup index to a filter value; any other position keeps the current type but
        // still reloads page 1.
        switch (position) {
            case 0:
                type = "";
                break;
            case 1:
                type = "0";
                break;
            case 2:
                type = "1";
                break;
            case 3:
                type = "2";
                break;
        }
        getPJDataByType();
    }

    private void getPJDataByType(){
        // Page is reset before the request, so the response takes the replace path in onResponsed.
        page = 1;
        getEvaluateList(type, page);
    }
    /**
     * 没有评价
     */
    private void showNoPJ() {
        String noPJ = "该艺人暂无评价";
        // The message follows the current filter; an empty or unknown type keeps the generic text.
        if ("0".equals(type)) {
            noPJ = "该艺人暂无好评";
        } else if ("1".equals(type)) {
            noPJ = "该艺人暂无中评";
        } else if ("2".equals(type)) {
            noPJ = "该艺人暂无差评";
        }
        // INVISIBLE rather than GONE, because onResponsed checks for exactly this state before
        // showing the button again.
        iv_back_top.setVisibility(View.INVISIBLE);
        tv_no_data.setVisibility(View.VISIBLE);
        tv_no_data.setText(noPJ);
    }
}
