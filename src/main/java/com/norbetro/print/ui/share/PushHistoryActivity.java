/*
 * Lists every file push the user has made and lets them reuse or delete one. The full list is
 * fetched once at creation into a list that the adapter shares by reference, so the code updates
 * it in place and then notifies the adapter. Tapping a row returns that row's phone number to the
 * caller as a RESULT_OK result with a "phone" extra, which PushActivity reads under SELECT_MORE. A
 * long press asks for confirmation, then sends a delete request keyed by the record's file id. The
 * row is removed from the list only after the server reports success.
 */
package com.norbetro.print.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.PushFile;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

public class PushHistoryActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_push_history)
    YDVerticalRecycleView rvPushHistory;

    /**
     * Created once in onCreate and handed to the adapter. Later loads clear and refill this same
     * list instead of replacing it, so the adapter keeps seeing it.
     */
    List<PushFile> pushFiles;
    private BaseQuickAdapter<PushFile, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_history);
        ButterKnife.bind(this);

        tvTitle.setText("推送记录");
        pushFiles = new ArrayList<>();
        // Each row shows the file name, receiver phone and formatted creation time; unlike the
        // short list in PushActivity, there is no avatar.
        mAdapter = new BaseQuickAdapter<PushFile, BaseViewHolder>(R.layout.item_push_files_history, pushFiles) {
            @Override
            protected void convert(BaseViewHolder helper, PushFile item) {
                helper.setText(R.id.tvFileName, item.getFileName());
                helper.setText(R.id.tvPhone, item.getUserPhone());
                String time = Tools.convertTimeToStr(item.getCreateTime());
                helper.setText(R.id.tvTime, time);
            }
        };
        rvPushHistory.setAdapter(mAdapter);
        rvPushHistory.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The phone is returned under "phone" and the screen finishes, so the caller fills
                // its input field with it.
                intent.putExtra("phone", pushFiles.get(position).getUserPhone());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Deletion happens only when the user confirms with ok; dismissing the dialog
                // changes nothing.
                new YDConfirmDialog().title("是否删除？")
                        .show(getSupportFragmentManager())
                        .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                deletePushRecord(position);
                            }
                        });
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        loadPushFiles();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    private void loadPushFiles() {
        showProgress();
        // Integer.MAX_VALUE as the second argument asks for the whole history in one request.
        String url = Urls.getPushFilesUrl(0, Integer.MAX_VALUE);
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                JavaResponse resp = new Gson().fromJson(response, JavaResponse.class);
                // The list is cleared and refilled only when the result flag is true; otherwise
                // the rows already shown stay as they are.
                if (resp.getResult()) {
                    pushFiles.clear();
                    List<JsonElement> elements = resp.getList();
                    for (JsonElement e : elements) {
                        PushFile file = new Gson().fromJson(e, PushFile.class);
                        pushFiles.add(file);
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void deletePushRecord(int position) {
        // The record itself is kept for the callback. The record's fileId identifies it on
        // the server.
        final PushFile record = pushFiles.get(position);
        String url = Urls.deletePushRecord(record.getFileId());
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                JavaResponse resp = new Gson().fromJson(response, JavaResponse.class);
                // Only a true result removes the row. Otherwise the list and screen stay unchanged
                // and no message is shown.
                if (resp.getResult()) {
                    // Removal is by object rather than index, so it does not depend on where the
                    // record sits when the response arrives.
                    pushFiles.remove(record);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
