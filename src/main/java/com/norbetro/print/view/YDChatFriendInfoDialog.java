/*
 * Shows a friend's profile card in a dialog fragment: the avatar with a gender-coloured border,
 * the nickname with a gender icon, the school, the distance and the last login time. setContext
 * must be called before show, because onCreateView passes the stored context to
 * Tools.setCompoundDrawablesLeft. show stores the friend just after committing the fragment; the
 * view is created later, when that transaction runs, and reads the friend then. Tapping the avatar
 * opens a preview of the image, and the close icon dismisses the card.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.FriendBean;
import com.norbetro.print.component.CircleImg;
import com.norbetro.print.glide.GlideApp;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.YDImagePreviewDialog;
import com.norbetro.print.yinduoduo.R;

public class YDChatFriendInfoDialog extends DialogFragment {

    @BindView(R.id.imgAvatar)
    CircleImg imgAvatar;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.tvNick)
    TextView tvNick;
    @BindView(R.id.tvSchool)
    TextView tvSchool;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.btnChat)
    Button btnChat;
    @BindView(R.id.rlDialog)
    LinearLayout rlDialog;
    private Context mContext;
    private FriendBean mFriend;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_chat_friend_info, container);
        ButterKnife.bind(this, view);
        // The 10-unit border is coloured according to gender below.
        imgAvatar.setBorderWidth(10);
        // Only "女" gets the female border, icon and placeholder. Any other value, including null,
        // takes the male branch.
        if (TextUtils.equals(mFriend.getUserSex(),"女")) {
            imgAvatar.setBorderColor(getResources().getColor(R.color.avatar_border_female));
            Tools.setCompoundDrawablesLeft(mContext, tvNick, R.drawable.ic_female);
            // The avatar URL is the server base URL plus the friend's relative avatar path. The
            // placeholder shows while it loads.
            GlideApp.with(getContext()).load(UrlsDotNet.SERVER_URL + mFriend
                    .getAvatarUrl()).placeholder(R.drawable.ic_default_female_head).into(imgAvatar);
        } else {
            imgAvatar.setBorderColor(getResources().getColor(R.color.avatar_border_male));
            Tools.setCompoundDrawablesLeft(mContext, tvNick, R.drawable.ic_male);
            GlideApp.with(getContext()).load(UrlsDotNet.SERVER_URL + mFriend
                    .getAvatarUrl()).placeholder(R.drawable.ic_default_male_head).into(imgAvatar);
        }
        tvNick.setText(mFriend.getNick());
        tvSchool.setText(mFriend.getSchool());
        tvDistance.setText(mFriend.getDistance());
        // TimeUtil turns the login time into the displayed text.
        String time = TimeUtil.convertToTimeStr(mFriend.getLoginTime());
        tvTime.setText(time);
        return view;
    }

    public YDChatFriendInfoDialog setContext(Context context) {
        mContext = context;
        return this;
    }

    public YDChatFriendInfoDialog show(FragmentManager manager, FriendBean friendBean) {
        // The fragment is tagged "YDConfirmDialog".
        show(manager, "YDConfirmDialog");
        mFriend = friendBean;
        return this;
    }

    @OnClick({R.id.imgClose, R.id.imgAvatar, R.id.btnChat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAvatar:
                // The preview loads the same full URL that the avatar uses.
                new YDImagePreviewDialog().setImagePath(UrlsDotNet.SERVER_URL + mFriend
                        .getAvatarUrl()).show(getFragmentManager());
                break;
            case R.id.imgClose:
                dismiss();
                break;
        }
    }
}
