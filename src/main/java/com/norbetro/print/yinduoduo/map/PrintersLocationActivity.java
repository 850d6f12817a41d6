/*
 * Shows printers around the user on an AMap map and lets the user follow or unfollow them.
 * Start-up takes a location from the launching intent or asks LocationService for one, draws the
 * user's marker and centres the camera there, then either shows a one-time hint bar or fetches
 * nearby printers whose messages a countdown timer rotates through the top bar. The printer list
 * is fetched on resume and after each follow change; each entry becomes a marker carrying its
 * bean, and tapping one fills the info panel from that bean. The follow button acts on the current
 * bean (the tapped marker's, or the one picked in the followed-printers screen), flips its follow
 * flag and redraws the printer markers. A keyword search moves the camera to the first POI it
 * returns.
 */
package com.norbetro.print.yinduoduo.map;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.bean.LocationInfo;
import cn.solledor.lib.service.gaode.LocationService;
import cn.solledor.lib.service.umeng.UMStatsService;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.PrinterListResp;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.map.AttentionPrinterResp;
import com.norbetro.print.bean.map.PrinterNearByResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.map.AttentionPrintersActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiMap;
import com.norbetro.print.view.YDAttentionSuccessDialog;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description: 地图上显示打印机位置
 */

public class PrintersLocationActivity extends BaseActivity {

