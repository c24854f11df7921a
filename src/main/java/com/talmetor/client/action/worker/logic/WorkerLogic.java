/*
 * Facade for the worker screens whose methods mostly pass their arguments unchanged to
 * WorkerRequsst, with results delivered through the OnApiDataCallback given by the caller rather
 * than returned. A few methods add local logic first: a login check before placing an order,
 * argument validation with a toast, assembly of payment URLs handed to PayUtil, address
 * validation, formatting of an order's time range and sizing of photo thumbnails. Address
 * suggestions are read from and written to the shared SMBConfig instance. The class holds no
 * fields, so its single instance carries no state between calls.
 */
package com.talmetor.client.action.worker.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.action.worker.dao.WorkerRequsst;
import com.talmetor.client.action.worker.model.WaitOrder;
import com.talmetor.client.action.worker.model.WorkerAddress;
import com.talmetor.client.action.worker.model.WorkerItem;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.base.SMBMobclickAgent;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.pay.PayUtil;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.amap.AMapUtil;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.imgpager.FromEnum;
import com.talmetor.client.view.imgpager.ImageViewPagerUtil;

import java.util.List;

/**
 * 请求会返回结果的
 */
public class WorkerLogic {

    /**
     * The one shared instance, created by the first getInstance call.
     */
    private static WorkerLogic workerLogic;

    private WorkerLogic(){
    }

    /**
     * Lazy creation is not synchronized; because the class has no fields, any extra instance made
     * by concurrent first calls would behave identically.
     */
    public static WorkerLogic getInstance(){
        if(workerLogic==null){
            workerLogic=new WorkerLogic();
        }
        return workerLogic;
    }


    /**
     * 哺乳数据
     * @param callback
     * @param parameStr
     * @param typeId
     * @param service
     * @param pageNo
     * @param pageSize
     * @param sortType
     * @param empyricds
     */
    public void watchWorker(OnApiDataCallback callback ,String parameStr,String typeId,String service,int pageNo,int pageSize,int sortType ,int empyricds){
        // The list queries forward paging (pageNo, pageSize), sort and filter values in the same
        // order to their WorkerRequsst counterparts; nothing is checked here.
        WorkerRequsst.watchWorker(callback,parameStr,typeId,service,pageNo,pageSize,sortType,empyricds);

    }


    /**
     * 哺乳数据新
     * @param callback
     * @param parameStr
     * @param typeId
     * @param service
     * @param pageNo
     * @param pageSize
     * @param sortType
     * @param empyricds
     */
    public void watchWorker_New(OnApiDataCallback callback ,String parameStr,String typeId,String service,int pageNo,int pageSize,int sortType ,int empyricds){
        // Same arguments as watchWorker, sent through the _New request instead.
        WorkerRequsst.watchWorker_New(callback,parameStr,typeId,service,pageNo,pageSize,sortType,empyricds);

    }


    public void watchWorker_VideoNew(OnApiDataCallback callback,String parameStr,String typeId,String service,int pageNo,int pageSize,int sortType,int filterType){
            // The last argument here is filterType, where the other list queries take empyricds in
            // that position.
            WorkerRequsst.watchWorker_VideoNew(callback,parameStr,typeId,service,pageNo,pageSize,sortType,filterType);
    }

    public void watchWorkerCard(OnApiDataCallback callback ,String parameStr,String typeId,String service,int pageNo,int pageSize,int sortType ,int empyricds){
        // Card variant of the new list request, with the same argument order as watchWorker_New.
        WorkerRequsst.watchWorker_New_Card(callback,parameStr,typeId,service,pageNo,pageSize,sortType,empyricds);
    }


    /**
     * 保姆详情
     * @param callback
     * @param worderId
     * @param projectId
     * @param userId
     */
    public void watchWorkerDetail(OnApiDataCallback callback, String worderId, String projectId, String userId) {
        WorkerRequsst.watchWorkerDetail(callback,worderId,projectId,userId);
    }

