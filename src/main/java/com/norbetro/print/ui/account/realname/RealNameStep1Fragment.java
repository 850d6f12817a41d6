/*
 * Opening screen of real-name verification. "Go" puts RealNameStep2Fragment in this fragment's
 * place. The back button and the activity's back key both leave the flow by a route chosen from
 * UIController.mBranch.
 */
package com.norbetro.print.ui.account.realname;

import android.os.Bundle;
import android.util.Log;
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

public class RealNameStep1Fragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_go)
    Button btnGo;

    @Override
    protected int getLayoutId() {
        // Returns 0; the layout is inflated directly in onCreateView instead of through the base
        // class's onCreateView.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_real_name_step1, container, false);
        ButterKnife.bind(this, root);
        tvTitle.setText("身份证实名认证");
        return root;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {

    }

    @OnClick({R.id.btn_back, R.id.btn_go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                // mBranch values 0, 1 and 3 open print, 2 opens mine, and any other value does
                // nothing.
                switch (UIController.mBranch) {
                    case 0:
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
            case R.id.btn_go: {
                // Uses the base class's removeAndAddFragment to swap in step 2.
                removeAndAddFragment(new RealNameStep2Fragment());
                break;
            }

        }
    }

    @Override
    public void onActivityKeyBack() {
        super.onActivityKeyBack();
        // Logs at error level under the tag "onkeydown" each time the back key reaches this
        // fragment.
        Log.e("onkeydown", "RealNameStep1Fragment");
        // Same mBranch route as the back button; keep the two switches matching.
        switch (UIController.mBranch) {
            case 0:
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
    }
}
