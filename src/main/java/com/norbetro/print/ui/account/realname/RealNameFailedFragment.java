/*
 * Shows why real-name verification failed, using the text passed under the "msg" argument. Back
 * and "auth" both remove this fragment. Skip leaves the flow by a route chosen from
 * UIController.mBranch.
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

import com.blankj.utilcode.util.ActivityUtils;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.yinduoduo.R;

/*
 * 实名认证失败Fragment
 *
 */
public class RealNameFailedFragment extends BaseFragment {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.btn_auth)
    Button btnAuth;
    @BindView(R.id.btn_skip)
    Button btnSkip;

    @Override
    protected int getLayoutId() {
        // Returns 0; the layout is inflated directly in onCreateView instead of through the base
        // class's onCreateView.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_real_name_failed, container, false);
        ButterKnife.bind(this, root);
        tvTitle.setText("认证失败");
        // Without arguments, the error text keeps whatever the layout sets.
        if (getArguments() != null) {
            tvErrorMsg.setText(getArguments().getString("msg"));
        }
        return root;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
    }

    @OnClick({R.id.btn_back, R.id.btn_skip, R.id.btn_auth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                removeFragment();
                break;
            }
            case R.id.btn_auth: {
                // Trying again is handled the same way as back: this fragment is removed.
                removeFragment();
                break;
            }
            case R.id.btn_skip: {
                // mBranch 0 finishes RealNameActivity and then opens print. Values 1 and 3 open
                // print without finishing it, and 2 opens mine. Any other value does nothing.
                switch (UIController.mBranch) {
                    case 0:
                        ActivityUtils.finishActivity(RealNameActivity.class);
                        UIController.go2Print(getHoldingActivity());
                        break;
                    case 1:
                    case 3:
                        UIController.go2Print(getHoldingActivity());
                        break;
                    case 2:
                        UIController.go2Mine(getHoldingActivity());
                        break;
                    default:
                        break;
                }
                break;
            }
        }
    }

}
