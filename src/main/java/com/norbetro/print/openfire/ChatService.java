/*
 * Hosts the XMPPManager on a dedicated HandlerThread. Each start intent is posted to
 * ServiceHandler, which reads the chat_type extra on that thread and requests an XMPP state
 * change. Bound clients reach the service through MsgBinder and call sendMessage and
 * isXmppConnected directly on their own thread. The looper and handler are static, so they belong
 * to whichever instance last ran onCreate, and getServiceLooper exposes the looper to other code.
 */
package com.norbetro.print.openfire;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

public class ChatService extends Service {
    public static final String SERVICE_THREAD_NAME = "Norbetro.Service";

    private static volatile Looper sServiceLooper;
    private static volatile ServiceHandler sServiceHandler;
    /**
     * Saved so that handleMessage can check it is running on this service's HandlerThread.
     */
    private long mHandlerThreadId;

    private XMPPManager xmppManager;

    public ChatService() {
    }

    public class MsgBinder extends Binder {
        public ChatService getService() {
            return ChatService.this;
        }
    }

    public void sendMessage(String receiverId, String message, String id,
                            String type, OnChatMessageSendDoneListener listener) {
        try {
            xmppManager.sendMessage(receiverId, message, id, type, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isXmppConnected() {
        // Returns false before onCreate has built the manager and after onDestroy has cleared it.
        return xmppManager == null ? false : xmppManager.isXmppConnected();
    }

    public static Looper getServiceLooper() {
        return sServiceLooper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread(SERVICE_THREAD_NAME);
        thread.start();

        mHandlerThreadId = thread.getId();
        // HandlerThread.getLooper waits until the started thread has its looper, so the handler is
        // not built on a null looper.
        sServiceLooper = thread.getLooper();
        sServiceHandler = new ServiceHandler(sServiceLooper);

        xmppManager = new XMPPManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MsgBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = sServiceHandler.obtainMessage();
        msg.obj = intent;
        sServiceHandler.sendMessage(msg);
        // START_STICKY lets the system restart the service after it is killed and later deliver a
        // null intent, which the handler skips.
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (xmppManager != null) {
            // The Smack Android helper is shut down before the manager is dropped; after that,
            // isXmppConnected reports false.
            xmppManager.mSmackAndroid.onDestroy();
            xmppManager = null;
        }

        // Quitting the looper ends the HandlerThread, and any messages still queued are discarded.
        sServiceLooper.quit();
        super.onDestroy();
    }

    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            // Enforces the rule that every state change runs on the service thread.
            if (Thread.currentThread().getId() != mHandlerThreadId) {
                throw new IllegalThreadStateException();
            }

            // The manager is built again if it is null when a message arrives.
            if (xmppManager == null) {
                xmppManager = new XMPPManager(ChatService.this);
            }

            // "chat_type" selects the requested XMPP state change
            if (intent != null) {
                // A missing extra gives 0, which matches no case; 1 requests state 3 and 2
                // requests state 1.
                int type = intent.getIntExtra("chat_type", 0);
                switch (type) {
                    case 1: {
                        xmppManager.xmppRequestStateChange(3);
                    }
                    break;
                    case 2: {
                        xmppManager.xmppRequestStateChange(1);
                    }
                    break;
                }
            }
        }
    }
}
