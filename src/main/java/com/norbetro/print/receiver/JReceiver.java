/*
 * Turns JPush broadcasts into in-app actions. A received custom message is checked for
 * upload-result codes, which are relayed as local broadcasts plus an EventBus event, and then for
 * the blacklist code. An opened notification sends a signed-out user to the welcome screen, opens
 * a chat for type "10", or decodes a nested payload to open a native page or a web link.
 */
package com.norbetro.print.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norbetro.print.bean.PushBean;
import com.norbetro.print.bean.PushDataBean;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.bean.file.UploadNotification;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.utils.ActivityUtil;
import com.norbetro.print.yinduoduo.LaunchActivity;
import com.norbetro.print.yinduoduo.WelcomeActivity;
import com.norbetro.print.yinduoduo.YDApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only these two JPush actions are handled; any other action reaching this receiver does
        // nothing.
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            try {
                processCustomMessage(context, bundle);
            } catch (JSONException e) {
                // Reached when the message is not JSON or has no int "res"; processUpload has
                // already run by then.
                Log.i("JReceiver-onReceive", e.toString());
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            try {
                openNotification(context, bundle);
            } catch (Exception e) {
                // Catches all failures from openNotification, such as malformed extras or a
                // missing chat field, so they are only logged.
                Log.i("JReceiver", e.toString());
            }
        }
    }

    /**
     * Maps result codes 1102 to 1105 to local broadcasts; the failure codes 1102 and 1104 also
     * pass the server's data as "msg". All four post the same UPLOAD_SUCCESS event whether the
     * step passed or failed, and any other code does nothing.
     */
    private void processUpload(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        Gson gson = new Gson();
        try {
            UploadNotification uploadNotification = gson.fromJson(message, UploadNotification.class);
            if (uploadNotification == null) {
                return;
            }
            if (uploadNotification.getRes() == 1102) {
                //转PDF失败
                Intent i = new Intent("action_2_pdf_error");
                i.putExtra("msg", uploadNotification.getData());
                context.sendBroadcast(i);
                EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
            }
            if (uploadNotification.getRes() == 1103) {
                //转PDF成功
                Intent i = new Intent("action_2_pdf");
                context.sendBroadcast(i);
                EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
            }
            if (uploadNotification.getRes() == 1104) {
                //敏感词失败
                Intent i = new Intent("action_sensitive_word_error");
                i.putExtra("msg", uploadNotification.getData());
                context.sendBroadcast(i);
                EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
            }
            if (uploadNotification.getRes() == 1105) {
                //敏感词成功
                Intent i = new Intent("action_sensitive_word");
                context.sendBroadcast(i);
                EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
            }
        } catch (Exception e) {
            // Parse errors are swallowed so the caller still goes on to its own "res" check.
            e.printStackTrace();
        }
    }

    /**
     * Upload handling runs before "res" is parsed, so one message is checked against both sets of
     * codes; e.g. res 1103 sends the PDF broadcast and then matches nothing here.
     */
    private void processCustomMessage(Context context, Bundle bundle) throws JSONException {
        String message = bundle.getString("cn.jpush.android.MESSAGE");

        processUpload(context, bundle);

        JSONObject jsonObject = new JSONObject(message);
        int res = jsonObject.getInt("res");
        if (res == 100) {
            //进入黑名单
            Intent intentBlack = new Intent();
            intentBlack.setAction("go_into_black_action");
            //发送一个无序广播
            context.sendBroadcast(intentBlack);
        }

    }

    private void openNotification(Context context, Bundle bundle) throws Exception {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.i("xiaoxi", extras);

        JSONObject jo = new JSONObject(extras);
        UserBean user_2 = YDApplication.getUser_2();
        // An empty id or "0" counts as signed out; such users go to the welcome screen whatever
        // the push type, with FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an
        // activity.
        if (TextUtils.isEmpty(user_2.getUserId()) || TextUtils.equals("0", user_2.getUserId())) {
            Intent intent = new Intent();
            intent.setClass(context, WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Type "10" opens LaunchActivity with the sender's id, name and avatar; getString
            // throws if any of the three keys is absent.
            if (jo.has("type") && TextUtils.equals("10", jo.getString("type"))) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("chatUserId", jo.getString("fromuserid"));
                bundle2.putString("userName", jo.getString("fromusername"));
                bundle2.putString("userAvatar", jo.getString("headurl"));

                Intent intent = new Intent(context, LaunchActivity.class);
                intent.putExtras(bundle2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (!jo.has("type") || !TextUtils.equals("", jo.getString("type"))) {
                Gson gson = new Gson();

                PushBean pushBean = gson.fromJson(extras, PushBean.class);
                if (pushBean != null) {
                    gson.toJson(pushBean.getData());
                    // The data field is a second JSON document; its isNative value 1 opens a named
                    // native page, any other value opens the outer link with the share settings.
                    PushDataBean pushDataBean = gson.fromJson(pushBean.getData(), PushDataBean.class);
                    if (pushDataBean != null) {
                        if (pushDataBean.getIsNative() == 1) {
                            //跳转原生
                            ActivityUtil.jump2Activity(context, pushDataBean.getAndroidNativePageName());
                        } else {
                            //跳转网页
                            ActivityUtil.jump2Url(context, pushBean.getMessage()
                                    , pushBean.getLinkurl()
                                    , pushDataBean.getIsShare()
                                    , pushDataBean.getShareUrl()
                                    , pushDataBean.getShareDescribe()
                                    , pushDataBean.getShareImageUrl()
                                    , pushDataBean.getShareTitle());
                        }
                    }
                }

            }
        }
    }

}
