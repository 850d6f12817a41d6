/*
 * Comment side of the article card: it inflates the comment layout, binds its views with
 * ButterKnife and forwards the back button to the host activity. The host must implement
 * OnBtnClickListener, which onAttach enforces, and the bindings live from onCreateView to
 * onDestroyView.
 */
package com.norbetro.print.ui.article.card;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

public class ArticleCardCommentFragment extends Fragment {


    @BindView(R.id.rv_comment_list)
    YDVerticalRecycleView rvCommentList;
    @BindView(R.id.ed_comment)
    EditText edComment;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_card_comment_bottom)
    LinearLayout llCardCommentBottom;
    @BindView(R.id.ll_card_comment)
    LinearLayout llCardComment;
    @BindView(R.id.btn_back_2_info)
    ImageButton btnBack2Info;
    Unbinder unbinder;

    private OnBtnClickListener onBtnClickListener;

    public ArticleCardCommentFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails fast with ClassCastException when the activity lacks the interface, so
        // onViewClicked can call the listener without a null check.
        try {
            onBtnClickListener = (OnBtnClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnBackListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; the unbinder is kept so
        // onDestroyView can release the bindings.
        View view = inflater.inflate(R.layout.fragment_article_card_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_back_2_info, R.id.tv_send})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_back_2_info:
                onBtnClickListener.onBackClicked();
                break;
            case R.id.tv_send:
                break;
        }

    }

    public interface OnBtnClickListener {
        void onBackClicked();
    }

    /**
     * Replaces the listener set in onAttach; a later onAttach overwrites it again with the host.
     */
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }
}
