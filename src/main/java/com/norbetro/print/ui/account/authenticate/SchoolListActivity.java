/*
 * Lets the user pick a school and hands its name and id back to the caller as the activity result.
 * On creation the full list is fetched with empty city and coordinates, and the header plus
 * schools are appended to the shared mData list. Once that request ends, successfully or not, a
 * location lookup fetches nearby schools and inserts a header plus those schools at the front of
 * mData. If location permission is refused and the dialog is cancelled, a header and an id-0
 * placeholder take that front slot instead, and tapping the placeholder retries the lookup. Typing
 * filters mData in memory, and each change to mData is followed by setNewData so the adapter shows
 * it.
 */
package com.norbetro.print.ui.account.authenticate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.bean.LocationInfo;
import cn.solledor.lib.service.gaode.LocationService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norbetro.print.adapter.SchoolListAdapter;
import com.norbetro.print.bean.account.SchoolItem;
import com.norbetro.print.bean.account.SchoolListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.PermissionUtil;
import com.norbetro.print.utils.PinyinUtils;
import com.norbetro.print.utils.api.ApiAuth;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.view.manager.RequestPermissionDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 学校列表Activity
 */
public class SchoolListActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    @BindView(R.id.btn_back)
    ImageView btnBack;
    /**
     * title
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 搜索框
     */
    @BindView(R.id.et_search_school)
    WithDelEditText etSearch;
    /**
     * 列表展示
     */
    @BindView(R.id.rv_school_list)
    YDVerticalRecycleView rvSchoolList;


    /**
     * 学校列表数据
     */
    private List<SchoolItem> mData;
    /**
     * Shows either mData itself or a filtered copy built by searchSchool, so click positions refer
     * to this adapter's data rather than to mData.
     */
    private SchoolListAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        ButterKnife.bind(this);

        // 初始化界面操作
        tvTitle.setText("选择学校");

        // Created before any request starts, so the async callbacks and searchSchool always find a
        // list to append to or read.
        mData = new ArrayList<>();
        mAdapter = new SchoolListAdapter();
        rvSchoolList.setAdapter(mAdapter);
        // add item click
        rvSchoolList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The position is looked up in the adapter's current data, so it still picks the
                // right school while a search is showing only a subset of mData.
                SchoolItem item = mAdapter.getData().get(i);
                // Header rows carry only a section title, so taps on them are ignored.
                if ( !item.isHeader ){
                    // 点击的是学校
                    String name = item.t.getName();
                    int id = item.t.getId();

                    // Id 0 marks the placeholder added when location permission is refused.
                    // searchSchool likewise keeps only ids above 0.
                    if ( id == 0 ){
                        // 点了定位失败
                        initLocation();
                    }else{
                        // 点了其他的学校
                        Intent intent = getIntent();
                        intent.putExtra("school_name",name);
                        intent.putExtra("school_id",id);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }
        });

        etSearch.setOnTextChanged(new WithDelEditText.OnTextChanged() {
            @Override
            public void textChanging() {
                String name = etSearch.getText().toString();
                // Runs on every text change, and each pass filters the full mData, not the
                // previous result, so deleting characters widens the list again.
                searchSchool(name);
            }
        });

        // 加载全部学校
        loadAllSchool();
    }

    @Override
    protected void handleIntent(Intent intent) {
    }


    /**
     * 根据输入的名字查询学校
     * @param name
     */
    private void searchSchool(String name){
        // An empty query restores the unfiltered list, with its headers and any placeholder.
        if ( TextUtils.isEmpty( name ) ){
            mAdapter.setNewData( mData );

        }else{
            List<SchoolItem> subData = new ArrayList<>();
            for ( SchoolItem item : mData ){

                // Headers are skipped here and the placeholder by the id check below, so search
                // results are a flat list with no section titles.
                if ( item.isHeader ) continue;

                if (item.t.getId() > 0) {
                    // 非定位失败的条目 才进行逻辑处理
                    String dataName = item.t.getName();
                    String letters = item.getLetters();
                    // Both tests are case-sensitive substring matches: a school is kept if the
                    // query occurs anywhere in its name or in the pinyin letters set by
                    // convert2Group.
                    if ( dataName.contains(name) || letters.contains(name)){
                        // 模糊搜索名字 模糊搜索字母
                        subData.add(item);
                    }
                }
            }

            mAdapter.setNewData(subData);
        }
    }

    /**
     * 加载列表的数据
     */
    private void loadAllSchool() {
        // Hidden again in both callbacks below.
        showProgress();

        // 得到学校列表
        String url = ApiAuth.getSchoolList("" , "" , "");
        // Both callbacks end by calling initLocation, so the location lookup starts only after
        // this request finishes. Any nearby section is therefore inserted in front of whatever
        // this request appended.
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                showMsg("加载学校列表失败");

                // 定位获取学校
                initLocation();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();

                SchoolListResp resp = parseJson(response, SchoolListResp.class);
                // A null parse or a false result leaves mData untouched, but the location lookup
                // below still runs.
                if ( resp != null && resp.isResult() ){
                    List<SchoolItem> headerItems = new ArrayList<>();
                    headerItems.add(new SchoolItem(true,"全部学校"));

                    headerItems.addAll(sortAsAlpha(resp.getData()));

                    // After success mData is [header 全部学校, school, school, ...], appended rather
                    // than replacing the list.
                    mData.addAll(headerItems);
                    mAdapter.setNewData(mData);
                }

                // 定位获取学校
                initLocation();
            }
        });
    }

    /**
     * 初始化定位信息
     */
    private void initLocation(){
        // When the check fails nothing starts here; onRequestPermissionsResult runs the same
        // lookup when the location request code comes back granted.
        if ( PermissionUtil.checkLocationPermission(this) ){
            LocationService locationService = new LocationService();
            locationService.getLocationInfo(YDApplication.getInstance().getApplicationContext(), new LocationService.LocationListener() {
                @Override
                public void onResponseLocation(LocationInfo info) {
                    loadSchoolNearBy(info);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case PermissionUtil.PERMISSION_LOCATION_REQUEST_CODE:{
                // Granted runs the same lookup as initLocation; refused offers the dialog, and
                // only its cancel path changes the list.
                if ( PermissionUtil.isPermissionsGranted( grantResults ) ){
                    // 获取权限成功

                    LocationService locationService = new LocationService();
                    locationService.getLocationInfo(YDApplication.getInstance().getApplicationContext(), new LocationService.LocationListener() {
                        @Override
                        public void onResponseLocation(LocationInfo info) {
                            loadSchoolNearBy(info);
                        }
                    });
                }else{
                    // 获取权限失败
                    RequestPermissionDialog dialog = new RequestPermissionDialog(this,this);
                    dialog.setContent("你好，访问附近学校位置需要定位权限");
                    dialog.show();
                    dialog.setListener(new RequestPermissionDialog.OnButtonClickListener() {
                        @Override
                        public void setting() {
                            // 用户点了去设置
                            // 不需要操作
                        }

                        @Override
                        public void cancel() {
                            // 取消
                            List<SchoolItem> headerItems = new ArrayList<>();
                            // The pair built here is [header 附近的学校, placeholder with id 0]. The
                            // id-0 entry at index 1 is what the guard below and loadSchoolNearBy
                            // look for.
                            headerItems.add(new SchoolItem(true,"附近的学校"));

                            // 添加定位失败的条目
                            SchoolListResp.DataBean dataBean = new SchoolListResp.DataBean();
                            dataBean.setName("定位失败");
                            dataBean.setId(0);

                            headerItems.add(new SchoolItem(dataBean));

                            // 防止定位失败的子条目重复出现
                            if ( mData.size() < 2 || mData.get(1).t.getId() != 0 ){
                                // mData gets the pair at index 0 and the adapter is then given
                                // mData, so the displayed list and the search source stay in step.
                                mData.addAll(0, headerItems);
                                mAdapter.setNewData(mData);
                                rvSchoolList.smoothScrollToPosition(0);
                            }
                        }
                    });
                }
            }break;
        }
    }

    /**
     * 加载定位附近的学校信息
     */
    private void loadSchoolNearBy(LocationInfo info){
        // 根据经纬度 定位到所在的城市 请求定位附近的学校
        String url = ApiAuth.getSchoolList(info.getCity(), String.valueOf(info.getLongitude()),String.valueOf(info.getLatitude()));

        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed nearby request leaves mData and any placeholder as they were.
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                SchoolListResp resp = parseJson(response, SchoolListResp.class);
                if ( resp != null && resp.isResult() ){
                    // 将定位附近的数据 加入到全部数据中去
                    List<SchoolItem> headerItems = new ArrayList<>();
                    headerItems.add(new SchoolItem(true,"附近的学校"));

                    // Nearby schools also get pinyin letters, so searchSchool can match them.
                    headerItems.addAll( convert2Group( resp.getData() ) );

                    // 判断 是否加过定位失败的条目
                    if ( mData.size() > 1 && mData.get(1).t.getId() == 0 ){
                        // 此时需要删除以前加过的定位失败条目
                        mData.remove(0);
                        // The first removal drops the header, and the placeholder shifts to index
                        // 0, so the second removal drops it too.
                        mData.remove(0);
                    }

                    // Example: [附近的学校, 定位失败, 全部学校, A, B] becomes [全部学校, A, B] after the removals,
                    // then [附近的学校, N1, N2, 全部学校, A, B] once two nearby schools N1 and N2 are
                    // inserted here.
                    mData.addAll(0,headerItems);
                    mAdapter.setNewData(mData);
                    rvSchoolList.smoothScrollToPosition(0);
                }
            }
        });
    }

    /**
     * 转换为带拼音首字母的学校条目
     */
    @NonNull
    private List<SchoolItem> convert2Group(List<SchoolListResp.DataBean> list) {
        List<SchoolItem> group = new ArrayList<>();
        for ( SchoolListResp.DataBean dataBean : list ){
            SchoolItem item = new SchoolItem(dataBean);

            String name = dataBean.getName();
            // The letters come from the school name and are stored on the item only for
            // searchSchool's letter match. Items that skip this method, such as headers and the
            // placeholder, get no letters.
            String pyFirst = PinyinUtils.getPinyinFirstLetters(name);
            item.setLetters( pyFirst );

            group.add(item);
        }

        return group;
    }

    /**
     * 转换为学校条目，不做排序
     */
    private List<SchoolItem> sortAsAlpha(List<SchoolListResp.DataBean> data) {
        return convert2Group(data);
    }


    @OnClick({R.id.btn_back,R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_title:
                // Title taps are bound but fall through with no action.
                break;
        }
    }
}
