/*
 * Startup screen that picks the first real screen and optionally shows an ad on the way. onCreate
 * reads any file handed in by a VIEW or SEND intent into the static mFilePath. With such a file it
 * routes at once; otherwise it shows a cached house ad with a countdown, or falls back to an SDK
 * splash ad. goNextActivity is the exit used by every route that leaves for another screen: it
 * chooses Welcome, Upload or Main from the study-phone extra, the user ID and mFilePath, then
 * finishes this activity. getFilePath must therefore run before any routing, since goNextActivity
 * reads what it wrote.
 */
package com.norbetro.print.yinduoduo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.FileUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.bean.add.AdModel;
import com.norbetro.print.operator.AddLogOperator;
import com.norbetro.print.statistics.YWStatistics;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.BannerDetailActivity;
import com.norbetro.print.ui.print.UploadActivity;
import com.norbetro.print.utils.ActivityUtil;
import com.norbetro.print.utils.AdUtil;
import com.norbetro.print.utils.AppManager;
import com.norbetro.print.utils.PermissionUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.view.manager.RequestPermissionDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LaunchActivity extends BaseActivity {


	private static final String XUEXI_PHONE = "LoginPhoneForStudy";
	/**
	 * Static and shared with goNextActivity; getFilePath resets it on each launch, and an empty or
	 * null value means no file to upload.
	 */
	public static String mFilePath;

	@BindView(R.id.ll_launch)
	LinearLayout llLaunch;
	@BindView(R.id.sdv_add)
	SimpleDraweeView sdvAdd;
	@BindView(R.id.ll_skip)
	LinearLayout llSkip;
	@BindView(R.id.tv_sec_left)
	TextView tvSecLeft;
	@BindView(R.id.ll_ad)
	LinearLayout llAd;
	@BindView(R.id.iv_bottom)
	ImageView ivBottom;
	@BindView(R.id.fl_ad)
	FrameLayout flAd;

	private UserBean userInfo;

	/**
	 * Created only when the cached house ad is shown; it is cancelled on skip, ad click and
	 * destroy so its onFinish cannot route a second time.
	 */
	private MyCountDown mCountDown;
	/**
	 * Holds the study-phone extra only when the intent carries a non-empty one; otherwise it stays
	 * null and routing ignores it.
	 */
	private String XueXiPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userInfo = YDApplication.getUser_2();

		// A chat launch for a logged-in user while other activities are already open skips the
		// layout and ads entirely and forwards the extras to the main screen.
		if ((!(TextUtils.isEmpty(this.getIntent().getStringExtra("chatUserId")))) && (!(TextUtils.isEmpty(userInfo.getUserId())))) {
			int size = AppManager.getAppManager().getActivityCount();
			if (size > 0) {
				goMainActivity();
				finish();
				return;
			}
		}

		// The layout is bound only after the early exit, so the views exist before showAd touches
		// them.
		setContentView(R.layout.activity_launch);
		ButterKnife.bind(this);


		if (!TextUtils.isEmpty(this.getIntent().getStringExtra(XUEXI_PHONE))) {
			XueXiPhone = this.getIntent().getStringExtra(XUEXI_PHONE);
		}

		getFilePath();
		// A shared file bypasses both the ad and the permission check and goes straight to
		// routing.
		if (TextUtils.isEmpty(mFilePath)) {
			showAd();
		} else {
			goNextActivity();
		}
		YWStatistics.commitJson();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void handleIntent(Intent intent) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCountDown != null) {
			mCountDown.cancel();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Granted permissions continue routing; otherwise a dialog appears whose two buttons
			// both finish this activity, so the app closes without reaching any other screen.
			case PermissionUtil.PERMISSION_ALL_REQUEST_CODE: {
				// If request is cancelled, the result arrays are empty.
				if (PermissionUtil.isPermissionsGranted(grantResults)) {
					goNextActivity();
				} else {
					final RequestPermissionDialog dialog = new RequestPermissionDialog(this, LaunchActivity.this);
					dialog.setContent("你好，需要授予所有权限APP才能正常使用");
					dialog.setCanceledOnTouchOutside(false);
					dialog.setListener(new RequestPermissionDialog.OnButtonClickListener() {
						@Override
						public void cancel() {
							LaunchActivity.this.finish();

						}

						@Override
						public void setting() {
							LaunchActivity.this.finish();
						}
					});
					dialog.show();
				}
				break;
			}
			default:
				break;
		}
	}


	@OnClick({R.id.ll_skip, R.id.sdv_add})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_skip:
				UMStatsService.functionStats(this, "screenad_skip");
				if (mCountDown != null)
					mCountDown.cancel();
				goNextActivity();
				break;
			case R.id.sdv_add:
				String userId = YDApplication.getUser_2().getUserId();
                // Ad clicks act only for a logged-in user (ID non-empty and not "0") and an ad
                // with a jump URL. The next screen is started and this one finished first, so
                // closing the ad page returns there.
                if (!TextUtils.isEmpty(userId) && !TextUtils.equals("0", userId)) {
                    AdModel adModel = AdUtil.getMyAd();
                    if (adModel != null && !TextUtils.isEmpty(adModel.getJumpurl())) {
                    	UMStatsService.functionStats(this, "screenad_click");
						if (mCountDown != null)
                            mCountDown.cancel();
                        goNextActivity();
                        goAdDetails();
                    }
                }
				break;
		}
	}


    /**
     * Reached only when the SDK reports no ad; missing permissions are requested and the answer
     * arrives in onRequestPermissionsResult, otherwise routing continues at once.
     */
    private void checkPermission() {
        List<String> permissions = PermissionUtil.checkPermission();
        if (permissions.size() > 0) {
            String[] strings = new String[permissions.size()];
            ActivityCompat.requestPermissions(LaunchActivity.this, permissions.toArray(strings), PermissionUtil.PERMISSION_ALL_REQUEST_CODE);
        } else {
            goNextActivity();
        }
    }


	/**
	 * With a study-phone extra that equals the user name, Main opens with "Jump2Print"; a
	 * different name opens Welcome carrying the phone. Without it, an ID that is empty or "0"
	 * opens Welcome whatever needToShowWelcomPage returns. A logged-in user with a file opens
	 * Upload; otherwise Main opens, receiving the original extras for chat launches.
	 */
	private void goNextActivity() {

		if (!TextUtils.isEmpty(XueXiPhone)) {
			if (userInfo.getUserName().equals(XueXiPhone)) {
				Intent intent2 = new Intent();
				intent2.putExtra(XUEXI_PHONE, "Jump2Print");
				intent2.setClass(this, MainActivity.class);
				startActivity(intent2);
			} else {
				Intent intent2 = new Intent();
				intent2.putExtra(XUEXI_PHONE, XueXiPhone);
				intent2.setClass(this, WelcomeActivity.class);
				startActivity(intent2);
			}
		} else {
			Intent intent = new Intent();
			if (TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.equals("0", userInfo.getUserId())) {
				if (Tools.needToShowWelcomPage(this)) {
					intent.setClass(this, WelcomeActivity.class);
				} else {
					intent.setClass(this, WelcomeActivity.class);
				}
				startActivity(intent);
			} else if (!TextUtils.isEmpty(mFilePath)) {
				intent.putExtra(UploadActivity.FILE_PATH, mFilePath);
				intent.setClass(this, UploadActivity.class);
				startActivity(intent);
				commitLog();
			} else {
				intent.setClass(this, MainActivity.class);
				if (!TextUtils.isEmpty(this.getIntent().getStringExtra("chatUserId"))){
					intent.putExtras(this.getIntent().getExtras());
				}
				startActivity(intent);
				commitLog();

			}
		}
		finish();
	}

	/**
	 * Only VIEW intents with a file or content URI and SEND intents with an EXTRA_STREAM URI yield
	 * a path. getRealFilePath can return null, which later checks treat like empty.
	 */
	private void getFilePath() {
		mFilePath = "";
		String action = getIntent().getAction();
		if (TextUtils.equals(action, Intent.ACTION_VIEW)) {
			Uri uri = getIntent().getData();
			if (uri != null && (TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_FILE) || TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT))) {
				mFilePath = getRealFilePath(this, uri);
			}
		} else if (TextUtils.equals(action, Intent.ACTION_SEND)) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				Uri uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
				if (uri != null) {
					mFilePath = getRealFilePath(this, uri);
				}
			}
		}
		// Paths inside the app's own data directory are dropped, so such a share ends up on the ad
		// path instead of Upload.
		if (isInAppDataDir(mFilePath)) {
			mFilePath = "";
		}
	}

	/**
	 * Canonical paths resolve ".." and symlinks, so "<dataDir>/../<app>/x" still counts as inside.
	 * The added separator stops a sibling such as "<dataDir>2/x" from matching the prefix. An
	 * IOException counts as inside, so the path is rejected.
	 */
	private boolean isInAppDataDir(String path) {
		if (TextUtils.isEmpty(path)) return false;
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * A null URI gives null. No scheme or the file scheme gives the URI path. Content URIs are
	 * queried for the DATA column of the first row, giving null when there is no row or no such
	 * column. Any other scheme gives null.
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri) return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Sent only after routing to Upload or Main, never after Welcome.
	 */
	private void commitLog() {
		AddLogOperator operator = new AddLogOperator();
		operator.setmLogType(0);
		operator.setmOperation(1);
		operator.execute();
	}

	/**
	 * A cached house ad whose image file exists is shown with a countdown. Otherwise the SDK
	 * splash ad is requested: dismissal routes on, while "no ad" goes through the permission check
	 * first.
	 */
	private void showAd() {
		AdUtil.loadMyAd();
		AdModel adModel = AdUtil.getMyAd();
        if (adModel != null && FileUtils.isFileExists(adModel.getLocalPath())) {
            String url = "file://" + adModel.getLocalPath();
            sdvAdd.setImageURI(Uri.parse(url));
            ivBottom.setVisibility(View.VISIBLE);
            llSkip.setVisibility(View.VISIBLE);
            llLaunch.setVisibility(View.GONE);
            // Four seconds with one-second ticks; onFinish then routes on exactly as a skip would.
            mCountDown = new MyCountDown(4000, 1000);
            mCountDown.start();
        } else {
            fetchSplashAD(this, flAd, null, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", new SplashADListener() {
                @Override
                public void onADDismissed() {
                    goNextActivity();
                }

                @Override
                public void onNoAD(AdError adError) {
                    checkPermission();

                }

                @Override
                public void onADPresent() {
                    ivBottom.setVisibility(View.VISIBLE);
                    llLaunch.setVisibility(View.GONE);
                }

                @Override
                public void onADClicked() {
                }

                //倒计时回调，返回广告还将被展示的剩余时间。
                @Override
                public void onADTick(long millisUntilFinished) {
                }

                @Override
                public void onADExposure() {
                }
            }, 3000);
        }
	}

	/**
	 * A native ad (isNative 1) opens an in-app page; otherwise the jump URL opens in the banner
	 * page, reused as both share URL and button URL.
	 */
	private void goAdDetails() {
        AdModel adModel = AdUtil.getMyAd();
        if (adModel != null) {
            if (adModel.getIsNative() == 1) {
                ActivityUtil.jump2Activity(LaunchActivity.this, adModel.getNativePage());
            } else {
                String getjumpurl = adModel.getJumpurl();
                if (!TextUtils.isEmpty(getjumpurl)) {
                    Intent intent = new Intent(this, BannerDetailActivity.class);
                    intent.putExtra("title", adModel.getName());
                    intent.putExtra("is_share", adModel.getIsshare() == 1);
                    intent.putExtra("share_title", adModel.getSharetitle());
                    intent.putExtra("share_content", adModel.getSharedesc());
                    intent.putExtra("share_url", adModel.getJumpurl());
                    intent.putExtra("share_img", adModel.getShareimageurl());
                    intent.putExtra("share_btn_url", adModel.getJumpurl());
                    startActivity(intent);
                }
            }
        }
	}

    /**
     * Reached only from the chat early exit, where the chatUserId extra guarantees the extras
     * bundle exists.
     */
    private void goMainActivity() {
        Intent intent2 = new Intent(this, MainActivity.class);
        intent2.putExtras(this.getIntent().getExtras());
        startActivity(intent2);
    }

	private class MyCountDown extends CountDownTimer {

		public MyCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so 3999 ms left shows "3".
			tvSecLeft.setText(String.valueOf((int) (millisUntilFinished / 1000)));
		}

		@Override
		public void onFinish() {
			goNextActivity();
		}
	}

	/**
	 * 拉取开屏广告。
	 *
	 * @param activity      展示广告的Activity
	 * @param adContainer   展示广告的载体
	 * @param skipContainer 自定义的跳过按钮（未传给SDK）
	 * @param appId         应用ID
	 * @param posId         广告位ID
	 * @param adListener    广告状态监听器
	 */
	private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
							   SplashADListener adListener, int fetchDelay) {
		// The SplashAD instance is not kept; its outcome reaches this class only through
		// adListener, and skipContainer is not passed on.
		new SplashAD(activity, adContainer, appId, posId, adListener, fetchDelay);
	}


}
