/*
 * Collects static helpers for string checks, placeholder defaults, number parsing and order
 * date-time text. Most helpers rely on isEmpty, which treats null, blank text and the word "null"
 * alike. Time helpers expect "yyyy-MM-dd HH:mm:ss" text and read the hour and minute between the
 * first space and the last colon. Several compare against an "H:m" time taken from SMBConfig.
 * Malformed text throws from substring or parseInt unless a helper catches it explicitly.
 */
package com.talmetor.client.util;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.MyTextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String工具类
 */
public class StringUtil {

    /**
     * Default-locale pattern shared by getLongTime and getDate.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * 判断字符串是否为空及null
     *
     * @return true为空
     */
    public static boolean isEmpty(String msg) {
        // True for null, "", "   ", "null" and "NULL". The "null" test is not trimmed, so " null "
        // counts as non-empty.
        if (msg == null || "".equals(msg.trim()) || "null".equalsIgnoreCase(msg) || msg == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 如果为空显示“暂无”
     */
    public static String getNoEmpty(String msg) {
        // This and the next three helpers return their input unchanged and untrimmed unless
        // isEmpty rejects it.
        if (isEmpty(msg)) {
            msg = "暂无";
        }
        return msg;
    }

    /**
     * 如果为空显示空字符串
     */
    public static String getNoEmptyStr(String msg) {
        if (isEmpty(msg)) {
            msg = "";
        }
        return msg;
    }

    /**
     * 如果为空显示“0.00”
     */
    public static String getNoEmptyPrice(String msg) {
        if (isEmpty(msg)) {
            msg = "0.00";
        }
        return msg;
    }

    /**
     * 如果为空显示“0”
     */
    public static String getNoEmptyNum(String msg) {
        if (isEmpty(msg)) {
            msg = "0";
        }
        return msg;
    }

    /**
     * 判断list是否为空
     */
    public static boolean isEmptySizeList(List obj) {
        if (obj == null) {
            return true;
        }
        return obj.size() == 0;
    }

    /**
     * 邮箱正则表达式
     */
    public static boolean isNetEmail(String netEmail) {
        // Accepts letters, digits, '_', '-' and '.' before '@'. A dotted domain must end in 2–4
        // letters, or a bracketed numeric form must end in 1–3 digits. A null argument throws.
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        return Pattern.compile(regex).matcher(netEmail).matches();
    }

    /**
     * 手机号码正则表达式
     */
    public static boolean isMobileNum(String mobileNum) {
        // Exactly eleven digits starting with 1: "13800000000" matches, while "+8613800000000"
        // does not.
        String regex = "^(1)\\d{10}$";
        return Pattern.compile(regex).matcher(mobileNum).matches();

    }

    /**
     * 如果money为0，则返回true
     */
    public static boolean isMaxZero(String money) {
        // Matches "0", "0.", "0.00" and "-0.0". "0.01" and "00" do not match.
        String regex = "^-?(0(\\.0*)?)$";//money等于0，返回true
        return Pattern.compile(regex).matcher(money).matches();
    }

    /**
     * 设置字体颜色
     */
    public static SpannableString setTextColor(String str, String color) {
        SpannableString span = new SpannableString(str);
        // Color.parseColor throws IllegalArgumentException on text it can't read. The span covers
        // the whole string.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0,
                str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    /**
     * 设置字体颜色
     */
    public static SpannableString setTextColor(String str, int color) {
        SpannableString span = new SpannableString(str);
        span.setSpan(new ForegroundColorSpan(color), 0,
                str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    public static String getDistance(String distance) {

        double d;
        try {
            d = Double.parseDouble(distance);
        } catch (NumberFormatException nfe) {
            // Unparseable text returns "0.00". A null argument throws NullPointerException from
            // parseDouble, which is not caught here.
            return "0.00";

        }
        DecimalFormat df = new DecimalFormat("0.00");

        // Divides by 1000 and keeps two decimals: "1234" gives "1.23".
        String finalDistance = df.format(d / 1000);

        return finalDistance;
    }

    public static String getArriveTime(String dura) {

        double d;
        try {
            d = Double.parseDouble(dura);
        } catch (NumberFormatException nfe) {
            return "0";

        }
        DecimalFormat df = new DecimalFormat("0");

        // Divides by 60 and rounds to a whole number: "170" gives 2.83, shown as "3".
        String finalArriveTime = df.format(d / 60);

        return finalArriveTime;
    }

    public static String getSex(String sex) {
        // Any value other than "0" or "1", null included, becomes the placeholder text.
        if ("0".equals(sex)) {
            sex = "男";
        } else if ("1".equals(sex)) {
            sex = "女";
        } else {
            sex = "暂无";
        }

        return sex;
    }

    public static String showUserPhone(String phone) {
        // Needs at least seven characters. "13812345678" becomes "138****5678".
        return phone.substring(0, 3) + "****"
                + phone.substring(7, phone.length());
    }

    public static boolean isChinese(String str) {
        char[] chars = str.toCharArray();
        boolean isGB2312 = false;
        // Returns true on the first character in the CJK ideograph blocks or in the three
        // punctuation blocks below. An empty string gives false.
        for (int i = 0; i < chars.length; i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(chars[i]);
            if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
                isGB2312 = true;
                break;
            }
            // GENERAL_PUNCTUATION 判断中文的“号
            // CJK_SYMBOLS_AND_PUNCTUATION 判断中文的。号
            // HALFWIDTH_AND_FULLWIDTH_FORMS 判断中文的，号
            if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                isGB2312 = true;
                break;
            }
        }

        return isGB2312;
    }

    public static String getTextInfo(MyTextView text) {
        return text.getText().toString().trim();
    }

    public static String getEditInfo(EditText edit) {
        return edit.getText().toString().trim();
    }


    /**
     * 发送错误消息
     */
    public static void sendErrMesg(Handler handler) {
        Message msg = handler.obtainMessage();
        // Code 913 marks a generic error for whoever handles this handler.
        msg.what = 913;
        handler.sendMessage(msg);
    }

    public static int parseInt(String s, int defValue) {
        if (StringUtil.isEmpty(s)) return defValue;
        try {
            // "12.7" fails here and falls back to 12 through Double. "1e3" gives 1000.
            // "3000000000" clamps to Integer.MAX_VALUE. Text that still can't be parsed returns
            // defValue.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(s).intValue();
            } catch (Exception e1) {
                return defValue;
            }
        }
    }

    public static long parseLong(String s, long defValue) {
        if (StringUtil.isEmpty(s)) return defValue;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(s).longValue();
            } catch (Exception e1) {
                return defValue;
            }
        }
    }

