/*
 * Dialog fragment that shows a nearby friend's profile: avatar with a border coloured by sex,
 * nick, school, distance and last login time. show(manager, friend) stores the FriendBean that
 * onCreateView reads, and setContext supplies the Context that Glide uses to load the avatar. From
 * the dialog the user can close it, open ChatMsgActivity with the friend's id, nick and avatar
 * path, or tap the avatar to preview it full size.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.bean.FriendBean;
import com.norbetro.print.component.CircleImg;
import com.norbetro.print.glide.GlideApp;
import com.norbetro.print.ui.msg.ChatMsgActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.YDImagePreviewDialog;
import com.norbetro.print.yinduoduo.R;

public class YDFriendInfoDialog extends DialogFragment {

    @BindView(R.id.imgClose)
    ImageView     imgClose;
    @BindView(R.id.imgAvatar)
    CircleImg imgAvatar;
    @BindView(R.id.icSex)
    ImageView     icSex;
    @BindView(R.id.tvNick)
    TextView      tvNick;
    @BindView(R.id.tvSchool)
    TextView      tvSchool;
    @BindView(R.id.tvDistance)
    TextView      tvDistance;
    @BindView(R.id.tvTime)
    TextView      tvTime;
    @BindView(R.id.btnChat)
    Button        btnChat;
    @BindView(R.id.rlDialog)
    LinearLayout  rlDialog;

    /**
     * Supplied through setContext and used only by Glide in showAvatar, so it must be set before
     * the view is created.
     */
    private Context   mContext;
    private FriendBean mFriend;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_friend_info, container);
        ButterKnife.bind(this, view);
        imgAvatar.setBorderWidth(10);

        // Without a friend, every view keeps its layout default.
        if (mFriend != null) {

            //头像，圆框
            if (mFriend.getSexValue() == 0) { //小姐姐
                imgAvatar.setBorderColor(getResources().getColor(R.color.avatar_border_female));
                icSex.setImageResource(R.drawable.ic_female);


            } else {
                imgAvatar.setBorderColor(getResources().getColor(R.color.avatar_border_male));
                icSex.setImageResource(R.drawable.ic_male);

            }
            // Avatar paths are relative and are joined to SERVER_URL, and the sex value picks the
            // placeholder shown while the image loads.
            showAvatar(UrlsDotNet.SERVER_URL + mFriend.getAvatarUrl(), imgAvatar,
                       mFriend.getSexValue());

            tvNick.setText(mFriend.getNick());
            tvSchool.setText(mFriend.getSchool());
            tvDistance.setText( mFriend.getDistance());

            String time= TimeUtil.convertToTimeStr(mFriend.getLoginTime());
            // A login time that formats as 1970-01-01 is treated as absent, and the field is left
            // blank.
            if (TextUtils.equals("1970-01-01",time)){
                tvTime.setText("");
            }else {
                tvTime.setText(time);
            }
        }

        return view;
    }

    public YDFriendInfoDialog setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public YDFriendInfoDialog show( FragmentManager fragmentManager, FriendBean friendBean) {
        this.show(fragmentManager, "YDConfirmDialog");
        // mFriend is assigned after show(). This works because show commits a fragment transaction
        // that runs later, so the field is in place before onCreateView reads it.
        mFriend = friendBean;
        return this;
    }

    @OnClick({R.id.imgClose, R.id.btnChat, R.id.imgAvatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
            case R.id.btnChat:
                //友盟点击量统计
                UMStatsService.functionStats(getActivity(), "home_talk");
                // The extras carry the friend's id, nick and the relative avatar path, without
                // SERVER_URL.
                Bundle bundle=new Bundle();
                bundle.putString("chatUserId", mFriend.getUserId());
                bundle.putString("userName", mFriend.getNick());
                bundle.putString("userAvatar", mFriend.getAvatarUrl());

                Intent intent=new Intent(getActivity(),ChatMsgActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                dismiss();
                break;
            case R.id.imgAvatar:
                //友盟点击量统计
                UMStatsService.functionStats(getActivity(), "solledor_friends");
                 // An avatar tap opens a full-size preview of the same server URL and leaves this
                 // dialog open. As the last case, it needs no break.
                 new YDImagePreviewDialog().setImagePath( UrlsDotNet.SERVER_URL+mFriend.getAvatarUrl())
                                           .show(getFragmentManager());
        }
    }


    // Glide加载图片
    protected void showAvatar(String s, ImageView imageView, int sex) {
        // Both branches load the same URI and differ only in the placeholder.
        if (sex == 0) {
            GlideApp.with(mContext)
                    .load(Uri.parse(s))
                    .placeholder(R.drawable.ic_default_female_head).into(imageView); // 默认图片
        } else {
            GlideApp.with(mContext)
                    .load(Uri.parse(s))
                    .placeholder(R.drawable.ic_default_male_head).into(imageView); // 默认图片
        }
    }
}