    /**
     * 收藏
     * @param callback
     * @param userId
     * @param workerId
     */
    public void addWorkerCollect(OnApiDataCallback callback, String userId, String workerId) {
        WorkerRequsst.addWorkerCollect(callback,userId,workerId);
    }

    /**
     * 获取空闲时间
     * @param callback
     * @param workerId
     * @param days
     * @param startDate
     * @param projectId
     * @param projectServiceId
     */
    public void getAvailableTimeslots(OnApiDataCallback callback, String workerId, int days, String startDate, String projectId, String projectServiceId) {
        // days and startDate are forwarded without checks, unlike getProjectTime, which rejects
        // empty inputs before sending.
        WorkerRequsst.getAvailableTimeslots(callback,workerId,days,startDate,projectId,projectServiceId);
    }

    /**
     * 下新单
     * @param callback
     * @param workerItem
     * @param waitOrder
     * @param useAddress
     * @param serviceContent
     * @param gradePosition
     */
    public void makeOrderNew(OnApiDataCallback callback, WorkerItem workerItem, WaitOrder waitOrder, Address useAddress,String serviceContent, int gradePosition) {
        // An empty user id means nobody is logged in; in that case no order request is sent at
        // all.
        String userId= SMBConfig.getUserBean().getId();
        if(StringUtil.isEmpty(userId)){
            // 未登录时跳转登录页，callback 即调用方页面
            Context context = (Context) callback;
            // The callback must also be a Context, such as the calling Activity, or the cast above
            // throws ClassCastException.
            context.startActivity(new Intent(context,LoginActivity.class));
            return;
        }
        // The address text is the community name followed directly by the detail address with no
        // separator, e.g. "Park" and "3-201" become "Park3-201"; the worker's profession grade is
        // read from workerItem.
        WorkerRequsst.makeOrderNew(callback,userId,workerItem.getId(),waitOrder.getProjectId(),serviceContent,useAddress.getCommunityName()+useAddress.getDetailAddress(),useAddress.getAddressLatitude(),useAddress.getAddressLongitude(),useAddress.getUserName(),useAddress.getUserPhone(),gradePosition,workerItem.getWorkerProfessionGrade());
    }

    /**
     * @param callback
     * @param userId
     * @param workerId
     * @param projectId
     * @param orderTime
     * @param total_money
     */
    public void findUseDiscountCoupon1(OnApiDataCallback callback, String userId, String workerId, String projectId, String orderTime, String total_money) {
        // The total money is forwarded as a string, without parsing.
        WorkerRequsst.findUseDiscountCoupon1(callback,userId,workerId,projectId,orderTime,total_money);
    }


    //获取我的礼券
    public void getMyCradBill(OnApiDataCallback callback, String userId){
        WorkerRequsst.getMyCradBill(callback,userId);
    }


    public void payForZFB(BaseActivity act, String orderId, String commodityName, String commodityDetail, String orderId2, String packet,Handler mHandle) {
        // With no second order id, the URL carries only orderId; otherwise both ids share one
        // orderId parameter joined by "@", e.g. "A1" and "B2" give orderId=A1@B2.
        if(StringUtil.isEmpty(orderId2))
            PayUtil.payForZFB(act,commodityName,commodityDetail,"http://api.example/app/order/AliPayOrder?orderId="+orderId,packet,mHandle);
        else
            PayUtil.payForZFB(act,commodityName,commodityDetail,"http://api.example/app/order/AliPayOrder?orderId="+orderId+"@"+orderId2,packet,mHandle);
    }

