/*
 * Renders a chat between the current user and the XiaoLe assistant in a RecyclerView.
 * getItemViewType turns each message's sender id and raw noticeType into one of eight view types,
 * onCreateViewHolder inflates the matching row layout, and onBindViewHolder fills avatar, content,
 * image and a timestamp that appears only when the message is more than one whole minute from the
 * previous one. The message list is shared with the caller and grows through addMsg, addIssues and
 * clicks on issue lines, each followed by notifyDataSetChanged. Row clicks open a web page, a
 * native screen, an image preview or the dialer, and picking an issue also sends a record request
 * to the server.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.bean.msg.IssuesResp;
import com.norbetro.print.bean.msg.XiaoLeMsgResp;
import com.norbetro.print.component.CircleImg;
import com.norbetro.print.glide.GlideApp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.utils.ActivityUtil;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiMsg;
import com.norbetro.print.view.base.YDImagePreviewDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * Keeps no per-row state of its own; every row is rebuilt from its DataBean on each bind, so
 * anything a row shows must be stored in that bean.
 */
public class MsgXiaoLeListAdapter extends RecyclerView.Adapter{
    /**
     * Same list object the constructor received; addMsg, addIssues and addIssueReply append to it
     * in place, so the caller's list gains these entries too.
     */
    private List<XiaoLeMsgResp.DataBean> mData;
    /**
     * Set through setRvMsgList; addMsg and IssueClickable scroll it, so it must be set before
     * either runs.
     */
    private RecyclerView rvMsgList;
    private Context mContext;
    /**
     * View-type ids, not message codes: getItemViewType maps a message's raw noticeType (0 text, 1
     * image, 2 link, 3 emoji) onto these, while 4 and 8 are written straight into noticeType by
     * addIssues and addIssueReply and pass through unmapped.
     */
    private final int ITEM_TYPE_FROM_TEXT = 0;   // 小乐回复文字
    private final int ITEM_TYPE_FROM_EMOJI = 1;  // 小乐回复表情
    private final int ITEM_TYPE_FROM_IMAGE = 2;  // 小乐回复图片
    private final int ITEM_TYPE_FROM_LINK = 3;   // 小乐回复链接
    private final int ITEM_TYPE_FROM_ISSUES = 4; // 小乐回复常见问题集合
    private final int ITEM_TYPE_FROM_ISSUE_LINK = 8; // 小乐回复常见问题的答案

    private final int ITEM_TYPE_TO_TEXT = 5;     // 自己回复文字
    private final int ITEM_TYPE_TO_EMOJI = 6;    // 自己回复表情
    private final int ITEM_TYPE_TO_IMAGE = 7;    // 自己回复图片

    // 时间间隔的单位：分钟（毫秒数）
    private static final int TIME_SPAN_UNIT_MIN = 60000;

    /**
     * mContext is used to start activities, load images with Glide and, in previewImg, is cast to
     * BaseActivity, so it must be a BaseActivity for image previews to open.
     */
    public MsgXiaoLeListAdapter(List<XiaoLeMsgResp.DataBean> data, Context context) {
        this.mData = data;
        mContext = context;
    }

