package com.norbetro.print.openfire;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smackx.ping.PingFailedListener;

/**
 * Keeps the chat connection's XMPP ping (XEP-0199) running and reports failed pings; the work is
 * done by Smack's ping manager for the same connection.
 */
public class PingManager {

    private final org.jivesoftware.smackx.ping.PingManager mPingManager;

    private PingManager(org.jivesoftware.smackx.ping.PingManager pingManager) {
        mPingManager = pingManager;
    }

    /**
     * Starts (or restarts) pinging on this connection.
     */
    public static PingManager getInstanceFor(Connection connection) {
        return new PingManager(org.jivesoftware.smackx.ping.PingManager.getInstanceFor(connection));
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        mPingManager.registerPingFailedListener(listener);
    }

    public void maybeStopPingServerTask() {
        mPingManager.maybeStopPingServerTask();
    }
}