    public void payForZFB2(BaseActivity act, String packet, String commodityName, String commodityDetail, String orderId, String commodity,String commodityDetailId,String orderId2, String orderIdFirst,Handler mHandle) {
        if(StringUtil.isEmpty(orderId2)){
            // Same URL rule as payForZFB: orderId2, when present, is appended after "@", while
            // orderIdFirst is passed to PayUtil separately.
            PayUtil.payForZFB(act,packet,commodityName,commodityDetail,commodity,commodityDetailId,"http://api.example/app/order/AliPayOrder?orderId="+orderId,orderIdFirst,mHandle);
        }else{
            PayUtil.payForZFB(act,packet,commodityName,commodityDetail,commodity,commodityDetailId,"http://api.example/app/order/AliPayOrder?orderId="+orderId+"@"+orderId2,orderIdFirst,mHandle);
        }

    }


    /***
     * @param act
     * @param orderId
     * @param workerName
     * @param ticketId
     * @param scheduleDate
     */
    public void payForWX(BaseActivity act, String orderId, String workerName, String ticketId, String scheduleDate) {
        // A non-empty ticketId is added as a second query parameter, e.g. orderId "A1" and
        // ticketId "T9" give orderId=A1&ticketid=T9.
        if(StringUtil.isEmpty(ticketId))
            PayUtil.payForWX(act, orderId, workerName,"https://api.example/app/wechat/app?orderId="+orderId,scheduleDate);
        else
            PayUtil.payForWX(act, orderId, workerName,"https://api.example/app/wechat/app?orderId="+orderId+"&ticketid="+ticketId,scheduleDate);
    }

    public void payForWX(BaseActivity act,String orderId,String ticketId){
        // Same URL rule as the longer overload, but only the URL is passed to PayUtil.
        if(StringUtil.isEmpty(ticketId)){
            PayUtil.payForWX(act,"https://api.example/app/wechat/app?orderId="+orderId);
        }else{
            PayUtil.payForWX(act,"https://api.example/app/wechat/app?orderId="+orderId+"&ticketid="+ticketId);
        }
    }

    public void getProjectTime(OnApiDataCallback callback, String workerId, String projectId, String date, String serviceId, int startOffset, Context context) {
        // The four string inputs must be non-empty; startOffset is not checked.
        if(StringUtil.isEmpty(workerId)||StringUtil.isEmpty(projectId)||StringUtil.isEmpty(date)||StringUtil.isEmpty(serviceId)){
            // On a missing value the user sees a short toast and the callback is never invoked, so
            // the caller receives no result for this call.
            Toast.makeText(context,"缺少参数",Toast.LENGTH_SHORT).show();
            return;
        }
        WorkerRequsst.getProject_time(callback,workerId,projectId,date,serviceId,startOffset);
    }

    public void cardPayOrder(OnApiDataCallback callback, String orderId, String dis_coupon_id){
        WorkerRequsst.cardPayOrder(callback,orderId,dis_coupon_id);
    }

    public void payOrderByCash(OnApiDataCallback callback,String orderId){
        WorkerRequsst.payOrderByCash(callback,orderId);
    }

    public void searchWorker(OnApiDataCallback callback,String typeId,String key){
        WorkerRequsst.searchWorker(callback,typeId,key);
    }

    public void getEvaluateListsNew(OnApiDataCallback callback, String workerId, String projectId, int pageNo, int pageSize) {
        WorkerRequsst.getEvaluateListsNew(callback,workerId,projectId,pageNo,pageSize);
    }

    public void checkWorkerDistance(OnApiDataCallback callback, String addressLatitude, String addressLongitude, String workerId) {
        WorkerRequsst.checkWorkerDistance(callback, addressLatitude, addressLongitude, workerId);
    }

    public String getOrderDate(String scheduleDate, String baseline, String scheduleTime) {
        // An unparsable or empty scheduleDate becomes 0, so the range starts at the epoch.
        long startevent = StringUtil.parseLong(scheduleDate, 0);
        String date = DateTimeUtils.getTime(startevent, DateTimeUtils.DEFAULT_DATE_FORMAT_MIN);
        // Duration in milliseconds is baseline times scheduleTime minutes, e.g. "2" and "3" give
        // 2*3*60*1000 = 360000 ms, six minutes; values that fail to parse count as 0. The product
        // is computed in int and so stays exact only up to 35,791 total minutes.
        int time = StringUtil.parseInt(baseline, 0) * StringUtil.parseInt(scheduleTime, 0) * 60 * 1000;
        String date2 = DateTimeUtils.getTime(startevent + time, DateTimeUtils.IM_TIME_FORMAT_DATE);
        // Result is the start in one format, a hyphen, then the end in another, shorter format.
        return date + "-" + date2;
    }

