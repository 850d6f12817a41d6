/*
 * Offers copy and delete actions for one chat message in a dialog with no title bar. Callers set
 * the message and the delete callback with chained setters, then call show with a Context that the
 * click handler uses for the clipboard service and the broadcast. Either action dismisses the
 * dialog afterwards.
 */
package com.norbetro.print.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.openfire.ChatMessage;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

public class YDMsgOperationDialog extends DialogFragment {

    public YDMsgOperationDialog setOnMessageItemDelete(OnMessageItemDelete onMessageItemDelete) {
        this.onMessageItemDelete = onMessageItemDelete;
        return this;
    }

    public interface OnMessageItemDelete {
        void delete();
    }

    private OnMessageItemDelete onMessageItemDelete;
    /**
     * Assigned only in show(FragmentManager, Context), so that overload must be used for the copy
     * and delete actions to have a Context.
     */
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_chat_operation, container);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Must be set through setMessage before a tap; copy reads its text and delete passes it to the
     * cache for removal.
     */
    private ChatMessage message;

    public YDMsgOperationDialog setMessage(ChatMessage message) {
        this.message = message;
        return this;
    }

    public YDMsgOperationDialog show(FragmentManager fragmentManager, Context context) {
        mContext = context;
        show(fragmentManager, "YDMsgOperationDialog");
        return this;
    }

    @OnClick({R.id.tvCopy, R.id.tvDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCopy:
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clipData = ClipData.newPlainText("Label", message.getMessage());
                // setPrimaryClip replaces whatever the clipboard held; the "Label" argument above
                // is only the clip's description, not pasted text.
                cm.setPrimaryClip(clipData);
                break;
            case R.id.tvDelete:
                // Order: remove the message from the local cache, tell the caller, then broadcast
                // "com.norbetro.print.chat.RECENTLY" so recent-chat lists reload. The delete
                // callback is invoked without a null check.
                YDApplication.getInstance().getDbCache().deleteChatMessageItem(message);
                onMessageItemDelete.delete();
                Intent intent = new Intent("com.norbetro.print.chat.RECENTLY");
                mContext.sendBroadcast(intent);
                break;
        }
        // Reached after either button, so the dialog closes whether the message was copied or
        // deleted.
        dismiss();
    }
}
