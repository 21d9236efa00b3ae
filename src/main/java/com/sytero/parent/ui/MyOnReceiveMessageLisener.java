/*
 * Handles each incoming RongIM message: text messages are only logged, while rich-content messages
 * become a system notification whose tap target depends on the msg_type field of the JSON extra
 * they carry. For several types the handler also updates per-user state in LocalPreferencesHelper,
 * such as red-point flags and JSON lists of message entries keyed by the user id. It also posts
 * EventBus events so listening screens can react at once. All shared state comes from
 * IShuidiApplication's static members: the context, the preferences helper and the NotCount
 * counter, which also serves as the notification id.
 */
package com.sytero.parent.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.caldedex.controller.bean.ExtraBean;
import com.caldedex.controller.bean.MessageBean;
import com.caldedex.controller.bean.MessageHelpListBean;
import com.caldedex.controller.bean.NotifyReceive;
import com.caldedex.controller.event.ClassCircleNewMsgEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.WebViewActivity;
import com.sytero.parent.ui.home.childObservation.AnswerReportActivity;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivity;
import com.sytero.parent.ui.review.ReviewingActivity;
import com.sytero.parent.ui.schoolandhome.MessageListActivity;
import com.sytero.parent.ui.schoolandhome.classcircle.ClassCircleDetailActivity;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.LocalPreferencesHelper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no fields, so every call works only through IShuidiApplication's static members and no
 * per-instance state carries over between messages.
 */
public class MyOnReceiveMessageLisener implements RongIMClient.OnReceiveMessageListener {

    @Override
    public boolean onReceived(Message message, int i) {
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//消息的类型可以有很多种，如：文字消息、图片消息、语音消息等，用MessageContent表示消息的内容
            TextMessage textMessage = (TextMessage) messageContent;//文字消息
            Log.d("======", "onReceived-TextMessage:" + textMessage.getContent());

        } else if (messageContent instanceof RichContentMessage) { //图文信息
            // Everything from here to the end of this branch reads the title, content and extra of
            // this rich message.
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d("======", "onReceived-其他消息，自己来判断处理" + richContentMessage.getTitle());
            // NotCount is raised before the extra is parsed, so it counts every rich message. That
            // includes type 24 posts that return early without notifying. The raised value is the
            // id used when the notification is posted.
            IShuidiApplication.NotCount++;

            NotificationManager manager = (NotificationManager) IShuidiApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification;
            Intent intent;
            // Channels exist only from API 26. Calling createNotificationChannel with the same id
            // on every message keeps one channel for that id rather than adding copies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 创建一个NotificationChannel
                // 参数 ： id ， name ， 通知的重要程度
                NotificationChannel channel = new NotificationChannel("channelid1", "channelname", NotificationManager.IMPORTANCE_HIGH);
                // 创建 Notification 时传入的 channelId 必须跟这里的相同
                manager.createNotificationChannel(channel);
            }
            // The title set here is only a default. Types 20 and 1 overwrite it inside the switch,
            // which takes effect because build() runs only after the switch.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(IShuidiApplication.context, "channelid1");
            builder.setContentText(richContentMessage.getContent());//手机状态栏提示的 显示具体的消息内容 的 通知文字
            builder.setContentTitle(richContentMessage.getTitle());//手机状态栏提示的 显示标题 的 通知文字
            builder.setSmallIcon(R.drawable.app_logo);//手机状态栏提示的 图标
            builder.setTicker(richContentMessage.getTitle());//会在手机状态栏闪一下提醒消息的简单内容（一般同 标题）
            builder.setAutoCancel(true);//点击此通知后状况通知栏的此消息
            builder.setWhen(System.currentTimeMillis());//设置通知的时间为当前系统时间

