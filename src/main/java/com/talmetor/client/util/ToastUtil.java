/*
 * Shows short toasts through the application context. It does nothing when that context is null,
 * the text is empty by StringUtil.isEmpty, or the resource id is not positive.
 */
package com.talmetor.client.util;

import android.widget.Toast;

import com.talmetor.client.base.MyApp;

/**
 * 吐司工具类
 */
public class ToastUtil {

    public static void show(String str) {
        if (MyApp.getAppContext() != null && !StringUtil.isEmpty(str)) {
            Toast.makeText(MyApp.getAppContext(), str, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int resID) {
        if (MyApp.getAppContext() != null && resID > 0) {
            Toast.makeText(MyApp.getAppContext(), resID, Toast.LENGTH_SHORT).show();
        }
    }
}
