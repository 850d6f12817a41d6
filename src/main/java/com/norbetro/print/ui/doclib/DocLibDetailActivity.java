/*
 * Shows one document-library entry, loaded by the id passed in the intent, and lets the user check
 * files in its list and claim them. onCreate binds the views and calls initData, which does
 * nothing more when the id is 0. Otherwise initData sets up the adapter and calls getDocDetail,
 * whose response drives the MultiStateLayout and fills the screen through setData. The print
 * button gathers the checked files' ids and sends them to saveDocList. On success, refreshAdapter
 * clears the selection and an UPLOAD_SUCCESS event is posted. The adapter's check callback
 * recolours the print button, and the toolbar appears only when the app bar is fully collapsed.
 */
package com.norbetro.print.ui.doclib;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norbetro.print.adapter.FileLibDetailAdapter;
import com.norbetro.print.bean.BaseDocLibDetailResp;
import com.norbetro.print.bean.DocFileVo;
import com.norbetro.print.bean.DocLibDetailResp;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.FastDoubleClickUtil;
import com.norbetro.print.utils.ToastUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.image.ImageUtil;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.view.statelayout.MultiStateLayout;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 文档库详情
 */

public class DocLibDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, FileLibDetailAdapter.FileOncheckListener {
    public static final int SELECTED_INDEX = 100;
    /**
     * Intent extra key, read as a long. A missing extra becomes 0, which initData treats as having
     * no entry to load.
     */
    public static final String DOCUMENT_LIBRARY_ID = "documentLibraryId";
    @BindView(R.id.back_btn)
    LinearLayout backBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.file_lib_image)
    ImageView fileLibImage;
    @BindView(R.id.file_lib_title)
    TextView fileLibTitle;
    @BindView(R.id.look_num)
    TextView lookNum;
    @BindView(R.id.detail_message)
    AlignTextView detailMessage;
    @BindView(R.id.file_list)
    YDVerticalRecycleView fileList;
    @BindView(R.id.state_layout)
    MultiStateLayout stateLayout;
    @BindView(R.id.flag_message)
    TextView flagMessage;
    @BindView(R.id.print_btn)
    TextView printBtn;
    /**
     * The latest detail passed to setData.
     */
    private DocLibDetailResp mResp;
    private FileLibDetailAdapter mFileAdapter;
    private Long mFileId;
    /**
     * Rebuilt from the adapter's checked items on each print click, and emptied by refreshAdapter.
     */
    List<DocFileVo> waitPrintFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_lib_detail);
        // Views must be bound before initData, because initData uses the adapter's list view, the
        // state layout, the app bar and the toolbar.
        ButterKnife.bind(this);

        initData();
    }

    public void initData() {
        mFileId = getIntent().getLongExtra(DOCUMENT_LIBRARY_ID, 0);
        // With id 0 no request is made and no listeners are attached, including the toolbar
        // navigation, so the screen keeps its initial layout.
        if (mFileId != 0) {
            initAdapter();
            getDocDetail(mFileId);
            stateLayout.setOnStateViewClickedListener(new MultiStateLayout.OnStateViewClickedListener() {
                @Override
                public void onReload() {
                    // Reload retries the same id that initData read.
                    getDocDetail(mFileId);
                }
            });
            appBar.addOnOffsetChangedListener(this);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    public void getDocDetail(Long fileId) {
        // When offline, the no-network state is shown and no request is sent.
        if (!NetworkUtils.isConnected()) {
            stateLayout.showNoNetwork();
            return;
        }
        stateLayout.showLoading();

        String url = Urls.getDocumentLibraryId(fileId);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stateLayout.showLoadFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                BaseDocLibDetailResp resp = parseJson(response, BaseDocLibDetailResp.class);
                // A body that parses to null shows the failed state with no toast.
                if (resp != null) {
                    // A failed result shows the server message and the failed state. A successful
                    // result with a null obj shows the failed state.
                    if (resp.isResult()) {
                        DocLibDetailResp libDetailResp = resp.getObj();
                        if (libDetailResp != null) {
                            setData(libDetailResp);
                            stateLayout.showLoadSuccess();
                        } else {
                            stateLayout.showLoadFailed();
                        }
                    } else {
                        ToastUtil.toast(resp.getMsg());
                        stateLayout.showLoadFailed();

                    }
                } else {
                    stateLayout.showLoadFailed();
                }
            }
        });
    }

    public void setData(DocLibDetailResp resp) {
        // A null or empty response returns early and leaves whatever the screen already shows.
        if (ObjectUtils.isEmpty(resp)) {
            return;
        }
        mResp = resp;
        //添加文件列表
        if (resp.getFileList() != null && resp.getFileList().size() > 0) {
            mFileAdapter.setNewData(resp.getFileList());
            printBtn.setVisibility(View.VISIBLE);
        } else {
            printBtn.setVisibility(View.GONE);
        }

        //图片
        ImageUtil.setImageWidthAndHeightForRl(fileLibImage, 0);
        // The image address is the server base plus the relative path from the response. The
        // placeholder shows while loading.
        Glide.with(this).load(UrlsDotNet.SERVER_URL + resp.getTitleImgUrl())
                .apply(new RequestOptions().placeholder(R.drawable.pic_null))
                .into(fileLibImage);
        //题目
        String sTitle = resp.getTitleBar() == null ? "" : resp.getTitleBar();
        fileLibTitle.setText(sTitle);
        //标签
        String sFlagMessage = resp.getLabel() == null ? "" : resp.getLabel();
        flagMessage.setText(sFlagMessage);
        // The label view is hidden when the label is null or empty, so no blank tag takes up
        // space.
        if (!TextUtils.isEmpty(resp.getLabel())) {
            flagMessage.setVisibility(View.VISIBLE);
        } else {
            flagMessage.setVisibility(View.GONE);
        }

        //文档名
        String sTvTitle = resp.getTitleBar() == null ? "" : resp.getTitleBar();
        tvTitle.setText(sTvTitle);
        //浏览次数
        lookNum.setText(String.format("%s浏览", resp.getReadNum()));
        //详情内容
        if (!TextUtils.isEmpty(resp.getLibraryContent())) {
            String contentOld = resp.getLibraryContent();
            if (!TextUtils.isEmpty(contentOld)) {
                contentOld = contentOld.replace("\\n", "\n");
            }
            String sContent = contentOld == null ? "" : contentOld;
            detailMessage.setText(sContent);
        }
    }

    //刷新数据
    public void refreshAdapter() {
        // Clears both the selection list and the adapter's check marks, then greys the button to
        // the same colour onCheck(false) uses.
        waitPrintFiles.clear();
        mFileAdapter.cleanStatus();
        printBtn.setTextColor(getResources().getColor(R.color.font_gray));
    }

    private void initAdapter() {
        fileList.setNestedScrollingEnabled(false);
        mFileAdapter = new FileLibDetailAdapter(this);
        mFileAdapter.setFileCheckListener(this);
        fileList.setAdapter(mFileAdapter);
    }

    //领取文档
    public void saveDocList(List<Long> idList) {
        // Rapid repeat taps and offline state both return silently, with no request sent and no
        // toast shown.
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }

        if (!NetworkUtils.isConnected()) {
            return;
        }
        // The query URL is built from all of the selected file ids.
        String url = Urls.saveDocFile(idList);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.toast("领取失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                // On success the user is told, the selection is reset, and an UPLOAD_SUCCESS event
                // is posted for EventBus subscribers. A failed result shows the server message. A
                // null parse is ignored with no feedback.
                CommonResponse resp = parseJson(response, CommonResponse.class);
                if (resp != null) {
                    if (resp.isResult()) {
                        ToastUtil.toast("领取成功！请在【打印-我的文件】查看");
                        refreshAdapter();
                        //发送通知
                        EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
                    } else {
                        ToastUtil.toast(resp.getMsg());
                    }
                }
            }
        });
    }

    @OnClick({R.id.back_btn, R.id.print_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.print_btn:
                // Only checked items are collected. With three files where the first and third are
                // checked, their two document file ids are sent. With none checked, a toast
                // appears and no request is made.
                waitPrintFiles.clear();
                for (int i = 0; i < mFileAdapter.getData().size(); i++) {
                    DocFileVo fileVo = mFileAdapter.getData().get(i);
                    if (fileVo.isChecked()) {
                        waitPrintFiles.add(fileVo);
                    }
                }
                if (waitPrintFiles.size() == 0) {
                    ToastUtil.toast("请选择文件");
                    return;
                }
                List<Long> idList = new ArrayList<>();
                for (DocFileVo fileVo : waitPrintFiles) {
                    idList.add(fileVo.getDocumentFileId());
                }
                saveDocList(idList);
                break;
        }
    }


    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //只有完全折叠后才显示toolbar
        if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheck(boolean isCheck) {
        // The button colour follows the flag the adapter passes: blue when it is true, grey
        // otherwise.
        if (isCheck) {
            printBtn.setTextColor(getResources().getColor(R.color.common_blue));
        } else {
            printBtn.setTextColor(getResources().getColor(R.color.font_gray));
        }
    }


}
