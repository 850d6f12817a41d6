/*
 * Drives the account screen: it fetches the user's profile from the server, saves it on the
 * application's user object and then draws the avatar, sex, balances, admin entry and version from
 * that saved object. Most network calls go through OkHttpUtils tagged with this fragment, so a new
 * profile load or sign-in cancels pending tagged requests and onDestroy cancels the rest. Profile
 * loads start from initData, from onResume when the base class flags allow it, from
 * pull-to-refresh and from a SIGN_IN_SUCCESS event. One click handler routes taps to activities,
 * dialogs, the sign-in request or the resume "light" request, which chains to getHRInfo and
 * showChatDialog when the server answers "5".
 */
package com.norbetro.print.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.FriendBean;
import com.norbetro.print.bean.ShareRewardResponse;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.bean.UserInfoBean;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.resume.HRInfoResp;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.component.CircleImg;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.account.authenticate.AuthenticateDescActivity;
import com.norbetro.print.ui.account.bind.AccountBindActivity;
import com.norbetro.print.ui.account.info.EditMyInfoActivity;
import com.norbetro.print.ui.account.realname.RealNameActivity;
import com.norbetro.print.ui.account.realname.RealNameResultActivity;
import com.norbetro.print.ui.account.realname.UIController;
import com.norbetro.print.ui.account.signin.SignInActivity;
import com.norbetro.print.ui.account.signin.model.SignInInfoResp;
import com.norbetro.print.ui.admin.PrinterListActivity;
import com.norbetro.print.ui.base.YDLazyLoadFragment;
import com.norbetro.print.ui.employment.EmploymentFirstActivity;
import com.norbetro.print.ui.resume.Resume2GraduateActivity;
import com.norbetro.print.ui.resume.Resume2StudentActivity;
import com.norbetro.print.ui.resume.ResumeServiceTypeDialog;
import com.norbetro.print.ui.share.ShareActivity;
import com.norbetro.print.ui.wallet.WalletActivity;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiResume;
import com.norbetro.print.view.YDExitDialog;
import com.norbetro.print.view.YDFriendInfoDialog;
import com.norbetro.print.view.YDSignInDialog;
import com.norbetro.print.view.base.YDImagePreviewDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.SettingActivity;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.concurrent.ExecutionException;

import okhttp3.Call;

public class MineFragment extends YDLazyLoadFragment
{

	/**
	 * Its swipe gesture reloads the profile; callbacks null-check it because a response can arrive
	 * after the views are unbound.
	 */
	@BindView(R.id.refreshLayout) SwipeRefreshLayout		refreshLayout;
	@BindView(R.id.img_avatar) CircleImg					imgAvatar;
    @BindView(R.id.btn_light) ImageButton btnLight;
    @BindView(R.id.img_sex) ImageView imgSex;
    @BindView(R.id.tv_user_name) TextView tvUserName;
    @BindView(R.id.ll_purse) LinearLayout llurse;
    @BindView(R.id.tv_rmb) TextView tvRmb;
    @BindView(R.id.tv_leb) TextView tvLeb;
    @BindView(R.id.tv_admin) TextView tvAdmin;
    @BindView(R.id.ll_admin) LinearLayout llAdmin;
    @BindView(R.id.ll_setting) LinearLayout llSetting;
    @BindView(R.id.versinon_num) TextView versinonNum;
    @BindView(R.id.tv_share_reward) TextView tvShareReward;
    @BindView(R.id.iv_teacher_logo) ImageView ivTeacherLogo;
    @BindView(R.id.tv_share_new) TextView tvshareNew;

	/**
	 * Built once in initView with bounds set, because setCompoundDrawables draws a drawable at its
	 * own bounds and shows nothing while those bounds are empty.
	 */
	private Drawable													hasAuthen;
	private Drawable													noAuthened;
	/**
	 * Blocks a second sign-in request while one is in flight; signIn clears it, and both the error
	 * and the response callbacks set it back to true.
	 */
	private boolean canSignIn = true;

