/*
 * Holds the event IDs and attribute names for analytics events, plus enums whose constants each
 * carry a Chinese display name. SMBMobclickAgent takes these IDs and sends the getTypeName value
 * of the enum it is given as an event attribute.
 */
package com.talmetor.client.base;

public class SMBMobConfig {

    public static final String PROJECT_ENTRY_WAY = "project_entry_way";
    public static final String PAY_ENTRY_WAY_AND_TYPE = "payEntryWayType";
    /**
     * Has the same text as Constant.MAKE_ORDER but is a separate constant.
     */
    public static final String EVENT_MAKE_ORDER = "make_order";
    public static final String HOME_SORT_WAY = "homeSortWay";
    public static final String HOME_GO_WORKER_DETAIL_EVENT_WAY = "homeGoWorkerDetailEventWay";

    public enum ProjectType {
        MEMBER_PROJECT("会员专享"),
        HOME_SORT_PROJECT("首页分类项目"),
        ORDER_PROJECT("订单");
        private String typeName;

        public String getTypeName() {
            return typeName;
        }

        /**
         * Each enum constant exists once per process, so calling setTypeName changes the name for
         * every later use of that constant, including the values SMBMobclickAgent sends.
         */
        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        ProjectType(String _typeName) {
            setTypeName(_typeName);
        }
    }

    public enum HomeGoWorkerDetailEventWay {
        FROM_WORKER_FENGCAI("艺人风采"),
        FROM_WORKER_KOUBEI("艺人口碑");
        private String typeName;

        HomeGoWorkerDetailEventWay(String _typeName) {
            setTypeName(_typeName);
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

    public enum PayType {
        PAY_ZFB("支付宝"),
        PAY_WX("微信"),
        PAY_BFB("百度钱包"),
        PAY_HYK("会员卡"),
        PAY_XJ("现金"),;

        private String typeName;

        PayType(String _typeName) {
            setTypeName(_typeName);
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

    public enum PayEntryWay {
        PAY_ENTRY_ORDER_LIST("订单列表"),
        PAY_ENTRY_ORDER_DETAIL("订单详情"),
        /**
         * PAY_ENTRY_MAKE_ORDER is also the value SMBMobclickAgent.payEntryWay falls back to when
         * it is given null.
         */
        PAY_ENTRY_MAKE_ORDER("下单直接支付");
        private String typeName;

        PayEntryWay(String _typeName) {
            setTypeName(_typeName);
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }


    /**
     * Each constant's display name is what SMBMobclickAgent.makeOrder records under makeOrderType.
     */
    public enum MakeOrderEntryWay {
        PROJECT_LIST("项目列表"),

        PROJECT_DETAIL("项目详情"),

        WORKER_DETAIL("艺人详情"),

        ADD_TIME("加钟"),

        MAKE_AGAIN("再次预约"),

        HOME_PROJECT("首页推荐"),

        WORKER_COLLECT("艺人收藏"),

        HOME_SORT("首页分类");


        private String typeName;

        MakeOrderEntryWay(String type) {
            setTypeName(type);
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }


}
