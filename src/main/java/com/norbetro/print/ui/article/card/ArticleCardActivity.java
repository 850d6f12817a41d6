/*
 * Hosts a two-sided article card in fl_content. The info fragment is shown first, and its comment
 * button swaps in the comment fragment with a flip animation. Both fragments report clicks to this
 * activity through their listener interfaces, and the comment side's back button pops the swap off
 * the back stack.
 */
package com.norbetro.print.ui.article.card;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

public class ArticleCardActivity extends BaseActivity implements ArticleCardCommentFragment.OnBtnClickListener, ArticleCardInfoFragment.OnBtnClickListener {


    @BindView(R.id.fl_content)
    FrameLayout flContent;

    public ArticleCardActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_card);
        ButterKnife.bind(this);

        // Runs only on first creation; after recreation the fragment manager restores the card
        // already in fl_content, so adding again would stack a second one.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_content, new ArticleCardInfoFragment()).commit();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onBackClicked() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCommentClicked() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out,
                        R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                .replace(R.id.fl_content, new ArticleCardCommentFragment())
                .addToBackStack(null)
                .commit();
    }

}
