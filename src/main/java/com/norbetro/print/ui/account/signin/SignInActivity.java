/*
 * Shows the daily sign-in screen from a response passed in the starting intent: the streak count,
 * the balance, a seven-day strip and a grid of six cards to flip. A tap on a card reaches
 * getUserFlop through the adapter's listener. The reply goes back to the adapter's flipViewOnClick
 * with the stored mPosition, and it also updates the balance. After the grid is built, permissions
 * are checked, and a banner ad loads only when all three are granted. A denied request sends the
 * user to the app's settings and closes the screen, and the banner is torn down in onDestroy.
 */
package com.norbetro.print.ui.account.signin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.LogUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.ui.account.signin.interfac.SignInViewInterface;
import com.norbetro.print.ui.account.signin.model.SignInInfoResp;
import com.norbetro.print.ui.account.signin.model.UserFlopResp;
import com.norbetro.print.ui.account.signin.model.YdAward;
import com.norbetro.print.ui.account.signin.model.YdSignConfig;
import com.norbetro.print.ui.account.signin.view.YDSignInDialogNew;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.ui.wallet.GridSpacingItemDecoration;
import com.norbetro.print.utils.PermissionUtil;
import com.norbetro.print.utils.ToastUtil;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiCommon;
import com.norbetro.print.view.base.SignInView;
import com.norbetro.print.view.base.YDGridRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SignInActivity extends BaseActivity implements SignInViewInterface {
    /**
     * Extra key under which handleIntent reads the serialized sign-in response.
     */
    public static String SIGN_IN_RESPONSE = "signInResponse";
    public static String AWARD = "award";
    public static String REGIN_NUM = "reginNum";

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.ad_container)
    LinearLayout adContainer;
    @BindView(R.id.regin_num_tv)
    TextView reginNumTv;
    @BindView(R.id.le_bi_num_tv)
    TextView leBiNumTv;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.sign_in_view)
    SignInView signInView;
    @BindView(R.id.rv_values)
    YDGridRecycleView rvValues;

    private SignInInfoResp mSignInResponse;
    private int mReginNum = 0;
    private YdAward mAward;
    private YdSignConfig mSignConfig;
    /**
     * Position of the last tapped card, passed to the adapter when the flip result arrives.
     */
    public int mPosition;
    private CardAdapter mAdapter;
    private ArrayList<CardModel> mData;
    private BannerView banner;
    //广告尝试加载次数，超过三次则不再尝试
    private int tryNum = 0;

    @Override
    protected void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent: ");
        // A missing response or payload shows a toast and finishes the screen. Otherwise the
        // streak, award and card config are copied out for the views and the adapter.
        mSignInResponse = (SignInInfoResp) intent.getSerializableExtra(SIGN_IN_RESPONSE);
        if (mSignInResponse == null || mSignInResponse.getObj() == null) {
            ToastUtil.toast("获取数据失败...");
            finish();
        } else {
            mReginNum = mSignInResponse.getObj().getReginNum();
            mAward = mSignInResponse.getObj().getAward();
            mSignConfig = mSignInResponse.getObj().getSignConfig();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_signin);
        ButterKnife.bind(this);

        tvTitle.setText("每日签到");
        tvOperation.setText("规则");
        // Repeats the null check so that the views stay unset when the intent carried no usable
        // response.
        if (mSignInResponse == null || mSignInResponse.getObj() == null) {
            return;
        }
        initView();
        initResource();
    }

    private void initView() {
        // A negative streak only logs, leaving the streak, balance and day strip unset.
        if (mReginNum < 0) {
            Log.e(TAG, "initView: mReginNum == 0");
        } else {
            reginNumTv.setText(String.valueOf(mReginNum));
            leBiNumTv.setText(String.valueOf(mSignInResponse.getObj().getUser_syscash()));
            SignInView signInView = (SignInView) findViewById(R.id.sign_in_view);
            // Passes this activity to the strip as its SignInViewInterface.
            signInView.setListener(this);
            List<String> viewData = new ArrayList<String>();
            viewData.add("1天");
            viewData.add("2天");
            viewData.add("3天");
            viewData.add("4天");
            viewData.add("5天");
            viewData.add("6天");
            viewData.add("7天");
            signInView.setSignInData(viewData);
            //判断当前签到的天数

            int currentNum = mReginNum % 7 - 2;

            // currentNum is mReginNum % 7 - 2, which ranges from -2 to 4 for a non-negative
            // streak. When not signed today, 9 gives 0 and position 0 with signInEvent, 8 gives -1
            // and position 0 only, 7 gives -2 and position 6, and 12 gives 3 and position 3. When
            // signed today, each case sets a position one higher with no signInEvent, except -1,
            // which stays at 0.
            if (!mSignInResponse.getObj().isSign()) {
                if (currentNum == 0) {
                    signInView.setPosition(0);
                    signInView.signInEvent();
                } else if (currentNum == -1) {
                    signInView.setPosition(0);
                } else if (currentNum == -2) {
                    signInView.setPosition(6);
                    signInView.signInEvent();
                } else {
                    signInView.setPosition(currentNum);
                    signInView.signInEvent();
                }
            } else {
                if (currentNum == 0) {
                    signInView.setPosition(1);
                } else if (currentNum == -1) {
                    signInView.setPosition(0);
                } else if (currentNum == -2) {
                    signInView.setPosition(7);
                } else {
                    signInView.setPosition(currentNum + 1);
                }
            }
        }
    }

    private void goBack() {
        // Records a stats event before closing the screen.
        UMStatsService.functionStats(this, "mywallet_back");
        this.finish();
    }

    @OnClick({R.id.btn_back, R.id.tv_operation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                goBack();
                break;
            case R.id.tv_operation:
                // Opens the rules page, passing its title and address as extras.
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "花瓣规则");
                intent.putExtra("mUrl", ApiCommon.getSiginAgreement());
                startActivity(intent);
                break;
        }
    }

    private void initResource() {
        mData = new ArrayList<>();
        // All six entries are the same CardModel object. It holds no data, so only the count
        // matters, and it gives six cards.
        CardModel cardModel1 = new CardModel();
        mData.add(cardModel1);
        mData.add(cardModel1);
        mData.add(cardModel1);
        mData.add(cardModel1);
        mData.add(cardModel1);
        mData.add(cardModel1);

        mAdapter = new CardAdapter(this, mData, mSignConfig, mAward);
        mAdapter.setEmptyView(R.layout.empty_view_recharge_value, (ViewGroup) rvValues.getParent());
        // Three columns with a spacing of 30 lay the six cards out as two rows.
        rvValues.setSpanCount(this, 3);
        rvValues.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));

        rvValues.setHasFixedSize(true);
        rvValues.setNestedScrollingEnabled(false);
        rvValues.setAdapter(mAdapter);
        // Called after setAdapter, this hands the list to the adapter, which was built with an
        // empty one.
        mAdapter.setNewData(mData);

        mAdapter.setItemClickListener(new CardAdapter.SignInItemListener() {
            @Override
            public void itemOnClick(int position) {
                // Stored because the response handler reads mPosition rather than this argument.
                mPosition = position;
                getUserFlop(position);
            }
        });

        // The permission check comes last and decides whether the banner loads.
        checkAndRequestPermission();
    }

    @Override
    public void viewOnclick() {
        YDSignInDialogNew dialog = new YDSignInDialogNew();
        dialog.show(this.getSupportFragmentManager(), this);
    }

    /**
     * 翻牌子
     *
     * @param postion
     */
    private void getUserFlop(int postion) {

        // Cancels any request still tagged with this activity, so only the latest flip request can
        // reach onResponse. The new request is tagged the same way.
        OkHttpUtils.getInstance().cancelTag(this);
        // The user ID and the tapped position form the request address.
        UserBean user = YDApplication.getInstance().getUserInfo();
        String userId = user.getUserId();
        String url = UrlsDotNet.getUserFlop(userId, postion);
        LogUtils.d("url = " + url);

        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showMsg("网络有点问题，再刷新试试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserFlopResp userFlopResp = parseJson(response, UserFlopResp.class);
                        // An unparseable reply shows a toast and leaves the cards as they are, and
                        // the adapter already blocks further taps.
                        if (userFlopResp == null) {
                            ToastUtil.toast("数据解析失败");
                        } else {
                            // mPosition is the tapped position. The balance updates only when the
                            // reply carries a payload.
                            mAdapter.flipViewOnClick(mPosition, userFlopResp);
                            if (userFlopResp.getObj() != null) {
                                leBiNumTv.setText(String.valueOf(userFlopResp.getObj().getUser_syscash()));
                            }
                        }
                    }
                });
    }

    private void loadAd() {
        this.banner = new BannerView(this, ADSize.BANNER, "YOUR_AD_APP_ID", "YOUR_AD_BANNER_POS_ID");
        adContainer.addView(this.banner);
        this.banner.setRefresh(30);
        this.banner.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + error.getErrorCode());
                // tryNum starts at 0, so failures 1 to 3 each retry and the fourth stops, giving
                // at most four loads in all.
                tryNum += 1;
                if (tryNum < 4) {
                    banner.loadAD();
                }
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });

        this.banner.loadAD();
    }

    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // When checkSDK returns false, no permission is asked for and no banner loads.
        if (PermissionUtil.checkSDK()) {
            if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (lackedPermission.size() == 0) {
                loadAd();
            } else {
                String[] requestPermissions = new String[lackedPermission.size()];
                lackedPermission.toArray(requestPermissions);
                // Code 1024 is matched in onRequestPermissionsResult, which loads the banner once
                // the permissions are granted.
                requestPermissions(requestPermissions, 1024);
            }
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            // -1 is PackageManager.PERMISSION_DENIED. An empty array counts as all granted.
            if (grantResult == -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, shows a toast, opens this app's settings page and
        // finishes the activity.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            loadAd();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private void doCloseBanner() {
        adContainer.removeAllViews();
        // Setting the banner to null lets a second call skip destroy.
        if (this.banner != null) {
            this.banner.destroy();
            this.banner = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        doCloseBanner();
    }
}
