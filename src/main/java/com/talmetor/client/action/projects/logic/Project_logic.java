/*
 * Sits between the project, order and worker screens and the network request classes. It checks
 * the arguments, reports missing ones by toast or by a Handler error message, then forwards the
 * call to Project_Request or Order_Request. Results come back through the given OnApiDataCallback,
 * not as return values. It also fills text views and image views for list, detail and booking
 * screens, and uses "暂无" whenever a value is empty. There is one lazily created instance with no
 * fields of its own, so each method works only from its arguments and from static config such as
 * SMBConfig.
 */
package com.talmetor.client.action.projects.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talmetor.client.R;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.action.order.dao.Order_Request;
import com.talmetor.client.action.projects.dao.Project_Request;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.projects.model.Project_priceBean;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理project流程和网络请求的类
 * 
 */
public class Project_logic {
	/**
	 * 本类对象
	 */
	private static Project_logic project_logic;

	/**
	 * Private so that callers can only get the object through getInstance.
	 */
	private Project_logic() {
		super();
	}

	/**
	 * Creates the single instance on the first call and returns the same object on every later
	 * call.
	 */
	public static Project_logic getInstance() {
		if (project_logic == null) {
			project_logic = new Project_logic();
		}
		return project_logic;
	}

	/**
	 * 获取项目列表数据，供各个请求调用
	 * 
	 * @param project_type
	 * @param cityid
	 * @param priceSort
	 * @param saleSort
	 * @param timeSort
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getProjectData(String project_type, String cityid,
			String priceSort, String saleSort, String timeSort, Context context,
			Handler handler, OnApiDataCallback apiDataCallback) {
		// Both checks only post an error through the handler. They do not return, so the request
		// below is still sent even when the type or city id is empty.
		judgeProjectTypeId(project_type, handler);
		judgecityId(cityid, handler);

		// 只保留一个排序参数，优先级：价格 > 销量 > 耗时
		if (!TextUtils.isEmpty(priceSort)) {
			timeSort = "";
			saleSort = "";
		} else if (!TextUtils.isEmpty(saleSort)) {
			timeSort = "";
			priceSort = "";
		} else if (!TextUtils.isEmpty(timeSort)) {
			priceSort = "";
			saleSort = "";
		}
		// After the precedence above, at most one sort value is non-empty. For example, priceSort
		// "0" with saleSort "1" clears saleSort. With all three empty, all three go out empty. The
		// fixed strings "1" and "100" go ahead of the filters.
		Project_Request.getProjectData("1", "100", project_type, cityid,
				priceSort, saleSort, timeSort, apiDataCallback);
	}

	/**
	 * 价格降序
	 * 
	 * @param project_type
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getPriceDataDown(String project_type, String cityid,
			Context context, Handler handler, OnApiDataCallback apiDataCallback) {
		// Each getPrice/getSale/getTime wrapper fills exactly one sort slot with "0" or "1" and
		// leaves the other two empty, so the precedence in getProjectData never has to drop
		// anything.
		getProjectData(project_type, cityid, "0", "", "", context, handler,
				apiDataCallback);
	}

	/**
	 * 价格升序
	 * 
	 * @param project_type
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getPriceDataUp(String project_type, String cityid,
			Context context, Handler handler, OnApiDataCallback apiDataCallback) {
		getProjectData(project_type, cityid, "1", "", "", context, handler,
				apiDataCallback);
	}

	/**
	 * 获取其他项目--销量正序
	 * 
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getOtherSaleDataUp(String cityid, Context context,
			Handler handler, OnApiDataCallback apiDataCallback) {
		// The getOther* wrappers set one slot of priceSort, sealSort or timeSort to "0" or "1" and
		// pass no project type.
		getOtherProjectData(cityid, "", "0", "", context, handler,
				apiDataCallback);
	}

	/**
	 * 获取其他项目--销量降序
	 * 
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getOtherSaleDataDown(String cityid, Context context,
			Handler handler, OnApiDataCallback apiDataCallback) {
		getOtherProjectData(cityid, "", "1", "", context, handler,
				apiDataCallback);
	}

	/**
	 * 获取其他项目--价格升序
	 * 
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getOtherPriceDataUp(String cityid, Context context,
			Handler handler, OnApiDataCallback apiDataCallback) {
		getOtherProjectData(cityid, "0", "", "", context, handler,
				apiDataCallback);
	}

	/**
	 * 获取其他项目--价格降序
	 * 
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getOtherPriceDataDown(String cityid, Context context,
			Handler handler, OnApiDataCallback apiDataCallback) {
		getOtherProjectData(cityid, "1", "", "", context, handler,
				apiDataCallback);
	}

	/**
	 * 获取其他项目--耗时升序
	 * 
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getOtherTimeDataUp(String cityid, Context context,
			Handler handler, OnApiDataCallback apiDataCallback) {
		getOtherProjectData(cityid, "", "", "0", context, handler,
				apiDataCallback);
	}

	/**
	 * 获取其他项目--耗时降序
	 * 
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getOtherTimeDataDown(String cityid, Context context,
			Handler handler, OnApiDataCallback apiDataCallback) {
		getOtherProjectData(cityid, "", "", "1", context, handler,
				apiDataCallback);
	}

	/**
	 * 获取其他项目，供各个请求调用
	 * 
	 * @param cityid
	 * @param priceSort
	 * @param sealSort
	 * @param timeSort
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	private void getOtherProjectData(String cityid, String priceSort,
			String sealSort, String timeSort, Context context, Handler handler,
			OnApiDataCallback apiDataCallback) {

		// Unlike getProjectData, only the city id is checked here, because this request takes no
		// project type.
		judgecityId(cityid, handler);
		if (!TextUtils.isEmpty(priceSort)) {
			sealSort = "";
			timeSort = "";
		} else if (!TextUtils.isEmpty(sealSort)) {
			priceSort = "";
			timeSort = "";
		} else if (!TextUtils.isEmpty(timeSort)) {
			priceSort = "";
			sealSort = "";
		}
		// Sends the same fixed "1" and "100" as getProjectData, followed by the single surviving
		// sort value.
		Project_Request.getOtherProjectData("1", "100", cityid, priceSort,
				sealSort, timeSort, apiDataCallback);
	}

	/**
	 * 销量降序
	 * 
	 * @param project_type
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getSaleDataDown(String project_type, String cityid,
			Context context, Handler handler, OnApiDataCallback apiDataCallback) {
		getProjectData(project_type, cityid, "", "0", "", context, handler,
				apiDataCallback);
	}

	/**
	 * 销量升序
	 * 
	 * @param project_type
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getSaleDataUp(String project_type, String cityid,
			Context context, Handler handler, OnApiDataCallback apiDataCallback) {
		getProjectData(project_type, cityid, "", "1", "", context, handler,
				apiDataCallback);
	}

	/**
	 * 耗时降序
	 * 
	 * @param project_type
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getTimeDataDown(String project_type, String cityid,
			Context context, Handler handler, OnApiDataCallback apiDataCallback) {
		getProjectData(project_type, cityid, "", "", "0", context, handler,
				apiDataCallback);
	}

	/**
	 * 耗时升序
	 * 
	 * @param project_type
	 * @param cityid
	 * @param context
	 * @param handler
	 * @param apiDataCallback
	 */

