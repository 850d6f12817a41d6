/*
 * Shows the user's pending print orders in a pull-to-refresh list, fetched over HTTP into a quick
 * adapter whose rows show file name, creation time, settings and a printing marker for status 2.
 * Tapping a status-1 order remembers it and starts a scan, and the scan result in onActivityResult
 * reprints that remembered order. Tapping a status-2 order explains that it is printing and offers
 * a phone call, while a long press on any other order confirms and then deletes it on the server.
 * A receiver on the host activity reloads the list on REFRESH_ORDER_LIST_ACTION, and onDestroy
 * unregisters it and cancels this fragment's requests.
 */
package com.norbetro.print.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.order.OrderListResponse;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.PrintPresenterImpl;
import com.norbetro.print.ui.base.YDLazyLoadFragment;
import com.norbetro.print.ui.common.YDDialogFactory;
import com.norbetro.print.utils.PermissionUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.print.PrintUtil;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDRecyclerView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PendingPrintFragment extends YDLazyLoadFragment {

    private PrintPresenterImpl printPresenter;
    /**
     * Backing list indexed by the click handlers and deleteOrder; each successful
     * loadPendingPrintOrder points it at the response's list.
     */
    private List<OrderListResponse.DataBean.DatasBean> mOrderList;
    private BaseQuickAdapter<OrderListResponse.DataBean.DatasBean, BaseViewHolder> mAdapter;
    /**
     * Order tapped before the scan starts; onActivityResult reads its file id, so it must be set
     * before a scan result comes back.
     */
    private OrderListResponse.DataBean.DatasBean mOldOrder;
    /**
     * Action that the receiver from registerMessageReceiver listens for; each such broadcast runs
     * loadPendingPrintOrder.
     */
    public static final String REFRESH_ORDER_LIST_ACTION = "refresh_order_list_action";
    private PendingPrintReceiver mReceiver;

    @BindView(R.id.swipe_target)
    YDRecyclerView rvPrinting;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_printing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        // Binding must come before initVariables and initResource, which use rvPrinting and
        // refreshLayout.
        ButterKnife.bind(this,view);
        initVariables();
        initResource();
        // Registered once on the host activity and unregistered in onDestroy, so a recreated view
        // reuses the existing receiver.
        if (mReceiver == null) {
            registerMessageReceiver();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Records a stats event each time this page becomes visible to the user.
            UMStatsService.functionStats(getHoldingActivity(), "print_pendingprint");
        }
    }

    @Override
    public void initData() {
        // Starts the refresh animation, and the listener set in initResource then runs
        // loadPendingPrintOrder.
        refreshLayout.autoRefresh();
    }

    private void initVariables(){
        printPresenter = new PrintPresenterImpl(getHoldingActivity());
        mOrderList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<OrderListResponse.DataBean.DatasBean, BaseViewHolder>(R.layout.printing_list_item,mOrderList) {
            @Override
            protected void convert(BaseViewHolder holder, OrderListResponse.DataBean.DatasBean datasBean) {
                holder.setText(R.id.tv_order_name,datasBean.getOrderFile().getFileName());
                holder.setText(R.id.tv_create_time,datasBean.getOrderCreateTime());
                holder.setText(R.id.tv_setting, PrintUtil.getSettingInfo(datasBean.getOrderSeting(),String.valueOf(datasBean.getOverPageSize())));
                // Status 2 shows the printing label and every other status hides it, so a recycled
                // row never keeps a stale label.
                if(datasBean.getOrderStatus() == 2){
                    holder.setVisible(R.id.tv_printing,true);
                }else{
                    holder.setVisible(R.id.tv_printing,false);
                }
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPrinting.setLayoutManager(manager);
        rvPrinting.setAdapter(mAdapter);
        rvPrinting.addOnItemTouchListener(new SimpleClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                // Guards against a tapped position past the end of mOrderList.
                if(mOrderList.size() > position) {
                    if (mOrderList.get(position).getOrderStatus() == 1) {
                        // Stored before the real-name check, so the order is remembered even when
                        // the auth dialog interrupts the flow.
                        mOldOrder = mOrderList.get(position);
                        if (AccountPresenter.isNeedRealName()) {
                            YDDialogFactory.showRealNameAuthDialog(getHoldingActivity());
                            return;
                        }
                        printPresenter.scanFromFragment(PendingPrintFragment.this);
                    }
                    // Statuses 1 and 2 are distinct, so at most one of these two branches runs per
                    // tap.
                    if(mOrderList.get(position).getOrderStatus() == 2){
                        showPrintingDialog();
                    }
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                if(position >= mOrderList.size()) return;
                // Orders in status 2 cannot be deleted here; a long press on them does nothing.
                if(mOrderList.get(position).getOrderStatus() != 2) {
                    // Captured in a final local so the confirm callback deletes the order that was
                    // pressed, even if mOrderList is replaced before OK is tapped.
                    final OrderListResponse.DataBean.DatasBean order = mOrderList.get(position);
                    new YDConfirmDialog().title("确定删除文件" + mOrderList.get(position).getOrderFile().getFileName() + "?").show(getFragmentManager())
                            .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                                @Override
                                public void ok() {
                                    deleteOrder(String.valueOf(order.getOrderId()));
                                }

                            });

                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });
    }

    private void showPrintingDialog(){
        UMStatsService.functionStats(getHoldingActivity(), "file_pendingPrintList");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        // The message is HTML; replaceAll wraps each occurrence of the phone number in a blue font
        // tag before Html.fromHtml renders it.
        builder.setMessage(Html.fromHtml("该文档正在打印中，请稍后...<br>若5分钟后打印未成功，系统将自动为您退款<br>如有疑问请致电:000-00000000".replaceAll("000-00000000","<font color='blue'>000-00000000</font>")));
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("联系客服", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When PermissionUtil.checkSDK() is true the call permission is checked at run
                // time; when false, the call is placed directly.
                if (PermissionUtil.checkSDK()) {
                    int camera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                    String permissionsCamera[] = {Manifest.permission.CALL_PHONE};
                    if (camera != PackageManager.PERMISSION_GRANTED) {
                        // Requested through the activity, so the result goes to the activity with
                        // CALL_PERMISSION_REQUEST_CODE; no call is placed on this tap.
                        ActivityCompat.requestPermissions(getActivity(), permissionsCamera, PermissionUtil.CALL_PERMISSION_REQUEST_CODE);
                    }else {
                        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
                        startActivity(intent);
                    }
                }else {
                    Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
                    startActivity(intent);
                }
                // The dialog closes in every branch, whether a call was placed or permission was
                // requested.
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    private void initResource() {
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadPendingPrintOrder();
            }
        });
        // Only pull-to-refresh is used; the whole list comes from one request with no paging.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 加载待打印订单列表
     */
    public void loadPendingPrintOrder() {
        String url = Urls.getPrintOrder("1,2",0,1000);
        // Tagged with this fragment so cancelTag(this) in onDestroy drops the request if it is
        // still pending.
        OkHttpUtils.get().tag(this).url(url).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The refresh animation is stopped first on both failure and success; the message
                // is shown only while the fragment is attached.
                onLoad();
                if(isAdded()){
                    showMsg("服务器连接超时，请检查网络是否正常");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                onLoad();
                // A null parse result shows nothing, since the refresh has already been stopped.
                OrderListResponse resp = parseJson(response, OrderListResponse.class);
                if (resp != null) {
                    if (resp.isResult()) {
                        // mOrderList is pointed at the new list so click handlers and deleteOrder
                        // index the rows the adapter now shows.
                        mOrderList = resp.getData().getDatas();
                        mAdapter.setNewData(mOrderList);
                        // Returns before setting the empty view when the bound view is null; the
                        // adapter data is already updated by then.
                        if(rvPrinting == null) return;
                        // The empty layout is attached to the recycler's parent and shows when the
                        // returned list has no rows.
                        mAdapter.setEmptyView(R.layout.empty_view_pending_print,(ViewGroup) rvPrinting.getParent());
                    } else {
                        showMsg(resp.getMsg());
                    }
                }
            }
        });

    }

    protected void deleteOrder(final String orderid) {
        String url = Urls.deletePrintOrder(orderid);
        OkHttpUtils.get().tag(this).url(url).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMsg("服务器连接超时，请检查网络是否正常");
            }

            @Override
            public void onResponse(String response, int id) {
                // The same result check and message handling as the list load, but against
                // JavaResponse and its getResult().
                JavaResponse resp = parseJson(response, JavaResponse.class);

                if (resp != null) {
                    if (resp.getResult()) {
                        showMsg("删除成功");
                        // Removes the row with the deleted order's id, wherever it is in the
                        // current list.
                        for (int i = 0; i < mOrderList.size(); i++) {
                            // Compares String.valueOf of each id with the string built from the
                            // same getter in onItemLongClick; for example, id 42 matches "42".
                            if (String.valueOf(mOrderList.get(i).getOrderId()).equals(orderid)) {
                                // break stops after the first matching row.
                                mAdapter.remove(i);
                                break;
                            }
                        }
                    } else {
                        showMsg(resp.getMsg());
                    }
                }
            }
        });

    }

    //---------------------接受消息

    /**
     * 注册刷新订单列表接收器
     */
    public void registerMessageReceiver() {
        mReceiver = new PendingPrintReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordering among ordered broadcasts; the filter matches just the
        // single refresh action.
        filter.setPriority(1000);
        filter.addAction(REFRESH_ORDER_LIST_ACTION);
        // Registered on the host activity, not the fragment, so onDestroy must unregister it from
        // that same activity.
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's, and those
        // go to super instead.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents, as from a cancelled scan, do nothing.
            if (result.getContents() != null) {
                // AppConfig.NETISAVAILABLE decides between sending the scanned contents, the
                // remembered order's file id and the order to goPrintOldOrder, or showing the
                // connection message.
                if (AppConfig.NETISAVAILABLE){
                    printPresenter.goPrintOldOrder(result.getContents(),String.valueOf(mOldOrder.getFileId()),mOldOrder);
                    return;
                }
                showMsg("服务器连接超时，请检查网络是否正常");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks skip unregistering when the activity is gone or no receiver was ever
        // registered.
        if(getActivity() != null && mReceiver != null){
            getActivity().unregisterReceiver(mReceiver);
        }
        // Cancels any list or delete request still pending under this fragment's tag.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    private void onLoad() {
        // The null check lets network callbacks call this even when the bound view is null.
        if(refreshLayout != null){
            refreshLayout.finishRefresh();
        }
    }





    class PendingPrintReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only for REFRESH_ORDER_LIST_ACTION, the single action in this receiver's
            // filter.
            if (intent.getAction().equals(REFRESH_ORDER_LIST_ACTION)) {
                loadPendingPrintOrder();
            }
        }
    }
}