    public void setRvMsgList(RecyclerView rvMsgList){
        this.rvMsgList = rvMsgList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Each case inflates its row with attachToRoot false, since RecyclerView attaches the row
        // to the parent itself.
        switch (viewType){
            case ITEM_TYPE_FROM_TEXT:
                // 小乐回复文字
                view = LayoutInflater.from(YDApplication.getInstance().getApplicationContext()).inflate(R.layout.item_msg_xiaole_chat_from_text,parent,false);
                holder = new ChatFromTextHolder(view);
                break;
            case ITEM_TYPE_FROM_EMOJI:
                // 小乐回复表情
                view = LayoutInflater.from(YDApplication.getInstance().getApplicationContext()).inflate(R.layout.item_msg_xiaole_chat_from_emoji,parent,false);
                holder = new ChatFromEmojiHolder(view);
                break;
            case ITEM_TYPE_FROM_IMAGE:
                // 小乐回复图片
                view = LayoutInflater.from(YDApplication.getInstance().getApplicationContext()).inflate(R.layout.item_msg_xiaole_chat_from_img,parent,false);
                holder = new ChatFromImageHolder(view);
                break;
            case ITEM_TYPE_FROM_LINK:
                // 小乐回复链接
                view = LayoutInflater.from(YDApplication.getInstance().getApplicationContext()).inflate(R.layout.item_msg_xiaole_chat_from_link,parent,false);
                holder = new ChatFromLinkHolder(view);
                break;
            case ITEM_TYPE_FROM_ISSUES:
                // 小乐回复常见问题集合
                view = LayoutInflater.from(YDApplication.getInstance().getApplicationContext()).inflate(R.layout.item_msg_xiaole_chat_from_issue,parent,false);
                holder = new ChatFromIssueHolder(view);
                break;
            case ITEM_TYPE_FROM_ISSUE_LINK:
                // 小乐回复常见问题的答案
                view = LayoutInflater.from(YDApplication.getInstance().getApplicationContext()).inflate(R.layout.item_msg_xiaole_chat_from_issue_link,parent,false);
                holder = new ChatFromIssueLinkHolder(view);
                break;
            case ITEM_TYPE_TO_TEXT:
                // 自己回复文字
                view = LayoutInflater.from(YDApplication.getInstance().getApplicationContext()).inflate(R.layout.item_msg_xiaole_chat_to_text,parent,false);
                holder = new ChatToTextHolder(view);
                break;
            case ITEM_TYPE_TO_EMOJI:
                // 自己回复表情
                view = LayoutInflater.from(YDApplication.getInstance().getApplicationContext()).inflate(R.layout.item_msg_xiaole_chat_to_emoji,parent,false);
                holder = new ChatToEmojiHolder(view);
                break;
            case ITEM_TYPE_TO_IMAGE:
                // 自己回复图片
                view = LayoutInflater.from(YDApplication.getInstance().getApplicationContext()).inflate(R.layout.item_msg_xiaole_chat_to_img,parent,false);
                holder = new ChatToImgHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns without binding when the holder is null, the position is past the end of mData
        // or the entry is null, leaving the row's views as they were.
        if (holder == null || position >= mData.size() || mData.get(position) == null) return;
        final XiaoLeMsgResp.DataBean dataBean = mData.get(position);
        // The instanceof chain picks the branch by the holder class made in onCreateViewHolder, so
        // each branch can cast holder to that class.
        if (holder instanceof ChatFromTextHolder) {
            // 小乐回复文字
            ((ChatFromTextHolder) holder).imgFromHead.setImageResource(R.drawable.ic_msg_xiaole_avatar);
            // Timestamp rule used by every branch: getTimeSpan gives the gap to the previous
            // message in whole minutes (unit 60000 ms), so diffSec holds minutes, and the time
            // shows only when it exceeds 1; gaps of 30 s or 1 min 50 s hide it, 2 min 10 s shows
            // it, and the first row always shows it.
            if (position > 0) {
                XiaoLeMsgResp.DataBean preDataBean = mData.get(position - 1);
                long diffSec = TimeUtils.getTimeSpan(dataBean.getCreateTime(), preDataBean.getCreateTime(), TIME_SPAN_UNIT_MIN);
                ((ChatFromTextHolder) holder).tvTime.setVisibility(diffSec > 1 ? View.VISIBLE : View.GONE);
            } else {
                ((ChatFromTextHolder) holder).tvTime.setVisibility(View.VISIBLE);
            }
            ((ChatFromTextHolder) holder).tvTime.setText(TimeUtil.convertToTimeStr(TimeUtils.string2Millis(dataBean.getCreateTime())));
            ((ChatFromTextHolder) holder).tvFromContent.setText(dataBean.getContent());
            // Runs after setText so it works on the text just set and can swap its URLSpans for
            // dial spans.
            initSpan(((ChatFromTextHolder) holder).tvFromContent);
        } else if (holder instanceof ChatFromEmojiHolder) {
            // 小乐回复表情
            ((ChatFromEmojiHolder) holder).ivAvatar.setImageResource(R.drawable.ic_msg_xiaole_avatar);
            // Emoji come from the app's assets: the name's group01_ prefix becomes 04_, so an
            // imageUrl of group01_7 loads 04_7.png from the stamp_04 folder of the emoji assets.
            String imgName = dataBean.getImageUrl().replace("group01_", "04_");
            showImg("file:///android_asset/emoji/stamp_04/" + imgName + ".png", ((ChatFromEmojiHolder) holder).ivEmoji);
            if (position > 0) {
                XiaoLeMsgResp.DataBean preDataBean = mData.get(position - 1);
                long diffSec = TimeUtils.getTimeSpan(dataBean.getCreateTime(), preDataBean.getCreateTime(), TIME_SPAN_UNIT_MIN);
                ((ChatFromEmojiHolder) holder).tvTime.setVisibility(diffSec > 1 ? View.VISIBLE : View.GONE);
            } else {
                ((ChatFromEmojiHolder) holder).tvTime.setVisibility(View.VISIBLE);
            }
            ((ChatFromEmojiHolder) holder).tvTime.setText(TimeUtil.convertToTimeStr(TimeUtils.string2Millis(dataBean.getCreateTime())));
        } else if (holder instanceof ChatFromImageHolder) {
            // 小乐回复图片
            ((ChatFromImageHolder) holder).ivAvatar.setImageResource(R.drawable.ic_msg_xiaole_avatar);
            // XiaoLe's images arrive as paths appended to UrlsDotNet.SERVER_URL; the same full URL
            // is reused for the preview on click.
            String imgUrl = UrlsDotNet.SERVER_URL + dataBean.getImageUrl();
            showImg(imgUrl, ((ChatFromImageHolder) holder).ivImage);
            if (position > 0) {
                XiaoLeMsgResp.DataBean preDataBean = mData.get(position - 1);
                long diffSec = TimeUtils.getTimeSpan(dataBean.getCreateTime(), preDataBean.getCreateTime(), TIME_SPAN_UNIT_MIN);
                ((ChatFromImageHolder) holder).tvTime.setVisibility(diffSec > 1 ? View.VISIBLE : View.GONE);
            } else {
                ((ChatFromImageHolder) holder).tvTime.setVisibility(View.VISIBLE);
            }
            ((ChatFromImageHolder) holder).tvTime.setText(TimeUtil.convertToTimeStr(TimeUtils.string2Millis(dataBean.getCreateTime())));
            ((ChatFromImageHolder) holder).ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // imgUrl is captured by the listener, so the preview opens the exact URL this
                    // row loaded.
                    previewImg(imgUrl);
                }
            });
        } else if (holder instanceof ChatFromLinkHolder) {
            // 小乐回复链接
            SimpleDraweeView imgFromCover = ((ChatFromLinkHolder) holder).imgFromCover;
            // The cover is loaded through Fresco's SimpleDraweeView from a parsed Uri, not through
            // Glide like the other images.
            imgFromCover.setImageURI(Uri.parse(UrlsDotNet.SERVER_URL + dataBean.getImageUrl()));
            ((ChatFromLinkHolder) holder).imgFromHead.setImageResource(R.drawable.ic_msg_xiaole_avatar);
            if (position > 0) {
                XiaoLeMsgResp.DataBean preDataBean = mData.get(position - 1);
                long diffSec = TimeUtils.getTimeSpan(dataBean.getCreateTime(), preDataBean.getCreateTime(), TIME_SPAN_UNIT_MIN);
                ((ChatFromLinkHolder) holder).tvTime.setVisibility(diffSec > 1 ? View.VISIBLE : View.GONE);
            } else {
                ((ChatFromLinkHolder) holder).tvTime.setVisibility(View.VISIBLE);
            }
            ((ChatFromLinkHolder) holder).tvTime.setText(TimeUtil.convertToTimeStr(TimeUtils.string2Millis(dataBean.getCreateTime())));
            ((ChatFromLinkHolder) holder).tvFromContent.setText(dataBean.getContent());
            ((ChatFromLinkHolder) holder).llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isNative 1 opens a native screen by the page name the message carries; any
                    // other value opens linkUrl in WebviewActivity under the title 小乐.
                    if (dataBean.getIsNative() == 1) {      // 原生页面，跳转到activity
                        ActivityUtil.jump2Activity(mContext, dataBean.getAndroidNativePageName());
                    } else {                      // 跳转到H5页面
                        Intent intent = new Intent(mContext, WebviewActivity.class);
                        intent.putExtra("mUrl", dataBean.getLinkUrl());
                        intent.putExtra("title", "小乐");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof ChatFromIssueHolder) {
            // 小乐回复常见问题集合
            ((ChatFromIssueHolder) holder).ivAvatar.setImageResource(R.drawable.ic_msg_xiaole_avatar);
            if (position > 0) {
                XiaoLeMsgResp.DataBean preDataBean = mData.get(position - 1);
                long diffSec = TimeUtils.getTimeSpan(dataBean.getCreateTime(), preDataBean.getCreateTime(), TIME_SPAN_UNIT_MIN);
                ((ChatFromIssueHolder) holder).tvTime.setVisibility(diffSec > 1 ? View.VISIBLE : View.GONE);
            } else {
                ((ChatFromIssueHolder) holder).tvTime.setVisibility(View.VISIBLE);
            }
            ((ChatFromIssueHolder) holder).tvTime.setText(TimeUtil.convertToTimeStr(TimeUtils.string2Millis(dataBean.getCreateTime())));
            // The numbered, clickable question list comes from showIssues, fed with the issues
            // that addIssues attached to this entry.
            showIssues(((ChatFromIssueHolder)holder).tvIssue,dataBean.getIssues());
        } else if (holder instanceof ChatFromIssueLinkHolder) {
            // 小乐回复常见问题的答案
            ((ChatFromIssueLinkHolder) holder).ivAvatar.setImageResource(R.drawable.ic_msg_xiaole_avatar);
            if (position > 0) {
                XiaoLeMsgResp.DataBean preDataBean = mData.get(position - 1);
                long diffSec = TimeUtils.getTimeSpan(dataBean.getCreateTime(), preDataBean.getCreateTime(), TIME_SPAN_UNIT_MIN);
                ((ChatFromIssueLinkHolder) holder).tvTime.setVisibility(diffSec > 1 ? View.VISIBLE : View.GONE);
            } else {
                ((ChatFromIssueLinkHolder) holder).tvTime.setVisibility(View.VISIBLE);
            }
            ((ChatFromIssueLinkHolder) holder).tvTime.setText(TimeUtil.convertToTimeStr(TimeUtils.string2Millis(dataBean.getCreateTime())));
            ((ChatFromIssueLinkHolder) holder).tvContent.setText(dataBean.getContent());
            ((ChatFromIssueLinkHolder) holder).tvSeeDetails.setVisibility(TextUtils.isEmpty(dataBean.getLinkUrl()) ? View.GONE : View.VISIBLE);
            ((ChatFromIssueLinkHolder) holder).tvSeeDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reachable when linkUrl is non-empty, because the view is hidden
                    // otherwise; opens the answer's link under the title 问题详情.
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("mUrl", dataBean.getLinkUrl());
                    intent.putExtra("title", "问题详情");
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof ChatToTextHolder) {
            // 自己回复文字
            String avatarUrl = UrlsDotNet.SERVER_URL + YDApplication.getInstance().getUserInfo().getUserAvatar();
            // Own rows load the avatar from SERVER_URL plus the stored avatar path; userSex is
            // parsed as an int, so a non-numeric value throws NumberFormatException, and 0 selects
            // the female placeholder in showAvatar.
            showAvatar(avatarUrl, ((ChatToTextHolder) holder).imgToHead, Integer.parseInt(YDApplication.getInstance().getUserInfo().getUserSex()));
            if (position > 0) {
                XiaoLeMsgResp.DataBean preDataBean = mData.get(position - 1);
                long diffSec = TimeUtils.getTimeSpan(dataBean.getCreateTime(), preDataBean.getCreateTime(), TIME_SPAN_UNIT_MIN);
                ((ChatToTextHolder) holder).tvTime.setVisibility(diffSec > 1 ? View.VISIBLE : View.GONE);
            } else {
                ((ChatToTextHolder) holder).tvTime.setVisibility(View.VISIBLE);
            }
            ((ChatToTextHolder) holder).tvTime.setText(TimeUtil.convertToTimeStr(TimeUtils.string2Millis(dataBean.getCreateTime())));
            ((ChatToTextHolder) holder).tvToContent.setText(dataBean.getContent());
        } else if (holder instanceof ChatToEmojiHolder) {
            // 自己回复表情
            String avatarUrl = UrlsDotNet.SERVER_URL + YDApplication.getInstance().getUserInfo().getUserAvatar();
            showAvatar(avatarUrl, ((ChatToEmojiHolder) holder).ivAvatar, Integer.parseInt(YDApplication.getInstance().getUserInfo().getUserSex()));
            // Same asset mapping as XiaoLe's emoji rows: group01_ becomes 04_ inside the stamp_04
            // folder.
            String imgName = dataBean.getImageUrl().replace("group01_", "04_");
            showImg("file:///android_asset/emoji/stamp_04/" + imgName + ".png", ((ChatToEmojiHolder) holder).ivEmoji);
            if (position > 0) {
                XiaoLeMsgResp.DataBean preDataBean = mData.get(position - 1);
                long diffSec = TimeUtils.getTimeSpan(dataBean.getCreateTime(), preDataBean.getCreateTime(), TIME_SPAN_UNIT_MIN);
                ((ChatToEmojiHolder) holder).tvTime.setVisibility(diffSec > 1 ? View.VISIBLE : View.GONE);
            } else {
                ((ChatToEmojiHolder) holder).tvTime.setVisibility(View.VISIBLE);
            }
            ((ChatToEmojiHolder) holder).tvTime.setText(TimeUtil.convertToTimeStr(TimeUtils.string2Millis(dataBean.getCreateTime())));
        } else if (holder instanceof ChatToImgHolder) {
            // 自己回复图片
            String avatarUrl = UrlsDotNet.SERVER_URL + YDApplication.getInstance().getUserInfo().getUserAvatar();
            showAvatar(avatarUrl, ((ChatToImgHolder) holder).imgToHead, Integer.parseInt(YDApplication.getInstance().getUserInfo().getUserSex()));
            // Images the user sent are resolved against Urls.BASE_URL_2, whereas XiaoLe's images
            // use UrlsDotNet.SERVER_URL.
            String imgUrl = Urls.BASE_URL_2 + dataBean.getImageUrl();
            showImg(imgUrl, ((ChatToImgHolder) holder).imgChat);
            if (position > 0) {
                XiaoLeMsgResp.DataBean preDataBean = mData.get(position - 1);
                long diffSec = TimeUtils.getTimeSpan(dataBean.getCreateTime(), preDataBean.getCreateTime(), TIME_SPAN_UNIT_MIN);
                ((ChatToImgHolder) holder).tvTime.setVisibility(diffSec > 1 ? View.VISIBLE : View.GONE);
            } else {
                ((ChatToImgHolder) holder).tvTime.setVisibility(View.VISIBLE);
            }
            ((ChatToImgHolder) holder).tvTime.setText(TimeUtil.convertToTimeStr(TimeUtils.string2Millis(dataBean.getCreateTime())));
            ((ChatToImgHolder) holder).imgChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewImg(imgUrl);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, null ones included; onBindViewHolder skips those.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A message counts as the user's own when its sendUserId, turned into a string, equals the
        // logged-in user's id from getUserInfo.
        XiaoLeMsgResp.DataBean dataBean = mData.get(position);
        int type = dataBean.getNoticeType();
        String userId = YDApplication.getInstance().getUserInfo().getUserId();
        if (TextUtils.equals(userId,String.valueOf(dataBean.getSendUserId()))) {
            // 自己发的消息
            switch (type) {
                // Own messages map codes 0, 1 and 3; XiaoLe's branch below also maps 2 to a link
                // row.
                case 0:   // 自己回复文字
                    type = ITEM_TYPE_TO_TEXT;
                    break;
                case 1:   // 自己回复图片
                    type = ITEM_TYPE_TO_IMAGE;
                    break;
                case 3:   // 自己回复表情
                    type = ITEM_TYPE_TO_EMOJI;
                    break;
            }
        } else {
            // 小乐发的消息
            switch (type) {
                case 0:       // 小乐回复文字
                    type = ITEM_TYPE_FROM_TEXT;
                    break;
                case 1:        // 小乐回复图片
                    type = ITEM_TYPE_FROM_IMAGE;
                    break;
                case 2:           // 小乐回复链接
                    type = ITEM_TYPE_FROM_LINK;
                    break;
                case 3:         // 小乐回复表情
                    type = ITEM_TYPE_FROM_EMOJI;
                    break;
            }
        }
        // Codes matched by neither switch are returned unchanged, which is how 4 (issue list) and
        // 8 (issue answer) reach their view types. Example: noticeType 3 from another sender
        // becomes 1, ITEM_TYPE_FROM_EMOJI; from the user it becomes 6.
        return type;
    }

    /**
     * Needs a FragmentManager to show the dialog, which it gets by casting mContext to
     * BaseActivity; any other context type throws ClassCastException here.
     */
    private void previewImg(String imgUrl) {
        YDImagePreviewDialog dialog = new YDImagePreviewDialog();
        dialog.setImagePath(imgUrl)
                .show(((BaseActivity) mContext).getSupportFragmentManager());
    }

    /**
     * Appends a local entry stamped with the current time whose noticeType is
     * ITEM_TYPE_FROM_ISSUES, carrying the issue list for showIssues. Unlike addMsg it does not
     * scroll the list.
     */
    public void addIssues(List<IssuesResp.DataBean> issueList){
        XiaoLeMsgResp.DataBean data = new XiaoLeMsgResp.DataBean();
        data.setCreateTime(TimeUtils.millis2String(System.currentTimeMillis()));
        data.setNoticeType(ITEM_TYPE_FROM_ISSUES);
        data.setIssues(issueList);
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * Appends the user's outgoing message; msgType is a raw noticeType (0 text, 1 image, 3 emoji)
     * that getItemViewType maps later. The sender id comes from getUser_2 and is parsed to int,
     * while getItemViewType compares against getUserInfo's id, so the row shows as the user's own
     * only when both give the same id.
     */
    public void addMsg(int msgType,String msgContent,String imgUrl){
        XiaoLeMsgResp.DataBean data = new XiaoLeMsgResp.DataBean();
        data.setCreateTime(TimeUtils.millis2String(System.currentTimeMillis()));
        data.setNoticeType(msgType);
        data.setSendUserId(Integer.parseInt(YDApplication.getUser_2().getUserId()));
        data.setContent(msgContent);
        data.setImageUrl(imgUrl);
        mData.add(data);
        notifyDataSetChanged();
        // Scrolls toward the end so the message just added comes into view; rvMsgList must have
        // been set through setRvMsgList.
        rvMsgList.smoothScrollToPosition(mData.size());
    }

    /**
     * Builds one line per issue, numbered from 1: questions A and B give 1.A, a line break, then
     * 2.B, with no break after the last line. Each whole line, number included, carries an
     * IssueClickable for that issue.
     */
    private void showIssues(TextView tvIssue,List<IssuesResp.DataBean> issueList){
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < issueList.size(); i++) {
            IssuesResp.DataBean issue = issueList.get(i);
            String question = issue.getQuestion();
            SpannableString spannableString = new SpannableString((i+1)+"."+question);
            spannableString.setSpan(new IssueClickable(issue),0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(spannableString);
            if (i < issueList.size()-1) {
                sb.append("\n");
            }
        }
        tvIssue.setText(sb);
        // LinkMovementMethod delivers touches to the ClickableSpans; without it the lines would be
        // styled but would not respond to clicks.
        tvIssue.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Span bound to one issue: draws its line in colorPrimary with an underline and, on click,
     * posts the question and its answer into the chat.
     */
    private class IssueClickable extends ClickableSpan{
        IssuesResp.DataBean issue;

        IssueClickable(IssuesResp.DataBean issue) {
            this.issue = issue;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.colorPrimary));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View v) {
            addIssueReply(issue);
            // addIssueReply has already appended two entries, so this scrolls toward the new
            // answer.
            rvMsgList.smoothScrollToPosition(mData.size());
        }
    }

    /**
     * Adds the question as a text message from the current user (noticeType 0, own id), then the
     * answer as noticeType 8 with the issue's link, so its see-details view shows only when that
     * link is non-empty. One notifyDataSetChanged covers both inserts before the exchange is
     * reported through addRecord.
     */
    private void addIssueReply(IssuesResp.DataBean issue){
        XiaoLeMsgResp.DataBean ask = new XiaoLeMsgResp.DataBean();
        ask.setCreateTime(TimeUtils.millis2String(System.currentTimeMillis()));
        ask.setNoticeType(0);
        ask.setContent(issue.getQuestion());
        ask.setSendUserId(Integer.parseInt(YDApplication.getUser_2().getUserId()));
        mData.add(ask);

        XiaoLeMsgResp.DataBean reply = new XiaoLeMsgResp.DataBean();
        reply.setCreateTime(TimeUtils.millis2String(System.currentTimeMillis()));
        reply.setNoticeType(ITEM_TYPE_FROM_ISSUE_LINK);
        reply.setContent(issue.getAnswer());
        reply.setLinkUrl(issue.getLink());
        mData.add(reply);
        notifyDataSetChanged();

        addRecord(issue.getQuestion(),issue.getAnswer());
    }

    /**
     * Fires a GET to the URL that ApiMsg.addRecord builds from the question and answer; the
     * request is tagged with this adapter and given a null callback, so no response is handled
     * here.
     */
    private void addRecord(String question, String answer){
        String url = ApiMsg.addRecord(question,answer);
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(null);
    }

    private class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Acts only when the TextView's text is Spannable, for example after linkification has added
     * URLSpans; plain strings are left as they are. It copies the text, drops every span from the
     * copy and puts a MyURLSpan on each former URLSpan range, so no other span survives.
     */
    private void initSpan(TextView tvContent) {
        CharSequence text = tvContent.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan urlSpan : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                // Start and end come from the original sp, because the copy's spans were just
                // cleared.
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tvContent.setText(style);
        }
    }
    /*
   * 展示头像
   */
    protected void showAvatar(String url, ImageView imgView, int sex) {
        // sex 0 picks the female default head as placeholder and any other value the male one;
        // both branches load the same URL.
        if (sex == 0) {
            GlideApp.with(mContext)
                    .load(Uri.parse(url))
                    .placeholder(R.drawable.ic_default_female_head)
                    .into(imgView);
        } else {
            GlideApp.with(mContext)
                    .load(Uri.parse(url))
                    .placeholder(R.drawable.ic_default_male_head)
                    .into(imgView);
        }

    }

    /*
    * 展示图片
    */
    protected void showImg(String url, ImageView imgView) {
        // Shows a loading placeholder until Glide delivers the image; url may be a network URL or
        // an android_asset file path, as the emoji rows pass.
        GlideApp.with(mContext).load(url).placeholder(R.drawable.loading_default_color).into(imgView);
    }

    /**
     * Each holder looks up its views once by id; every row layout must contain
     * chat_item_title_date, which onBindViewHolder uses for the timestamp.
     */
    private class ChatFromTextHolder extends RecyclerView.ViewHolder{
        TextView tvTime;
        CircleImg imgFromHead;
        TextView tvFromContent;
        public ChatFromTextHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.chat_item_title_date);
            imgFromHead = (CircleImg) itemView.findViewById(R.id.img_head);
            tvFromContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    private class ChatFromEmojiHolder extends RecyclerView.ViewHolder{
        TextView tvTime;
        CircleImg ivAvatar;
        ImageView ivEmoji;
        public ChatFromEmojiHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.chat_item_title_date);
            ivAvatar = (CircleImg) itemView.findViewById(R.id.iv_avatar);
            ivEmoji = (ImageView) itemView.findViewById(R.id.iv_emoji);
        }
    }

    private class ChatFromImageHolder extends RecyclerView.ViewHolder{
        TextView tvTime;
        CircleImg ivAvatar;
        ImageView ivImage;
        public ChatFromImageHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.chat_item_title_date);
            ivAvatar = (CircleImg) itemView.findViewById(R.id.iv_avatar);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Link rows also hold the cover image and llItem, the container whose click opens the native
     * screen or web page.
     */
    private class ChatFromLinkHolder extends RecyclerView.ViewHolder{
        TextView tvTime;
        CircleImg imgFromHead;
        TextView tvFromContent;
        SimpleDraweeView imgFromCover;
        LinearLayout llItem;
        public ChatFromLinkHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.chat_item_title_date);
            imgFromHead = (CircleImg) itemView.findViewById(R.id.img_head);
            tvFromContent = (TextView) itemView.findViewById(R.id.tv_content);
            imgFromCover = (SimpleDraweeView) itemView.findViewById(R.id.img_cover);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    private class ChatFromIssueHolder extends RecyclerView.ViewHolder{
        TextView tvTime;
        CircleImg ivAvatar;
        TextView tvIssue;
        public ChatFromIssueHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.chat_item_title_date);
            ivAvatar = (CircleImg) itemView.findViewById(R.id.iv_avatar);
            tvIssue = (TextView) itemView.findViewById(R.id.tv_issue);
        }
    }

    /**
     * tvSeeDetails opens the answer's link and is hidden when the answer carries none.
     */
    private class ChatFromIssueLinkHolder extends RecyclerView.ViewHolder{
        TextView tvTime;
        CircleImg ivAvatar;
        TextView tvContent;
        TextView tvSeeDetails;
        public ChatFromIssueLinkHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.chat_item_title_date);
            ivAvatar = (CircleImg) itemView.findViewById(R.id.iv_avatar);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvSeeDetails = (TextView) itemView.findViewById(R.id.tv_see_details);
        }
    }

    private class ChatToTextHolder extends RecyclerView.ViewHolder{
        TextView tvTime;
        CircleImg imgToHead;
        TextView tvToContent;
        public ChatToTextHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.chat_item_title_date);
            imgToHead = (CircleImg) itemView.findViewById(R.id.img_head);
            tvToContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    private class ChatToEmojiHolder extends RecyclerView.ViewHolder{
        TextView tvTime;
        CircleImg ivAvatar;
        ImageView ivEmoji;
        public ChatToEmojiHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.chat_item_title_date);
            ivAvatar = (CircleImg) itemView.findViewById(R.id.iv_avatar);
            ivEmoji = (ImageView) itemView.findViewById(R.id.iv_emoji);
        }
    }

    private class ChatToImgHolder extends RecyclerView.ViewHolder{
        TextView tvTime;
        CircleImg imgToHead;
        ImageView imgChat;
        public ChatToImgHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.chat_item_title_date);
            imgToHead = (CircleImg) itemView.findViewById(R.id.img_head);
            imgChat = (ImageView) itemView.findViewById(R.id.img_chat);
        }
    }
}
