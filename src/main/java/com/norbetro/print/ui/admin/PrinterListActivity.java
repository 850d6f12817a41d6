/*
 * Shows an administrator's printer terminals in a pull-to-refresh list and routes to the follow-up
 * screens. onCreate binds the views, then starts two independent GET requests: loadPrinters fills
 * the adapter, and loadPartnerInfo decides whether the material-delivery action in the title bar
 * is shown. Tapping a row opens MaintainActivity with that row's bean. The title action opens
 * MaterialSelectActivity, and the can-not-maintain button opens ReasonActivity. A swipe re-runs
 * loadPrinters only, so the partner check happens once per creation. generateData and GroupItem
 * turn a flat list into one expandable group per school.
 */
package com.norbetro.print.ui.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norbetro.print.adapter.AdminPrinterListAdapter;
import com.norbetro.print.bean.admin.MaintainPrinterListResp;
import com.norbetro.print.bean.material.PartnerInfoResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.material.MaterialSelectActivity;
import com.norbetro.print.utils.api.ApiAdmin;
import com.norbetro.print.utils.api.ApiMaterial;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 终端列表
 */
public class PrinterListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.srl_printer)
    SwipeRefreshLayout srlPrinter;
    @BindView(R.id.btn_can_not_maintain)
    Button btnCanNotMaintain;
    @BindView(R.id.rv_printer_list)
    YDVerticalRecycleView rvPrinterList;
    /**
     * Adapter whose data list holds MaintainPrinterListResp.DataBean rows; each successful
     * loadPrinters response replaces that list wholesale.
     */
    private AdminPrinterListAdapter mAdapter;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_list);

        ButterKnife.bind(this);

        tvTitle.setText("我的终端");
        tvOperation.setText("物料配送");
        // Stays hidden until loadPartnerInfo reports an allowed partner type, so the delivery
        // entry does not show while that request is pending or after it fails.
        tvOperation.setVisibility(View.GONE);

        srlPrinter.setOnRefreshListener(this);
        srlPrinter.setColorSchemeResources(R.color.colorPrimary);

        mAdapter = new AdminPrinterListAdapter();
        rvPrinterList.setAdapter(mAdapter);

        rvPrinterList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                UMStatsService.functionStats(PrinterListActivity.this, "admin_terminal");
                // The click position indexes the adapter's data directly, so the cast relies on
                // every item being a DataBean as loaded by loadPrinters.
                MaintainPrinterListResp.DataBean bean = (MaintainPrinterListResp.DataBean) baseQuickAdapter.getData().get(i);
                Intent intent = new Intent(PrinterListActivity.this, MaintainActivity.class);
                // The whole bean travels to MaintainActivity as the "data" extra.
                intent.putExtra("data", bean);
                startActivity(intent);
            }
        });

        // Both requests run in parallel. Only the partner request shows the progress dialog, while
        // the printer request just clears the swipe spinner when it ends.
        loadPrinters();
        loadPartnerInfo();

    }

    @OnClick({R.id.btn_back, R.id.tv_operation, R.id.btn_can_not_maintain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "admin_back");
                finish();
                break;
            case R.id.tv_operation:
                UMStatsService.functionStats(this, "admin_materiel");
                startActivity(new Intent(this, MaterialSelectActivity.class));
                break;
            case R.id.btn_can_not_maintain:
                UMStatsService.functionStats(this, "admin_unmaintain");
                startActivity(new Intent(this, ReasonActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull reloads the printer list alone; loadPrinters clears the spinner on both success
        // and error.
        loadPrinters();
    }

    private void loadPrinters() {
        String url = ApiAdmin.getPrinterList();
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The spinner is stopped on error too, so the layout does not stay in the
                // refreshing state; the rows already shown stay in place.
                srlPrinter.setRefreshing(false);
            }

            @Override
            public void onResponse(String s, int i) {
                srlPrinter.setRefreshing(false);
                MaintainPrinterListResp resp = parseJson(s, MaintainPrinterListResp.class);
                // Rows are replaced only for a successful result with non-null data; any other
                // reply leaves the current list as it was.
                if (resp != null && resp.isResult() && resp.getData() != null) {
                    mAdapter.setNewData(resp.getData());
                }
            }
        });
    }

    private void loadPartnerInfo(){
        showProgress();
        String url = ApiMaterial.getPartnerInfo();
        OkHttpUtils.get().url(url).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideProgress();
            }

            @Override
            public void onResponse(String s, int i) {
                try{
                    // The dialog is hidden before parsing so it goes away even when the handling
                    // below throws.
                    hideProgress();
                    PartnerInfoResp resp = parseJson(s, PartnerInfoResp.class);
                    if(resp != null && resp.isResult()){
                        // 合作方类型 0、1、2 可使用物料配送
                        switch (resp.getData().getType()){
                            case 0:
                            case 1:
                            case 2:
                                tvOperation.setVisibility(View.VISIBLE);
                                break;
                            default:
                                tvOperation.setVisibility(View.GONE);
                                break;
                        }
                    }
                } catch (Exception e){

                }
            }
        });
    }

    /**
     * 按学校分组
     */
    private ArrayList<MultiItemEntity> generateData(List<MaintainPrinterListResp.DataBean> list) {
        // Builds one group per distinct schoolId and schoolName pair. The key joins both with a
        // colon, so id "12" and name "North" give "12:North". Beans sharing a key are appended to
        // the same list in input order.
        Map<String, List<MaintainPrinterListResp.DataBean>> map = new HashMap<>(20);
        for (MaintainPrinterListResp.DataBean bean : list) {
            String schoolId = bean.getSchoolId();
            String schoolName = bean.getSchoolName();
            String key = schoolId + ":" + schoolName;
            if (map.containsKey(key)) {
                map.get(key).add(bean);
            } else {
                List<MaintainPrinterListResp.DataBean> list1 = new ArrayList<>();
                list1.add(bean);
                map.put(key, list1);
            }
        }

        ArrayList<MultiItemEntity> data = new ArrayList<>();
        // Groups come out in HashMap iteration order, not in the order schools first appear in the
        // list. The key is split on the colon to recover the id and name for the header.
        for (Map.Entry<String, List<MaintainPrinterListResp.DataBean>> entry : map.entrySet()) {
            String schoolId = entry.getKey().split(":")[0];
            String schoolName = entry.getKey().split(":")[1];
            List<MaintainPrinterListResp.DataBean> value = entry.getValue();
            GroupItem group = new GroupItem(schoolId, schoolName);
            // The school's beans become the group's children, shown beneath the header in an
            // expandable list.
            group.setSubItems(value);
            data.add(group);
        }

        return data;
    }

    /**
     * Header entry for one school; level 0 and item type 0 mark it as the top level of a
     * multi-type expandable list.
     */
    public class GroupItem extends AbstractExpandableItem<MaintainPrinterListResp.DataBean> implements MultiItemEntity {

        public String schoolId;
        public String schoolName;

        public GroupItem(String schoolId, String schoolName) {
            this.schoolId = schoolId;
            this.schoolName = schoolName;
        }

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }
}
