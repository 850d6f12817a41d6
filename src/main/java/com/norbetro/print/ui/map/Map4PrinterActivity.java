/*
 * Shows a map of printers around the user, with a bottom sheet that lists them. On create it binds
 * the views, builds the marker icons and wires the search box, sheet, list adapter and touch
 * handlers. It then either uses a location passed in the intent or asks the location service for
 * one, and asks the presenter to load all printers and nearby printers. Results arrive through the
 * IMap4PrinterView methods: all printers become markers that carry their bean, and nearby printers
 * fill the sheet list. Clicking a marker, or returning from the followed-printers screen,
 * highlights one printer and shows only it in the sheet; hiding the sheet restores the nearby list
 * and the plain icons.
 */
package com.norbetro.print.ui.map;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.bean.LocationInfo;
import cn.solledor.lib.service.gaode.LocationService;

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
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.norbetro.print.adapter.Map4PrinterAdapter;
import com.norbetro.print.bean.map.AttentionPrinterResp;
import com.norbetro.print.bean.map.PrinterResp;
import com.norbetro.print.presenter.impl.Map4PrinterPresenter;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.view.bottomsheet.BottomSheetLayout;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示用户当前地理位置；
 * 显示附近的打印机
 */
public class Map4PrinterActivity extends BaseActivity implements IMap4PrinterView {
    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.et_search)
    WithDelEditText etSearch;
    @BindView(R.id.bottom_sheet_layout)
    BottomSheetLayout bottomSheetLayout;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;

    /**
     * Taken from mapView once in initMap and used by every marker and camera call, so initMap must
     * run before any of them.
     */
    private AMap mAmap;
    //地图上所有的有效的和故障的打印机标记
    private List<Marker> mAllMarkers;
    //所有的打印机
    private List<PrinterResp.DataBean> mAllPrinter;
    //当前用户正在使用的marker
    private Marker mCurrentMarker;
    /**
     * Created in onCreate with this activity as its view; it loads printers, runs the POI search
     * and sends follow and unfollow requests.
     */
    private Map4PrinterPresenter mPresenter;
    /**
     * The user location, set by handleIntent from the "data" extra or by the location callback in
     * onCreate.
     */
    private LocationInfo mInfo;
    //打印机各状态的图标及当前位置图标
    private BitmapDescriptor bmMaintain, bmInService, bmClickedPrinter, bmClickedMaintain, bmMyLocation;
    /**
     * Backs the list inside printerInfoView; its data is either mData or a one-item list for a
     * highlighted printer.
     */
    private Map4PrinterAdapter mAdapter;
    /**
     * The last nearby list from showNearByPrinterInfo; it is put back into the adapter whenever
     * the sheet becomes HIDDEN.
     */
    private List<PrinterResp.DataBean> mData;
    /**
     * Set true when the keyboard search action fires and false when a marker is highlighted; it is
     * handed to the adapter each time the adapter gets new data.
     */
    private boolean mIsSearch = false;
    //bottom上的界面
    private View printerInfoView;

    /**
     * Passes the saved state to the MapView, takes its AMap once, and installs the marker click
     * handler and the UI settings; it needs the views to be bound already.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        if (mAmap == null) {
            mAmap = mapView.getMap();
        }
        //关于打印机的点击事件
        mAmap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Printer markers carry their bean from showAllPrintersMarker; a marker without
                // one just toggles its own info window.
                PrinterResp.DataBean info = (PrinterResp.DataBean) marker.getObject();
                if (info != null) {
                    showMarkerInfoWindow(info.getId());
                } else {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    } else {
                        marker.showInfoWindow();
                    }
                }
                // Returning true tells AMap the click is handled, so its default click response is
                // not applied.
                return true;
            }
        });

        //地图的事件监听
        mAmap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

            }
        });
        //地图上图标的设置
        UiSettings uiSettings = mAmap.getUiSettings();
        // The later false calls override these, so the zoom buttons and the scale bar end up
        // hidden.
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
    }

    //显示当前marker的窗口信息
    private void showMarkerInfoWindow(int printerId) {
        if (mAllMarkers != null) {
            for (Marker marker : mAllMarkers) {
                PrinterResp.DataBean markerObj = (PrinterResp.DataBean) marker.getObject();
                if (printerId == markerObj.getId()) {
                    if (!isErrorPrinter(markerObj)) {
                        marker.setIcon(bmClickedPrinter);
                    } else {
                        marker.setIcon(bmClickedMaintain);
                    }
                } else {
                    if (!isErrorPrinter(markerObj)) {
                        marker.setIcon(bmInService);
                    } else {
                        marker.setIcon(bmMaintain);
                    }
                }
            }

            // The loop runs to the end without breaking, so every bean's clicked flag is
            // refreshed; with duplicate ids the last match is the one shown.
            PrinterResp.DataBean clicked = null;
            for (PrinterResp.DataBean printer : mAllPrinter) {
                if (printer.getId() == printerId) {
                    clicked = printer;
                }
                printer.setClicked((printer.getId() == printerId));
            }
            if (clicked != null) {
                List<PrinterResp.DataBean> list = new ArrayList<>();
                clicked.setBtnVisible(true);
                list.add(clicked);
                // The search flag is cleared before the adapter receives the one-item list.
                mIsSearch = false;
                mAdapter.setSearch(mIsSearch);
                mAdapter.setNewData(list);
                bottomSheetLayout.showWithSheetView(printerInfoView);
                // Peeks at 220 dp, lower than the half-screen peek that showBottomView uses for a
                // non-empty list.
                bottomSheetLayout.setPeekSheetTranslation(ConvertUtils.dp2px(220));
            }
        }
    }

    //点击之后重置当前打印机
    private void restorePrinterStatus() {
        if (mAllMarkers != null) {
            for (Marker marker : mAllMarkers) {
                PrinterResp.DataBean markerObj = (PrinterResp.DataBean) marker.getObject();
                if (!isErrorPrinter(markerObj)) {
                    marker.setIcon(bmInService);
                } else {
                    marker.setIcon(bmMaintain);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_4_printer);
        // Binding must come before any use of the injected views below.
        ButterKnife.bind(this);
        tvTitle.setText("去哪印");
        tvOperation.setText("我的关注");
        //初始化marker图标
        bmMaintain = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_printer_under_maintenance));
        bmInService = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_printer_in_service));
        bmClickedPrinter = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_2_printer_clicked));
        bmClickedMaintain = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_2_printer_clicked_maintain));
        bmMyLocation = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_my_location));

        // The presenter is created before the listeners that call it.
        mPresenter = new Map4PrinterPresenter(this);

        //监听键盘，完成POI搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a POI search; the flag makes the next
                // showNearByPrinterInfo put the adapter in search mode.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = etSearch.getText().toString();
                    mPresenter.searchByPoi(keyWord);
                    KeyboardUtils.hideSoftInput(Map4PrinterActivity.this);
                    mIsSearch = true;
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        bottomSheetLayout.addOnSheetStateChangeListener(new BottomSheetLayout.OnSheetStateChangeListener() {
            @Override
            public void onSheetStateChanged(BottomSheetLayout.State state) {
                // HIDDEN puts the nearby list back, resets the icons and fades the bottom bar in;
                // PREPARING and PEEKED keep the search box and dim the bottom bar; EXPANDED also
                // hides the search box.
                switch (state) {
                    case HIDDEN:
                        mAdapter.setNewData(mData);
                        restorePrinterStatus();
                        showBottomSlowly();
                        break;
                    case PREPARING:
                    case PEEKED:
                        flSearch.setVisibility(View.VISIBLE);
                        hideBottomSlowly();
                        break;
                    case EXPANDED:
                        flSearch.setVisibility(View.GONE);
                        hideBottomSlowly();
                        break;
                    default:
                        flSearch.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });

        //加载BottomView
        printerInfoView = LayoutInflater.from(this).inflate(R.layout.layout_map_bottom, bottomSheetLayout, false);
        YDVerticalRecycleView rvPrinter = printerInfoView.findViewById(R.id.rv_printer);

        //构建RecycleView的Adapter
        mAdapter = new Map4PrinterAdapter();
        // The empty layout goes into the list's parent so that it can stand in for an empty list
        // inside the sheet.
        mAdapter.setEmptyView(R.layout.empty_view_printer_near_by, (ViewGroup) rvPrinter.getParent());
        mAdapter.setOnButtonClickListener(new Map4PrinterAdapter.OnButtonClickListener() {
            @Override
            public void attention(PrinterResp.DataBean dataBean) {
                // Follow and unfollow only go to the presenter; the row changes only in
                // attentionSuccess or unAttentionSuccess.
                mPresenter.attentionPrinter(dataBean.getId());
            }

            @Override
            public void unAttention(PrinterResp.DataBean dataBean) {
                mPresenter.unAttentionPrinter(dataBean.getId());
            }

            @Override
            public void itemClicked(PrinterResp.DataBean dataBean, int position) {
                // Keeps at most one row with an open button bar: opening one closes the first
                // other open row, and tapping an open row closes it.
                if (!dataBean.isBtnVisible()) {
                    //刷新该条目并显示出关注或者取消关注操作栏
                    List<PrinterResp.DataBean> data = mAdapter.getData();
                    for (PrinterResp.DataBean item : data) {
                        if (item.isBtnVisible()) {
                            item.setBtnVisible(false);
                            // indexOf gives the row position of the closed item, so only the two
                            // changed rows are rebound.
                            mAdapter.notifyItemChanged(data.indexOf(item));
                            break;
                        }
                    }
                    dataBean.setBtnVisible(true);
                    mAdapter.notifyItemChanged(position);
                } else {
                    //刷新该条目关闭关注或者取消关注操作栏
                    dataBean.setBtnVisible(false);
                    mAdapter.notifyItemChanged(position);
                }
            }
        });

        rvPrinter.setAdapter(mAdapter);

        // initMap runs after the adapter is ready and before the map calls below.
        initMap(savedInstanceState);

        //如果之前没有传过来就重新定位
        if (null != mInfo) {
            mPresenter.loadAllPrinters(mInfo);
            mPresenter.loadNearByPrintersInfo(mInfo);
            showMyMarker(mInfo);
            move2Marker(new LatLonPoint(mInfo.getLatitude(), mInfo.getLongitude()));
        } else {
            LocationService service = new LocationService();
            service.getLocationInfo(YDApplication.getInstance().getApplicationContext(), new LocationService.LocationListener() {
                @Override
                public void onResponseLocation(LocationInfo info) {
                    String latitude = String.valueOf(info.getLatitude());
                    String longitude = String.valueOf(info.getLongitude());

                    // The coordinates are stored on the global user as strings before the printer
                    // loads start.
                    YDApplication.getUser_2().setLatitude(latitude);
                    YDApplication.getUser_2().setLongitude(longitude);
                    mInfo = info;
                    mPresenter.loadAllPrinters(mInfo);
                    mPresenter.loadNearByPrintersInfo(mInfo);
                }
            });
        }

        //监听软键盘，关闭BottomView
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Any change in keyboard height, opening or closing, dismisses the sheet.
                hideBottomView();
            }
        });

        //search edit text 的点击事件
        etSearch.setOnTouchListener(new WithDelEditText.OnTouchListener() {
            @Override
            public void onTouch() {
                hideBottomView();
            }
        });

        //底部的触摸事件
        flBottom.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP.
            float startX = 0.0f;
            float startY = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        startY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        float pointY = event.getY();
                        float endX = event.getRawX();
                        float endY = event.getRawY();
                        //在控件上方抬起，或近似点击时显示BottomView
                        if (pointY < 0 || ((Math.abs(startX - endX) < 50) && (Math.abs(startY - endY)) < 50)) {
                            showBottomView();
                        }
                        break;
                }
                // Returning true for every action keeps ACTION_MOVE and ACTION_UP arriving after
                // ACTION_DOWN.
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it, here and in the methods
        // below.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state saved here comes back through the mapView.onCreate call in initMap.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing "data" extra sets mInfo to null.
        mInfo = (LocationInfo) intent.getSerializableExtra("data");
    }

    @OnClick({R.id.btn_back, R.id.tv_operation, R.id.et_search})
    public void onClick(View view) {
        // Opening the followed-printers screen also dismisses the sheet; its result is handled in
        // onActivityResult.
        switch (view.getId()) {
            case R.id.tv_operation:
                Intent intent = new Intent(this, AttentionPrintersActivity.class);
                startActivityForResult(intent, Map4PrinterActivity.RESULT_CHECK_ATTENTION);
                hideBottomView();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.et_search:
                hideBottomView();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CHECK_ATTENTION:
                if (resultCode == Activity.RESULT_OK) {
                    AttentionPrinterResp.DataBean printerInfo = (AttentionPrinterResp.DataBean) data.getSerializableExtra("printer_info");
                    // The camera moves only when both coordinates are non-empty; the printer is
                    // highlighted either way, which needs its id among the loaded markers.
                    if (!TextUtils.isEmpty(printerInfo.getLostLat()) && !TextUtils.isEmpty(printerInfo.getLostLng())) {
                        move2Marker(new LatLonPoint(Double.parseDouble(printerInfo.getLostLat()), Double.parseDouble(printerInfo.getLostLng())));
                    }
                    showMarkerInfoWindow(printerInfo.getId());
                }
                break;
        }
    }

    @Override
    public void showMyMarker(LocationInfo info) {
        //设置小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(ColorUtil.YD_MAP_RADIUS_FILL_COLOR);
        myLocationStyle.strokeColor(ColorUtil.YD_MAP_RADIUS_FILL_COLOR);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(bmMyLocation);
        mAmap.setMyLocationStyle(myLocationStyle);
        mAmap.setMyLocationEnabled(true);
    }

    @Override
    public void showAllPrintersMarker(List<PrinterResp.DataBean> allPrinters) {
        mAllPrinter = allPrinters;
        mAllMarkers = new ArrayList<>();
        Marker marker;
        for (PrinterResp.DataBean printer : allPrinters) {
            MarkerOptions option = new MarkerOptions();
            // The icon follows status and clicked flag: a bean for which isErrorPrinter is false
            // gets bmClickedPrinter when clicked and bmInService when not.
            if (!isErrorPrinter(printer)) {
                if (printer.isClicked()) {
                    option.icon(bmClickedPrinter);
                } else {
                    option.icon(bmInService);
                }
            } else {
                if (printer.isClicked()) {
                    option.icon(bmClickedMaintain);
                } else {
                    option.icon(bmMaintain);
                }
            }

            //设置位置
            if (!TextUtils.isEmpty(printer.getLostLat()) && !TextUtils.isEmpty(printer.getLostLng())) {
                option.position(new LatLng(Double.parseDouble(printer.getLostLat()), Double.parseDouble(printer.getLostLng())));
            }

            option.title(printer.getSchoolName());
            option.snippet(printer.getPrinterAddInfo());
            marker = mAmap.addMarker(option);
            // The bean attached here is what the marker click handler and showMarkerInfoWindow
            // read back.
            marker.setObject(printer);
            mAllMarkers.add(marker);
        }
    }


    @Override
    public void showNearByPrinterInfo(List<PrinterResp.DataBean> printerInfo) {
        mData = printerInfo;
        mAdapter.setSearch(mIsSearch);
        mAdapter.setNewData(mData);
        showBottomView();
        moveCameraUp();
    }

    @Override
    public void move2Marker(LatLonPoint latLonPoint) {
        // Centres on the point with zoom 18, tilt 30 degrees and bearing 0.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new
                CameraPosition(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 18f, 30, 0));
        mAmap.animateCamera(cameraUpdate);
    }

    @Override
    public void attentionSuccess(int id) {
        // Searches the adapter's current rows, not mAllPrinter; only the first match is updated,
        // and an id not in the list changes nothing.
        List<PrinterResp.DataBean> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            PrinterResp.DataBean printer = list.get(i);
            if (id == printer.getId()) {
                printer.setIsFollowprinter(1);
                // The button bar is kept open on the updated row.
                printer.setBtnVisible(true);
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void unAttentionSuccess(int id) {
        List<PrinterResp.DataBean> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            PrinterResp.DataBean printer = list.get(i);
            if (id == printer.getId()) {
                // Same as attentionSuccess, but the follow flag is set to 0.
                printer.setIsFollowprinter(0);
                printer.setBtnVisible(true);
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }


    //======================显示界面交互================================================================================
    @Override
    public void showProgress() {
        // Both view callbacks just delegate to BaseActivity.
        super.showProgress();
    }

    @Override
    public void showMsg(String msg) {
        super.showMsg(msg);
    }

    //查看关注打印机的请求码
    private static final int RESULT_CHECK_ATTENTION = 1001;

    //显示Marker的信息
    private void showMarkerInfo() {
        // Shows the sheet at a 220 dp peek without touching the adapter data.
        bottomSheetLayout.showWithSheetView(printerInfoView);
        bottomSheetLayout.setPeekSheetTranslation(ConvertUtils.dp2px(220));
    }

    private void showBottomView() {
        bottomSheetLayout.showWithSheetView(printerInfoView);
        // An empty list peeks at 150 dp; otherwise the sheet peeks at half the screen height, for
        // example 960 px on a 1920 px screen.
        if (mAdapter.getData().size() == 0) {
            bottomSheetLayout.setPeekSheetTranslation(ConvertUtils.dp2px(150));
        } else {
            bottomSheetLayout.setPeekSheetTranslation(ScreenUtils.getScreenHeight() / 2);
        }
    }

    private void hideBottomView() {
        // Does nothing while the sheet view is not bound.
        if (bottomSheetLayout != null) {
            bottomSheetLayout.dismissSheet();
        }
    }

    //判断打印机状态是否正常
    private boolean isErrorPrinter(PrinterResp.DataBean dataBean) {
        if (dataBean != null) {
            // Returns true exactly when the fault flag is 0; a null bean gives false and so gets
            // the in-service icons.
            return (dataBean.getIsFault() == 0);
        } else {
            return false;
        }
    }

    private void moveCameraUp() {
        // The Handler is bound to the calling thread's looper; after 500 ms the camera scrolls 200
        // px on y over 1 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraUpdate scrollBy = CameraUpdateFactory.scrollBy(0f, 200);
                mAmap.animateCamera(scrollBy, 1, null);
            }
        }, 500);
    }

    private void moveCameraDown() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reverses moveCameraUp with a -200 px scroll and a zero duration.
                CameraUpdate scrollBy = CameraUpdateFactory.scrollBy(0f, -200);
                mAmap.animateCamera(scrollBy, 0, null);
            }
        }, 500);
    }


    private void showBottomSlowly() {
        // Fades the bottom bar from half to full opacity over 500 ms; hideBottomSlowly runs the
        // same fade in reverse.
        ObjectAnimator.ofFloat(flBottom, "alpha",
                new float[]{0.5f, 1f}).setDuration(500).start();
    }

    private void hideBottomSlowly() {
        ObjectAnimator.ofFloat(flBottom, "alpha",
                new float[]{1f, 0.5f}).setDuration(500).start();
    }


}
