/*
 * Callback that ChatService.sendMessage passes on to XMPPManager, taking a message id.
 */
package com.norbetro.print.openfire;

public interface OnChatMessageSendDoneListener {
    void onSendMessageDone(String messageId);
}
