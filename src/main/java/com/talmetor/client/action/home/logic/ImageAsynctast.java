/*
 * Downloads one image by name in the background and, only if it is saved, records that name in
 * SMBConfig as the splash photo. The URL is built on the UI thread in onPreExecute. The GET and
 * the file write run in doInBackground, and onPostExecute stores the name.
 */
package com.talmetor.client.action.home.logic;

import android.os.AsyncTask;

import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.http.HttpTools;
import com.talmetor.client.http.SMBException;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.FileUtils;
import com.talmetor.client.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;

public class ImageAsynctast extends AsyncTask<String, Void, Boolean> {

    private String imgURL;
    private String imgName;

    public ImageAsynctast(String imgName) {
        this.imgName = imgName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!StringUtil.isEmpty(imgName)) {
            imgURL = SMBImgFactory.URL_AD + imgName + "@" + ApkUtil.getDisplayMetrics().widthPixels + "w_"
                    + ApkUtil.getDisplayMetrics().heightPixels + "h_50Q.jpg";
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (StringUtil.isEmpty(imgURL)) {
            return false;
        } else {
            try {
                HttpResponse response = HttpTools.get(imgURL, null);
                // Any status other than 200, and any caught exception, falls through to return
                // false.
                if (response.getStatusLine().getStatusCode() == 200) {
                    InputStream inputStream = response.getEntity().getContent();
                    if (!FileUtils.isFileExist(Constant.SAVED_PHOTO_DIR_PATH)) {
                        FileUtils.createSDDir(Constant.SAVED_PHOTO_DIR_PATH);
                    }
                    // Every download is written to the same fixed file name, and success means the
                    // writer returned a non-null result.
                    return FileUtils.writer2SDFromIinput(Constant.SAVED_PHOTO_DIR_PATH + "spalsh.jpg", inputStream) != null;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SMBException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            SMBConfig.getInstance().setSplashPhoto(imgName);
        }
    }
}
