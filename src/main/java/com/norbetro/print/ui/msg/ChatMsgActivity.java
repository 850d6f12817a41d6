/*
 * A one-to-one chat screen for the peer whose id, name and avatar arrive as launch extras. On
 * create, the stored messages for that peer are loaded from the local cache, the emoji panel is
 * embedded, ChatService is bound, a receiver for incoming messages is registered and the peer's
 * unread count is cleared. Outgoing text, emoji and image messages are all built by
 * getBaseChatMessage, shown in the list at once, then saved and handed to the service. Images are
 * uploaded over HTTP first, and the returned path is sent instead of the local file. Delivery
 * results update list items found by chat id, and every change to the recent-conversation list is
 * announced through a "com.norbetro.print.chat.RECENTLY" broadcast.
 */
package com.norbetro.print.ui.msg;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norbetro.print.adapter.MsgChatAdapter;
import com.norbetro.print.bean.FriendBean;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.bean.msg.ChatUserInfoResp;
import com.norbetro.print.bean.msg.SendMsgBean;
import com.norbetro.print.openfire.ChatEmoji;
import com.norbetro.print.openfire.ChatEmojiFragment;
import com.norbetro.print.openfire.ChatMessage;
import com.norbetro.print.openfire.ChatRecentlyBean;
import com.norbetro.print.openfire.ChatService;
import com.norbetro.print.openfire.ChatUtil;
import com.norbetro.print.openfire.OnChatMessageSendDoneListener;
import com.norbetro.print.openfire.OnEmojiClickListener;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.SelectPhotoActivity;
import com.norbetro.print.utils.AppManager;
import com.norbetro.print.utils.SoftInputUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.image.ImageUtil;
import com.norbetro.print.view.YDChatFriendInfoDialog;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.YDMsgOperationDialog;
import com.norbetro.print.view.base.YDImagePreviewDialog;
import com.norbetro.print.view.base.YDVerticalSmoothScrollRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.jivesoftware.smack.packet.Message;