            Gson gson = new Gson();
            // Every branch below reads fields of this ExtraBean, so the extra must be JSON that
            // maps onto ExtraBean. Its msg_type picks the branch.
            ExtraBean extr = gson.fromJson(richContentMessage.getExtra(), ExtraBean.class);
            // user_id is prefixed to most preference keys below, so each account keeps its own red
            // points and lists. For example, user "u1" stores its class notice list under "u1" +
            // NOTIFY_LIST.
            String user_id = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
            // haveBaby falls back to 0 when never saved. Only types 10 and 13 read it.
            int haveBaby = IShuidiApplication.localPreferencesHelper.getInt(LocalPreferencesHelper.HAVE_BABY, 0);
            switch (extr.msg_type) {
                // Builds a new entry from the content and extra and always inserts it at index 0
                // of the stored list. The newest message comes first, and a repeated message is
                // kept as a separate entry.
                case 20://家园手册
                    builder.setContentTitle("家园手册");
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.MESSAGE_RED_POINT, true);
                    MessageHelpListBean helpListBean3 = new MessageHelpListBean();
                    helpListBean3.message_help = new ArrayList<MessageHelpListBean.MessageHelpBean>();
                    MessageHelpListBean.MessageHelpBean helpBean3 = new MessageHelpListBean.MessageHelpBean();
                    helpBean3.messageContent = richContentMessage.getContent();
                    helpBean3.class_name = extr.class_name;
                    helpBean3.teacher_name = extr.user_name;
                    helpBean3.messageTitle = "家园手册";
                    helpBean3.createTime = System.currentTimeMillis();
                    helpBean3.isShowRedPoint = true;

                    helpBean3.week = extr.week;
                    helpBean3.currentweek = extr.currentweek;
                    helpBean3.baby_id = extr.baby_id;
                    helpBean3.class_id = extr.class_id;
                    helpBean3.head_img = extr.head_img;
                    helpBean3.baby_name = extr.baby_name;
                    helpBean3.baby_head_img = extr.baby_head_img;

