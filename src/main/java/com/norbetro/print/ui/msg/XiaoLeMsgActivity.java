/*
 * Runs the chat screen with XiaoLe. It loads the whole message history in one request, then copies
 * it into the list the adapter draws. Text, emoji and image messages are shown in the list right
 * away and then sent with a GET request. An image is picked in another screen, compressed,
 * uploaded by POST, and then sent as an image message using the path the server returns. The
 * bottom bar switches between an operation row (contact, common issues) and a chat input row; the
 * title bar action clears the history on the server and then reloads it.
 */
package com.norbetro.print.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.NetworkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norbetro.print.adapter.MsgXiaoLeListAdapter;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.msg.IssuesResp;
import com.norbetro.print.bean.msg.XiaoLeMsgResp;
import com.norbetro.print.listener.YDTextWatcher;
import com.norbetro.print.openfire.ChatEmoji;
import com.norbetro.print.openfire.ChatEmojiFragment;
import com.norbetro.print.openfire.OnEmojiClickListener;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.SelectPhotoActivity;
import com.norbetro.print.utils.SoftInputUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.api.ApiMsg;
import com.norbetro.print.utils.image.ImageUtil;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.statelayout.MultiStateLayout;
import com.norbetro.print.yinduoduo.R;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 与小乐对话列表
 */

public class XiaoLeMsgActivity extends BaseActivity {

    /**
     * Together with mPageIndex, which stays 0, this asks for up to 10000 messages in a single
     * request; load-more is turned off in init, so there is no second page.
     */
    private static final int PAGE_SIZE = 10000;//列表页面大小
    @BindView(R.id.img_back)
    ImageView  imgBack;
    @BindView(R.id.img_emoji)
    ImageView  imgEmoji;
    @BindView(R.id.rl_big_emoji)
    RelativeLayout         rlBigEmoji;
    @BindView(R.id.img_emoji_preview)
    ImageView              imgEmojiPreview;
    @BindView(R.id.fl_emoji_list)
    FrameLayout            flEmojiList;
    @BindView(R.id.rv_xiaole_msg)
    RecyclerView           rvXiaoleMsg;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout     refreshLayout;
    @BindView(R.id.ed_msg)
    EditText               edMsg;
    @BindView(R.id.tv_send)
    TextView               tvSend;
    @BindView(R.id.img_close)
    ImageView              imgClose;
    @BindView(R.id.ll_chat)
    LinearLayout           llChat;

    @BindView(R.id.img_pic)
    ImageView imgPic;

    /**
     * Holds the latest history from the server; refreshMsg replaces its contents on each
     * successful load.
     */
    private List<XiaoLeMsgResp.DataBean> mList;
    /**
     * The list the adapter renders; addPageData refills this same instance from mList so the
     * adapter keeps seeing the current data.
     */
    private List<XiaoLeMsgResp.DataBean> mSubList;
    private MsgXiaoLeListAdapter         mAdapter;

