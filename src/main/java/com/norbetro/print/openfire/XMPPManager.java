/*
 * Keeps one Smack XMPP chat connection for the signed-in user: connecting, logging in with the
 * stored user id and token, watching it with pings, reconnecting after failures with a growing
 * delay, and turning incoming messages into stored chats, recent-chat entries, broadcasts and
 * notifications. Connection requests go through xmppRequestStateChange, start and initConnection
 * into connectAndAuth and onConnectionEstablished, which attaches the connection listener and the
 * packet listener. Failures go to maybeStartReconnect, which posts a delayed request back to
 * ChatService, or to restartConnection, which reconnects at once. Incoming packets flow from the
 * listener built by registerMessageListener through newMessage to updateRecently and
 * sendNewMessage. mConnection, mPingManager, mStatus, mCurrentRetryCount and mLastPing are shared
 * by worker threads, listener callbacks and the handler, and only cleanupConnection is
 * synchronized.
 */
package com.norbetro.print.openfire;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.db.DBCache;
import com.norbetro.print.yinduoduo.LaunchActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.util.Date;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.XHTMLManager;
import org.jivesoftware.smackx.carbons.Carbon;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.jivesoftware.smackx.ping.PingFailedListener;

public class XMPPManager {

	/**
	 * Minimum gap of 20 seconds between two restarts caused by a failed ping or an error close;
	 * events that come sooner are skipped or deferred.
	 */
	private static final int PING_OUTTIME = 20 * 1000;
	private static final String TAG = "ChatManager ";
	/**
	 * Appended after "@" to one-to-one recipients in sendMessage and passed as the third argument
	 * of login, which is the resource in Smack's login.
	 */
	public static final String DOMAIN_NAME = "yd";

	/**
	 * Counts connections that were reused or newly created in initConnection; nothing here reads
	 * them.
	 */
	private static int sReusedConnectionCount = 0;
	private static int sNewConnectionCount = 0;

	final SmackAndroid mSmackAndroid;

	/**
	 * State codes shared by mStatus, by requests to xmppRequestStateChange and by the chat_type
	 * extra sent to ChatService.
	 */
	public static final int DISCONNECTED = 1;
	public static final int CONNECTING = 2;
	public static final int CONNECTED = 3;
	public static final int DISCONNECTING = 4;
	public static final int WAITING_TO_CONNECT = 5;
	public static final int WAITING_FOR_NETWORK = 6;

	/**
	 * Drives the backoff delay in maybeStartReconnect; it is reset to 0 once a connection is fully
	 * set up.
	 */
	private int mCurrentRetryCount = 0;

	/**
	 * Time of the last restart caused by a ping failure or an error close; it starts at
	 * construction time, so a failure within 20 s of creation is not restarted at once.
	 */
	private long mLastPing = System.currentTimeMillis();

	private int mStatus = DISCONNECTED;

	/**
	 * Replaced for every connection that still needs authentication, after the server ping task of
	 * the previous one is stopped.
	 */
	private PingManager mPingManager = null;

	private Handler mReconnectHandler;

	/**
	 * Hands the retry back to ChatService through an intent rather than reconnecting on this
	 * object directly.
	 */
	private final Runnable mReconnectRunnable = new Runnable() {
		public void run() {
			startSvcIntent(XMPPManager.DISCONNECTED);
		}
	};
	private Context mContext;

	private XMPPConnection mConnection;

	ConnectionListener mConnectionListener = null;

	private PacketListener mPacketListener = null;

	/**
	 * ChatService's looper must already exist, because the reconnect handler is bound to it.
	 */
	public XMPPManager(Context ctx) {
		mSmackAndroid = SmackAndroid.init(ctx);
		mContext = ctx;
		mReconnectHandler = new Handler(ChatService.getServiceLooper());
		// The packet listener is built once here and reused for every connection, so it must exist
		// before onConnectionEstablished adds it.
		registerMessageListener();
		mConnection = null;

	}