    public static double parseDouble(String s, double defValue) {
        if (StringUtil.isEmpty(s)) return defValue;
        try {
            // Unlike parseInt and parseLong, there is no second attempt; failure returns defValue.
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * 计算差几天
     */
    public static long compareDate(String date) {
        // Both dates are reduced to midnight of their day, so only whole days count. A date in the
        // past gives a positive count, and a parse failure gives -1.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date newDate = new Date();
        String mydate = myFormatter.format(newDate);
        try {
            Date d1 = myFormatter.parse(mydate);
            Date now = myFormatter.parse(date);
            long diff = (d1.getTime() - now.getTime()) / 3600 / 1000 / 24;
            return diff;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 去掉小数部分的0
     */
    public static String subStringNoRadix(String doubleNum) {
        if (doubleNum.indexOf(".") > 0) {
            // Runs only when a '.' appears after the first character. "12.500" becomes "12.5", and
            // "3.00" becomes "3." and then "3".
            doubleNum = doubleNum.replaceAll("0+?$", "");//去掉多余的0          
            doubleNum = doubleNum.replaceAll("[.]$", "");//如最后一位是.则去掉  
        }
        return doubleNum;
    }

    /**
     * 去掉字符串最后的.0
     */
    public static String replaceZero(String str) {
        // "12.0" becomes "12". Other text is returned unchanged.
        if (str.endsWith(".0")) {
            str = str.replace(".0", "");
        }
        return str;
    }

    /**
     * 比较时间是否超过晚上九点半
     */
    public static boolean compareMaxNight(String date) {
        // Extracts "HH:mm" between the first space and the last colon. The result is true from
        // 21:30 through 23:59.
        String hour = date.substring(date.indexOf(" "), date.lastIndexOf(":")).trim();
        String[] hours = hour.split(":");
        int h = Integer.parseInt(hours[0]);
        int m = Integer.parseInt(hours[1]);
        if (h < 21) {
            return false;
        } else if (h == 21) {
            if (m >= 30) {
                return true;
            } else {
                return false;
            }
        } else if (h > 21) {
            return true;
        }
        return false;
    }

    public static boolean compareMaxNight_new(String send, String dateTime) {
        String[] orderTime = send.split(" ");
        String date = orderTime[0];

        // The next-day marker means dateTime falls on a later day than send.
        String zhouji = compareData(dateTime.split(" ")[0], date);
        if ("".equals(zhouji)) {
            String hour = dateTime.substring(dateTime.indexOf(" "), dateTime.lastIndexOf(":")).trim();
            String[] hours = hour.split(":");
            int h = Integer.parseInt(hours[0]);
            int m = Integer.parseInt(hours[1]);

            // The configured time must be "H:m". With "22:00", a same-day time of 22:00 gives true
            // and 21:59 gives false.
            String[] times = SMBConfig.getInstance().getExtraCarMoneyTime().split(":");

            int eH = Integer.parseInt(times[0]);
            int eM = Integer.parseInt(times[1]);

            if (h < eH) {
                return false;
            } else if (h == eH) {
                if (m < eM) {
                    return false;
                } else if (m >= eM) {
                    return true;
                }
            } else if (h > eH) {
                return true;
            }
        } else if ("(次日)".equals(zhouji)) {
            // Any later day counts, whatever its time of day.
            return true;
        }

        return false;
    }

    public static String compareData(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date dt1 = sdf.parse(date1);
            Date dt2 = sdf.parse(date2);
            boolean b = dt1.before(dt2);
            String nextDate = "";
            // Equal days give "" just as an earlier day does. A parse failure also gives "".
            if (b || dt1.toString().equals(dt2.toString())) {
                nextDate = "";
            } else {
                nextDate = "(次日)";
            }
            return nextDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static Boolean isNextData(String one, String two) {

        String[] orderTime = one.split(" ");

        // Compares the date part of two against the date part of one. The result is true only when
        // two's day is later.
        String date1 = two.split(" ")[0];
        String date2 = orderTime[0];

        String zhouji = compareData(date1, date2);
        Boolean b = false;
        if ("".equals(zhouji)) {
            b = false;
        } else if ("(次日)".equals(zhouji)) {
            b = true;
        }


        return b;
    }

    /**
     * 比较时间加上时长后是否超过加价时间
     *
     * @param addhour 需要加的小时
     * @param addmin  需要加的分钟
     */
    public static boolean compareMaxNight(String date, int addhour, int addmin) {
        String hour = date.substring(date.indexOf(" "), date.lastIndexOf(":")).trim();

        String[] hours = hour.split(":");
        int h = Integer.parseInt(hours[0]) + addhour;
        int m = Integer.parseInt(hours[1]) + addmin;

        // Carries overflow minutes into the hour. With time 20:45, addmin 50 and a configured
        // "21:30": m is 95, so newH is 21 and the remaining 35 is at least 30, giving true.
        int ad = m / 60;
        int newH = h + ad;
        String[] times = SMBConfig.getInstance().getExtraCarMoneyTime().split(":");
        int eH = Integer.parseInt(times[0]);
        int eM = Integer.parseInt(times[1]);
        if (newH < eH) {
            return false;
        } else if (newH == eH) {
            int newm = m % 60;
            return newm >= eM;
        } else {//大于eH
            return true;
        }
    }

    /**
     * 比较时间加上分钟数后是否超过晚上12点
     *
     * @param addmin 需要加的分钟
     */
    public static boolean compareMaxNight(String date, int addmin) {
        String hour = date.substring(date.indexOf(" "), date.lastIndexOf(":")).trim();

        String[] hours = hour.split(":");
        int h = Integer.parseInt(hours[0]);
        int m = Integer.parseInt(hours[1]);
        // With 23:40 and addmin 25, newH is 23 + 65/60 = 24, so the result is true.
        int newH = h + (m + addmin) / 60;

        if (newH >= 24) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 将字符串转为时间
     */
    public static long getLongTime(String dateStr) {
        long currentTime = 0;
        try {
            // A parse failure leaves 0, which callers can't tell apart from the epoch.
            currentTime = simpleDateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentTime;
    }

    /**
     * 将时间转为日期字符串
     *
     * @param time 时间
     */
    public static String getDate(Long time, int add) {
        // add is in milliseconds.
        Long currTime = time + add;
        Date date = new Date(currTime);
        String currentTime = simpleDateFormat.format(date);
        return currentTime;
    }

    /**
     * 只允许字母、数字、中文和标点
     */
    public static String stringFilter(String str) {
        // Keeps ASCII letters and digits, CJK ideographs U+4E00–U+9FA5 and Unicode punctuation,
        // then trims. "a b!" gives "ab!".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\\p{P}]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = null;
        try {
            m = p.matcher(str);
            return m.replaceAll("").trim();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return "";
    }

    public static boolean isEmptyObject(Object object) {

        // Only a String can equal "", so for other types this is just a null check.
        if (object == null || "".equals(object)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断当前小时是否在9--23之间
     */
    public static boolean compareTimeForKf() {
        String systemTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String h = systemTime.substring(systemTime.indexOf(" "), systemTime.indexOf(":")).trim();
        // HH never exceeds 23, so this is true from 09:00 until midnight.
        if (Integer.parseInt(h) < 9 || Integer.parseInt(h) > 23) {
            return false;
        }
        return true;
    }


    /**
     * 根据时间戳，获取时间段
     */
    public static String getOrderTimeDuan(String date, String orderLong) {
        // date is an epoch-millisecond string, defaulting to 0. orderLong is minutes: "90" adds
        // 5,400,000 ms. Non-numeric orderLong throws.
        long d = StringUtil.parseLong(date, 0);
        String start = DateTimeUtils.getTime(d, DateTimeUtils.DEFAULT_DATE_FORMAT_MIN);
        long endTime = d + Long.parseLong(orderLong) * 60 * 1000;
        String end = DateTimeUtils.getTimeForHMS(endTime);

        return start + "-" + end;
    }

    public static boolean isEmptyList(List s) {
        return s == null;
    }
}
