/*
 * Builds image URLs by joining a base URL, an optional file part and an image-processing suffix
 * made from width, height and quality, the suffix being added only when SMBConfig.PIC_OSS is on.
 * The int overloads turn their sizes into that suffix with picOSSSubffix and hand it to the
 * three-string imgPath. That method does all the joining and the debug logging.
 */
package com.talmetor.client.base;

import com.talmetor.client.util.SMBLog;
import com.talmetor.client.util.StringUtil;

public class SMBImgFactory {

    public static final String TAG = "SMBImgFactory";

    public static String URL_PROJECT_ICON = "https://service.example/app/uploads/homeCategory/";
    public static String URL_PROJECT_PHOTO = "https://service.example/app/uploads/tmprojectphoto/";
    public static String URL_WORKER_HEAD = "https://service.example/app/uploads/wheadphone/";
    public static String URL_WORKER_LIEFPHONE = "https://service.example/app/uploads/wlifephone/";
    public static String URL_USER_LIEFPHONE = "https://service.example/app/uploads/ulifephone/";
    public static String URL_USER_HEADPHONE = "https://service.example/app/uploads/uheadphone/";
    public static String URL_AD = "https://service.example/app/uploads/tmadvertisingphoto/";
    public static String URL_PJ_PHOTO = "https://service.example/app/uploads/evaluatePhoto/";

    public static String URL_PIC_VERIFY_CODE = "https://service.example/app/kaptcha/getVerifyCode";

    /**
     * Parts are concatenated with no separator, so host must end with a slash, as the URL_ bases
     * here do. A part is skipped when StringUtil.isEmpty reports it empty, and the suffix is
     * dropped whenever PIC_OSS is off, even if one is passed.
     */
    public static String imgPath(String host, String url, String subffix) {
        StringBuilder builder = new StringBuilder();
        if (!StringUtil.isEmpty(host)) {
            builder.append(host);
        }

        if (!StringUtil.isEmpty(url)) {
            builder.append(url);
        }

        if (SMBConfig.PIC_OSS) {
            if (!StringUtil.isEmpty(subffix)) {
                builder.append(subffix);
            }
        }

        if (SMBConfig.DEBUG_MODE) {
            SMBLog.d(TAG, builder.toString());
        }

        return builder.toString();
    }

    public static String imgPath(String host, String subffix) {
        return imgPath(host, null, subffix);
    }

    public static String imgPath(String host, String url, int width, int height, int quality) {
        String subffix = picOSSSubffix(width, height, quality);
        return imgPath(host, url, subffix);
    }

    public static String imgPath(String host, int width, int height, int quality) {
        return imgPath(host, null, width, height, quality);
    }


    /**
     * oss 图片服务后缀
     * @param width 宽度, 单位：像素；当只指定w参数或h参数时，代表限制宽度或高度的最大值，图片按比例自动缩放
     * @param height 高度, 单位：像素
     * @param quality 图片质量, 范围是1-100
     * @return
     */
    public static String picOSSSubffix(int width, int height, int quality) {
        // Each positive value adds its piece after a single leading '@'. For example (300, 200,
        // 80) gives "@300w_200h_80Q.jpg" and (300, 0, 0) gives "@300w_", while all three at zero
        // or below give an empty string.
        StringBuilder builder = new StringBuilder();

        if (width > 0 || height > 0 || quality > 0) {
            builder.append("@");
        }

        if (width > 0) {
            builder.append(width);
            builder.append("w_");
        }

        if (height > 0) {
            builder.append(height);
            builder.append("h_");
        }

        if (quality > 0) {
            builder.append(quality);
            builder.append("Q.jpg");
        }

        return builder.toString();
    }

    /**
     * 非OSS模式返回空字符串
     * @param width
     * @param height
     * @param quality
     * @return
     */
    public static String picSubffix(int width, int height, int quality) {
        // Uses the same PIC_OSS switch as imgPath, so a caller that builds a URL by hand gets no
        // suffix in non-OSS mode, matching what imgPath would produce.
        if (SMBConfig.PIC_OSS) {
            return picOSSSubffix(width, height, quality);
        } else {
            return "";
        }
    }
}