	public void getTimeDataUp(String project_type, String cityid,
			Context context, Handler handler, OnApiDataCallback apiDataCallback) {
		getProjectData(project_type, cityid, "", "", "1", context, handler,
				apiDataCallback);
	}

	/**
	 * 判空城市Id
	 * 
	 * @param cityid
	 * @param handler
	 */
	private void judgecityId(String cityid, Handler handler) {
		// On an empty id this only posts the shared error message to the handler and gives nothing
		// back to the caller.
		if (StringUtil.isEmpty(cityid)) {
			StringUtil.sendErrMesg(handler);
		}
	}

	/**
	 * 判空项目类型Id
	 * 
	 * @param project_type
	 * @param handler
	 */
	private void judgeProjectTypeId(String project_type, Handler handler) {
		if (StringUtil.isEmpty(project_type)) {
			StringUtil.sendErrMesg(handler);
		}
	}

	/**
	 * 判断城市code
	 */
	public void judgeCitCode(String cityId, Context context) {
		// Only shows a toast. No handler message is sent and nothing is returned, so the caller
		// cannot tell that the check failed.
		if (StringUtil.isEmpty(cityId)) {
			Toast.makeText(context, "没有获取到cityid", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 判断项目code
	 */
	public void judgeProjectCode(String project_code, Context context) {
		if (StringUtil.isEmpty(project_code)) {
			Toast.makeText(context, "没有获取到project_type", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 设置项目图片
	 */
	public void show_Project_Photo(
			final RoundedImageView look_pro_small_item_img, String picUrl) {
		if (!StringUtil.isEmpty(picUrl)) {
			// A null or empty URL leaves the view's current image untouched. The URL is used as
			// given, with no size parameters added.
			ImageLoader.getInstance().displayImage(picUrl,
					look_pro_small_item_img, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// A failed load falls back to the default icon so that a list row
							// never keeps a broken image.
							look_pro_small_item_img
									.setImageResource(R.drawable.default_icon_nor);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		}

	}

	/**
	 * 设置项目名称
	 */
	public void set_project_name(MyTextView look_pro_small_item_name,
			String name) {
		if (!StringUtil.isEmpty(name)) {
			// All the set_* text helpers follow one pattern: show the value when it is non-empty,
			// otherwise show "暂无".
			look_pro_small_item_name.setText(name);
		} else {
			look_pro_small_item_name.setText("暂无");
		}

	}

	/**
	 * 设置项目功效
	 */
	public void set_project_effic(MyTextView look_pro_small_item_effic,
			String effic) {
		if (!StringUtil.isEmpty(effic)) {
			look_pro_small_item_effic.setText(effic);
		} else {
			look_pro_small_item_effic.setText("暂无");
		}

	}

	/**
	 * 设置销量
	 */
	public void set_project_sale(MyTextView look_pro_small_item_sale, String sale) {
		if (!StringUtil.isEmpty(sale)) {
			// Adds the "销量:" prefix. For example, "35" becomes "销量:35". The empty case shows "暂无"
			// with no prefix.
			look_pro_small_item_sale.setText("销量:" + sale);
		} else {
			look_pro_small_item_sale.setText("暂无");
		}

	}

	/**
	 * 设置耗时
	 */
	public void set_project_time(MyTextView look_pro_small_item_time, String time) {
		if (!StringUtil.isEmpty(time)) {
			// Adds the minutes suffix. For example, "60" becomes "60分钟".
			look_pro_small_item_time.setText(time + "分钟");
		} else {
			look_pro_small_item_time.setText("暂无");
		}

	}

	/**
	 * 设置服务
	 */

	public void set_project_service(MyTextView look_pro_small_item_service,
			String service) {
		if (!StringUtil.isEmpty(service)) {
			look_pro_small_item_service.setText(service);
		} else {
			look_pro_small_item_service.setText("暂无");
		}

	}

	/**
	 * 设置最低价格
	 */

	public void set_project_min_price(MyTextView look_pro_small_item_price,
			ArrayList<Project_priceBean> priceList) {
		// A null or empty list is handled before get(0) is called, so the index below cannot go
		// out of range.
		if (priceList == null || priceList.isEmpty()) {
			look_pro_small_item_price.setText("暂无");
			return;
		}
		if (!StringUtil.isEmpty(priceList.get(0).getProjectPrice())) {
			// Shows only the first entry's price, passed through StringUtil.replaceZero and
			// followed by "起". The other entries are not read.
			look_pro_small_item_price.setText(StringUtil.replaceZero(priceList
					.get(0).getProjectPrice())
					+ "起");
		} else {
			look_pro_small_item_price.setText("暂无");
		}

	}

	/**
	 * 从网络获取项目详细数据
	 */
	public void get_project_detaildata(Context context,
			OnApiDataCallback apiDataCallback, String projectId, Handler handler) {
		// An empty id shows a toast, posts the handler error and returns, so no request is made.
		if (StringUtil.isEmpty(projectId)) {
			Toast.makeText(context, "没有获取到projectId", Toast.LENGTH_SHORT)
					.show();
			StringUtil.sendErrMesg(handler);
			return;
		}
		Project_Request.get_project_detaildata(context, apiDataCallback,
				projectId);
	}

	/**
	 * 从网络获取项目详细数据--新版本
	 */
	public void get_project_detaildata_new(Context context,
			OnApiDataCallback apiDataCallback, String projectId, Handler handler) {
		if (StringUtil.isEmpty(projectId)) {
			Toast.makeText(context, "没有获取到projectId", Toast.LENGTH_SHORT)
					.show();
			StringUtil.sendErrMesg(handler);
			return;
		}
		// Same guard as get_project_detaildata; only the request method it calls differs.
		Project_Request.get_project_detaildata_new(context, apiDataCallback,
				projectId);
	}

	/**
	 * 设置项目服务标准进程
	 */
	public void set_project_progress(MyTextView look_pro_small_item_service_dis,
			String cycle) {
		if (!StringUtil.isEmpty(cycle)) {
			look_pro_small_item_service_dis.setText(cycle);
		} else {
			look_pro_small_item_service_dis.setText("暂无");
		}

	}

	/**
	 * 从网络获取详细页面上半部分大图片
	 */
	public void set_project_large_photo(
			final ImageView project_detail_large_photo, String smallUrl) {

		if (smallUrl == null) {
			return;
		}

		if (StringUtil.isEmpty(smallUrl)) {
			return;
		}
		if (smallUrl.split(",") == null) {
			return;
		}

		// Only the first comma-separated entry is shown. For example, "a.jpg,b.jpg" loads only
		// a.jpg.
		String[] sArray = smallUrl.split(",");

		if (sArray.length > 0) {
			if (sArray[0] == null) {
				return;
			}
			if (StringUtil.isEmpty(sArray[0])) {
				return;
			}
			ViewGroup.LayoutParams lp = project_detail_large_photo
					.getLayoutParams();
			// Width and height come from the view's layout params, which is the declared size
			// rather than a measured size.
			int wid = lp.width;
			int hei = lp.height;
			// SMBImgFactory.imgPath builds the final address from the photo base, the first entry,
			// the view size and 80.
			String img = SMBImgFactory.imgPath(
					SMBImgFactory.URL_PROJECT_PHOTO, sArray[0], wid, hei, 80);
			ImageLoader.getInstance().displayImage(img,
					project_detail_large_photo, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						// All the listener callbacks are empty, so a failed load leaves the view
						// as it was, with no fallback drawable.
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		}

	}

	/**
	 * 从网络获取预订页面上半部分大图片
	 */
	public void set_project__photo(final ImageView project_detail_large_photo,
			String smallUrl) {

		// Unlike set_project_large_photo, smallUrl is not checked or split; the whole string goes
		// into imgPath.
		ViewGroup.LayoutParams lp = project_detail_large_photo
				.getLayoutParams();
		int wid = lp.width;
		int hei = lp.height;
		String img = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO,
				smallUrl, wid, hei, 80);
		ImageLoader.getInstance().displayImage(img, project_detail_large_photo,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

	}

	/**
	 * 设置详细页面上半部分位置
	 */
	public void setProjectLocation(MyTextView project_detail_location,
			String location) {

		if (!StringUtil.isEmpty(location)) {
			project_detail_location.setText(location);
		} else {
			// An empty location shows "暂无".
			project_detail_location.setText("暂无");
		}

	}

	/**
	 * 填充功效
	 */
	public void setEfficiency(MyTextView project_detail_middle_efficiency_dis,
			String space, Context context) {
		// The context parameter is not read. Only the text is set, with "暂无" for an empty value.
		if (StringUtil.isEmpty(space)) {
			project_detail_middle_efficiency_dis.setText("暂无");
		} else {
			project_detail_middle_efficiency_dis.setText(space);
		}

	}

	/**
	 * 填充禁忌症状
	 */
	public void setTabooSymptom(MyTextView project_detail_middle_space_dis,
			String space, Context context) {
		// Same empty-to-"暂无" rule as setEfficiency; context is not read here either.
		if (StringUtil.isEmpty(space)) {
			project_detail_middle_space_dis.setText("暂无");
		} else {
			project_detail_middle_space_dis.setText(space);
		}

	}

	/**
	 * 填写注意事项的webview
	 * 
	 * @param webview
	 */
	public void showWebView(WebView webview, String noteUrl, ProgressBar bar,
			Handler handler, Context context) {
		// An empty noteUrl shows a toast, posts the handler error and returns before the WebView
		// is touched.
		if (StringUtil.isEmpty(noteUrl)) {
			Toast.makeText(context, "没有获取到cityid", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return;
		}
		// The page address is built from a fixed prefix, noteUrl and ".html", then passed through
		// SMBConfig.serverUrl before loading.
		String url = "https://app.example/orderInstruction/" + noteUrl + ".html";
		webview.loadUrl(SMBConfig.serverUrl(url));
		// The progress bar is handed to Project_WebViewChromeClient, which is then the object that
		// receives the page's progress callbacks.
		webview.setWebChromeClient(new Project_WebViewChromeClient(bar));
		webview.setScrollContainer(false);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links the page opens are loaded in this same WebView. Returning true tells
				// WebView that the app handled the navigation itself.
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// With LOAD_NO_CACHE the page is always fetched from the network and never served from the
		// WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 通知页面详情已设置
		Message msg = handler.obtainMessage();
		// This message is posted as soon as setup finishes. Because loadUrl is asynchronous, the
		// page may still be loading when the handler receives it.
		msg.what = 97;
		handler.sendMessage(msg);
	}

	/**
	 * 执行网络请求获取推荐美容师列表
	 */
	public void get_worker_list(String projectId, String cityid, String sex,
			String projectTypeId, String projectId2, String project,
			OnApiDataCallback apiDataCallback, Context context, Handler handler) {
		// Stops only when all six values are empty. If any one of them is non-empty, the request
		// goes through.
		if (StringUtil.isEmpty(cityid) && StringUtil.isEmpty(sex)
				&& StringUtil.isEmpty(projectTypeId)
				&& StringUtil.isEmpty(projectId2)
				&& StringUtil.isEmpty(project)
				&& StringUtil.isEmpty(projectId)) {
			Toast.makeText(context, "缺少参数", Toast.LENGTH_SHORT).show();
			return;
		}
		Project_Request.getworker_list(projectId, cityid, sex, projectTypeId,
				projectId2, project, apiDataCallback);
	}

	/**
	 * 设置美容师头像
	 */
	public void set_project_worker_photo(String path,
			final RoundedImageView project_make_order_worker_photo) {
		// An empty path shows default_icon_nor. A failed download shows default_icon_small_nor,
		// which is a different drawable.
		if (StringUtil.isEmpty(path)) {
			project_make_order_worker_photo
					.setImageResource(R.drawable.default_icon_nor);
		} else {
			// The full address is Constant.URL_WORKER_HEAD with path appended.
			ImageLoader.getInstance().displayImage(
					Constant.URL_WORKER_HEAD + path,
					project_make_order_worker_photo, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							project_make_order_worker_photo
									.setImageResource(R.drawable.default_icon_small_nor);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		}

	}

	/**
	 * 设置美容师名字
	 */
	public void set_project_worker_name(String name,
			MyTextView project_make_order_worker_name) {
		if (!StringUtil.isEmpty(name)) {
			project_make_order_worker_name.setText(name);
		} else {
			project_make_order_worker_name.setText("暂无");
		}

	}

	/**
	 * 设置美容师性别
	 */
	public void set_project_worker_sax(String sax,
			MyTextView project_make_order_worker_sex) {
		if (!StringUtil.isEmpty(sax)) {
			// The raw value is not shown directly; StringUtil.getSex turns it into the text that
			// is displayed.
			project_make_order_worker_sex.setText(StringUtil.getSex(sax));
		} else {
			project_make_order_worker_sex.setText("暂无");
		}

	}

	/**
	 * 判断美容师对应的时间
	 */
	public void judte_worker_array(double badistance, String workerId,
			String begin, String userID, String end, Context context,
			OnApiDataCallback apiDataCallback, Handler handler) {
		// If any of the five checks fails, the handler error is posted, a toast is shown and no
		// request is made.
		if (StringUtil.isEmpty(badistance + "")
				|| StringUtil.isEmpty(workerId) || StringUtil.isEmpty(begin)
				|| StringUtil.isEmpty(userID) || StringUtil.isEmpty(end)) {
			StringUtil.sendErrMesg(handler);
			Toast.makeText(context, "缺少参数", Toast.LENGTH_SHORT).show();
			return;
		}
		Project_Request.judte_worker_array(badistance, workerId, begin, userID,
				end, context, apiDataCallback);
	}

	/**
	 * 生成订单
	 */
	public void send_markOrder(String orderId, String userId, String workerId,
			String projectId, String cityId, String sex, String address,
			String userName, String telephone, String orderImg,
			String orderType, String concatPhone,
			Context context, Handler handler, OnApiDataCallback apiDataCallback) {
		// All twelve strings are required. If any one is empty, the handler error and a toast stop
		// the order before Order_Request is called.
		if (StringUtil.isEmpty(orderId) || StringUtil.isEmpty(userId)
				|| StringUtil.isEmpty(workerId) || StringUtil.isEmpty(projectId)
				|| StringUtil.isEmpty(cityId) || StringUtil.isEmpty(sex)
				|| StringUtil.isEmpty(address) || StringUtil.isEmpty(userName)
				|| StringUtil.isEmpty(telephone) || StringUtil.isEmpty(orderImg)
				|| StringUtil.isEmpty(orderType)
				|| StringUtil.isEmpty(concatPhone)) {
			StringUtil.sendErrMesg(handler);
			Toast.makeText(context, "缺少参数", Toast.LENGTH_SHORT).show();
			return;
		}
		Order_Request.send_markOrder(orderId, userId, workerId, projectId,
				cityId, sex, address, userName, telephone, orderImg, orderType,
				concatPhone, apiDataCallback);
	}

	/**
	 * 获取分享标题
	 */
	public void getShareTitle(OnApiDataCallback apiDataCallback) {
		// No checks are made; the call goes straight to Order_Request.
		Order_Request.getShareTitle(apiDataCallback);
	}

	/**
	 * 获取项目页面列表项渐变view的高度
	 */
	public static int getproject_height() {
		// Height for a 16:9 box as wide as the screen. For example, 1080 px wide gives 1080 / 16 ×
		// 9 = 607.5, which is truncated to 607.
		int widthPixels = ApkUtil.getDisplayMetrics().widthPixels;
		float f = widthPixels / 16.0F * 9.0F;
		return (int) f;
	}

	/**
	 * 执行网络请求获取任务列表--单个请求 cityId用以过滤，类型判断ongoing
	 * 
	 * @param ongoing
	 * @param userid
	 * @param page
	 * @param cityId
	 * @param handler
	 * @param apiDataCallback
	 */
	public void getProjectData_new(int ongoing, String userid, int page,
			String cityId, Handler handler, OnApiDataCallback apiDataCallback) {
		// Both the city id and the user id must be non-empty. Otherwise the request is skipped and
		// only the dismiss message is sent. The fixed 20 is passed as the final argument.
		if (!StringUtil.isEmpty(cityId) && !StringUtil.isEmpty(userid)) {
			Order_Request.getProjectData_new(ongoing, userid, page, cityId,
					apiDataCallback, 20);
		} else {
			sendDismiss(handler);// 发送取消加载的消息
		}

	}

	/**
	 * Posts message code 93 to the given handler. The handler must not be null, because
	 * obtainMessage is called on it directly.
	 */
	public void sendDismiss(Handler handler) {
		Message msg = handler.obtainMessage();
		msg.what = 93;
		handler.sendMessage(msg);
	}

	/**
	 * 执行网络请求获取新品、爆品、服务项目列表
	 * 
	 * @param city_id
	 * @param type
	 * @param little_type
	 * @param apiDataCallback
	 */
	public void getLittleProject(String city_id, String type,
			String little_type, int page, OnApiDataCallback apiDataCallback) {
		// Forwards the arguments without any checks.
		Order_Request.getLittleProject(city_id, type, little_type, page,
				apiDataCallback);
	}

	/**
	 * 根据项目策略来设置显示的价格
	 * 
	 * @param projectBean
	 * @param tvPrice
	 * @param tvOlderPrice
	 */
	public void setProjectPriceAndOlderPrice(ProjectBean projectBean,
			MyTextView tvPrice, MyTextView tvOlderPrice) {

		// projectBean itself must not be null, because its getter is called without a check. A
		// non-empty policy shows both the original and the policy price; without a policy only the
		// original price stays visible.
		if (!StringUtil.isEmptyObject(projectBean.getProjectPolicy())) {
			tvPrice.setVisibility(View.VISIBLE);
			tvOlderPrice.setText(StringUtil.isEmpty(projectBean.getPrice()) ? "0元"
					: (StringUtil.replaceZero(projectBean.getPrice()) + "元"));
			String price = "";
			String type = "";
			if (!StringUtil
					.isEmpty(projectBean.getProjectPolicy().getPolicyType())) {
				// Only policy type "1" appends "起" after the policy price. Types "2" and "3" show
				// just the label and the price, and any other type shows the price with no label.
				if ("1".equals(projectBean.getProjectPolicy().getPolicyType())) {
					type = "会员价";
					price = "起";
				} else if ("2".equals(projectBean.getProjectPolicy()
						.getPolicyType())) {
					type = "新用户价";
				} else if ("3".equals(projectBean.getProjectPolicy()
						.getPolicyType())) {
					type = "日间专享价";
				}
			}
			// For example, type "2" with policy price "88" gives "新用户价" + replaceZero("88"). An
			// empty policy price is shown as "0".
			tvPrice.setText((type + ((StringUtil.isEmpty(projectBean
					.getProjectPolicy().getPolicyPrice()) ? "0"
					: StringUtil.replaceZero(projectBean.getProjectPolicy()
							.getPolicyPrice()))) + price));
		} else {
			// Here an empty price shows "0" without the "元" suffix, and tvPrice is hidden.
			tvOlderPrice.setText(StringUtil.isEmpty(projectBean.getPrice()) ? "0"
					: (StringUtil.replaceZero(projectBean.getPrice()) + "元"));
			tvPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置项目标签
	 * 
	 * @param projectBean
	 * @param tv
	 */
	public void setlableText(ProjectBean projectBean, MyTextView tv,
			MyTextView tvPrice, RelativeLayout rlLabel) {

		if (!StringUtil.isEmptyObject(projectBean.getProjectPolicy())) {
			if (!StringUtil
					.isEmpty(projectBean.getProjectPolicy().getPolicyType())) {
				// The label stays visible for any non-empty policy type, even one other than "1",
				// "2" or "3".
				rlLabel.setVisibility(View.VISIBLE);
				String type = "";
				String price = StringUtil.isEmpty(projectBean
						.getProjectPolicy().getPolicyPrice()) ? "0"
						: StringUtil.replaceZero(projectBean
								.getProjectPolicy().getPolicyPrice());
				// Type "1" uses the pink background; types "2" and "3" share the green one. Each
				// of these sets tvPrice to the policy price, or "0" when it is empty.
				if ("1".equals(projectBean.getProjectPolicy().getPolicyType())) {// 会员
					type = "会员";
					rlLabel.setBackgroundResource(R.drawable.member_icon_pink);
					tvPrice.setText(price);
				} else if ("2".equals(projectBean.getProjectPolicy()
						.getPolicyType())) {// 新人
					type = "新人";
					rlLabel.setBackgroundResource(R.drawable.member_icon_green);
					tvPrice.setText(price);
				} else if ("3".equals(projectBean.getProjectPolicy()
						.getPolicyType())) {// 日间
					type = "日间";
					rlLabel.setBackgroundResource(R.drawable.member_icon_green);
					tvPrice.setText(price);
				}
				// For an unknown type the label text becomes empty, while the background and
				// tvPrice keep their previous values.
				tv.setText(type);
			} else {
				rlLabel.setVisibility(View.GONE);
			}
		} else {
			rlLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * 获得策略标签
	 * 
	 * @param policyType
	 * @return
	 */
	public String getPolicyTypeName(String policyType) {
		// Maps "1", "2" and "3" to display names. A null or any other value gives an empty string.
		if ("1".equals(policyType)) {
			return "会员专享";
		} else if ("2".equals(policyType)) {
			return "新用户";
		} else if ("3".equals(policyType)) {
			return "日间专享";
		}
		return "";
	}

	/**
	 * 加载顶部广告图片，并按屏幕宽度调整尺寸
	 * 
	 * @param context
	 * @param advertBean
	 * @param iv
	 */
	public void loadLevelTopImg(final Context context,
			final AdvertBean advertBean, final ImageView iv) {
		// The null check comes before getAdvertisingPhoto, so a null advertBean simply skips
		// loading.
		final String photoURL = advertBean != null ? advertBean
				.getAdvertisingPhoto() : null;
		if (advertBean != null && !StringUtil.isEmpty(photoURL)) {
			// A first load fetches the "@1Q.jpg" variant only to learn the image's size. When it
			// completes, a second load fetches a variant sized to the screen.
			ImageLoader.getInstance().displayImage(
					SMBImgFactory.URL_AD + photoURL + "@1Q.jpg", iv,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadImg) {
							// A placeholder is shown while the sized image is being fetched.
							iv.setImageResource(R.drawable.default_icon_big_big);
							int imgW = loadImg.getWidth();// 图片宽
							int imgH = loadImg.getHeight();
							int displayW = ApkUtil.getDisplayMetrics().widthPixels;// 屏幕宽
							// The height is scaled to the screen width using integer maths. For
							// example, a 750×300 image on a 1080 px screen gives 300 × 1080 / 750
							// = 432.
							int displayH = (int) (imgH * displayW / imgW);// 按屏幕宽等比缩放后的高
							// ViewPager.LayoutParams are used, so the view is expected to sit
							// directly inside a ViewPager.
							ViewPager.LayoutParams params = new ViewPager.LayoutParams();
							params.height = displayH;
							params.width = displayW;
							iv.setLayoutParams(params);
							// The request asks for 60% of the display size. For the 1080×432
							// example this is "@648w_259h_55Q.jpg", since 432 × 0.6 = 259.2 is
							// truncated to 259.
							String ad_url = SMBImgFactory.URL_AD + photoURL
									+ "@" + (int) (displayW * 0.6) + "w_"
									+ (int) (displayH * 0.6) + "h_" + "55Q.jpg";
							ImageLoader.getInstance().displayImage(ad_url, iv);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		}
	}

	/**
	 * 从服务器获取会员实物
	 */
	public void getMemberProject(OnApiDataCallback apiDataCallback) {
		// If the current city has an empty code, SMBConfig.BjCityCode is sent instead.
		String cityCode = SMBConfig.getInstance().getCurrentCity().getCityCode();
		cityCode = StringUtil.isEmpty(cityCode) ? SMBConfig.BjCityCode
				: cityCode;
		String userId = SMBConfig.getUserBean().getId();
		// An empty user id is sent as an empty string.
		userId = !StringUtil.isEmpty(userId) ? userId : "";
		Project_Request.getMemberProject(apiDataCallback, cityCode, userId);
	}
	
	/**
	 * 从服务器获取当前城市的项目
	 */
	public void getXianProject(OnApiDataCallback apiDataCallback) {
		// Uses the same city-code fallback as getMemberProject, but sends no user id.
		String cityCode = SMBConfig.getInstance().getCurrentCity().getCityCode();
		cityCode = StringUtil.isEmpty(cityCode) ? SMBConfig.BjCityCode
				: cityCode;
		Project_Request.getXianProject(apiDataCallback, cityCode);
	}
	
	
	/**
	 * Builds 23 time strings: every half hour from "00:00" to "09:30" (20 entries), then "10:00",
	 * "23:00" and "23:30".
	 */
	public List<String> getZYCancelTimeArray()
	{
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			// "%02d" pads single digits, so i = 5 gives "05", which produces "05:00" and "05:30".
			String item = String.format("%02d", i);
			list.add(item + ":00");
			list.add(item + ":30");
		}
		list.add("10:00");
		list.add("23:00");
		list.add("23:30");
		return list;
	}

	

}