public class ChatMsgActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.rvMsg)
    YDVerticalSmoothScrollRecycleView rvMsg;
    @BindView(R.id.img_pic)
    ImageView imgPic;
    @BindView(R.id.img_emoji)
    ImageView imgEmoji;
    @BindView(R.id.ed_msg)
    EditText edMsg;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.fl_emoji_list)
    FrameLayout flEmojiList;

    /**
     * Set only in onServiceConnected, so it is null until binding completes. sendMsg calls it
     * directly.
     */
    private ChatService mService;

    public final static String GO_INTO_BLACK_ACTION = "go_into_black_action";
    /**
     * Used as the message type in the cache, the recents store and the outgoing JSON. It equals
     * the name of Smack's Message.Type.chat, so the check in sendMsg is met for every send.
     */
    private static final String TYPE = "chat";

    private MsgChatAdapter mAdapter;

    private String mUserId;
    private String mUserName;
    private String mUserAvatar;

    /**
     * The "chat_type" extra with value 1 is passed to the service. The application-wide
     * chat-exists flag raised here is cleared again in onDestroy.
     */
    private void initService() {
        Intent intent = new Intent(this, ChatService.class);
        intent.putExtra("chat_type", 1);
        bindService(intent, conn, BIND_AUTO_CREATE);
        YDApplication.getInstance().setChatExist(true);
    }

    private final ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((ChatService.MsgBinder) service).getService();
        }
    };

    /**
     * Broadcasts for any other peer are ignored by comparing chatUserId with mUserId. A matching
     * message is being read right now, so the unread count is reset before the message is
     * appended.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatMessage msg = (ChatMessage) intent.getSerializableExtra("message");
            String userId = intent.getStringExtra("chatUserId");
            if (msg != null && TextUtils.equals(userId, mUserId)) {
                cleanRecently();
                addData2List(msg);
            }
        }
    };

    /**
     * Paired with unregisterReceiver in onDestroy, so it must be registered exactly once per
     * instance.
     */
    private void initBroadCastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.norbetro.print.chat.NEWMSG");
        registerReceiver(receiver, myIntentFilter);
    }

    private void initEmojiPanel() {
        // The fragment transaction is posted to run after the current setup pass. Picking an emoji
        // sends it immediately and then collapses the panel.
        flEmojiList.post(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_emoji_list, ChatEmojiFragment.newInstance(new OnEmojiClickListener() {
                            @Override
                            public void onEmojiClick(ChatEmoji chatEmoji) {
                                sendEmojiMsg(chatEmoji);
                                flEmojiList.setVisibility(View.GONE);
                            }
                        }))
                        .commit();
            }
        });
    }

    /**
     * Refreshes the avatar stored on this peer's recent entry, then resets its unread count to
     * zero.
     */
    private void updateRecentMsg(){
        ChatUtil.upDataChatRecentlyImg(mUserId,mUserAvatar,TYPE);
        cleanRecently();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg);
        ButterKnife.bind(this);

        // Expects handleIntent to have filled the peer fields from the extras before this point;
        // otherwise the title and the cache query below receive null.
        tvTitle.setText(mUserName);
        tvOperation.setText("屏蔽");


        List<ChatMessage> list = YDApplication.getInstance().getDbCache().getMessageListFromId(mUserId, TYPE);
        mAdapter = new MsgChatAdapter(list);

        mAdapter.setOnItemChildClickListener(new MsgChatAdapter.OnItemChildClickListener() {
            @Override
            public void onHeadClicked(String userId) {
                loadUserInfo(new FriendBean(userId));
            }

            @Override
            public void onMsgLongClicked(ChatMessage message,int position) {
                showOperation(message,position);
            }

            @Override
            public void onImageClicked(String path) {
                previewImg(path);
            }
        });

        rvMsg.setAdapter(mAdapter);
        // Scrolling to the list size puts the newest message in view.
        rvMsg.smoothScrollToPosition(mAdapter.getData().size());


        // The service binding is started here, before any send. Its connection arrives
        // asynchronously.
        initEmojiPanel();
        initService();
        initBroadCastReceiver();
        updateRecentMsg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat-visible flag is true only between onResume and onPause, so other code can tell
        // whether this screen is in the foreground.
        YDApplication.getInstance().setChatShow(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YDApplication.getInstance().setChatShow(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the binding, the receiver registration and the flag set up in onCreate, then
        // removes this activity from the app's activity stack.
        unbindService(conn);
        unregisterReceiver(receiver);
        YDApplication.getInstance().setChatExist(false);
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void handleIntent(Intent intent) {

        // The extras must be present, because a null bundle would throw on the first read.
        Bundle bundle = getIntent().getExtras();
        mUserId = bundle.getString("chatUserId");
        mUserName = bundle.getString("userName");
        mUserAvatar = bundle.getString("userAvatar");
    }

    @OnClick({R.id.btn_back, R.id.ed_msg, R.id.img_emoji, R.id.img_pic, R.id.tv_send, R.id.tv_operation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_pic:
                SoftInputUtil.hideInputMethod(view);
                flEmojiList.setVisibility(View.GONE);
                Intent intent = new Intent(this, SelectPhotoActivity.class);
                // The request code 10086 is matched in onActivityResult to handle the chosen
                // photo.
                startActivityForResult(intent, 10086);
                break;
            case R.id.tv_operation:
                addToBlackMenu();
                break;
            case R.id.tv_send:
                sendTextMsg();
                break;
            case R.id.ed_msg:
                flEmojiList.setVisibility(View.GONE);
                break;
            case R.id.img_emoji:
                SoftInputUtil.hideInputMethod(view);
                // The panel toggles 50 ms later, after the soft keyboard has been asked to hide,
                // so the two do not compete for space.
                flEmojiList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (flEmojiList.getVisibility() == View.VISIBLE) {
                            flEmojiList.setVisibility(View.GONE);
                        } else {
                            flEmojiList.setVisibility(View.VISIBLE);
                        }
                    }
                }, 50);
                SoftInputUtil.hideInputMethod(view);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10086:
                if (resultCode == RESULT_OK) {
                    // Only the first selected path is used. An empty or null selection ends
                    // handling without sending.
                    List<String> mSelected = Matisse.obtainPathResult(data);
                    if (mSelected == null || mSelected.size() <= 0) {
                        return;
                    }
                    String imgPath = mSelected.get(0);
                    // The image is compressed first, and the compressed file's path is what gets
                    // sent.
                    ImageUtil.compressImage(imgPath, new ImageUtil.OnSingleImageCompressedListener() {
                        @Override
                        public void onSuccess(File file) {
                            sendImgMsg(file.getPath());
                        }
                    });
                }
                break;
            default:

                break;
        }
    }

    /**
     * Blank input shows a prompt instead of sending. Otherwise the message is shown locally before
     * it is sent, and the input is cleared afterwards.
     */
    private void sendTextMsg() {
        String msg = edMsg.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            showMsg("请输入消息内容");
        } else {
            ChatMessage message = getBaseChatMessage(msg, "T");
            addData2List(message);
            sendMsg(message);
            edMsg.setText("");
        }
    }

    private void sendEmojiMsg(ChatEmoji chatEmoji) {
        // For emoji, the local asset path goes into imagePath and the emoji id into imageUrl.
        // imageUrl is the field msg2Json serializes, so the peer receives only the id.
        ChatMessage message = getBaseChatMessage(chatEmoji.path, "E");
        message.getPhoto().setImageUrl(chatEmoji.emojiId);
        addData2List(message);
        sendMsg(message);
    }

    private void sendImgMsg(final String path) {
        final ChatMessage message = getBaseChatMessage(path, "I");
        // With inJustDecodeBounds set, decodeFile reads only the image size without decoding
        // pixels. The width and height travel with the message so the receiver can size the
        // bubble.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(message.getPhoto().getImagePath(), options);
        message.getPhoto().setHeight(options.outHeight);
        message.getPhoto().setWidth(options.outWidth);
        // The bubble appears in the "sending" state while the upload runs, and is flipped to
        // "error" if the upload fails.
        message.setState("sending");
        addData2List(message);

        File file = new File(path);
        // The file is posted as a multipart field named "file" to the upload endpoint.
        OkHttpUtils.post().url(Urls.getUploadImgUrl()).addFile("file", file.getName(), file).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("response", e.toString());
                // The list entry is looked up by chat id. If it was removed in the meantime, for
                // example deleted via the long-press menu, no state is changed.
                ChatMessage trueMessage = mAdapter.getMsgByChatId(message.getChatId());
                if (trueMessage != null) {
                    trueMessage.setState("error");
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("response", response);
                JavaResponse resp = parseJson(response, JavaResponse.class);
                if (resp == null || !resp.getResult()) {
                    ChatMessage trueMessage = mAdapter.getMsgByChatId(message.getChatId());
                    if (trueMessage != null) {
                        trueMessage.setState("error");
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                } else {
                    // The path returned by the server gets a leading slash and becomes the image
                    // URL sent to the peer. For example, a returned "a.jpg" is sent as "/a.jpg".
                    // Only after this is the chat message itself sent.
                    message.getPhoto().setImageUrl("/" + resp.getObj().getAsString());
                    sendMsg(message);
                }
            }
        });
    }

    /**
     * The message is serialized, stored with state "sending", and the recent entry is refreshed
     * before the service is called. When XMPP is not connected the user is only warned and the
     * send is still attempted. The service reports the final state through the callback.
     */
    private void sendMsg(final ChatMessage message) {
        String body = msg2Json(message);
        ChatUtil.saveChatMessage(message, mUserId, TYPE, "sending");
        if (TYPE.equals(Message.Type.chat.name())) {
            updateRecently(message);
        }
        if (!mService.isXmppConnected()) {
            showMsg("服务未连接");
        }
        mService.sendMessage(mUserId, body, message.getChatId(), TYPE, new OnChatMessageSendDoneListener() {
            @Override
            public void onSendMessageDone(String state) {
                // Results that arrive after the activity has started finishing are dropped so that
                // no adapter updates occur during teardown.
                if (!isFinishing()) {
                    ChatMessage trueMessage = mAdapter.getMsgByChatId(message.getChatId());
                    if (trueMessage != null) {
                        trueMessage.setState(state);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void addData2List(ChatMessage msg) {
        mAdapter.addData(msg);
        rvMsg.smoothScrollToPosition(mAdapter.getData().size());
    }

    /**
     * Fills the fields shared by all message types from the logged-in user and the current peer.
     * For "T" the content becomes the text. For "I" and "E" it becomes the photo's local path. Any
     * other type gets only the common fields. The send time is the current epoch milliseconds
     * stored as a string.
     */
    private ChatMessage getBaseChatMessage(String content, String type) {
        UserBean user = YDApplication.getUser_2();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setHeadUrl(user.getUserAvatar());
        chatMessage.setMessageType(type);

        if ("T".equals(type)) {
            chatMessage.setMessage(content);
        } else if ("I".equals(type)) {
            ChatMessage.PhotoInfo photoInfo = chatMessage.new PhotoInfo();
            photoInfo.setImagePath(content);
            chatMessage.setPhoto(photoInfo);
        } else if ("E".equals(type)) {
            ChatMessage.PhotoInfo photoInfo = chatMessage.new PhotoInfo();
            photoInfo.setImagePath(content);
            chatMessage.setPhoto(photoInfo);
        }
        chatMessage.setUserId(user.getUserId());
        chatMessage.setUserName(user.getUserNick());
        chatMessage.setSendTime(String.valueOf(System.currentTimeMillis()));
        chatMessage.setToId(mUserId);
        return chatMessage;
    }

    private String msg2Json(ChatMessage message) {
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setMsgType(TYPE);
        SendMsgBean.MsgContentBean msgContentBean = new SendMsgBean.MsgContentBean();
        msgContentBean.setHeadUrl(message.getHeadUrl());
        msgContentBean.setMessage(message.getMessage());
        msgContentBean.setMessageType(message.getMessageType());
        msgContentBean.setName(message.getName());
        // The send time is parsed back to a long here. The user id must be numeric, or
        // Integer.parseInt throws NumberFormatException.
        msgContentBean.setSendTime(Long.parseLong(message.getSendTime()));
        msgContentBean.setUserId(Integer.parseInt(message.getUserId()));
        msgContentBean.setUserName(message.getUserName());
        SendMsgBean.MsgContentBean.PhotoBean photoBean = new SendMsgBean.MsgContentBean.PhotoBean();
        // Text messages have no photo, so they serialize a photo of width 0, height 0 and an empty
        // URL.
        photoBean.setHeight(message.getPhoto() == null ? 0 : message.getPhoto().getHeight());
        photoBean.setWidth(message.getPhoto() == null ? 0 : message.getPhoto().getWidth());
        photoBean.setImageUrl(message.getPhoto() == null ? "" : message.getPhoto().getImageUrl());
        msgContentBean.setPhoto(photoBean);
        sendMsgBean.setMsgContent(msgContentBean);
        return new Gson().toJson(sendMsgBean);
    }

    /**
     * The preview is the text itself for "T", an image label for "I", and an emoji label for any
     * other type. It is saved with the peer's name and avatar and broadcast so that the
     * conversation list can update without reloading.
     */
    private void updateRecently(ChatMessage message) {
        ChatRecentlyBean recently = new ChatRecentlyBean();
        recently.setContent("T".equals(message.getMessageType()) ? message.getMessage() :
                ("I".equals(message.getMessageType())) ? "[图片]" : "[表情]");
        recently.setImageUrl(mUserAvatar);
        recently.setTime(message.getSendTime());
        recently.setUserid(mUserId);
        recently.setUsername(mUserName);
        ChatUtil.saveChatRecently(recently.getUserid(), recently.getUsername(),
                recently.getTime(), recently.getImageUrl(), recently.getContent(), TYPE);
        Intent intent = new Intent("com.norbetro.print.chat.RECENTLY");
        intent.putExtra("recently", recently);
        sendBroadcast(intent);
    }

    /**
     * 清理未读消息
     */
    private void cleanRecently() {
        // A broadcast carrying only the peer id tells listeners to refresh that entry's unread
        // badge.
        YDApplication.getInstance().getDbCache().upDateRecentlyUnreadCount(mUserId, TYPE, 0);
        Intent intent = new Intent("com.norbetro.print.chat.RECENTLY");
        intent.putExtra("chatUserId", mUserId);
        sendBroadcast(intent);
    }

    /**
     * After confirmation, the block endpoint is called with the current user and the peer. On
     * success, the peer's recent entry and stored messages are deleted, a "del" broadcast is sent
     * and the screen closes. On failure, the server's message is shown, or "server error" when the
     * response could not be parsed.
     */
    private void addToBlackMenu() {
        YDConfirmDialog.DialogClickListener dialogClickListener = new YDConfirmDialog.DialogClickListener() {
            @Override
            public void ok() {
                String url =
                        Urls.addblack(YDApplication.getUser_2().getUserId(), mUserId);
                getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
                    @Override
                    public void onResponse(String response) {
                        JavaResponse resp = parseJson(response, JavaResponse.class);
                        if (resp != null && resp.getResult()) {
                            YDApplication.getInstance().getDbCache()
                                    .deleteChatRecentlyMessage(mUserId);
                            YDApplication.getInstance().getDbCache()
                                    .deleteChatMessage(mUserId, TYPE);
                            Intent intent = new Intent("com.norbetro.print.chat.RECENTLY");
                            intent.putExtra("chatUserId", mUserId);
                            intent.putExtra("type", "del");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            showMsg(resp != null ? resp.getMsg() : "server error");
                        }
                    }
                });
            }
        };

        new YDConfirmDialog()
                .title("是否屏蔽")
                .show(getSupportFragmentManager())
                .setOnDialogClickListener(dialogClickListener);
    }

    /**
     * The profile dialog is shown only when the response parses, reports success and carries a
     * user object. In every other case nothing is shown.
     */
    private void loadUserInfo(final FriendBean friend) {
        String url = Urls.getUserOpenInfo(friend.getUserId());
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                ChatUserInfoResp resp = parseJson(response, ChatUserInfoResp.class);
                if (resp != null && resp.isResult() && resp.getObj() != null) {
                    friend.setNick(resp.getObj().getUserNick());
                    friend.setAvatarUrl(resp.getObj().getUserAvatar());
                    friend.setUserSex(resp.getObj().getUserSex());
                    friend.setSchool(resp.getObj().getUserSchool());
                    showStudentInfoDialog(friend);
                }
            }
        });
    }

    private void showStudentInfoDialog(FriendBean friend) {
        new YDChatFriendInfoDialog()
                .setContext(this)
                .show(getSupportFragmentManager(), friend);
    }

    private void previewImg(String imgUrl) {
        new YDImagePreviewDialog()
                .setImagePath(imgUrl)
                .show(getSupportFragmentManager());
    }

    /**
     * Delete removes the item at the position captured on the long press. The recent entry is then
     * rebuilt from the message ChatUtil returns for this peer, and is left unchanged when that
     * message is null.
     */
    private void showOperation(final ChatMessage chatMessage, final int position) {
        new YDMsgOperationDialog().setMessage(chatMessage).setOnMessageItemDelete(new YDMsgOperationDialog.OnMessageItemDelete() {
            @Override
            public void delete() {
                mAdapter.remove(position);
                ChatMessage chatMessage1 = ChatUtil.updateChatRecentlyContent(mUserId,TYPE);
                if(chatMessage1 != null) {
                    updateRecently(chatMessage1);
                }
            }
        }).show(getSupportFragmentManager(), this);
    }
}
