/*
 * Shows nearby users as rows with a round avatar, a nickname and a last-login time, with the
 * avatar border and placeholder chosen by sex. A tap on the avatar first runs the account
 * authentication check with the fragment's manager. Only when no authentication is needed does it
 * copy the row's fields into a FriendBean and show a friend-info dialog through the same fragment
 * manager.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.FriendBean;
import com.norbetro.print.bean.encounter.FriendResponse;
import com.norbetro.print.component.CircleImg;
import com.norbetro.print.glide.GlideApp;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.YDFriendInfoDialog;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class HomeEncounterAdapter extends BaseQuickAdapter<FriendResponse.ListBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Supplies the FragmentManager for both the authentication check and the dialog, so the
     * fragment must be attached when a tap arrives.
     */
    private Fragment mFragment;

    public HomeEncounterAdapter(Context context, Fragment fragment) {
        super(R.layout.item_solledor_friends_list, new ArrayList<FriendResponse.ListBean>());
        mContext = context;
        mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, final FriendResponse.ListBean friendBean) {
        CircleImg imgPortrait = holder.getView(R.id.imgPortrait);
        // Sex value 0 selects the female colour; any other value, not just 1, selects the male
        // colour.
        imgPortrait.setBorderColor(friendBean.getUserSex() == 0 ? ColorUtil.COLOR_FEMALE : ColorUtil.COLOR_MALE);
        imgPortrait.setBorderWidth(5);
        // The placeholder follows the same rule as the border: 0 uses the female default head and
        // anything else the male one.
        if (friendBean.getUserSex() == 0) {
            GlideApp.with(mContext).load(Uri.parse(UrlsDotNet.SERVER_URL + friendBean.getUserHeaderImg())).placeholder(R.drawable.ic_default_female_head).into(imgPortrait);
        } else {
            GlideApp.with(mContext).load(Uri.parse(UrlsDotNet.SERVER_URL + friendBean.getUserHeaderImg())).placeholder(R.drawable.ic_default_male_head).into(imgPortrait);
        }
        holder.setText(R.id.tvUserNick, friendBean.getUserNick());
        // The view named for an address actually shows the formatted last-login time.
        holder.setText(R.id.tvUserAddress, TimeUtil.convertToTimeStr(friendBean.getLoginTime()));
        imgPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isNeedAuthenticate returns false when no check is needed; otherwise the tap does
                // nothing more here.
                if (!AccountPresenter.isNeedAuthenticate(mContext, mFragment.getFragmentManager())) {
                    FriendBean friend = new FriendBean();
                    // The numeric user id is converted to a String, since FriendBean stores it in
                    // that form.
                    friend.setUserId(String.valueOf(friendBean.getUserId()));
                    friend.setSexValue(friendBean.getUserSex());
                    friend.setNick(friendBean.getUserNick());
                    friend.setAvatarUrl(friendBean.getUserHeaderImg());
                    friend.setSchool(friendBean.getSchoolName());
                    friend.setDistance(friendBean.getDistance());
                    friend.setLoginTime(friendBean.getLoginTime());
                    showChatDialog(friend);
                }
            }
        });
    }

    /**
     * Builds a new dialog on each call and shows it with the friend's data through the fragment's
     * manager.
     */
    private void showChatDialog(FriendBean friend) {
        new YDFriendInfoDialog()
                .setContext(mContext)
                .show(mFragment.getFragmentManager(), friend);
    }
}