	@SuppressLint("SetTextI18n")
	private void showUserInfo() throws ExecutionException, InterruptedException, NullPointerException {
		UserBean user = YDApplication.getUser_2();
		imgAvatar.setBorderWidth(ConvertUtils.dp2px(3));

		// Only the string "1" selects the male border and icon; null or any other value falls to
		// the female branch, because TextUtils.equals accepts null.
		if (TextUtils.equals(user.getUserSex(), "1"))	// 男
		{
			imgAvatar.setBorderColor(ColorUtil.COLOR_MALE);
			imgSex.setImageResource(R.drawable.ic_mine_male);
		}
		else
		{
			imgAvatar.setBorderColor(ColorUtil.COLOR_FEMALE);
			imgSex.setImageResource(R.drawable.ic_mine_female);
		}
		// The avatar URL is SERVER_URL with the stored avatar path appended; the sex string is
		// parsed to an int for showAvatar, so it must hold digits.
		showAvatar(UrlsDotNet.SERVER_URL + user.getUserAvatar(), imgAvatar, Integer.parseInt(user.getUserSex()));

		blurAndShowImage(UrlsDotNet.SERVER_URL + user.getUserAvatar());

		tvUserName.setText(user.getUserNick());
		checkAuthenIcon();
		tvRmb.setText(String.format(getString(R.string.user_rmb), user.getUserRmb()));
		tvLeb.setText(String.format(getString(R.string.user_leb), user.getUserLeB()));
		// An access value of 0 hides the admin entry, and any other value, negative included,
		// shows it.
		llAdmin.setVisibility(user.getUserAccess() == 0 ? View.GONE : View.VISIBLE);

		if (user.getUserType() == 2 && user.getAuthenStatus() == 2)
			ivTeacherLogo.setVisibility(View.GONE);
		else
			ivTeacherLogo.setVisibility(View.GONE);
		String verName = Tools.getCurrentVersion(getActivity());
		// The version name is shown with a leading "v".
		versinonNum.setText("v"+verName);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Shows the authenticated icon only when authenStatus is exactly 2; any other status shows the
	 * not-authenticated icon to the right of the name. It needs the drawables from initView.
	 */
	private void checkAuthenIcon()
	{
		if (YDApplication.getUser_2().getAuthenStatus() != 2)
			tvUserName.setCompoundDrawables(null, null, noAuthened, null);
		else
			tvUserName.setCompoundDrawables(null, null, hasAuthen, null);
	}
	@Override
	protected void initView(View view, Bundle saveInstanceState)
	{
		// setBounds below uses each drawable's minimum size, so each icon draws at its natural
		// size beside the name.
		hasAuthen = getResources().getDrawable(R.drawable.auth_yes_icon);
		noAuthened = getResources().getDrawable(R.drawable.auth_no_icon);
		hasAuthen.setBounds(0, 0, hasAuthen.getMinimumWidth(), hasAuthen.getMinimumHeight());
		noAuthened.setBounds(0, 0, noAuthened.getMinimumWidth(), noAuthened.getMinimumHeight());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without this call the fragment's onCreateOptionsMenu is not invoked.
		setHasOptionsMenu(true);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_mine;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// init uses refreshLayout, so it runs only after the base class has returned the inflated
		// root view.
		init();
		return rootView;
	}

	private void init()
	{
		refreshLayout.setColorSchemeColors(ColorUtil.YD_COLOR_BLUE);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				loadUserInfo();
			}
		});
	}

	/**
	 * The bitmap request carries no tag, so cancelTag(this) in loadUserInfo, signIn and onDestroy
	 * does not cancel it.
	 */
	private void blurAndShowImage(String url) throws ExecutionException, InterruptedException {
		// Default avatars are not downloaded
		if (!TextUtils.equals("http://avatars.example/HeadImg/boy.png", url)
				&& !TextUtils.equals("http://avatars.example/HeadImg/girl.png", url))
		{
			OkHttpUtils.get()
					.url(url)
					.build()
					.execute(new BitmapCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                        }
					});
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels every request tagged with this fragment, getHRInfo's too.
		OkHttpUtils.getInstance().cancelTag(this);
	}

	private void loadUserInfo()
	{
		// Cancelling first drops any pending tagged request, including sign-in or light requests,
		// so only the newest profile response reaches the UI. The spinner is hidden right away and
		// not shown while this load runs.
		OkHttpUtils.getInstance().cancelTag(this);
		refreshLayout.setRefreshing(false);
		// The user id comes from getUserInfo on the application instance, while the result is
		// saved through getUser_2.
		UserBean user = YDApplication.getInstance().getUserInfo();
		String userId = user.getUserId();
		String url = UrlsDotNet.getPersonalInfoUrl(userId);

		OkHttpUtils.get()
				.tag(this)
				.url(url)
				.build()
				.execute(new StringCallback()
				{
					@Override
					public void onError(Call call, Exception e, int id)
					{
						showMsg("网络有点问题，再刷新试试");
						if (refreshLayout != null)
							refreshLayout.setRefreshing(false);
					}

					@Override
					public void onResponse(String response, int id)
					{
						if (refreshLayout != null)
							refreshLayout.setRefreshing(false);
						// When the response does not parse, nothing is saved and the screen keeps
						// its old values.
						UserInfoBean userInfoBean = parseJson(response, UserInfoBean.class);
						if (userInfoBean != null)
						{
							YDApplication.getUser_2().saveUserInf(userInfoBean);
							try {
								// showUserInfo writes to bound views, so a fragment no longer
								// attached skips drawing; the data is still saved above.
								// Exceptions from showUserInfo are only printed, so a failure
								// leaves a partly updated screen.
								if (!MineFragment.this.isDetached()) {	// 如果当前Fragment不在Activity中，则不显示用户信息到UI
									showUserInfo();
								}
							} catch (ExecutionException | InterruptedException e) {
								e.printStackTrace();
							} catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
					}
				});
	}

	/**
	 * Runs only when canSignIn is true and the app-wide network flag is set; otherwise it shows a
	 * connection message and sends nothing.
	 */
	private void signIn()
	{
		if (canSignIn) {
			if (!AppConfig.NETISAVAILABLE) {
                showMsg("请检查网络连接");
			} else {
				if (refreshLayout != null)
					refreshLayout.setRefreshing(true);
				canSignIn = false;
				// Cancels other tagged requests, such as a running profile load, before sending
				// the sign-in.
				OkHttpUtils.getInstance().cancelTag(this);
				UserBean user = YDApplication.getInstance().getUserInfo();
				String userId = user.getUserId();
				String url = UrlsDotNet.getSignInUrlNew(userId);
				LogUtils.d("url = " + url);
				OkHttpUtils.get()
						.tag(this)
						.url(url)
						.build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								canSignIn = true;

								showMsg("网络有点问题，再刷新试试");
								if (refreshLayout != null)
									refreshLayout.setRefreshing(false);
							}

							@Override
							public void onResponse(String response, int id) {
								canSignIn = true;

								if (refreshLayout != null)
									refreshLayout.setRefreshing(false);
                                SignInInfoResp signInResponse = parseJson(response, SignInInfoResp.class);
                                LogUtils.d(signInResponse);
                                // Three outcomes: an unparsable body shows a retry message; result
                                // false shows the server's message; result true opens
                                // SignInActivity with the whole response as an extra, or, when its
                                // obj is null, only logs an error.
                                if (signInResponse == null) {
                                    showMsg("网络有点问题，请重试");
                                } else if (!signInResponse.isResult()) {
                                    showMsg(signInResponse.getMsg());
                                } else if (signInResponse.isResult()){
                                    if (signInResponse.getObj() == null) {
                                        Log.e(TAG, "onResponse: signInResponse.getObj() = null");
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(getHoldingActivity(), SignInActivity.class);
                                        intent.putExtra(SignInActivity.SIGN_IN_RESPONSE, signInResponse);
                                        startActivity(intent);
                                    }
                                }
							}
						});
			}
		}
	}

	/**
	 * Fills the reward line only when the response parses and carries obj; otherwise the text
	 * keeps its previous value. The reward money goes through String.valueOf into the share_reward
	 * format string.
	 */
	private void getShareReward() {
        String userId = YDApplication.getUser_2().getUserId();
        String requestUrl = Urls.getShareRewardUrl(userId);
        getRequest(requestUrl, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                ShareRewardResponse shareRewardResponse = parseJson(response, ShareRewardResponse.class);
                if (shareRewardResponse != null && shareRewardResponse.getObj() != null) {
                    String rewardStr = String.format(getString(R.string.share_reward),
                            String.valueOf(shareRewardResponse.getObj().getRewardMoney()));
                    tvShareReward.setText(rewardStr);
                }
            }
        });
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_mine, menu);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads the profile and reward only when the base class's isVisible is true and its
		// isFirst is false. The light state is not reloaded here; only initData loads it.
		if (isVisible && !isFirst)
		{
			loadUserInfo();
            getShareReward();
		}
	}

	/**
	 * One handler serves every view listed here; it switches on the view id, and a listed id with
	 * no matching case reaches default and does nothing.
	 */
	@OnClick({R.id.tv_authenticate,
			R.id.rl_singin,
            R.id.rl_person_info,
        	R.id.tv_sign_out,
			2131297714,
            R.id.tv_share_new,
			R.id.rl_share,
			R.id.tv_real_name,
            R.id.ll_admin,
            R.id.tv_admin,
			R.id.img_avatar,
            R.id.ll_setting,
            R.id.ll_purse,
            R.id.tv_job,
            R.id.tv_resume,
            R.id.btn_sign,
			R.id.btn_light,
			R.id.tv_bind_account,
			2131297745})
	public void onClick(View view)
	{
		// Shared by the cases that only set a target class; the other cases build their own
		// intents.
		Intent intent = new Intent();

		switch (view.getId())
		{
			case R.id.btn_sign:
				UMStatsService.functionStats(getHoldingActivity(), "me_sign");
				// The button opens the local sign-in dialog, while the rl_singin row sends the
				// network sign-in. Both act only when isNeedAuthenticate returns false.
				if (!AccountPresenter.isNeedAuthenticate(getHoldingActivity(), getFragmentManager()))
                    new YDSignInDialog().show(getFragmentManager(), false);
				break;

			case R.id.tv_real_name:
				UIController.mBranch = 2;
				// Without real-name status the entry screen opens; with it, the result screen
				// opens.
				if (!AccountPresenter.isRealName()) {
					Intent intent1 = new Intent(getHoldingActivity(), RealNameActivity.class);
					startActivity(intent1);
				} else {
					Intent intent1 = new Intent(getHoldingActivity(), RealNameResultActivity.class);
					startActivity(intent1);
				}
                break;
			case R.id.btn_light:	// 擦亮
                UMStatsService.functionStats(getHoldingActivity(), "resume_me_light");
				// The icon is changed only after the server answers, in clickLight's callback.
				clickLight();
				break;

			case R.id.rl_singin:
                if (!AccountPresenter.isNeedAuthenticate(getHoldingActivity(), getFragmentManager()))
				{
					UMStatsService.functionStats(getHoldingActivity(), "me_sign");
	                signIn();
				}
				break;

			case R.id.rl_person_info:
				intent.setClass(getActivity(), EditMyInfoActivity.class);
				startActivity(intent);
				break;

            // 分享入口
            case R.id.tv_share_new:
			case R.id.rl_share:
				UMStatsService.functionStats(getHoldingActivity(), "recommend");
				intent.setClass(getActivity(), ShareActivity.class);
				startActivity(intent);
				break;

			case R.id.tv_authenticate:
				intent.setClass(getActivity(), AuthenticateDescActivity.class);
				startActivity(intent);
				break;

			case R.id.tv_bind_account:
				intent.setClass(getActivity(), AccountBindActivity.class);
				startActivity(intent);
				break;

            // 管理员入口
			case R.id.ll_admin:
			case R.id.tv_admin:
				UMStatsService.functionStats(getHoldingActivity(), "me_admin");
				intent.setClass(getActivity(), PrinterListActivity.class);
				startActivity(intent);
				break;

            // 设置入口
			case R.id.ll_setting:
				UMStatsService.functionStats(getHoldingActivity(), "me_setting");
				intent.setClass(getActivity(), SettingActivity.class);
				startActivity(intent);
				break;

            case R.id.ll_purse:
                // 点击我的钱包埋点
                UMStatsService.functionStats(getHoldingActivity(), "mywallet");
                intent.setClass(getActivity(), WalletActivity.class);
                startActivity(intent);
                break;

			case R.id.img_avatar:
				// Previews the full avatar at the same URL that showUserInfo builds: SERVER_URL
				// plus the stored avatar path.
				new YDImagePreviewDialog().setImagePath(UrlsDotNet.SERVER_URL + YDApplication.getUser_2().getUserAvatar()).show(getFragmentManager());
				break;

            case R.id.tv_job:
				UMStatsService.functionStats(getHoldingActivity(), "resume_me_job");
                // 求职入口
                startActivity(new Intent(getHoldingActivity(), EmploymentFirstActivity.class));
                break;

            case R.id.tv_resume:
                // 简历入口
                UMStatsService.functionStats(getHoldingActivity(), "resume_me_click");
				// When isShowResumeNavigation is false, a dialog asks for the service type, and
				// any exception from showing it is printed. Otherwise the saved choice opens a
				// resume screen directly.
				AppConfigBean appConfigBean = new AppConfigBean(getHoldingActivity());
				if (!appConfigBean.isShowResumeNavigation()) {
					try {
						new ResumeServiceTypeDialog().show(getFragmentManager());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Opens the resume version of the last selected service type
					if (appConfigBean.getLastSelectType() == 0) {
						startActivity(new Intent(getHoldingActivity(), Resume2GraduateActivity.class));
					} else {
						startActivity(new Intent(getHoldingActivity(), Resume2StudentActivity.class));
					}
				}
                break;

			case R.id.tv_sign_out:
				// 点击退出入口埋点
				UMStatsService.functionStats(getHoldingActivity(), "me_quit");
				// Exiting goes through a confirmation dialog, not straight to a sign-out.
				new YDExitDialog(getHoldingActivity()).show();
				break;

            default:
                break;
		}
	}

    @Override
    public void onMessageEvent(YDMessageEvent event) {
        // The base class handles the event first; here only SIGN_IN_SUCCESS reloads the profile,
        // so balances reflect a sign-in done elsewhere.
        super.onMessageEvent(event);
        switch (event.getType()) {
            case SIGN_IN_SUCCESS:
                loadUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
	public void initData()
	{
        // Sends three independent requests; each updates only its own part of the screen, so the
        // order does not matter.
        loadUserInfo();
        getShareReward();
        loadLightState();
	}

    /**
     * Takes the state from the response's data field: data parsed to 5 shows the open icon, and
     * any other number shows the closed icon. When the response is null or its result false, the
     * icon is left as is. Data must hold digits for parseInt.
     */
    private void loadLightState() {
	    String url = ApiResume.getPolishState();
	    getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                CommonResponse resp = parseJson(response, CommonResponse.class);
                if (resp != null && resp.isResult())
                {
					if (Integer.parseInt(resp.getData()) == 5) {
						btnLight.setImageResource(R.drawable.ic_resume_light_open);
					} else {
						btnLight.setImageResource(R.drawable.ic_resume_light_closed);
					}
				}
            }
        });
    }

	/**
	 * Unlike loadLightState, it reads the new state from the message field. For example, result
	 * true with message "5" shows the open icon and asks for the HR contact. Result true with any
	 * other message shows the closed icon and that message as a toast. A failed or unparsable
	 * response shows the server message or the fallback text.
	 */
	private void clickLight()
	{
		String url = ApiResume.polishResume();
		OkHttpUtils.get()
				.tag(this)
				.url(url)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
                        showMsg("本次擦亮没有结果");
					}

					@Override
					public void onResponse(String response, int id) {
						CommonResponse resp = parseJson(response, CommonResponse.class);
						if (resp != null && resp.isResult())
						{
							if (TextUtils.equals("5", resp.getMsg())) {
								btnLight.setImageResource(R.drawable.ic_resume_light_open);
								getHRInfo();
							} else {
								btnLight.setImageResource(R.drawable.ic_resume_light_closed);
								showMsg(resp.getMsg());
							}
						} else {
                            showMsg(resp != null ? resp.getMsg() : "本次擦亮没有结果");
                        }
					}
				});
	}

	/**
	 * Wraps the HR contact's fields in a FriendBean for the friend dialog. The int id is turned
	 * into a string, and a fixed title string fills the school field.
	 */
	private void showChatDialog(int userId, int sex, String nick, String headImg) {
        FriendBean friend = new FriendBean();
        friend.setUserId(String.valueOf(userId));
        friend.setSexValue(sex);
        friend.setNick(nick);
        friend.setAvatarUrl(headImg);
        friend.setSchool("资深人力专家");
        new YDFriendInfoDialog().setContext(getHoldingActivity()).show(getFragmentManager(), friend);
    }


    private void getHRInfo() {
        String url = ApiResume.getHRInfo();
        // Tagged, so leaving the screen cancels it. Errors are ignored and no dialog appears.
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                HRInfoResp resp = parseJson(response, HRInfoResp.class);
                // The chat dialog opens only when the response parses, its result is true and it
                // carries data; every other outcome does nothing.
                if (resp != null && resp.isResult() && resp.getData() != null) {
                    HRInfoResp.DataBean info = resp.getData();
                    showChatDialog(info.getUserId(), info.getSex(), info.getUserNick(), info.getUserHeaderImg());
                }
            }
        });
    }
}