    /**
     * Type codes passed both to the adapter's addMsg and to the send URL, so the local row and the
     * server record use the same code.
     */
    private final int MSG_TYPE_TEXT  = 0;//消息类型
    private final int MSG_TYPE_IMAGE = 1;//消息类型
    private final int MSG_TYPE_EMOJI = 3;//消息类型

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.state_layout)
    MultiStateLayout stateLayout;
    @BindView(R.id.ll_operation)
    LinearLayout     llOperation;


    /**
     * The screen takes nothing from the launching intent.
     */
    @Override
    protected void handleIntent(Intent intent) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_le_msg);
        // Views must be bound before init, which uses them; refreshMsg comes last because its
        // callback needs mList and mAdapter from init.
        ButterKnife.bind(this);
        init();

        refreshMsg();
    }


    /**
     * Only read in this file, so every history request uses page 0.
     */
    private int mPageIndex = 0;


    private void init() {
        tvTitle.setText("小乐");
        tvOperation.setText("清空");
        // Swaps the send button and img_back on each edit: any text shows an enabled send button,
        // and empty text shows img_back instead.
        edMsg.addTextChangedListener(new YDTextWatcher(new YDTextWatcher.OnYDTextChangeListener() {
            @Override
            public void onTextChange(CharSequence charSequence) {

                tvSend.setEnabled(charSequence.length() > 0);
                tvSend.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
                imgBack.setVisibility(charSequence.length() <= 0 ? View.VISIBLE : View.GONE);
            }
        }));
        mList = new ArrayList<>();
        mSubList = new ArrayList<>();
        // The adapter keeps a reference to mSubList; replacing that field instead of refilling it
        // would leave the adapter on a stale list.
        mAdapter = new MsgXiaoLeListAdapter(mSubList, this);
        mAdapter.setRvMsgList(rvXiaoleMsg);
        rvXiaoleMsg.setAdapter(mAdapter);

        // Posting delays the fragment transaction until the view is attached; any exception is
        // only printed, which leaves the emoji panel empty.
        flEmojiList.post(new Runnable() {
            @Override
            public void run() {
                try {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_emoji_list, ChatEmojiFragment.newInstance(new OnEmojiClickListener() {
                        @Override
                        public void onEmojiClick(ChatEmoji emoji) {
                            // Turns the emoji id into the path sent as content, e.g. "04_abc.png"
                            // becomes "group01_abc".
                            String path = emoji.id.replace("04_", "group01_").replace(".png", "");
                            sendMsg(MSG_TYPE_EMOJI, path);
                        }
                    })).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The reload button on the failed or no-network state simply retries the history request.
        stateLayout.setOnStateViewClickedListener(new MultiStateLayout.OnStateViewClickedListener() {
            @Override
            public void onReload() {
                refreshMsg();
            }
        });

        // Both gestures are off, so history only loads on create, reload, or after clearing.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }




    /**
     * 将新的数据添加到对话列表中
     */
    private void addPageData() {
        // Clear plus addAll on the same instance, followed by notifyDataSetChanged, redraws the
        // whole list.
        mSubList.clear();
        mSubList.addAll(mList);
        mAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(true);
        // Targets the end of the list so the newest message is in view after loading.
        rvXiaoleMsg.smoothScrollToPosition(mSubList.size());
    }

    @OnClick({R.id.btn_back, R.id.ed_msg, R.id.tv_send, R.id.img_back, R.id.img_emoji, R.id.img_pic, R.id
            .fl_contact_me, R.id.fl_common_issue, R.id.tv_operation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "xiaole_back");
                finish();
                break;
            case R.id.ed_msg:
                // Tapping the input hides the emoji panel so it does not sit beside the keyboard.
                flEmojiList.setVisibility(View.GONE);
                break;
            case R.id.tv_send:
                // Empty content means a plain text message; sendMsg reads the text from the input
                // itself.
                sendMsg(MSG_TYPE_TEXT, "");
                break;
            case R.id.img_back:
                // Returns from the chat input row to the operation row and closes both the emoji
                // panel and the keyboard.
                llOperation.setVisibility(View.VISIBLE);
                llChat.setVisibility(View.GONE);

                flEmojiList.setVisibility(View.GONE);
                SoftInputUtil.hideInputMethod(view);
                break;
            case R.id.img_emoji:
                // The toggle runs 50 ms later, after the keyboard is told to hide just below;
                // hiding the panel also hides the large emoji preview.
                flEmojiList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (flEmojiList.getVisibility() == View.VISIBLE) {
                            flEmojiList.setVisibility(View.GONE);
                            rlBigEmoji.setVisibility(View.GONE);
                        } else {
                            flEmojiList.setVisibility(View.VISIBLE);
                        }
                    }
                }, 50);
                SoftInputUtil.hideInputMethod(view);
                break;
            case R.id.img_pic: //选择图片
                selectPhoto();
                break;
            case R.id.fl_contact_me: //联系我
                llOperation.setVisibility(View.GONE);
                llChat.setVisibility(View.VISIBLE);
                edMsg.requestFocus();
                SoftInputUtil.showSoftInput(this);
                break;
            case R.id.fl_common_issue: //常见问题
                getIssuesList();
                break;
            case R.id.tv_operation: //清空记录
                new YDConfirmDialog().title("确认清空消息记录？").show(getSupportFragmentManager()).setOnDialogClickListener(new
                        YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        clearMsg();
                    }
                });
                break;
        }
    }

    /**
     * 选择图片
     */
    public void selectPhoto() {
        // Request code 10086 must match the case in onActivityResult, or the picked image is
        // dropped.
        startActivityForResult(new Intent(this, SelectPhotoActivity.class), 10086);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored without a message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10086: // 选择已有图片

                    // Only the first picked path is used; a null or empty result shows the "cannot
                    // send" toast.
                    List<String> result = Matisse.obtainPathResult(data);
                    String imgPath = null;
                    if(result != null && result.size() > 0) {
                        imgPath = result.get(0);
                    }
                    if (!TextUtils.isEmpty(imgPath)) {
                        // The compressed file, not the original, is uploaded; only a success
                        // callback is handled here.
                        ImageUtil.compressImage(imgPath, new ImageUtil
                                .OnSingleImageCompressedListener() {

                            @Override
                            public void onSuccess(File file) {
                                uploadImg(file.getPath());
                            }
                        });

                    } else {
                        showMsg("该图片无法发送");
                    }

                    break;
            }
        }
    }

    /**
     * 加载最新的消息
     */
    private void refreshMsg() {

        // Without a connection the no-network state is shown and no request is made; its reload
        // button calls this method again.
        if (!NetworkUtils.isConnected()) {
            stateLayout.showNoNetwork();
            return;
        }
        // Switches to the content view before the request, so an earlier failed state is cleared.
        stateLayout.showLoadSuccess();

        String url = ApiMsg.getXiaoLeMsgList(mPageIndex, PAGE_SIZE);

        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stateLayout.showLoadFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                XiaoLeMsgResp xiaoleMsgResp = parseJson(response, XiaoLeMsgResp.class);
                // A null body, a false result or null data all lead to the failed state; an empty
                // history hides the clear action.
                if (xiaoleMsgResp != null && xiaoleMsgResp.isResult() && xiaoleMsgResp.getData() != null) {

                    mList.clear();
                    mList.addAll(xiaoleMsgResp.getData());
                    tvOperation.setVisibility(mList.size() == 0 ? View.GONE : View.VISIBLE);
                    addPageData();
                } else {
                    stateLayout.showLoadFailed();

                }
            }
        });

    }

    /**
     * 发布消息
     *
     * @param content 图片或表情的路径
     */
    private void sendMsg(int type, String content) {
        // The typed text is read on every send, so an emoji or image sent while text is typed
        // carries that text too. For example, typing "hi" and tapping an emoji calls addMsg(3,
        // "hi", path) and clears the input.
        String text = edMsg.getText().toString();

        //如果文字和路径都为空，就不发布该消息
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(text.trim())) {
            // Returns only when both content and trimmed text are empty, so whitespace-only text
            // alone sends nothing.
            return;
        }

        //项目底部显示消息
        mAdapter.addMsg(type, text, content);

        String url = Urls.sendMsgToXiaoLe(text, type, content);

        //清空编辑内容
        edMsg.setText("");

        // The message is already in the list; a network or server failure only shows a toast and
        // leaves the row in place.
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMsg("发送失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {

                // An unparsable body shows the generic server error, while a false result shows
                // the server's own message.
                JavaResponse javaResponse = parseJson(response, JavaResponse.class);
                if (javaResponse != null) {
                    if (!javaResponse.getResult()) {
                        showMsg(javaResponse.getMsg());
                    }
                } else {
                    showMsg(getString(R.string.server_error));
                }
            }
        });

    }

    /**
     * 图片上传
     *
     * @param imgPath 待上传图片的路径
     */
    private void uploadImg(String imgPath) {

        String url = Urls.sendImgUrl();

        // The upload is named from the current time in milliseconds with a .jpg suffix.
        OkHttpUtils.post().addFile("file", System.currentTimeMillis() + ".jpg", new File(imgPath)).url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("uploadImage", e.toString());
                        showMsg("图片发送失败，请重试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("uploadImage", s);
                        CommonResponse response = parseJson(s, CommonResponse.class);
                        if (response != null) {
                            if (response.isResult()) {
                                // The returned data is the stored image path, which becomes the
                                // content of an image message.
                                String path = response.getData();
                                sendMsg(MSG_TYPE_IMAGE, path);
                            } else {
                                showMsg(response.getMsg());
                            }
                        } else {
                            showMsg(getString(R.string.server_error));
                        }
                    }
                });


    }

    private void clearMsg() {
        // Both callbacks hide the progress indicator before handling the outcome.
        showProgress();
        String url = ApiMsg.clearXiaoLeMsg();
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                showMsg("清除失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                CommonResponse commonResponse = parseJson(response, CommonResponse.class);
                if (commonResponse != null && commonResponse.isResult()) {
                    // After a successful clear, the list is reloaded from the server rather than
                    // emptied locally.
                    refreshMsg();
                    showMsg(commonResponse.getMsg());
                } else if (commonResponse != null) {
                    showMsg(commonResponse.getMsg());
                } else {
                    showMsg("清除失败，请重试");
                }
            }
        });
    }

    private void getIssuesList() {
        showProgress();
        String url = ApiMsg.commonIssues();
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                IssuesResp resp = parseJson(response, IssuesResp.class);
                if (resp != null && resp.isResult()) {
                    List<IssuesResp.DataBean> list = resp.getData();
                    // Issues are appended to the chat list by the adapter, and the list then
                    // scrolls to its last item.
                    if (list.size() > 0) {
                        mAdapter.addIssues(list);
                        rvXiaoleMsg.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                    } else {
                        showMsg("暂无常见问题");
                    }
                }
            }
        });
    }
}
