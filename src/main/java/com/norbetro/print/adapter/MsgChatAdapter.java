/*
 * Renders a chat conversation as a multi-type list: each ChatMessage reports an item type, the
 * constructor maps types to row layouts, and convert binds the time label, avatar and text or
 * image for that type. Incoming rows take the avatar from the message, and outgoing rows take it
 * from the current user held by YDApplication. Avatar taps, image taps and long presses on text go
 * to the single OnItemChildClickListener, which the handlers call without a null check, so it must
 * be set before rows can be tapped.
 */
package com.norbetro.print.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.glide.GlideApp;
import com.norbetro.print.openfire.ChatMessage;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.File;
import java.util.List;

public class MsgChatAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {
    /**
     * Codes 0–4 and 8 are incoming types and 5–7 are outgoing types; convert compares them with
     * ChatMessage.getItemType, so they must match what that method returns.
     */
    private final int ITEM_TYPE_FROM_TEXT = 0;
    private final int ITEM_TYPE_FROM_EMOJI = 1;
    private final int ITEM_TYPE_FROM_IMAGE = 2;
    private final int ITEM_TYPE_FROM_LINK = 3;
    private final int ITEM_TYPE_FROM_ISSUES = 4;
    private final int ITEM_TYPE_FROM_ISSUE_LINK = 8;

    private final int ITEM_TYPE_TO_TEXT = 5;
    private final int ITEM_TYPE_TO_EMOJI = 6;
    private final int ITEM_TYPE_TO_IMAGE = 7;

    private OnItemChildClickListener onItemChildClickListener;

    /**
     * Registers the row layout that BaseMultiItemQuickAdapter inflates for each type code; the
     * given list becomes the adapter data that getMsgByChatId searches.
     */
    public MsgChatAdapter(List<ChatMessage> data) {
        super(data);
        addItemType(ITEM_TYPE_FROM_TEXT, R.layout.item_msg_xiaole_chat_from_text);
        addItemType(ITEM_TYPE_FROM_IMAGE, R.layout.item_msg_xiaole_chat_from_img);
        addItemType(ITEM_TYPE_FROM_EMOJI, R.layout.item_msg_xiaole_chat_from_emoji);
        addItemType(ITEM_TYPE_TO_TEXT, R.layout.item_msg_xiaole_chat_to_text);
        addItemType(ITEM_TYPE_TO_IMAGE, R.layout.item_msg_xiaole_chat_to_img);
        addItemType(ITEM_TYPE_TO_EMOJI, R.layout.item_msg_xiaole_chat_to_emoji);
    }

