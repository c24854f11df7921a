/*
 * Exposes methods that page script in a WebView can call to open native screens from the hosting
 * Activity. The navigation methods build explicit Intents on that Activity. Invitation, payment
 * and sharing first pass through isLogin, which sends signed-out users to the login screen and
 * drops the requested action. Only methods marked @JavascriptInterface are reachable from script.
 */
package com.talmetor.client.action.home.logic;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.personal.activity.InvitationActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.action.projects.activity.Project_Detail_NewActivity;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.base.MyApp;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.util.SmbWXUtil;

public class JavaScriptinterface {

    private Activity baseActivity;
    public JavaScriptinterface(Activity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @JavascriptInterface
    public void goProjectList(int sid) {
        Order_Logic.getInstance().jumpToProject(baseActivity);
    }

    @JavascriptInterface
    public void goProjectDetail(String projectId) {
        Intent intent = new Intent();
        intent.setClass(baseActivity, Project_Detail_NewActivity.class);
        // Tags the launch with the HOME_SORT_PROJECT entry type alongside the project id.
        intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
        intent.putExtra("projectId", projectId);
        baseActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void goWorkerList() {
        // 101: 返回首页后切换到工人列表
        baseActivity.setResult(101);
        baseActivity.finish();
        // Passing 0 for both animations closes the page with no exit transition.
        baseActivity.overridePendingTransition(0, 0);
    }

    @JavascriptInterface
    public void goWorkerDetail(String workerId) {
        CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
        // Without a current city the call does nothing, since the detail screen is given that
        // city's coordinates.
        if (currentCity == null) return;
        String latitude = currentCity.getLatitude();
        String longitude = currentCity.getLongitude();
        Intent intent = new Intent();
        intent.setClass(baseActivity, WorkerDetailNewActivity.class);
        intent.putExtra("workerId", workerId);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        baseActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void goInvitation() {
        // When the user is not logged in, isLogin has already opened LoginActivity and the
        // invitation page is not opened afterwards, so script must call again.
        if (isLogin()) {
            Intent intent = new Intent();
            intent.setClass(baseActivity, InvitationActivity.class);
            baseActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void goPay() {
        if (isLogin()) {
            Intent intent = new Intent();
            intent.setClass(baseActivity, PersonalRemainActivity.class);
            baseActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void shareWX(String title, String content, String shareUrl, String logoUrl) {
        if (isLogin()) {
            // The four script values are broadcast as an "ad_share" event through MsgCenter rather
            // than shared here; without WeChat support a toast is shown instead.
            if (SmbWXUtil.isSupportWX(MyApp.getAppContext())) {
                MsgCenter.fireNull("ad_share", title, content, shareUrl, logoUrl);
            } else {
                Toast.makeText(MyApp.getAppContext(), "请安装微信", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when logged in; otherwise it starts LoginActivity as a side effect and returns
     * false, so callers skip their action.
     */
    private boolean isLogin() {
        if (!SMBConfig.isLogin()) {
            Intent intent = new Intent(baseActivity, LoginActivity.class);
            baseActivity.startActivity(intent);
            return false;
        }
        return true;
    }
}
