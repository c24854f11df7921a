/*
 * Sends analytics events. Each method puts its arguments into a new string map and passes that map
 * to MobclickAgent.onEvent, together with the application context from MyApp and an event ID from
 * SMBMobConfig.
 */
package com.talmetor.client.base;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SMBMobclickAgent {

    public static void makeOrder(SMBMobConfig.MakeOrderEntryWay makeOrderType, String projectName, String workerLevel) {
        Map<String, String> map = new HashMap<>();
        // makeOrderType must be non-null because its name is read directly; projectName and
        // workerLevel are stored as given.
        map.put("makeOrderType", makeOrderType.getTypeName());
        map.put("projectName", projectName);
        map.put("workerLevel", workerLevel);
        MobclickAgent.onEvent(MyApp.getAppContext(), SMBMobConfig.EVENT_MAKE_ORDER, map);
    }

    public static void payEntryWay(SMBMobConfig.PayEntryWay payEntryWay, SMBMobConfig.PayType payType) {
        // Only the entry way gets a default; a null payType still throws NullPointerException at
        // getTypeName below.
        if (payEntryWay == null) {
            payEntryWay = SMBMobConfig.PayEntryWay.PAY_ENTRY_MAKE_ORDER;
        }
        Map<String, String> map = new HashMap<>();
        map.put("payEntryWay", payEntryWay.getTypeName());
        map.put("payType", payType.getTypeName());
        MobclickAgent.onEvent(MyApp.getAppContext(), SMBMobConfig.PAY_ENTRY_WAY_AND_TYPE, map);
    }

    public static void jumpToNextPage(SMBMobConfig.MakeOrderEntryWay makeOrderType, String projectName) {
        Map<String, String> map = new HashMap<>();
        // Records only the project name, under sort_name, as the HOME_SORT_WAY event.
        map.put("sort_name", projectName);
        MobclickAgent.onEvent(MyApp.getAppContext(), SMBMobConfig.HOME_SORT_WAY, map);
    }

    public static void goWorkerDetailEventWay(SMBMobConfig.HomeGoWorkerDetailEventWay entryWay) {
        Map<String, String> map = new HashMap<>();
        map.put("homeGoWorkerDetailType", entryWay.getTypeName());
        MobclickAgent.onEvent(MyApp.getAppContext(), SMBMobConfig.HOME_GO_WORKER_DETAIL_EVENT_WAY, map);
    }
}