    public void makeOrder(SMBMobConfig.MakeOrderEntryWay way, String typeId, String workerId) {
        // Forwards the order entry point, type and worker to the analytics agent; no network
        // request to WorkerRequsst is made.
        SMBMobclickAgent.makeOrder(way,typeId,workerId);
    }

    public void payEntryWay(SMBMobConfig.PayEntryWay way, SMBMobConfig.PayType payType) {
        SMBMobclickAgent.payEntryWay(way,payType);
    }

    public void prepareMakeOrderGetTraffic(OnApiDataCallback callback, String scheduleDate, String workerId, String projectId, String addressLatitude, String addressLongitude) {
        WorkerRequsst.prepareMakeOrderGetTraffic(callback, scheduleDate, workerId, projectId, addressLatitude, addressLongitude);
    }

    public void makeMoreOrder(OnApiDataCallback callback, String userId, String scheduleDate, String workerId, String startDate, String projectId, String commodity, String commodityDetailId, String addressName, String addressDetail, String addressLatitude, String addressLongitude, String usermessage, String openId, double totalCost, String projectsign){
        WorkerRequsst.makeMoreOrder(callback,userId,scheduleDate,workerId,startDate,projectId,commodity,commodityDetailId,addressName,addressDetail,addressLatitude,addressLongitude,usermessage,openId,totalCost,projectsign);
    }

    public void worker_makeMoreOrder(OnApiDataCallback callback, String userId, String scheduleDate, String workerId, String startDate, String projectId, String commodity, String commodityDetailId, String addressName, String addressDetail, String addressLatitude, String addressLongitude, String usermessage, String openId, double totalCost, String projectsign) {
        WorkerRequsst.worker_MakeMoreOrder(callback,userId,scheduleDate,workerId,startDate,projectId,commodity,commodityDetailId,addressName,addressDetail,addressLatitude,addressLongitude,usermessage,openId,totalCost,projectsign);
    }

    public void addPrePareCarMoney(OnApiDataCallback callback, String orderId, String dkAddcarGasCost) {
        WorkerRequsst.add_order_care_money(callback,orderId,dkAddcarGasCost);
    }

    public void getAliPayKey(OnApiDataCallback callback){
        WorkerRequsst.getAliPayKey(callback);
    }

    //检验地址是否有误
    public boolean checkAddress(LatLng latLng, String addressName){
        // The null check must come first, since the next line reads latLng's fields.
        if(latLng==null) return false;
        if(!AMapUtil.isLatLng(latLng.latitude,latLng.longitude)) return false;
        // The address is valid only with real coordinates and a non-empty name; any failed check
        // returns false at once.
        if(StringUtil.isEmpty(addressName)) return false;
        return true;
    }

    //获取地址list
    public List<WorkerAddress> getAddressTipList(){
      // Reads the suggestion list kept by the SMBConfig singleton; storeAddressTipList replaces
      // that stored list.
      return   SMBConfig.getInstance().getAddressTipList();
    }

    //存储地址list
    public void storeAddressTipList(List<WorkerAddress> addressTipList){
        SMBConfig.getInstance().setAddressTipList(addressTipList);
    }

    public void watchWorkerDetail_v3(OnApiDataCallback callback, String id, String projectId, String string) {
        WorkerRequsst.watchWorkerDetail_v3(callback,id,projectId,string);
    }

