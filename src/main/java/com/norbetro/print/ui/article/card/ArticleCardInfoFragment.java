/*
 * Front side of the article card: it inflates the info layout with its action buttons, binds them
 * with ButterKnife and forwards a comment click to the host activity, which must implement
 * OnBtnClickListener. Bindings are created in onCreateView and released in onDestroyView.
 */
package com.norbetro.print.ui.article.card;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norbetro.print.view.base.YDScrollRecyclerView;
import com.norbetro.print.yinduoduo.R;

public class ArticleCardInfoFragment extends Fragment {
    @BindView(R.id.rv_card_info)
    YDScrollRecyclerView rvCardInfo;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_report)
    ImageButton btnReport;
    Unbinder unbinder;
    @BindView(R.id.btn_share)
    ImageButton btnShare;
    @BindView(R.id.btn_comment)
    ImageButton btnComment;
    @BindView(R.id.ll_card_info_bottom)
    LinearLayout llCardInfoBottom;
    @BindView(R.id.ll_card_info)
    LinearLayout llCardInfo;

    private OnBtnClickListener onBtnClickListener;

    public ArticleCardInfoFragment() {
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // Throws ClassCastException with the host's description when the host does not
            // implement the interface, so later clicks can use the listener directly.
            onBtnClickListener = (OnBtnClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    "must implement OnBtnClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_card_info, container, false);
        // The unbinder is kept so onDestroyView can drop the view references when the view is torn
        // down, for example when the comment side replaces this card.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_back, R.id.btn_comment, R.id.btn_share, R.id.btn_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                // ArticleCardActivity answers this by replacing the card with the comment fragment
                // and adding the swap to the back stack.
                onBtnClickListener.onCommentClicked();
                break;
        }
    }


    public interface OnBtnClickListener {
        void onCommentClicked();
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }
}
