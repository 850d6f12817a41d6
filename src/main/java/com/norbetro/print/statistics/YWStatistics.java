/*
 * Collects app usage statistics into a single JSON document kept in the "statistics" preferences
 * store, and posts JSON over HTTP. onResume saves the current page name and start time, and a
 * later onPause turns them into a timed path entry. onEvent appends a timestamped event. Both
 * read, extend and rewrite the whole stored document each time. commitJson attaches device details
 * from AppInfoManager, logs the result and clears the store, while sendPost is a standalone POST
 * helper. onResume, onPause, onEvent and commitJson do nothing unless IS_OPEN is true.
 */
package com.norbetro.print.statistics;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.norbetro.print.statistics.bean.StatisticsBean;
import com.norbetro.print.statistics.manager.AppInfoManager;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 统计
 */
public class YWStatistics {

    /**
     * Checked first by onResume, onPause, onEvent and commitJson; while false they return without
     * reading or writing the store.
     */
    private static boolean IS_OPEN = false;

    /**
     * 页面链路
     */
    public static void onResume(String activityName) {
        if (IS_OPEN) {
            // onPause reads these two keys back, so a second onResume before any onPause
            // overwrites the first page's name and start time.
            SPUtils.getInstance("statistics").put("current_activity_name", activityName);
            SPUtils.getInstance("statistics").put("start_time", System.currentTimeMillis());
        }
    }

    public static void onPause(String activityName) {
        if (IS_OPEN) {
            String currentActivityName = SPUtils.getInstance("statistics").getString("current_activity_name");
            long startTime = SPUtils.getInstance("statistics").getLong("start_time");
            long endTime = System.currentTimeMillis();
            // Duration in milliseconds, e.g. a start of 1000 and an end of 4500 give 3500.
            long duration = endTime - startTime;
            StatisticsBean.PathBean pathBean = new StatisticsBean.PathBean();
            pathBean.setActivity(currentActivityName);
            pathBean.setStartMils(startTime);
            pathBean.setEndMils(endTime);
            pathBean.setDuration(duration);

            String bean = SPUtils.getInstance("statistics").getString("statistics_json");
            StatisticsBean b = null;
            // Gson yields null for an empty stored string and throws on malformed text. Both cases
            // fall back to a fresh bean, and the finally block fills in any missing lists or
            // device info so the add below cannot hit null.
            try{
                b = new Gson().fromJson(bean, StatisticsBean.class);
            }catch (Exception e){
                b = new StatisticsBean();
            }finally {
                if(b == null){
                    b = new StatisticsBean();
                }
                if(b.getPath() == null){
                    b.setPath(new ArrayList<StatisticsBean.PathBean>());
                }
                if(b.getEvent() == null){
                    b.setEvent(new ArrayList<StatisticsBean.EventBean>());
                }
                if(b.getDeviceInfo() == null){
                    b.setDeviceInfo(new StatisticsBean.DeviceInfoBean());
                }
                b.getPath().add(pathBean);
            }


            // The whole document is rewritten on every pause, so it grows by one path entry each
            // time until commitJson clears the store.
            String json = new Gson().toJson(b);
            SPUtils.getInstance("statistics").put("statistics_json", json);
        }



    }

    /**
     * 页面元素事件
     */
    public static void onEvent(String eventID){
        if (IS_OPEN) {
            String bean = SPUtils.getInstance("statistics").getString("statistics_json");
            StatisticsBean b = null;
            try{
                b = new Gson().fromJson(bean, StatisticsBean.class);
            }catch (Exception e){
                b = new StatisticsBean();
            }finally {
                if(b == null){
                    b = new StatisticsBean();
                }
                if(b.getPath() == null){
                    b.setPath(new ArrayList<StatisticsBean.PathBean>());
                }
                if(b.getEvent() == null){
                    b.setEvent(new ArrayList<StatisticsBean.EventBean>());
                }
                if(b.getDeviceInfo() == null){
                    b.setDeviceInfo(new StatisticsBean.DeviceInfoBean());
                }

                // Events carry no page name; the activity field is set to the empty string.
                StatisticsBean.EventBean eventBean = new StatisticsBean.EventBean();
                eventBean.setEventId(eventID);
                eventBean.setEventTime(System.currentTimeMillis());
                eventBean.setActivity("");
                b.getEvent().add(eventBean);
                String json = new Gson().toJson(b);
                SPUtils.getInstance("statistics").put("statistics_json", json);
            }

        }
    }



