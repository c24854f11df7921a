/*
 * Reports whether the installed WeChat app supports at least the API level given by the constant
 * below, queried through the WeChat SDK's IWXAPI.
 */
package com.talmetor.client.util;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SmbWXUtil {
    /**
     * 判断微信版本是否支付
     */
    public static boolean isSupportWX(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        return api.getWXAppSupportAPI() >= 0x22000001;
    }
}