    private void showImg(String url, ImageView iv) {
        GlideApp.with(YDApplication.getInstance().getApplicationContext())
                .load(Uri.parse(url))
                .placeholder(R.drawable.loading_default_color)
                .into(iv);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatMessage chatMessage) {
        ImageView ivHead = null;
        ImageView ivImg = null;
        TextView tvMsg = null;
        int itemType = chatMessage.getItemType();
        // sendTime must be epoch milliseconds as a decimal string, because parseLong throws
        // otherwise; a send time ahead of the device clock is clamped to now, e.g. one 5000 ms
        // ahead is formatted as a zero span, never a future one.
        if(System.currentTimeMillis() <= Long.parseLong(chatMessage.getSendTime())){
            baseViewHolder.setText(R.id.chat_item_title_date , TimeUtils.getFriendlyTimeSpanByNow(System.currentTimeMillis()));
        }else{
            baseViewHolder.setText(R.id.chat_item_title_date , TimeUtils.getFriendlyTimeSpanByNow(Long.parseLong(chatMessage.getSendTime())));
        }
        switch (itemType) {
            case ITEM_TYPE_FROM_TEXT:
                // Views go into locals so the click wiring after the switch knows which parts this
                // row has; text rows leave ivImg null and so get no image click.
                ivHead = baseViewHolder.getConvertView().findViewById(R.id.img_head);
                tvMsg = baseViewHolder.getConvertView().findViewById(R.id.tv_content);
                showImg(ApiBase.SERVER_URL_DOT_NET + chatMessage.getHeadUrl(), ivHead);
                baseViewHolder.setText(R.id.tv_content, chatMessage.getMessage());
                break;
            case ITEM_TYPE_FROM_IMAGE:
                ivHead = baseViewHolder.getConvertView().findViewById(R.id.iv_avatar);
                ivImg = baseViewHolder.getConvertView().findViewById(R.id.iv_image);
                showImg(ApiBase.SERVER_URL_DOT_NET + chatMessage.getHeadUrl(), ivHead);
                showImg(ApiBase.SERVER_URL_JAVA_OLD + chatMessage.getPhoto().getImageUrl(), ivImg);
                break;
            case ITEM_TYPE_FROM_EMOJI:
                ivHead = baseViewHolder.getConvertView().findViewById(R.id.iv_avatar);
                ivImg = baseViewHolder.getConvertView().findViewById(R.id.iv_emoji);
                showImg(ApiBase.SERVER_URL_DOT_NET + chatMessage.getHeadUrl(), ivHead);
                // Emoji are bundled assets: the stored image URL is only a file name inside the
                // app's assets/emoji folder.
                showImg("file:///android_asset/emoji" + File.separator + chatMessage.getPhoto().getImageUrl(), ivImg);
                break;
            case ITEM_TYPE_FROM_LINK:
                //暂不处理
                break;
            case ITEM_TYPE_FROM_ISSUES:
                //暂不处理
                break;
            case ITEM_TYPE_FROM_ISSUE_LINK:
                //暂不处理
                break;

            case ITEM_TYPE_TO_TEXT:
                ivHead = baseViewHolder.getConvertView().findViewById(R.id.img_head);
                tvMsg = baseViewHolder.getConvertView().findViewById(R.id.tv_content);
                showImg(ApiBase.SERVER_URL_DOT_NET + YDApplication.getUser_2().getUserAvatar(), ivHead);
                baseViewHolder.setText(R.id.tv_content, chatMessage.getMessage());
                break;
            case ITEM_TYPE_TO_IMAGE:
                ivHead = baseViewHolder.getConvertView().findViewById(R.id.img_head);
                ivImg = baseViewHolder.getConvertView().findViewById(R.id.img_chat);
                showImg(ApiBase.SERVER_URL_DOT_NET + YDApplication.getUser_2().getUserAvatar(), ivHead);
                // A non-empty local path is shown from disk, so a picked image appears before any
                // server copy exists; otherwise the server URL is used.
                if (!TextUtils.isEmpty(chatMessage.getPhoto().getImagePath())) {
                    showImg("file://" + chatMessage.getPhoto().getImagePath(), ivImg);
                } else {
                    showImg(ApiBase.SERVER_URL_JAVA_OLD + chatMessage.getPhoto().getImageUrl(), ivImg);
                }
                // Both branches set visibility because rows are recycled; without the else, a
                // reused row could keep a spinner left by an earlier sending message.
                if (TextUtils.equals("sending", chatMessage.getState())) {
                    baseViewHolder.setVisible(R.id.progress, true);
                } else {
                    baseViewHolder.setVisible(R.id.progress, false);
                }
                break;
            case ITEM_TYPE_TO_EMOJI:
                ivHead = baseViewHolder.getConvertView().findViewById(R.id.iv_avatar);
                ivImg = baseViewHolder.getConvertView().findViewById(R.id.iv_emoji);
                showImg(ApiBase.SERVER_URL_DOT_NET + YDApplication.getUser_2().getUserAvatar(), ivHead);
                showImg("file:///android_asset/emoji" + File.separator + chatMessage.getPhoto().getImageUrl(), ivImg);
                break;
            default:
                break;
        }
        if (ivHead != null) {
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemChildClickListener.onHeadClicked(chatMessage.getUserId());
                }
            });
        }
        if (ivImg != null) {
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imgPath = null;
                    // Only the two image types produce a path; emoji rows also have ivImg set but
                    // leave imgPath null, so tapping an emoji sends no callback.
                    switch (itemType) {
                        case ITEM_TYPE_FROM_IMAGE:
                            imgPath = ApiBase.SERVER_URL_JAVA_OLD + chatMessage.getPhoto().getImageUrl();
                            break;
                        case ITEM_TYPE_TO_IMAGE:
                            // Unlike the display path, a tap also checks that the file still
                            // exists, e.g. a local photo deleted after sending falls back to the
                            // server URL.
                            String imagePath = chatMessage.getPhoto().getImagePath();
                            String localPath = "file://" + imagePath;
                            // the existence check needs the plain file path, not the file:// URI
                            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                                imgPath = localPath;
                            } else {
                                imgPath = ApiBase.SERVER_URL_JAVA_OLD + chatMessage.getPhoto().getImageUrl();
                            }
                            break;
                    }
                    if (imgPath != null) {
                        onItemChildClickListener.onImageClicked(imgPath);
                    }
                }
            });
        }

        if (tvMsg != null) {
            tvMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Returning true consumes the long press, so the click handler does not also fire; the
            // position is read at press time and can be -1 if the row is being removed.
            tvMsg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemChildClickListener.onMsgLongClicked(chatMessage, baseViewHolder.getAdapterPosition());
                    return true;
                }
            });
        }
    }

    /**
     * Linear scan that returns the first message with a matching chatId, or null if none matches;
     * chatId must not be null because equals is called on it.
     */
    public ChatMessage getMsgByChatId(String chatId) {
        ChatMessage cm = null;
        for (ChatMessage chatMessage : getData()) {
            if (chatId.equals(chatMessage.getChatId())) {
                cm = chatMessage;
                break;
            }
        }
        return cm;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Receives the message and its current position on long press, the sender's user id on an
     * avatar tap, and a loadable URI string on an image tap.
     */
    public interface OnItemChildClickListener {
        void onMsgLongClicked(ChatMessage chatMessage, int position);

        void onHeadClicked(String userId);

        void onImageClicked(String imgPath);
    }
}
