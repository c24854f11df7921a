/*
 * Backs a list of the service projects of one type and keeps a per-project selection count that
 * the user changes with plus and minus buttons on each row. Each row shows the project photo,
 * name, sales, service time and a price picked by grade according to order_flag. Selected projects
 * live in projectMap keyed by project id, and the count itself is stored in each ProjectBean's
 * check_number. Every count change posts a message to the supplied Handler: what 91 with the
 * tapped view's window coordinates and the map on an increase, and what 92 with the map on a
 * decrease.
 */
package com.talmetor.client.action.order.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmetor.client.R;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.order.model.TwoObj;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Look_Worker_ExelProjectAdapter extends BaseAdapter {
    /**
     * Selected projects keyed by id; a row shows its counter only when its id is present here and
     * its check_number is above zero. It may start null, and the same map object is handed to the
     * handler in every message.
     */
    private  Map<String,ProjectBean> projectMap;
    private BaseActivity mContext;
    private ArrayList<ProjectBean> projectBeans;//该类型下面全部服务项目
    private Project_logic project_logic;
    private OrderBean orderBean;
    /**
     * Must be non-null, since getView calls equals on it; for values other than "agin" and "add"
     * the price view is not set, so a recycled row keeps whatever price it last showed.
     */
    private String  order_flag;
    private Handler handler;

    public Look_Worker_ExelProjectAdapter(Map<String,ProjectBean> projectMap, BaseActivity context,
                                

      ArrayList<ProjectBean> projectBeans,OrderBean orderBean,String order_flag, Handler handler) {
        super();
        this.projectMap = projectMap;
        mContext = context;
        this.projectBeans = projectBeans;
        this.orderBean=orderBean;
        this.order_flag=order_flag;
        this.handler = handler;
        project_logic = Project_logic.getInstance();
        // The suffix is built once from a 110 by 80 dp size and the value 80, and is then appended
        // to every project photo URL in getView.
        ossSubffix = SMBImgFactory.picSubffix(ApkUtil.dip2px(110), ApkUtil.dip2px(80),
                80);
    }


    /**
     * Field initializers run before the constructor body whatever their textual position, so this
     * null is overwritten by the constructor's assignment and does not undo it.
     */
    private String ossSubffix = null;


    @Override
    public int getCount() {
        return projectBeans.isEmpty() ? 0 : projectBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated only when there is no recycled row; otherwise the cached holder is
        // reused, so every visibility and listener below must be reset for the current position.
        if (converView == null) {
            converView = LayoutInflater.from(mContext).inflate(R.layout.list_item_lay, null);
            holder = new ViewHolder();
            holder.look_pro_small_item_img = (RoundedImageView) converView
                    .findViewById(R.id.look_pro_small_item_img);
            holder.project_name_lay = (MyTextView) converView.findViewById(R.id.project_name_lay);
            holder.project_price_lay = (MyTextView) converView.findViewById(R.id.project_price_lay);
            holder.project_price_service_time_lay = (MyTextView) converView
                    .findViewById(R.id.project_price_service_time_lay);

            holder.project_sale_number_lay = (MyTextView) converView.findViewById(R.id.project_sale_number_lay);
            holder.iv_jia_lay =  (ImageView) converView.findViewById(R.id.iv_jia_lay);
            holder.project_number_ll = (LinearLayout) converView.findViewById(R.id.project_number_ll);
            holder.worker_make_order_jia_lay = converView.findViewById(R.id.worker_make_order_jia_lay);
            holder.tv_num_lay = (MyTextView) converView.findViewById(R.id.tv_num_lay);
            holder.worker_make_order_jian_lay = converView.findViewById(R.id.worker_make_order_jian_lay);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        // The listeners below capture this bean and are replaced on each bind, so a recycled view
        // always acts on the project it currently shows.
        final ProjectBean projectBean = projectBeans.get(position);

        String imgUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO,projectBean.getProjectPhoto(),ossSubffix);
        project_logic.show_Project_Photo(holder.look_pro_small_item_img,imgUrl);
        project_logic.set_project_name(holder.project_name_lay,projectBean.getProjectName());
        project_logic.set_project_sale(holder.project_sale_number_lay,projectBean.getProjectSale());

        String time = "";
        // A time of "30" displays as "/30分钟" (30 minutes); an empty time displays "暂无" instead.
        if (!StringUtil.isEmpty(projectBean.getProjectTime())) {
            time =  "/" + projectBean.getProjectTime()+"分钟";
            holder.project_price_service_time_lay.setText(time);
        } else {
            holder.project_price_service_time_lay.setText("暂无");
        }

        if (order_flag.equals("agin")) {
            Order_Logic.getInstance().set_match_worker_price(holder.project_price_lay,orderBean.getWorkerProfessionGrade(), projectBean.getProjectPrices(), mContext);
        }
        else if (order_flag.equals("add")) {
            Order_Logic.getInstance().set_match_worker_price(holder.project_price_lay,orderBean.getOrderGrade(), projectBean.getProjectPrices(), mContext);
        }

        if (projectMap != null) {
            // Both checks are needed: an entry whose count has dropped to zero, or a bean with a
            // leftover count but no entry, still shows the plain plus icon.
            if (projectMap.containsKey(projectBean.getId()) && projectBean.getCheck_number() > 0) {
                holder.iv_jia_lay.setVisibility(View.GONE);
                holder.tv_num_lay.setText(projectBean.getCheck_number()+"");
                holder.project_number_ll.setVisibility(View.VISIBLE);
            } else {
                holder.iv_jia_lay.setVisibility(View.VISIBLE);
                holder.project_number_ll.setVisibility(View.GONE);
            }
        } else {
            holder.iv_jia_lay.setVisibility(View.VISIBLE);
            holder.project_number_ll.setVisibility(View.GONE);
        }

        final ViewHolder finalHolder = holder;
        holder.iv_jia_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The map is created lazily on the first selection; from then on this adapter's
                // map is the one delivered to the handler.
                if (projectMap == null) {
                    projectMap = new HashMap<String, ProjectBean>();
                }
                ProjectBean bean = projectMap.get(projectBean.getId());
                // On a first tap the row's own bean from projectBeans is used and its count reset
                // to 0, so the counter becomes 1 and the list's bean itself carries the count.
                if (bean == null) {
                    bean = projectBean;
                    bean.setCheck_number(0);
                }
                int checkPosition = bean.getCheck_number();
                checkPosition++;
                finalHolder.iv_jia_lay.setVisibility(View.GONE);
                finalHolder.project_number_ll.setVisibility(View.VISIBLE);
                finalHolder.tv_num_lay.setText(checkPosition+"");
                bean.setCheck_number(checkPosition);
                projectMap.put(projectBean.getId(), bean);
                // The tapped view's window position is sent together with the updated map.
                int[] arr = getpointlocation(v);
                senadddMsg(arr);
            }
        });

        holder.worker_make_order_jia_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This button sits inside the counter, which is visible only when the entry
                // exists, so the lookup expects a non-null bean.
                ProjectBean bean = projectMap.get(projectBean.getId());
                int checkPosition = bean.getCheck_number();
                checkPosition++;
                finalHolder.tv_num_lay.setText(checkPosition+"");
                bean.setCheck_number(checkPosition);
                projectMap.put(projectBean.getId(), bean);
                int[] arr = getpointlocation(v);
                senadddMsg(arr);
            }
        });

        holder.worker_make_order_jian_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProjectBean bean = projectMap.get(projectBean.getId());
                int checkPosition = bean.getCheck_number();
                checkPosition--;
                // Going from 1 to 0 removes the entry and restores the plus icon; any higher count
                // just shows the decremented value, for example 3 becomes 2.
                if (checkPosition<=0) {
                    finalHolder.iv_jia_lay.setVisibility(View.VISIBLE);
                    finalHolder.project_number_ll.setVisibility(View.GONE);
                    bean.setCheck_number(checkPosition);
                    projectMap.remove(bean.getId());
                    senjiandMsg();
                }else {
                    finalHolder.tv_num_lay.setText(checkPosition+"");
                    bean.setCheck_number(checkPosition);
                    projectMap.put(projectBean.getId(), bean);
                    senjiandMsg();
                }
            }
        });
        return converView;
    }


    /**
     * Sends a message with what 91 whose obj is a TwoObj holding the [x, y] point and the current
     * map.
     */
    private void senadddMsg(int[] arr) {
        Message msg = handler.obtainMessage();
        msg.what = 91;
        TwoObj to =  new TwoObj();
        to.setPoint(arr);
        to.setProjectMap(projectMap);
        msg.obj =  to;
        handler.sendMessage(msg);
    }

    /**
     * Sends a message with what 92 whose obj is the map itself, without coordinates.
     */
    private void senjiandMsg() {
        Message msg = handler.obtainMessage();
        msg.what = 92;
        msg.obj = projectMap;
        handler.sendMessage(msg);
    }

    private int[] getpointlocation(View view) {
        int startLocation[] = new int[2];// 一个整型数组，用来存储按钮在窗口中的X、Y坐标
        // Fills the array with the view's x and y in window coordinates.
        view.getLocationInWindow(startLocation);
        return startLocation;
    }

    /**
     * Cached in the row view's tag so that findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        private RoundedImageView look_pro_small_item_img;
        private MyTextView project_name_lay;
        private MyTextView project_price_lay;
        private MyTextView project_price_service_time_lay;
        private MyTextView project_sale_number_lay;
        private LinearLayout  project_number_ll;
        private View worker_make_order_jia_lay;
        private MyTextView  tv_num_lay;
        private View worker_make_order_jian_lay;
        private ImageView iv_jia_lay;
    }
}
