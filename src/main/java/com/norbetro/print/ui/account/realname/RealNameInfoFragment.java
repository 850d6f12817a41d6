/*
 * Shows the stored user's verified real name, ID number and avatar. The back button and the
 * activity's back key share one route, chosen from UIController.mBranch.
 */
package com.norbetro.print.ui.account.realname;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.UserBean;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.view.base.YDCircleImg;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

/*
 * 实名认证信息Fragment
 *
 */
public class RealNameInfoFragment extends BaseFragment {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    YDCircleImg ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name_value)
    TextView tvNameValue;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_id_value)
    TextView tvIdValue;
    @BindView(R.id.iv_real_name_done)
    ImageView ivRealNameDone;

    @Override
    protected int getLayoutId() {
        // Returns 0; the layout is inflated directly in onCreateView instead of through the base
        // class's onCreateView.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_real_name_info, container, false);
        ButterKnife.bind(this, root);
        tvTitle.setText("实名认证");
        // The values come straight from the stored user bean; they are not fetched here.
        UserBean userBean = YDApplication.getUser_2();
        tvNameValue.setText(userBean.getRealName());
        tvIdValue.setText(userBean.getIdCard());

        // The avatar address is SERVER_URL_DOT_NET followed by the user's avatar path.
        // Integer.parseInt throws NumberFormatException when the stored sex value is null or not
        // an integer, so that value must be a numeric string.
        showAvatar(ApiBase.SERVER_URL_DOT_NET + userBean.getUserAvatar(), ivHead,
                Integer.parseInt(YDApplication.getUser_2().getUserSex()));

        return root;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {

    }

    @OnClick({R.id.btn_back, R.id.iv_real_name_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                // mBranch values 0, 1 and 3 open print, 2 opens mine, and any other value does
                // nothing. Unlike skip in RealNameFailedFragment, case 0 here does not finish
                // RealNameActivity.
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
            case R.id.iv_real_name_done: {
                // Clicking the done icon has no effect.
                break;
            }
        }
    }

    @Override
    public void onActivityKeyBack() {
        super.onActivityKeyBack();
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