	public void loginOut() {

		// Runs on a new thread because disconnect does network I/O.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (mConnection != null && mConnection.isConnected()) {
					// The status is set to DISCONNECTED first, so the connectionClosed callback,
					// which replays the current status, resolves to stop() rather than a
					// reconnect.
					updateStatus(XMPPManager.DISCONNECTED, "");
					mConnection.disconnect();
				}
			}
		}).start();
	}

	public boolean isXmppConnected() {
		return mConnection != null && mConnection.isConnected();
	}

	/**
	 * DISCONNECTED tears down; CONNECTED reconnects only when not already connected; the WAITING
	 * states clean up and call start, which opens nothing for them, so they leave the manager
	 * idle; other codes are ignored.
	 */
	void xmppRequestStateChange(int newState) {
		switch (newState) {
		case DISCONNECTED:
			stop();
			break;
		case CONNECTED:
			if (!isXmppConnected()) {
				cleanupConnection();
				start(CONNECTED);
			}
			break;
		case WAITING_TO_CONNECT:
			cleanupConnection();
			start(WAITING_TO_CONNECT);
			break;
		case WAITING_FOR_NETWORK:
			cleanupConnection();
			start(WAITING_FOR_NETWORK);
			break;
		}
	}

	private void start(int initialState) {
		switch (initialState) {
		case CONNECTED:
			initConnection();
			break;
		}
	}

	/**
	 * Only the code is stored; the action text is not used.
	 */
	private void updateStatus(int status, String action) {
		if (status != mStatus) {
			mStatus = status;
		}
	}

	private void maybeStartReconnect() {
		maybeStartReconnect("");
	}

	private void maybeStartReconnect(String prefix) {
		cleanupConnection();
		int delay;
		if (mCurrentRetryCount < 20) {
			// Example: retry 0 waits 100 ms, retry 1 waits 5100 ms and retry 19 waits 95100 ms;
			// from retry 20 on the wait is fixed at 300 s.
			delay = mCurrentRetryCount * 5 * 1000 + 100;
		} else {
			delay = 300 * 1000;
		}

		updateStatus(XMPPManager.WAITING_TO_CONNECT, prefix + "\nAttempt #"
				+ mCurrentRetryCount + " in " + (delay / 1000) + "s");

		// cleanupConnection above removed the pending runnable from the old handler before it is
		// replaced here.
		mReconnectHandler = new Handler(ChatService.getServiceLooper());
		// postDelayed returns false when the looper is quitting; then this thread sleeps 3 s and
		// asks the service directly.
		if (!mReconnectHandler.postDelayed(mReconnectRunnable, delay)) {

			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			startSvcIntent(XMPPManager.DISCONNECTED);
		}

		// Incremented after scheduling, so each delay uses the count from before this attempt.
		mCurrentRetryCount++;
	}

	/**
	 * Reconnects at once, without backoff and without touching the retry count.
	 */
	private void restartConnection() {
		cleanupConnection();
		mConnection = null;

		start(XMPPManager.CONNECTED);
	}

	private void initConnection() {

		// Only checked when Java assertions are enabled.
		assert !Thread.currentThread().getName()
				.equals("Norbetro.Service");


		updateStatus(XMPPManager.CONNECTING, "");

		XMPPConnection connection;

		// The else branch runs when mConnection is null or still connected; a disconnected object
		// left in mConnection by cleanupConnection is reused.
		if (mConnection != null && mConnection.isConnected() == false) {

			connection = mConnection;

			// On false, connectAndAuth has already scheduled a reconnect or stopped, so nothing
			// more is done here.
			if (!connectAndAuth(connection))
				return;

			sReusedConnectionCount++;
		} else {

			try {
				connection = ChatConnection.getNewXMPPConnection();
			} catch (Exception e) {
				maybeStartReconnect();
				return;
			}
			mConnection = connection;

			if (!connectAndAuth(connection))
				return;

			sNewConnectionCount++;
		}

		onConnectionEstablished(connection);
	}

	/**
	 * @param connection
	 */
	private boolean connectAndAuth(XMPPConnection connection) {
		// Returns true once the connection is up and authenticated; every false return has already
		// chosen a recovery path.
		try {
			connection.connect();

		} catch (Exception e) {
			String prefix = "";

			System.err
					.println("XMPP connection failed because of stream error: "
							+ e);
			maybeStartReconnect(prefix);
			return false;
		}

		/**
		 * This call back handles the pong and allows us to detect a failed ping
		 */
		if (!connection.isAuthenticated()) {
			// A reused connection that is still authenticated skips the ping setup, the XHTML
			// setting and the login below.
			if (mPingManager != null) {
				mPingManager.maybeStopPingServerTask();
			}

			mPingManager = PingManager.getInstanceFor(connection);

			mPingManager.registerPingFailedListener(new PingFailedListener() {
				public void pingFailed() {
					long curTime = System.currentTimeMillis();
					// Example: a failure 15 s after the last restart is skipped; one at 25 s
					// restarts and moves mLastPing forward.
					if ((curTime - mLastPing) > PING_OUTTIME) {
						Log.e(this.getClass().getName(),
								"PingManager reported failed ping, calling maybeStartReconnect()");
						restartConnection();
						mLastPing = curTime;
					} else {
						Log.e(this.getClass().getName(),
								"Ping failure reported too early. Skipping this occurrence.");
					}
				}
			});

			try {
				XHTMLManager.setServiceEnabled(connection, false);
			} catch (Exception e) {
				Log.e(this.getClass().getName(),
						"Failed to set ServiceEnabled flag for XHTMLManager",
						e);
				// An exception with no message is treated as a broken connection and restarts it;
				// any other is logged and login goes on.
				if (e.getMessage() == null) {
					restartConnection();
					return false;
				}
			}

			try {
				UserBean mUser = new UserBean(
						YDApplication.getInstance());
				// login
				connection.login(mUser.getUserId(), mUser.getToken(),
						DOMAIN_NAME);

			} catch (Exception e) {
				Log.e(this.getClass().getName(),
						"Xmpp login failed" + e.getMessage());
				// A SASL not-authorized error stops without retrying, so a rejected token is not
				// retried again and again; other login failures use backoff.
				if (e.getMessage() != null
						&& e.getMessage().startsWith("SASLError")
						&& e.getMessage().endsWith("not-authorized")) {
					// we have an auth error, i.e. we should stop here
					stop();
				} else {
					// we have a connection error, i.e. we should restart the
					// connection
					maybeStartReconnect();
				}
				return false;
			}

		}
		return true;
	}

	public int getConnectionStatus() {
		return mStatus;
	}

	/**
	 * @param connection
	 */
	private void onConnectionEstablished(XMPPConnection connection) {
		// Runs only after connectAndAuth succeeded; it installs the listeners and then marks the
		// state CONNECTED.
		mConnection = connection;
		mConnectionListener = new ConnectionListener() {

			/**
			 * When the connection was closed. This could be due to an
			 * unrecoverable connection problem or the connection was cleanly
			 * shutdown by the remote host.
			 */
			public void connectionClosed() {
				Log.i(this.getClass().getName(),
						"ConnectionListener: connectionClosed() called - connection was shutdown by foreign host or by us");

				// After an unexpected close the status is still CONNECTED and isXmppConnected is
				// false, so this cleans up and reconnects; after loginOut it resolves to stop().
				xmppRequestStateChange(getConnectionStatus());
			}

			/**
			 * When the connection closed with an error.
			 */
			public void connectionClosedOnError(Exception e) {
				Log.d(this.getClass().getName(),
						"xmpp disconnected due to error: ", e);
				long curTime = System.currentTimeMillis();

				// Same 20-second window as pingFailed, but an early error close gets a delayed
				// reconnect instead of being skipped.
				if (curTime - mLastPing > PING_OUTTIME) {
					Log.e(this.getClass().getName(),
							"PingManager reported failed ping, calling maybeStartReconnect()");
					restartConnection();
					mLastPing = curTime;
				} else {
					Log.e(this.getClass().getName(),
							"Connection closed too early after restart. Scheduling a delayed reconnect.");
					maybeStartReconnect();
				}
			}

			// Throwing here marks any call from Smack's own reconnection machinery as an
			// unexpected state, since retries are driven by maybeStartReconnect and
			// restartConnection.
			public void reconnectingIn(int seconds) {
				throw new IllegalStateException(
						"Reconnection Manager is running");
			}

			public void reconnectionFailed(Exception e) {
				throw new IllegalStateException(
						"Reconnection Manager is running");
			}

			public void reconnectionSuccessful() {
				throw new IllegalStateException(
						"Reconnection Manager is running");
			}

		};

		mConnection.addConnectionListener(mConnectionListener);

		// P H A S E 3:
		// set up listeners for the packet types we're interested in

		try {

			// Only Message packets reach mPacketListener.
			PacketTypeFilter mSubscripFilter = new PacketTypeFilter(
					Message.class);

			mConnection.addPacketListener(mPacketListener, mSubscripFilter);

		} catch (Exception e) {
			Log.e(this.getClass().getName(),
					"xmppMgr exception caught" + e.getMessage());
			maybeStartReconnect();
			return;
		}

		// P H A S E 4:
		// If everything went fine, the connection is established.

		Log.i(this.getClass().getName(),
				"connection established with parameters: con="
						+ mConnection.isConnected() + " auth="
						+ mConnection.isAuthenticated() + " enc="
						+ mConnection.isSecureConnection() + " comp="
						+ mConnection.isUsingCompression());

		// The backoff starts again from 100 ms after the next failure.
		mCurrentRetryCount = 0;
		Date now = new Date();

		updateStatus(XMPPManager.CONNECTED,
				String.format("%tF  %tT", now, now));

	}

	/**
	 * Close, cleanup and unregister everything that could've been set up
	 */
	private synchronized void cleanupConnection() {
		// remove callbacks _before_ tossing old connection
		mReconnectHandler.removeCallbacks(mReconnectRunnable);

		// Callbacks are removed before teardown so a pending reconnect cannot fire on a
		// half-removed connection. mConnection and mPingManager are cleared only if the connection
		// was still connected; a disconnected object stays in mConnection for reuse by
		// initConnection.
		if (mConnection != null) {
			mConnection.removePacketListener(mPacketListener);

			if (mConnectionListener != null)
				mConnection.removeConnectionListener(mConnectionListener);

			if (mConnection.isConnected()) {
				try {
					mConnection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mConnection = null;
				if (mPingManager != null) {
					mPingManager.maybeStopPingServerTask();
				}
				mPingManager = null;
			}
		}

		mConnectionListener = null;
	}

	private void stop() {
		cleanupConnection();
		// Unlike cleanupConnection alone, this always drops the connection, so the next start
		// creates a new one.
		mConnection = null;
	}


	public void sendMessage(String words, String content, String chatId,
			String type, OnChatMessageSendDoneListener listener)
			throws RemoteException {
		Message.Type chatType = Message.Type.chat;
		Message message = null;
		if (type.equals(Message.Type.chat.name())) {
			words = words + "@" + DOMAIN_NAME;
			chatType = Message.Type.chat;

		} else if (type.equals(Message.Type.groupchat.name())) {
			chatType = Message.Type.groupchat;
		}
		message = new Message(words, chatType);
		message.setBody(content);
		try {
			mConnection.sendPacket(message);
			if (listener != null)
				listener.onSendMessageDone("done");

			updateMesageDb(chatId, "", "done","");

		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null)
				listener.onSendMessageDone("error");
			updateMesageDb(chatId, "", "error","");

		}

	}

	/**
	 * content is inserted without quotes, so it must already be JSON; for example ("chat",
	 * "{\"a\":1}") gives {"msgType":"chat","msgContent":{"a":1}}.
	 */
	private String addJsonString(String msgType, String content) {
		StringBuilder mMessageJson = new StringBuilder();
		mMessageJson.append("{\"msgType\":");
		mMessageJson.append("\"");
		mMessageJson.append(msgType);
		mMessageJson.append("\"");
		mMessageJson.append(",");
		mMessageJson.append("\"msgContent\":");
		mMessageJson.append(content);
		mMessageJson.append("}");

		return mMessageJson.toString();
	}

	private void registerMessageListener() {
		mPacketListener = new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				try {
					if (packet instanceof Message) {
						Message msg = (Message) packet;

						String chatMessageBody = msg.getBody();

						// A received carbon is unwrapped to its forwarded message, and a sent
						// carbon is dropped.
						Carbon cc = CarbonManager.getCarbon(msg);
						if ((cc != null)
								&& (cc.getDirection() == Carbon.Direction.received)) {
							msg = (Message) cc.getForwarded()
									.getForwardedPacket();
							chatMessageBody = msg.getBody();
						} else if (cc != null
								&& (cc.getDirection() == Carbon.Direction.sent)) {
							// ignore but do not process
							return;
						}

						if (null == chatMessageBody) {
							return;
						}

						if (msg.getType() == Message.Type.error) {
							chatMessageBody = "<Error> " + chatMessageBody;
						}

						long when = -1;
						try {
							DelayInfo timestamp = (DelayInfo) msg
									.getExtension("delay", "urn:xmpp:delay");
							if (timestamp == null)
								timestamp = (DelayInfo) msg.getExtension("x",
										"jabber:x:delay");

							if (timestamp != null)
								when = timestamp.getStamp().getTime();
							else
								when = System.currentTimeMillis();

						} catch (Exception e) {
							when = System.currentTimeMillis();
						}
						if (msg.getType().equals(Message.Type.groupchat)) {

							String senderId = msg.getFrom().substring(
									msg.getFrom().lastIndexOf("/") + 1);
							String myUserId = new UserBean(
									YDApplication
											.getInstance())
									.getUserId();
							if (senderId.equals(myUserId)==false) {
								newMessage(msg);
							}

						} else if (msg.getType().equals(Message.Type.chat)) {
							// One-to-one bodies are JSON envelopes; only msgType "chat" goes on,
							// with the body replaced by the msgContent text.
							ChatBaseBean base = JSON.parseObject(
									msg.getBody(),
									ChatBaseBean.class);

							if ("chat".equals(base.getMsgType())) {
								msg.setBody(base.getMsgContent() + "");
								newMessage(msg);
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	}

	public void newMessage(Message message) {

		ChatMessage chatMessage = null;
		// The body is first read as a ChatMessage; if it has no userId, it is read as an envelope
		// and its msgContent is parsed instead.
		if ((chatMessage = JSON.parseObject(
				message.getBody(),
				ChatMessage.class)).getUserId() == null) {

			ChatBaseBean base = JSON.parseObject(
					message.getBody(),
					ChatBaseBean.class);
			chatMessage = JSON.parseObject(base
					.getMsgContent() + "", ChatMessage.class);
		}
		if(chatMessage != null && chatMessage.getSendTime() == null){
			chatMessage.setSendTime(String.valueOf(System.currentTimeMillis()));
		}
		// A fractional send time is cut at the point, for example "12345.678" becomes "12345".
		if(chatMessage != null && chatMessage.getSendTime().contains(".")){
		chatMessage.setSendTime(chatMessage
				.getSendTime().substring(
						0,
						chatMessage.getSendTime()
				.indexOf(".")));
		}
		// Messages without both userId and userName are dropped before anything is stored.
		if (chatMessage == null
				|| TextUtils.isEmpty(chatMessage
						.getUserId())
				|| TextUtils.isEmpty(chatMessage
						.getUserName())) {
			return;
		}
		String chatUserId = null;
		chatMessage.setToId(new UserBean(
				YDApplication.getInstance())
				.getUserId());
		if (message.getType().equals(
				Message.Type.chat)) {
			String from = message.getFrom();
			// The sender before "@" must equal the userId inside the payload, for example
			// "1001@yd/res" gives "1001"; otherwise the message is dropped.
			if (from == null || from.indexOf("@") <= 0) {
				return;
			}
			String fromUserId = from.substring(0, from.indexOf("@"));
			if (!fromUserId.equals(chatMessage.getUserId())) {
				return;
			}
			chatUserId = fromUserId;
		} else {
			// For group chat the conversation id is the room name before "@".
			chatUserId = message.getFrom()
					.substring(
							0,
							message.getFrom()
									.indexOf("@"));
		}

		chatMessage = ChatUtil.saveChatMessage(
				chatMessage, chatUserId, message
						.getType().name(),
				"done");

		updateRecently(chatMessage,message.getType().name());
		boolean offline = false;
		// A delay stamp from either extension marks the message as delivered offline, which
		// suppresses the notification.
		PacketExtension timeStamp = message
				.getExtension("delay",
						"urn:xmpp:delay");
		if (timeStamp == null)
			timeStamp = message.getExtension("x",
					"jabber:x:delay");

		if (timeStamp != null)
			offline = true;
		sendNewMessage(chatMessage,
				message.getType(),
				chatUserId,offline);
	}
	private void updateRecently(ChatMessage chatMessage,String chatType){
		ChatRecentlyBean checking=new ChatRecentlyBean();
		String content="";
		// "T" messages show their text, while "I" and all other types show fixed placeholder
		// labels.
		if("T".equals(chatMessage.getMessageType())){
			content=chatMessage.getMessage();
		}else if("I".equals(chatMessage.getMessageType())){
			content="[图片]";
		}else{
			content="[表情]";
		}
		checking.setContent(content);
		checking.setImageUrl(chatMessage.getHeadUrl());
		checking.setTime(chatMessage.getSendTime());
		checking.setUserid(chatMessage.getUserId());
		checking.setUsername(chatMessage.getUserName());
		
		ChatUtil.saveChatRecently(checking.getUserid(), checking.getUsername(), checking.getTime(), checking.getImageUrl(), checking.getContent(), chatType);
		DBCache mCache=YDApplication.getInstance().getDbCache();
		// The unread count in DBCache grows by one for each received message and travels with the
		// broadcast.
		int count=mCache.getRecentlyUnreadCount(chatMessage.getUserId(), chatType);
		count++;
		mCache.upDateRecentlyUnreadCount(chatMessage.getUserId(), chatType, count);
		 checking.setUnreadCount(count);
		Intent mIntent=new Intent("com.norbetro.print.chat.RECENTLY");
		mIntent.putExtra("recently", checking);
		mContext.sendBroadcast(mIntent);
	}

	public void sendNewMessage(ChatMessage chatMessage, Message.Type type,
			String chatUserId, boolean offline) {
		// When the chat screen exists it gets a broadcast, and a notification is raised only if it
		// is not showing; otherwise only the notification is raised.
		if (YDApplication.getInstance()
				.isChatExist()) {
			Intent intent = new Intent(
					"com.norbetro.print.chat.NEWMSG");
			intent.putExtra("message",
					chatMessage);
			intent.putExtra("type", type.name());
			intent.putExtra("chatUserId",
					chatUserId);
			mContext.sendBroadcast(intent);

			if ((YDApplication.getInstance()
					.isChatShow() == false)&&!offline) {
				sendNotify(chatMessage, type,
						chatUserId);
			}
		} else {
			// delayed (offline) messages raise no notification
			if(offline==false)
			{
			sendNotify(chatMessage, type,
					chatUserId);
			}
		}
	}

	private void sendNotify(ChatMessage chatMessage, Message.Type type,
			String chatUserId) {
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 设置要启动的Activiity
		Intent notificationIntent = new Intent(
				mContext,
				LaunchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("chatUserId",
				chatUserId);
		bundle.putString(
				"userName",
				chatMessage.getUserName());
		bundle.putString("userAvatar",
				chatMessage.getHeadUrl());
		notificationIntent.putExtras(bundle);
		// The action is unique per chat type and user, so with request code 0 each conversation
		// still gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
		notificationIntent.setAction("ACTION_"
				+ type.name() + "_" + chatUserId);
		CharSequence contentTitle = "印乐";
		String chatContent = "T"
				.equals(chatMessage
						.getMessageType()) ? (TextUtils
				.isEmpty(chatMessage
						.getMessage()) ? ""
				: chatMessage.getMessage())
				: ("I".equals(chatMessage
						.getMessageType()) ? "[图片]"
						: "[表情]");
		CharSequence contentText = chatMessage
				.getUserName() + " : " + chatContent;
		PendingIntent contentIntent = PendingIntent
				.getActivity(
						mContext,
						0,
						notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext);
		mBuilder.setTicker(contentText);

		mBuilder.setContentTitle(contentTitle);
		mBuilder.setContentText(contentText);
		mBuilder.setSmallIcon(R.drawable.ic_share_logo);

		mBuilder.setContentIntent(contentIntent);
		Notification notification = mBuilder
				.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults = Notification.DEFAULT_LIGHTS
				| Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;
		// The id is the numeric chatUserId, so each conversation keeps one notification that newer
		// messages replace; a non-numeric id throws NumberFormatException.
		mNotificationManager.notify("message",
				Integer.valueOf(chatUserId),
				notification);
	}


	public void updateMesageDb(String chatid, String time, String state, String photoState) {
		// Only chatid and state are forwarded; time and photoState are sent as empty strings.
		YDApplication.getInstance().getDbCache()
				.upDateMessage(chatid, "", state, "");

	}

	private void startSvcIntent(int status) {
		Intent mServiceIntent = new Intent(mContext, ChatService.class);
		// ChatService reads the status from the "chat_type" extra.
		mServiceIntent.putExtra("chat_type", status);
		mContext.startService(mServiceIntent);
	}

}
