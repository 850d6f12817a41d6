/*
 * Shows a titled screen with two navigation buttons. The print button always opens the print tab.
 * The Back button and the Back key both route by UIController.mBranch, which sends upload, print
 * and scan to the print tab and mine to the mine tab.
 */
package com.norbetro.print.ui.account.realname;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.yinduoduo.R;

public class RealNameSuccessFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.btn_print)
    Button btnPrint;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View v, Bundle saveInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_name_success, container, false);
        ButterKnife.bind(this, view);
        tvTitle.setText("实名认证");
        return view;
    }

    /**
     * Unlike Back, the print button ignores the branch and always goes to the print tab, even when
     * the flow began from mine.
     */
    @OnClick({R.id.btn_back, R.id.btn_print})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                switch (UIController.mBranch) {
                    case UIController.BRANCH_UPLOAD:
                    case UIController.BRANCH_PRINT:
                    case UIController.BRANCH_SCAN:
                        UIController.go2Print(getHoldingActivity());
                        break;

                    case UIController.BRANCH_MINE:
                        UIController.go2Mine(getHoldingActivity());
                        break;
                }
                break;

            case R.id.btn_print:
                UIController.go2Print(getHoldingActivity());
                break;
        }
    }

    @Override
    public void onActivityKeyBack() {
        super.onActivityKeyBack();

        // This mirrors the Back button's branch switch; a branch value outside the four constants
        // leaves the user on this screen.
        switch (UIController.mBranch) {
            case UIController.BRANCH_UPLOAD:
            case UIController.BRANCH_PRINT:
            case UIController.BRANCH_SCAN:
                UIController.go2Print(getHoldingActivity());
                break;

            case UIController.BRANCH_MINE:
                UIController.go2Mine(getHoldingActivity());
                break;
        }
    }
}