	@BindView(R.id.btn_back)
	ImageView btnBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_operation)
	TextView tvOperation;
	@BindView(R.id.layout_title)
	RelativeLayout layoutTitle;
	@BindView(R.id.ed_search)
	WithDelEditText edSearch;
	@BindView(R.id.layout_search)
	RelativeLayout layoutSearch;
	@BindView(R.id.map)
	MapView mapView;
	@BindView(R.id.imgPrinter)
	ImageView imgPrinter;
	@BindView(R.id.tvDistance)
	TextView tvDistance;
	@BindView(R.id.tvSchool)
	TextView tvSchool;
	@BindView(R.id.tvAddress)
	TextView tvAddress;
	@BindView(R.id.tv_ink)
	TextView tvInk;
	@BindView(R.id.tvPaper)
	TextView tvPaper;
	@BindView(R.id.iv_printer_state)
	ImageView ivPrinterState;
	@BindView(R.id.btn_attention)
	Button btnAttention;
	@BindView(R.id.iv_attention_toast)
	ImageView ivAttentionToast;
	@BindView(R.id.tv_bottom)
	TextView tvBottom;
	/**
	 * Obtained once in initMap; every marker, listener and camera move in this screen goes through
	 * it, so initMap must run before anything draws.
	 */
	private AMap aMap;
	/**
	 * Both icons are decoded once in initResource; addMarkers picks this one for printers with a
	 * followPrinterId of 0 and the other for followed ones.
	 */
	private BitmapDescriptor bmPrinterNormal;
	private BitmapDescriptor bmPinterAttention;

	/**
	 * Set when the own-location marker is drawn, or by a search that had to locate first. It is the camera target for moveToYourPosition
	 * and the centre for the search.
	 */
	private LocationInfo mLocationInfo;

	/**
	 * Location from the intent extra or from the first fix in loadLocation; it is the centre for
	 * every printer-list reload (onResume and after follow changes). The search fallback fills
	 * only mLocationInfo, not this field.
	 */
	private LocationInfo mInfo;
	/**
	 * Holds the own-location marker after displayMyLocation, then the last tapped marker;
	 * onActivityResult sets it to null so attention falls back to mCurrentMarkerInfo.
	 */
	private Marker currentMarker;
	//顶部滚动提示语
	@BindView(R.id.tv_top)
	TextView tvTop;
	private UiSettings uiSettings;
	@BindView(R.id.iv_xiaole)
	ImageView ivXiaole;
	@BindView(R.id.layoutPrinterInfo)
	View layoutPrinterInfo;

	/**
	 * Rotates the nearby-printer messages in the top bar; onDestroy cancels it so no tick touches
	 * views after the screen is gone.
	 */
	private MyCount myCount;

	private PoiSearch poiSearch = null;

	/**
	 * Last list received by loadPrinterConfigInfo; onActivityResult searches it by printer id, so
	 * a selection made before any list arrives shows no panel.
	 */
	private List<PrinterListResp.ListBean> mPrinterList;

	/**
	 * Holds printer markers only, never the own-location marker, so removeAllMarkers leaves the
	 * user's position on the map.
	 */
	private List<Marker> mPrinterMarkers = new ArrayList<>();

	/**
	 * Bean currently shown in the info panel, the same object the tapped marker carries, so a
	 * follow-state change made through either reference is seen by both.
	 */
	private PrinterListResp.ListBean mCurrentMarkerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_printers_location);
		// Binding must precede initResource and initMap because both use the bound views.
		ButterKnife.bind(this);
		initResource();
		// initMap must run before showPrinters, which adds a marker and moves the camera through
		// aMap.
		initMap(savedInstanceState);
		// When a location is passed in, the printer list is not fetched here; the onResume that
		// follows onCreate does it because mInfo is already set.
		mInfo = (LocationInfo) getIntent().getSerializableExtra("data");
		if (mInfo != null) {
			//已传入位置信息
			showPrinters(mInfo);
		} else {
			//无位置信息,重新定位
			loadLocation();
		}
		showXiaoLe();
	}

	private void initResource() {
		tvTitle.setText("去哪印");
		bmPrinterNormal = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_printer_normal));
		bmPinterAttention = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_printer_attention));

		// Returns false so the edit text still applies its own editor-action handling after the
		// search starts.
		edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					UMStatsService.functionStats(PrintersLocationActivity.this, "printer_search");
					doSearchQuery();
				}
				return false;
			}
		});
	}

	private void initMap(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// Printer markers carry a bean and consume the tap (true), so the panel replaces the map's
		// default reaction; the own-location marker has no bean and returns false, letting the map
		// handle it by default.
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public boolean onMarkerClick(Marker marker) {
				PrinterListResp.ListBean info = (PrinterListResp.ListBean) marker.getObject();
				if (info != null) {
					if (currentMarker != null) {
						// Closes the previously tapped marker's info window so only one marker is
						// ever highlighted.
						currentMarker.hideInfoWindow();
					}
					currentMarker = marker;
					//显示信息
					displayMarkersInfo(info);
					return true;
				} else {
					currentMarker = marker;
				}
				return false;
			}
		});

		// Any touch on the map hides the info panel, including the drag that starts a pan.
		aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				layoutPrinterInfo.setVisibility(View.GONE);
			}
		});

		uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(true);
		uiSettings.setScaleControlsEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view needs each lifecycle call forwarded, as with onPause, onSaveInstanceState
		// and onDestroy.
		mapView.onResume();

		// Refreshes printer markers on every return to the screen, so follow changes made in the
		// followed-printers screen show up; on a first start without a location mInfo is still
		// null and loadLocation's callback does the loading instead.
		if (mInfo != null) loadPrinterConfigInfo(mInfo);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void handleIntent(Intent intent) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (myCount != null) myCount.cancel();
	}

	/**
	 * 加载并显示当前位置
	 */
	private void loadLocation() {
		// Asynchronous; the callback stores the fix in mInfo before loading printers and drawing,
		// so later reloads and loadPrinterNearby see it.
		new LocationService().getLocationInfo(YDApplication.getInstance().getApplicationContext(), new LocationService.LocationListener() {
			@Override
			public void onResponseLocation(LocationInfo info) {
				mInfo = info;
				loadPrinterConfigInfo(info);
				showPrinters(info);
			}
		});
	}

	/**
	 * 显示打印机位置
	 *
	 * @param info 位置信息
	 */
	private void showPrinters(LocationInfo info) {
		//自己的位置
		displayMyLocation(info);
		//是否显示顶部提示
		if (new AppConfigBean().isShowMapTop()) {
			// Only the first call after the stored flag is set shows the hint bar, then clears the
			// flag; that call skips loadPrinterNearby, so the rotating banner starts from the next
			// visit. mInfo equals info in both callers.
			tvTop.setVisibility(View.VISIBLE);
			new AppConfigBean().setShowMapTop(false);
		} else {
			// 周边打印机信息
			loadPrinterNearby(mInfo);
		}
	}

	/**
	 * 自己位置展示
	 */
	private void displayMyLocation(LocationInfo info) {
		// Must be assigned before moveToYourPosition, which reads this field for the camera
		// target.
		mLocationInfo = info;
		MarkerOptions option = new MarkerOptions();
		option.position(new LatLng(info.getLatitude(), info.getLongitude())).title("您的位置");
		currentMarker = aMap.addMarker(option);
		moveToYourPosition();
	}

	private void moveToYourPosition() {
		// Target position, zoom 18, tilt 30 degrees, bearing 0; moveToPosition and the search use
		// the same framing.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
				new LatLng(mLocationInfo.getLatitude(), mLocationInfo.getLongitude()),
				18, 30, 0));

		aMap.animateCamera(cameraUpdate);
	}

	private void moveToPosition(double latitude, double longitude) {
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
				new LatLng(latitude, longitude),
				18, 30, 0));

		aMap.animateCamera(cameraUpdate);
	}

	/**
	 * 显示Marker信息
	 *
	 * @param info
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void displayMarkersInfo(PrinterListResp.ListBean info) {
		// Stored so attention can still act on this printer when currentMarker is null after a
		// selection from the followed-printers screen.
		mCurrentMarkerInfo = info;
		layoutPrinterInfo.setVisibility(View.VISIBLE);

		// Reset to the default logo first so a printer without an image does not keep the previous
		// printer's picture.
		imgPrinter.setImageResource(R.drawable.ic_printer_logo);
		if (!TextUtils.isEmpty(info.getPrinterImg())) {
			loadImg(UrlsDotNet.SERVER_URL + info.getPrinterImg(), imgPrinter, R.drawable.ic_printer_logo);
		}

		tvSchool.setText(info.getSchoolName());
		tvAddress.setText(info.getAddrInfo());

		tvDistance.setText(info.getDistance());
		tvInk.setText(info.getInkPercentage() + "%");
		tvPaper.setText(info.getPrinterPagecount() + "张");

		// Strict less-than: 4% ink shows the warning icon, 5% the normal one; paper below 30
		// sheets likewise, so 29 warns and 30 does not.
		if (info.getInkPercentage() < 5) {
			Tools.setCompoundDrawablesLeft(this, tvInk, R.drawable.ic_printer_ink_warning);
		} else {
			Tools.setCompoundDrawablesLeft(this, tvInk, R.drawable.ic_printer_ink_normal);
		}

		if (info.getPrinterPagecount() < 30) {
			Tools.setCompoundDrawablesLeft(this, tvPaper, R.drawable.ic_printer_paper_warning);
		} else {
			Tools.setCompoundDrawablesLeft(this, tvPaper, R.drawable.ic_printer_paper_normal);
		}

		// Status code 3 selects the error icon; every other status shows the normal one.
		if (info.getPrinterStatus() == 3) {
			ivPrinterState.setImageResource(R.drawable.ic_map_network_error);
		} else {
			ivPrinterState.setImageResource(R.drawable.ic_map_network_normal);
		}

		// A followPrinterId of 0 means not followed, so the button offers following with the
		// active background; any other value offers unfollowing with the disabled-looking
		// background.
		btnAttention.setText(info.getFollowPrinterId() == 0 ? "关注" : "取消关注");
		btnAttention.setBackground(info.getFollowPrinterId() == 0 ? AppCompatResources.getDrawable(this, R.drawable.bg_common_btn_blue_oval_normal) :
				AppCompatResources.getDrawable(this, R.drawable.bg_common_btn_blue_oval_disable));

		// The bottom hint appears only the first time any panel is opened, because the stored flag
		// is cleared right away.
		if (new AppConfigBean(PrintersLocationActivity.this).isShowAttention()) {
			tvBottom.setVisibility(View.VISIBLE);
			new AppConfigBean(PrintersLocationActivity.this).setShowAttention(false);
		} else {
			tvBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载周边打印机信息
	 *
	 * @param info
	 */
	private void loadPrinterConfigInfo(LocationInfo info) {
		// Network errors are ignored, leaving the current markers in place; a successful result
		// replaces the stored list and redraws all printer markers from it.
		String url = ApiMap.getPrinterInfoUrl(info.getLatitude(), info.getLongitude());
		OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onResponse(String response, int id) {
				PrinterListResp resp = parseJson(response, PrinterListResp.class);
				if (resp != null && resp.isResult()) {
					mPrinterList = resp.getList();

					removeAllMarkers();
					for (PrinterListResp.ListBean bean : resp.getList()) {
						addMarkers(bean);
					}
				}
			}
		});
	}

	/**
	 * 添加标记
	 *
	 * @param info
	 */
	private void addMarkers(PrinterListResp.ListBean info) {
		MarkerOptions option = new MarkerOptions();
		if (info.getFollowPrinterId() != 0) {
			option.icon(bmPinterAttention);
		} else {
			option.icon(bmPrinterNormal);
		}
		// The coordinates arrive as strings. Empty ones set no position; others must be numeric.
		// Double.parseDouble throws otherwise, which stops the remaining markers in the loop.
		if (!TextUtils.isEmpty(info.getLostLat()) && !TextUtils.isEmpty(info.getLostLng())) {
			option.position(new LatLng(Double.parseDouble(info.getLostLat()), Double.parseDouble(info.getLostLng())));
		}
		option.title(info.getSchoolName()).snippet(info.getPrinterAddrinfo());
		Marker marker = aMap.addMarker(option);
		// The bean attached here is what the click listener reads back to fill the panel and what
		// attention reads to choose follow or unfollow.
		marker.setObject(info);
		// Tracked so removeAllMarkers can take it off the map before the next redraw.
		mPrinterMarkers.add(marker);
	}

	/**
	 * 空实现
	 *
	 * @param info
	 */
	private void editMarker(PrinterListResp.ListBean info) {
	}

	/**
	 * 根据输入内容进行地址查询
	 */
	protected void doSearchQuery() {
		// Needs a known location; without one it first locates, then calls itself again, which
		// takes this branch.
		if (mLocationInfo != null) {
			LatLonPoint lp = new LatLonPoint(mLocationInfo.getLatitude(), mLocationInfo.getLongitude());

			String keyWord = edSearch.getText().toString().trim();

			// Empty category and city strings; with page size 1 and page 0 only the first match is
			// requested, and the camera moves to it.
			PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
			query.setPageSize(1);
			query.setPageNum(0);

			if (lp != null) {
				poiSearch = new PoiSearch(PrintersLocationActivity.this, query);
				poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
					@Override
					public void onPoiSearched(PoiResult poiResult, int i) {
						//无搜索结果时不移动地图
						if (poiResult == null || poiResult.getPois() == null || poiResult.getPois().isEmpty()) {
							return;
						}
						LatLonPoint latLonPoint = poiResult.getPois().get(0).getLatLonPoint();
						if (latLonPoint != null) {
							CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
									new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()),
									18, 30, 0));
							aMap.animateCamera(cameraUpdate);
						}
					}

					@Override
					public void onPoiItemSearched(PoiItem poiItem, int i) {

					}
				});
				poiSearch.searchPOIAsyn();
			}
		} else {
			// Fallback path: stores the fix, reloads printers around it and retries the search;
			// mInfo stays unchanged here.
			new LocationService().getLocationInfo(YDApplication.getInstance().getApplicationContext(), new LocationService.LocationListener() {
				@Override
				public void onResponseLocation(LocationInfo info) {
					mLocationInfo = info;
					loadPrinterConfigInfo(info);
					doSearchQuery();
				}
			});
		}
	}

	@OnClick({R.id.btn_back, R.id.tv_operation, R.id.btn_attention})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				UMStatsService.functionStats(PrintersLocationActivity.this, "printer_back");
				finish();
				break;
			case R.id.tv_operation:
				UMStatsService.functionStats(PrintersLocationActivity.this, "printer_myfollow");
				myAttention();
				break;
			case R.id.btn_attention:
				attention();
				break;
		}
	}

	/**
	 * 关注或取消关注当前打印机
	 */
	private void attention() {
		// A tapped printer marker takes priority; when currentMarker was cleared, the bean chosen
		// in the followed-printers screen is used instead.
		if (currentMarker != null) {//点开INFO的情况
			if (((PrinterListResp.ListBean) currentMarker.getObject()).getFollowPrinterId() == 0) {//is not attention
				UMStatsService.functionStats(PrintersLocationActivity.this, "printer_follow");
				attentionPrinter(((PrinterListResp.ListBean) currentMarker.getObject()).getPrinterId());//关注
			} else {
				UMStatsService.functionStats(PrintersLocationActivity.this, "printer_unfollow");
				unAttentionPrinter(((PrinterListResp.ListBean) currentMarker.getObject()).getPrinterId());//取消关注
			}
		} else if (mCurrentMarkerInfo != null) {//点屏幕的情况
			if (mCurrentMarkerInfo.getFollowPrinterId() == 0) {
				UMStatsService.functionStats(PrintersLocationActivity.this, "printer_follow");
				attentionPrinter(mCurrentMarkerInfo.getPrinterId());//关注
			} else {
				UMStatsService.functionStats(PrintersLocationActivity.this, "printer_unfollow");
				unAttentionPrinter(mCurrentMarkerInfo.getPrinterId());//取消关注
			}
		}
	}

	/**
	 * 切换至我的关注的打印机页面(列表)
	 */
	private void myAttention() {
		// Hides the panel before leaving, so a stale panel is not left open on return.
		layoutPrinterInfo.setVisibility(View.GONE);

		Intent intent = new Intent(this, AttentionPrintersActivity.class);
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 1001://关注的打印机
				if (resultCode == RESULT_OK) {
					// The result is expected to carry a "printer_info" extra; the camera moves
					// only when both coordinates are non-empty.
					AttentionPrinterResp.DataBean dataBean = (AttentionPrinterResp.DataBean) data.getSerializableExtra("printer_info");
					if (!TextUtils.isEmpty(dataBean.getLostLat()) && !TextUtils.isEmpty(dataBean.getLostLng())) {
						moveToPosition(Double.parseDouble(dataBean.getLostLat()), Double.parseDouble(dataBean.getLostLng()));
					}

					if (mPrinterList != null) {
						for (PrinterListResp.ListBean info : mPrinterList) {
							// Matches the list entry whose printer id equals the returned id; if
							// several match, the last one ends up in the panel.
							if (info != null && info.getPrinterId() == dataBean.getId()) {
								//显示Marker的信息
								currentMarker = null;
								displayMarkersInfo(info);
							}
						}
					}
				}

				break;
			default:
				break;
		}
	}

	/**
	 * 关注打印机
	 *
	 * @param printerId
	 */
	private void attentionPrinter(int printerId) {
		// The progress indicator is hidden on both error and response; only a successful result
		// updates the follow state.
		showProgress();
		String url = ApiMap.attentionPrinter(printerId);
		OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				hideProgress();
			}

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onResponse(String response, int id) {
				hideProgress();
				CommonResponse resp = parseJson(response, CommonResponse.class);
				if (resp != null && resp.isResult()) {
					attentionSuccess();
				}
			}
		});
	}

	/**
	 * 取消关注
	 *
	 * @param printerId
	 */
	private void unAttentionPrinter(int printerId) {
		showProgress();
		String url = ApiMap.unAttentionPrinter(printerId);
		OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				hideProgress();
			}

			@Override
			public void onResponse(String response, int id) {
				hideProgress();
				CommonResponse resp = parseJson(response, CommonResponse.class);
				if (resp != null && resp.isResult()) {
					unAttentionSuccess();
				}
			}
		});
	}

	/**
	 * 加载周边打印机信息
	 */
	private void loadPrinterNearby(LocationInfo info) {
		// A null location skips the request, so no banner timer is created.
		if (info != null) {
			//获取周边打印机信息
			String url = ApiMap.getNearByPrinters(info.getLatitude(), info.getLongitude());
			OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {

				}

				@Override
				public void onResponse(String response, int id) {
					PrinterNearByResp resp = parseJson(response, PrinterNearByResp.class);
					if (resp != null && resp.isResult()) {
						List<PrinterNearByResp.DataBean> list = resp.getData();
						showTopMsg(list);
					}
				}
			});
		}
	}

	/**
	 * 周边打印机信息
	 *
	 * @param list
	 */
	private void showTopMsg(List<PrinterNearByResp.DataBean> list) {
		if (list != null) {

			// Total run time is list size × 5,000,000 ms; three printers give 15,000,000 ms, about
			// 250 minutes, with a tick every 10 s.
			long time = list.size() * 1000 * 1000 * 5;
			myCount = new MyCount(time, 10000, list);
			myCount.start();
		}
	}

	/**
	 * 小乐动画
	 */
	private void showXiaoLe() {
		// Slides the image in from 100 px to the left over 500 ms.
		TranslateAnimation animation = new TranslateAnimation(-100, 0, 0, 0);
		animation.setDuration(500);
		ivXiaole.startAnimation(animation);
	}

	/**
	 * Cycles the top bar through the nearby printers; index is incremented before it is read, so
	 * with three items the ticks show items 1, 2, 0, 1, 2 and so on, and a single item wraps
	 * straight back to 0.
	 */
	private class MyCount extends CountDownTimer {
		private int index = 0;
		List<PrinterNearByResp.DataBean> list;

		public MyCount(long millisInFuture, long countDownInterval, List<PrinterNearByResp.DataBean> list) {
			super(millisInFuture, countDownInterval);
			this.list = list;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			index++;
			PrinterNearByResp.DataBean data = null;
			if (index < list.size()) {
				data = list.get(index);
			} else {
				index = 0;
				data = list.get(index);
			}
			if (data != null) {
				tvTop.setText(data.getSchoolName() + data.getPrinterAddInfo() + "的打印机已经维护好啦~，赶紧去打印吧!");
			}

			// Fade-in takes 1300 ms and fade-out starts 8700 ms later and also lasts 1300 ms, so
			// the bar is hidden at 10,000 ms, exactly when the next 10 s tick arrives.
			showAnimation();
			tvTop.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideAnimation();
				}
			}, 8700);
		}

		@Override
		public void onFinish() {

		}

		private void showAnimation() {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
			alphaAnimation.setDuration(1300);
			tvTop.startAnimation(alphaAnimation);

			tvTop.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Visibility is set after the fade finishes, because an AlphaAnimation alone
					// does not change the view's visibility once it ends.
					tvTop.setVisibility(View.VISIBLE);
				}
			}, 1300);
		}

		private void hideAnimation() {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
			alphaAnimation.setDuration(1300);
			tvTop.startAnimation(alphaAnimation);

			tvTop.postDelayed(new Runnable() {
				@Override
				public void run() {
					// INVISIBLE keeps the bar's layout space, so the map below does not shift
					// between messages.
					tvTop.setVisibility(View.INVISIBLE);
				}
			}, 1300);
		}
	}

	/**
	 * Marks the bean followed through both references, switches the button to its unfollow look,
	 * shows a one-time dialog, then redraws markers so this printer gets the followed icon.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void attentionSuccess() {//关注成功
		if (currentMarker != null)
			((PrinterListResp.ListBean) currentMarker.getObject()).setFollowPrinterId(1);
		//修改按钮文案
		btnAttention.setText("取消关注");
		btnAttention.setBackground(AppCompatResources.getDrawable(PrintersLocationActivity.this, R.drawable.bg_common_btn_blue_oval_disable));

		if (mCurrentMarkerInfo != null)
			mCurrentMarkerInfo.setFollowPrinterId(1);

		//首次关注,显示关注成功对话框
		if (new AppConfigBean(this).isShowAttentionSuccess()) {
			new AppConfigBean(this).setShowAttentionSuccess(false);

			new YDAttentionSuccessDialog().show(getSupportFragmentManager(), PrintersLocationActivity.this);
		}

		//删掉所有的Marker,重新展示
		removeAllMarkers();
		//重新获取数据,展示Marker
		loadPrinterConfigInfo(mInfo);
	}

	/**
	 * 删除所有打印机的Marker
	 */
	private void removeAllMarkers() {
		// Between this removal and the reload's response the map shows no printer markers.
		for (Marker marker : mPrinterMarkers) {
			marker.remove();
		}
		mPrinterMarkers.clear();
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void unAttentionSuccess() {
		if (currentMarker != null)
			((PrinterListResp.ListBean) currentMarker.getObject()).setFollowPrinterId(0);

		//修改按钮文案
		btnAttention.setText("关注");
		btnAttention.setBackground(AppCompatResources.getDrawable(PrintersLocationActivity.this, R.drawable.bg_common_btn_blue_oval_normal));

		if (mCurrentMarkerInfo != null)
			mCurrentMarkerInfo.setFollowPrinterId(0);

		//删掉所有的Marker,重新展示
		removeAllMarkers();
		//重新获取数据,展示Marker
		loadPrinterConfigInfo(mInfo);
	}
}
