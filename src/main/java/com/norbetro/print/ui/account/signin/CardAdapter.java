/*
 * Shows the sign-in cards in a grid, each one a flip view, and allows one pick per adapter. While
 * no award is known, binding wires a one-shot tap that hands the position to the listener. The
 * host then fetches a result and calls flipViewOnClick, which flips the tapped card and fills in
 * its text. The first flip to complete sets readying and asks every other item to rebind, so
 * convert turns the remaining front-facing cards over and sets ending to stop further rounds. When
 * an award is already held, binding shows each card's back side with its value and turns flipping
 * off.
 */
package com.norbetro.print.ui.account.signin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.norbetro.print.glide.GlideApp;
import com.norbetro.print.ui.account.signin.model.UserFlopResp;
import com.norbetro.print.ui.account.signin.model.YdAward;
import com.norbetro.print.ui.account.signin.model.YdSignConfig;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class CardAdapter extends BaseQuickAdapter<CardModel, BaseViewHolder> {

    private final static String TAG = "CardAdapter";
    /**
     * Its size drives the rebind loop after a flip. The base adapter starts empty and gets its
     * data from setNewData.
     */
    private ArrayList<CardModel> mList;
    private Context mContext;
    private SignInItemListener mSignInItemListener;

    /**
     * Set by a tap, and it must be set before flipViewOnClick runs, since that method reads it.
     */
    private EasyFlipView selectFlipView;
    private YdSignConfig mSignConfig;
    /**
     * Set once the first flip finishes. From then on, convert turns cards over and loads the
     * unchecked image.
     */
    private boolean readying = false;
    /**
     * Set when convert turns a card over during the reset, so later flip completions skip another
     * rebind round.
     */
    private boolean ending = false;
    /**
     * Cleared by the first tap so that only one card can be picked.
     */
    private boolean allowClick = true;

    /**
     * Position of the picked card, which the rebind loop skips.
     */
    private int mClickPosition = 0;
    private YdAward mAward = null;

    public CardAdapter(Context context, ArrayList<CardModel> list, YdSignConfig signConfig, YdAward award) {
        // The base adapter gets an empty list, and the activity supplies the cards later through
        // setNewData.
        super(R.layout.item_card_recyclerview, new ArrayList<CardModel>());
        Log.d(TAG, "CardAdapter: ");
        mList = list;
        mSignConfig = signConfig;
        mContext = context;
        mAward = award;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        // The base call runs convert first, so the reset flip and the images are applied before
        // the listeners or award values below.
        super.onBindViewHolder(holder, positions);
        EasyFlipView flipView = (EasyFlipView) holder.getView(R.id.flipView);
        if (mAward == null) {
            /**滑动动画*/
            flipingCard(flipView, positions);
        } else {
            flipedCard(flipView, positions);
        }
    }

    public void flipedCard(EasyFlipView flipView, int positions) {
        if (mAward != null) {
            if (flipView.getCurrentFlipState() == EasyFlipView.FlipState.FRONT_SIDE) {
                // A card still showing its front is turned to its back side before it is locked,
                // so the award text from setGitValue is what shows.
                flipView.flipTheView(false);
            }
            flipView.setFlipEnabled(false);
            setGitValue(flipView, positions);
        }
    }

    /**
     * 设置turnview的相关信息
     *
     * @param flipView
     */
    private void setGitValue(EasyFlipView flipView, int positions) {
        // signResult holds one entry per card, separated by '|', each written as flag_amount. For
        // "0_5|1_10", position 1 gives ["1","10"], which shows the border and the text 10花瓣.
        // Callers check that mAward is not null.
        String signResult = mAward.getSignResult();
        if (TextUtils.isEmpty(signResult)) {
            return;
        }

        String[] result = signResult.split("\\|");
        TextView lebi_num_tv = flipView.findViewById(R.id.lebi_num_tv);
        ImageView select_broder_iv = flipView.findViewById(R.id.select_broder_iv);
        String[] result_item = result[positions].split("_");

        if (TextUtils.isEmpty(result_item[0]) || TextUtils.isEmpty(result_item[1])) {
            return;
        }

        // A flag of 0 hides the border; any other flag shows it.
        if (result_item[0].equals("0")) {
            select_broder_iv.setVisibility(View.GONE);
        } else {
            select_broder_iv.setVisibility(View.VISIBLE);
        }

        lebi_num_tv.setText(result_item[1] + "花瓣");
    }

    public void flipingCard(EasyFlipView flipView, int positions) {
        flipView.setOnFlipListener(new EasyFlipView.OnFlipAnimationListener() {
            @Override
            public void onViewFlipCompleted(EasyFlipView easyFlipView, EasyFlipView.FlipState newCurrentSide) {
                // Runs after any card finishes flipping, whether it is the pick or a reset flip.
                easyFlipView.setEnabled(false);

                //复原的重置
                readying = true;
                // Rebinds every card except the picked one, so convert, now with readying set,
                // turns them over. ending keeps the flips started there from repeating this loop.
                if (!ending) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (i != mClickPosition) {
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        flipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowClick) {
                    allowClick = false;
                    // The listener is called before selectFlipView is assigned, so it must not
                    // call flipViewOnClick synchronously.
                    mSignInItemListener.itemOnClick(positions);
                    selectFlipView = flipView;
                }
            }
        });
    }

    /**
     * Flips the picked card over 700 ms and shows its border. It keeps the response's award if one
     * is present, then fills the card's text only when an award is held.
     */
    public void flipViewOnClick(int positions, UserFlopResp userFlopResp) {
        // Remembered so the rebind loop after the flip skips this card.
        mClickPosition = positions;
        selectFlipView.setFlipDuration(700);
        selectFlipView.flipTheView();
        View select_layout_ad = selectFlipView.findViewById(R.id.select_broder_iv);
        select_layout_ad.setVisibility(View.VISIBLE);
        // A response without an award keeps the award already held, which may be null, and then
        // the text is left unset.
        if (userFlopResp != null && userFlopResp.getObj() != null) {
            if (userFlopResp.getObj().getAward() != null) {
                mAward = userFlopResp.getObj().getAward();
            }
        }
        if (mAward != null) {
            setGitValue(selectFlipView, positions);
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, CardModel cardModel) {
        //重置时
        if (readying) {
            // During a reset, any card still on its front is flipped over 700 ms and marks ending.
            // Every card is then locked.
            EasyFlipView flipView = (EasyFlipView) holder.getView(R.id.flipView);
            Log.d(TAG, "onBindViewHolder: 333333");
            if (flipView.getCurrentFlipState() == EasyFlipView.FlipState.FRONT_SIDE) {
                flipView.setFlipDuration(700);
                flipView.flipTheView();
                ending = true;
            }
            flipView.setFlipEnabled(false);
        }

        final RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.card_bg_iv);
        final ImageView imageView = (ImageView) holder.getView(R.id.card_front_iv);

        // The card background is a RelativeLayout, so the image goes through a target that sets it
        // as the background.
        SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                relativeLayout.setBackground(resource);
            }
        };
        GlideApp.with(mContext)
                .load(Uri.parse(UrlsDotNet.SERVER_URL + mSignConfig.getCheckImageUrl()))
                .into(simpleTarget);

        // The checked image shows only when an award is known and no reset is under way; otherwise
        // the unchecked image is used.
        if (mAward != null && !readying) {
            GlideApp.with(mContext)
                    .load(Uri.parse(UrlsDotNet.SERVER_URL + mSignConfig.getCheckImageUrl()))
                    .into(imageView);
        } else {
            GlideApp.with(mContext)
                    .load(Uri.parse(UrlsDotNet.SERVER_URL + mSignConfig.getUnCheckImageUrl()))
                    .into(imageView);
        }
    }

    /**
     * Must be called before any card is tapped, since the click handler calls this listener with
     * no null check.
     */
    public void setItemClickListener(SignInItemListener signInItemListener) {
        mSignInItemListener = signInItemListener;

    }

    public interface SignInItemListener {
        void itemOnClick(int position);
    }
}