                    // The stored list is parsed only when its JSON string is non-empty. Otherwise
                    // the fresh list built above is used, so the first message starts a one-entry
                    // list.
                    if (!TextUtils.isEmpty(IShuidiApplication.localPreferencesHelper.getString(user_id + LocalPreferencesHelper.HOMEBOOK_LIST)))
                        helpListBean3 = gson.fromJson(IShuidiApplication.localPreferencesHelper.getString(user_id + LocalPreferencesHelper.HOMEBOOK_LIST), MessageHelpListBean.class);
                    helpListBean3.message_help.add(0, helpBean3);
                    // The whole list is serialised again and replaces the old value. The latest
                    // content and the red-point flag are saved next to it.
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.HOMEBOOK_LIST, gson.toJson(helpListBean3));
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.HOMEBOOK_CONTENT, richContentMessage.getContent());
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.HOMEBOOK_RED_POINT, true);
                    intent = new Intent(IShuidiApplication.context, MessageListActivity.class);
                    break;
                // Type 6 stores no entry. It only raises the message and review red points and
                // opens the message list.
                case 6:
                    intent = new Intent(IShuidiApplication.context, MessageListActivity.class);
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.MESSAGE_RED_POINT, true);
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.REVIEW_RED_POINT, true);
                    break;

                // Class notices are merged per class. A stored entry whose class_id equals
                // msg_target is overwritten in place, and a new entry is inserted at the front
                // only when nothing matches.
                case 1://班级-通知
                    builder.setContentTitle("班级通知");
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.MESSAGE_RED_POINT, true);//是否 显示消息红点
                    MessageHelpListBean helpListBean = new MessageHelpListBean();
                    helpListBean.message_help = new ArrayList<MessageHelpListBean.MessageHelpBean>();
                    MessageHelpListBean.MessageHelpBean helpBean = new MessageHelpListBean.MessageHelpBean();
                    helpBean.messageContent = extr.msg_text;
                    helpBean.class_name = extr.class_name;
                    helpBean.teacher_name = extr.user_name;
                    helpBean.head_img = extr.class_img;
                    helpBean.class_id = extr.msg_target;
                    helpBean.school_name = extr.school_name;
                    helpBean.messageTitle = "班级通知";
                    helpBean.createTime = System.currentTimeMillis();
                    helpBean.isShowRedPoint = true;
                    if (!TextUtils.isEmpty(IShuidiApplication.localPreferencesHelper.getString(user_id + LocalPreferencesHelper.NOTIFY_LIST))) {
                        helpListBean = gson.fromJson(IShuidiApplication.localPreferencesHelper.getString(user_id + LocalPreferencesHelper.NOTIFY_LIST), MessageHelpListBean.class);
                        boolean isAdd = false;
                        // The loop has no break, so every entry with that class_id is refreshed in
                        // its current position. Example: a list holding classes A and B plus a
                        // notice for B updates B's entry and leaves the length at 2. A notice for
                        // C adds a third entry at index 0.
                        for (int ii = 0; ii < helpListBean.message_help.size(); ii++) {
                            if (helpListBean.message_help.get(ii).class_id.equals(extr.msg_target)) {
                                helpListBean.message_help.get(ii).messageContent = extr.msg_text;
                                helpListBean.message_help.get(ii).class_name = extr.class_name;
                                helpListBean.message_help.get(ii).teacher_name = extr.user_name;
                                helpListBean.message_help.get(ii).head_img = extr.class_img;
                                helpListBean.message_help.get(ii).class_id = extr.msg_target;
                                helpListBean.message_help.get(ii).messageTitle = "班级通知";
                                helpListBean.message_help.get(ii).createTime = System.currentTimeMillis();
                                helpListBean.message_help.get(ii).isShowRedPoint = true;
                                isAdd = true;
                            }
                        }
                        if (!isAdd) {
                            helpListBean.message_help.add(0, helpBean);
                        }
                    } else {
                        //先把该条消息存起来
                        helpListBean.message_help.add(0, helpBean);
                    }
                    // The list, the latest content and the home-page notice red point are saved
                    // after either path, so the very first notice is stored too.
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.NOTIFY_LIST, gson.toJson(helpListBean));
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.NOTIFY_CONTENT, richContentMessage.getContent());
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.NOTIFY_RED_POINT, true);//首页 班级通知 红点
                    intent = new Intent(IShuidiApplication.context, MessageListActivity.class);
                    break;
                // Type 3 keeps the received title and content unchanged. Like type 20, it always
                // prepends a new entry to HELP_LIST without merging.
                case 3:
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.MESSAGE_RED_POINT, true);//首页 消息 红点
                    MessageHelpListBean helpListBean1 = new MessageHelpListBean();
                    helpListBean1.message_help = new ArrayList<MessageHelpListBean.MessageHelpBean>();
                    MessageHelpListBean.MessageHelpBean helpBean1 = new MessageHelpListBean.MessageHelpBean();
                    helpBean1.messageContent = richContentMessage.getContent();
                    helpBean1.messageTitle = richContentMessage.getTitle();
                    helpBean1.createTime = System.currentTimeMillis();
                    helpBean1.isShowRedPoint = true;
                    if (!TextUtils.isEmpty(IShuidiApplication.localPreferencesHelper.getString(user_id + LocalPreferencesHelper.HELP_LIST)))
                        helpListBean1 = gson.fromJson(IShuidiApplication.localPreferencesHelper.getString(user_id + LocalPreferencesHelper.HELP_LIST), MessageHelpListBean.class);
                    helpListBean1.message_help.add(0, helpBean1);
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.HELP_LIST, gson.toJson(helpListBean1));
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.HELP_CONTENT, richContentMessage.getContent());
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.HELP_RED_POINT, true);
                    intent = new Intent(IShuidiApplication.context, MessageListActivity.class);
                    break;

                // Opens the page from the extra's detail in WebViewActivity, with the stored
                // access token added to its URL.
                case 23://幼儿评测推送
                    intent = new Intent(IShuidiApplication.context, WebViewActivity.class);
                    String parent_h5_url = extr.getDetail().getParent_h5_url();
                    String access_token3 = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
                    // The separator depends on whether the URL already has a query. "page" becomes
                    // "page?access_token=T", while "page?a=1" becomes "page?a=1&access_token=T".
                    if (parent_h5_url.contains("?")) {
                        intent.putExtra("url", parent_h5_url + "&access_token=" + access_token3);
                    } else {
                        intent.putExtra("url", parent_h5_url + "?access_token=" + access_token3);
                    }
                    intent.putExtra("title_name", extr.content);
                    intent.putExtra("isShowRight", false);//是否显示右上角关闭全部页面
                    intent.putExtra("isPush", true);
                    intent.putExtra("article_type", "幼儿评测推送");

                    // Like the other web-page types, this calls closeTarget for WebViewActivity
                    // and then posts NotifyReceive with this type's code.
                    ActivitiesHelper.getInstance().closeTarget(WebViewActivity.class);
                    EventBus.getDefault().post(new NotifyReceive(23));
                    break;
                // extr.user_id must be non-null here, since equals is called on it. A match with
                // the stored user id ends the method before any notification is built.
                case 24://家园圈
                    //过滤自己发的
                    if (extr.user_id.equals(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID))) {
                        return false;
                    }
                    intent = new Intent(IShuidiApplication.context, ClassCircleDetailActivity.class);
                    intent.putExtra("dynamicId", extr.dynamic_id);
                    // classIds is passed as a one-element JSON array string; for example, class id
                    // 7 becomes ["7"]. The detail screen also gets an empty studentId and allClass
                    // 0.
                    intent.putExtra("classIds", "[\"" + extr.class_id + "\"]");
                    intent.putExtra("studentId", "");
                    intent.putExtra("allClass", 0);
                    intent.putExtra("type", extr.type);
                    // The class-circle event is posted when the message arrives, whether or not
                    // the notification is ever tapped.
                    EventBus.getDefault().post(new ClassCircleNewMsgEvent("message", extr.class_id));
                    break;
                // Builds the same URL shape as type 11: base h5_url from the first msg_content
                // entry, then the resource path with its resource_id, then the access token.
                case 25:
                    Log.e("收到提示通知：", "----------------");
                    // msg_content holds raw JSON text, so it is wrapped as {"msg_content": ...} to
                    // parse through MessageBean. For example, a value [{...}] becomes
                    // {"msg_content":[{...}]}. The get(0) below needs at least one entry.
                    MessageBean messageBean = gson.fromJson("{\"msg_content\":" + extr.msg_content + "}", MessageBean.class);
                    intent = new Intent(IShuidiApplication.context, WebViewActivity.class);
                    String access_token0 = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
                    intent.putExtra("url", messageBean.msg_content.get(0).h5_url + "resource/manager/show?parent=1&type=11&id=" + messageBean.msg_content.get(0).resource_id + "&access_token=" + access_token0);
                    intent.putExtra("title_name", extr.msg_text);
                    intent.putExtra("isShowRight", false);//是否显示右上角关闭全部页面
                    intent.putExtra("isPush", true);
                    intent.putExtra("article_type", "亲子指南");

                    ActivitiesHelper.getInstance().closeTarget(WebViewActivity.class);
                    EventBus.getDefault().post(new NotifyReceive(25));
                    break;
                // The token is joined with "&" without the query check used for type 23, so h5_url
                // is expected to carry a query already.
                case 27://宝贝活动评价报告
                    intent = new Intent(IShuidiApplication.context, WebViewActivity.class);
                    String access_token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
                    String url2 = extr.h5_url + "&access_token=" + access_token;
                    AccountDataManage accountDataManage = AccountDataManage.getInstance(IShuidiApplication.app);
                    String baby_id = accountDataManage.getBabyUserId();//有宝贝时传baby_id
                    // The baby id is appended only when the account has one, giving for example
                    // "...&access_token=T&baby_id=5". An empty id leaves the URL at the token.
                    if (!TextUtils.isEmpty(baby_id)) {
                        url2 = url2 + "&baby_id=" + baby_id;
                    }
                    intent.putExtra("url", url2);
                    intent.putExtra("isShowRight", false);//是否显示右上角关闭全部页面
                    intent.putExtra("isPush", true);
                    intent.putExtra("article_type", "宝贝活动评价报告");
                    String title_name = "";
                    // A null title is passed on as an empty string.
                    if (extr.title != null) title_name = extr.title;
                    intent.putExtra("title_name", title_name);
                    ActivitiesHelper.getInstance().closeTarget(WebViewActivity.class);
                    EventBus.getDefault().post(new NotifyReceive(27));
                    break;
                // Types 28 to 32 share one URL build from the first msg_content entry, with the
                // token and optional baby id added as in type 27. Only the article_type label
                // differs.
                case 28:
                case 29:
                case 30:
                case 31:
                case 32://学习与发展测评报告
                    MessageBean messageBean2 = gson.fromJson("{\"msg_content\":" + extr.msg_content + "}", MessageBean.class);
                    intent = new Intent(IShuidiApplication.context, WebViewActivity.class);
                    String access_token4 = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
                    String url3 = messageBean2.msg_content.get(0).h5_url + "&access_token=" + access_token4;
                    String baby_id1 = AccountDataManage.getInstance(IShuidiApplication.app).getBabyUserId();
                    if (!TextUtils.isEmpty(baby_id1)) {
                        url3 = url3 + "&baby_id=" + baby_id1;
                    }
                    intent.putExtra("url", url3);
                    intent.putExtra("isShowRight", false);//是否显示右上角关闭全部页面
                    intent.putExtra("isPush", true);
                    String article_type;
                    // Maps 28 and 31 to one label, 29 and 32 to a second, and 30 to a third. The
                    // label goes into the intent next to the URL.
                    switch (extr.msg_type) {
                        case 28:
                        case 31:
                            article_type = "学习与发展测评周报";
                            break;
                        case 29:
                        case 32:
                            article_type = "学习与发展测评主题报";
                            break;
                        case 30:
                            article_type = "学习与发展测评日报";
                            break;
                        default:
                            article_type = "";
                            break;
                    }
                    intent.putExtra("article_type", article_type);
                    // A missing title in the first entry becomes an empty title_name.
                    intent.putExtra("title_name", messageBean2.msg_content.get(0).title != null ? messageBean2.msg_content.get(0).title : "");
                    ActivitiesHelper.getInstance().closeTarget(WebViewActivity.class);
                    if (extr.msg_type == 27 || extr.msg_type == 30) {
                        EventBus.getDefault().post(new NotifyReceive(27));
                    }
                    break;
                // Nothing is stored here. The tap opens MainActivity, and NotifyReceive(9) is
                // posted immediately.
                case 9:
                    intent = new Intent(IShuidiApplication.context, MainActivity.class);
                    EventBus.getDefault().post(new NotifyReceive(9));
                    break;
                // Opens the baby screen for the baby_user_id carried in the extra, without
                // refreshing account data.
                case 55:
                    intent = new Intent(IShuidiApplication.context, MineBabyActivity.class);
                    intent.putExtra("baby_user_id", extr.baby_user_id);
                    break;

                // Only a stored value of 2 sends the tap to MainActivity. Any other value, such as
                // the default 0, opens ReviewingActivity with statue 3. Type 13 below follows the
                // same rule.
                case 10:
                    if (haveBaby == 2) {
                        intent = new Intent(IShuidiApplication.context, MainActivity.class);
                    } else {
                        intent = new Intent(IShuidiApplication.context, ReviewingActivity.class);
                        intent.putExtra("statue", 3);
                    }
                    EventBus.getDefault().post(new NotifyReceive(10));
                    break;
                // The event carries the current NotCount, which already includes this message. The
                // account data is then refreshed through AccountDataManage.
                case 12:
                    intent = new Intent(IShuidiApplication.context, MainActivity.class);
                    EventBus.getDefault().post(new NotifyReceive(12, IShuidiApplication.NotCount));
                    AccountDataManage accountDataManage1 = AccountDataManage.getInstance(IShuidiApplication.app);
                    accountDataManage1.updateUserData();
                    break;
                case 13:
                    if (haveBaby == 2) {
                        intent = new Intent(IShuidiApplication.context, MainActivity.class);
                    } else {
                        intent = new Intent(IShuidiApplication.context, ReviewingActivity.class);
                        intent.putExtra("statue", 3);
                    }
                    EventBus.getDefault().post(new NotifyReceive(13));
                    break;
                // The URL is the base h5_url, plus the resource path with the resource id, plus
                // the access token. The title comes from msg_text.
                case 11://亲子指南
                    MessageBean messageBean1 = gson.fromJson("{\"msg_content\":" + extr.msg_content + "}", MessageBean.class);
                    intent = new Intent(IShuidiApplication.context, WebViewActivity.class);
                    String access_token1 = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
                    String url1 = messageBean1.msg_content.get(0).h5_url + "resource/manager/show?parent=1&type=11&id=" + messageBean1.msg_content.get(0).resource_id + "&access_token=" + access_token1;
                    intent.putExtra("url", url1);
                    intent.putExtra("title_name", extr.msg_text);
                    intent.putExtra("isShowRight", false);//是否显示右上角关闭全部页面
                    intent.putExtra("isPush", true);
                    intent.putExtra("article_type", "亲子指南");

                    ActivitiesHelper.getInstance().closeTarget(WebViewActivity.class);
                    EventBus.getDefault().post(new NotifyReceive(11));
                    break;
                // Reuses the accountDataManage local declared in case 27. Switch cases share one
                // scope, so the name is visible here, but its initializer never ran in this
                // branch, so this assignment is required.
                case 45:
                    accountDataManage = AccountDataManage.getInstance(IShuidiApplication.app);
                    accountDataManage.updateUserData();
                    intent = new Intent(IShuidiApplication.context, MainActivity.class);
                    intent.putExtra("baby_user_id", extr.baby_user_id);
                    break;
                // As in type 27, the token is joined with "&". The event posted uses code 25, the
                // same as type 25.
                case 46:
                    intent = new Intent(IShuidiApplication.context, WebViewActivity.class);
                    String access_token2 = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
                    intent.putExtra("url", extr.h5_url + "&access_token=" + access_token2);
                    intent.putExtra("title_name", extr.title);
                    intent.putExtra("isShowRight", false);//是否显示右上角关闭全部页面
                    intent.putExtra("isPush", true);
                    intent.putExtra("article_type", "亲子指南");

                    ActivitiesHelper.getInstance().closeTarget(WebViewActivity.class);
                    EventBus.getDefault().post(new NotifyReceive(25));
                    break;
                // Refreshes account data, then reuses the messageBean local from case 25 after
                // assigning it.
                case 39:
                    accountDataManage = AccountDataManage.getInstance(IShuidiApplication.app);
                    accountDataManage.updateUserData();
                    intent = new Intent(IShuidiApplication.context, MineBabyActivity.class);
                    messageBean = gson.fromJson("{\"msg_content\":" + extr.msg_content + "}", MessageBean.class);
                    // Unlike the other msg_content parses, this one checks for a null or empty
                    // result before reading the first entry. In that case the baby_user_id extra
                    // is simply left unset.
                    if (messageBean != null && messageBean.msg_content != null && messageBean.msg_content.size() > 0)
                        intent.putExtra("baby_user_id", messageBean.msg_content.get(0).resource_id);
                    break;
                // Opens the answer report for the courseware id in the extra. No state is stored
                // and no event is posted.
                case 56://答案报告
                    intent = new Intent(IShuidiApplication.context, AnswerReportActivity.class);
                    intent.putExtra("courseware_id", extr.attendance_courseware_id);
                    break;
                // Same flow as type 45: refresh account data, then open MainActivity with the
                // extra's baby id.
                case 41:
                    AccountDataManage accountDataManage2 = AccountDataManage.getInstance(IShuidiApplication.app);
                    accountDataManage2.updateUserData();
                    intent = new Intent(IShuidiApplication.context, MainActivity.class);
                    intent.putExtra("baby_user_id", extr.baby_user_id);
                    break;
                // Unrecognised types still produce a notification, but it has no content intent,
                // so tapping it opens nothing.
                default:
                    intent = null;
                    break;
            }
            if (intent != null) {
                // The request code falls between 100000 and 1099999; for example, Math.random()
                // returning 0.25 gives 350000. Distinct codes keep separate PendingIntents, so
                // FLAG_UPDATE_CURRENT does not rewrite the extras behind an earlier notification.
                PendingIntent pt = PendingIntent.getActivity(IShuidiApplication.context, (int) (Math.random() * 1000000 + 100000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pt);
            }
            // Building after the switch lets the branch titles and the content intent take effect.
            notification = builder.build();//设置属性一到这里为止
            notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;//设置属性二，启用默认振动，系统默认的
            notification.defaults = notification.defaults | Notification.DEFAULT_LIGHTS;//设置属性三，启用默认的灯光效果
            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;//点击后自动清除该通知
            notification.defaults = Notification.DEFAULT_ALL;//属性启用上述的三个default属性，上面这一堆属性也可以全部用default代替了
            // NotCount is the notification id, so each rich message shows as its own notification.
            // Reusing an id would replace the earlier one.
            manager.notify(IShuidiApplication.NotCount, notification);
        }

        // Every path that reaches the end returns false, the same value as the type 24 early
        // return.
        return false;
    }
}