    public void initSHPicView(Context act,LinearLayout ll_shpic,String picKeys[]){
        // Clearing first lets the method be called again without stacking duplicate thumbnails.
        ll_shpic.removeAllViews();
        // The click handlers read this array only when tapped, so it may be filled after the loop
        // below; a null picKeys fails here and an empty one adds no views.
        final String bigLifePhone[]=new String[picKeys.length];
        ll_shpic.requestFocus();
        int marginint=4;
        // Four square thumbnails fit a row with five gaps, e.g. 1080 px width and 12 px margins
        // give (1080 - 60) / 4 = 255 px each.
        int shpicwidth=(ApkUtil.getDisplayMetrics().widthPixels-ApkUtil.dip2px(marginint)*5)/4;
        // One LayoutParams object is shared by every thumbnail, giving each a left, top and bottom
        // margin but no right margin.
        LinearLayout.LayoutParams pparam =  new LinearLayout.LayoutParams(shpicwidth,shpicwidth);
        pparam .setMargins(ApkUtil.dip2px(marginint),ApkUtil.dip2px(marginint),0,ApkUtil.dip2px(marginint));
        // Thumbnails request an image sized to the square with quality 50, while the full-screen
        // viewer gets size 0,0 with quality 100.
        String smallSubffix=SMBImgFactory.picSubffix(shpicwidth,shpicwidth,50);
        String bigSubffix=SMBImgFactory.picSubffix(0,0,100);
        for(int i=0;i<picKeys.length;i++){
            final ImageView imageView = (ImageView) LayoutInflater.from(act).inflate(R.layout.worker_shpic_item, null);
            imageView.setLayoutParams(pparam);
            // A final copy of the index lets each click handler open the viewer at its own photo.
            final int position=i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageViewPagerUtil.imageBrower(act,position, bigLifePhone,FromEnum.FROM_WORKERDETAIL.getType());
                }
            });
            ll_shpic.addView(imageView);
            String path = SMBImgFactory.imgPath(Constant.URL_WORKER_LIEFPHONE,picKeys[i],smallSubffix);
            ImageLoader.getInstance().displayImage(path,imageView);
        }
        // Full-size paths are filled in the same order as picKeys, so each thumbnail's position
        // matches its entry in bigLifePhone.
        for(int i=0;i<picKeys.length;i++){
            String path = SMBImgFactory.imgPath(Constant.URL_WORKER_LIEFPHONE,picKeys[i],bigSubffix);
            bigLifePhone[i]=path;
        }
    }


    public void setVideoViewParams(ImageView imageView) {
        int marginint=4;
        // Same size and margins as the life-photo thumbnails, so a video preview lines up with
        // them.
        int shpicwidth=(ApkUtil.getDisplayMetrics().widthPixels-ApkUtil.dip2px(marginint)*5)/4;
        // RelativeLayout params are used, so the image view's parent must be a RelativeLayout.
        RelativeLayout.LayoutParams pparam =  new RelativeLayout.LayoutParams(shpicwidth,shpicwidth);
        pparam .setMargins(ApkUtil.dip2px(marginint),ApkUtil.dip2px(marginint),0,ApkUtil.dip2px(marginint));
        imageView.setLayoutParams(pparam);
    }
    public void getTotalMoneyFromService(String userId, String workerId, String projectId, OnApiDataCallback callback) {
        // The callback comes last here, unlike most requests in this class.
        WorkerRequsst.getTotalMoneyFromService(userId, workerId, projectId, callback);
    }

    //检查用户是否在黑名单
    public void getBlackUserFlag(String userId, String workerId, OnApiDataCallback callback) {
        // Callback last as well; the flag comes back through the callback, not a return value.
        WorkerRequsst.getBlackUserFlag(userId,workerId,callback);
    }

    public void getTuijianWorker(OnApiDataCallback callback,String userId, String parameStr, String typeId, String latitudeStr, String longitudeStr) {
        // Location is sent as latitude and longitude strings, forwarded as given.
        WorkerRequsst.getTuijianWorker(callback,userId,parameStr,typeId,latitudeStr,longitudeStr);
    }
}