    /**
     * 汇总统计数据并清空本地缓存
     */
    public static void commitJson(){
        if (IS_OPEN) {
            String bean = SPUtils.getInstance("statistics").getString("statistics_json");
            // Unlike onPause and onEvent, this parse has no try block, so malformed stored JSON
            // throws out of this method before anything is cleared.
            StatisticsBean b = new Gson().fromJson(bean, StatisticsBean.class);
            if(b == null){
                b = new StatisticsBean();
            }

            //数据
            StatisticsBean.DeviceInfoBean deviceInfoBean = new StatisticsBean.DeviceInfoBean();
            // Device info is rebuilt on every commit and replaces whatever was stored; device name
            // and module name both take the phone model.
            deviceInfoBean.setAppVersion(AppInfoManager.getAppVersion());
            deviceInfoBean.setDeviceId(AppInfoManager.getMacAddress());
            deviceInfoBean.setDeviceName(AppInfoManager.getPhoneName());
            deviceInfoBean.setModuleName(AppInfoManager.getPhoneName());
            deviceInfoBean.setMccmnc(AppInfoManager.getNetworkModel());
            deviceInfoBean.setNetwork(AppInfoManager.getNetworkType());
            deviceInfoBean.setOsVersion(AppInfoManager.getPhoneSystem());
            deviceInfoBean.setResolution(AppInfoManager.getScreenSize());
            deviceInfoBean.setPlatform("Android");
            deviceInfoBean.setTime(System.currentTimeMillis());

            // Throws NumberFormatException when the user id is not a decimal integer, and this
            // happens before the log and the clear.
            int userId = Integer.parseInt(YDApplication.getUser_2().getUserId());
            deviceInfoBean.setUserIdentifier(userId);

            b.setDeviceInfo(deviceInfoBean);

            String json = new Gson().toJson(b);
            if (!TextUtils.isEmpty(json)) {
                Log.e("YWStatistics", "commitJson: " + json);
                // clear() removes every key in the "statistics" store, including the saved page
                // name and start time, not only the collected JSON.
                SPUtils.getInstance("statistics").clear();
            }
        }
    }





    /**
     * Posts the given JSON wrapped in a one-element array with fixed headers. The response is read
     * to the end and then dropped, and IOExceptions are rethrown to the caller.
     */
    public static void sendPost(String json,
                                String urls) throws Exception {
        URL realUrl = null;
        HttpURLConnection connection = null;
        OutputStream out = null;

        InputStreamReader in = null;
        BufferedOutputStream bout = null;
        try {
            realUrl = new URL(urls);// 创建连接
            connection = (HttpURLConnection) realUrl.openConnection();
            // Connecting times out after 3 seconds and reading after 30 seconds.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(1000 * 30);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            out = connection.getOutputStream();
            bout = new BufferedOutputStream(out);
            // The JSON goes between single quotes as the body value, e.g. json {} gives
            // [{"headers":{"h1":"v1","h2":"v2"},"body":'{}'}].
            String arg ="[{\"headers\":{\"h1\":\"v1\",\"h2\":\"v2\"},\"body\":'"+json+"'}]";
            // Encoded with the platform default charset.
            byte[] buf = arg.getBytes();
            bout.write(buf);
            bout.flush();
            bout.close();
            out.close();
            // 读取响应
            in = new InputStreamReader(connection.getInputStream());
            StringBuffer strBuf = new StringBuffer();
            BufferedReader buffer = new BufferedReader(in);
            String inputLine = null;
            while ((inputLine = buffer.readLine()) != null) {
                strBuf.append(inputLine).append("\n");
            }

            @SuppressWarnings("unused")
            String result = strBuf.toString();
            buffer.close();
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bout != null) {
                try {
                    bout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
