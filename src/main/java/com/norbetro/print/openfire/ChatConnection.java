package com.norbetro.print.openfire;

import com.norbetro.print.utils.Urls;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Builds the XMPP connection to the chat server (Urls.OPENFIRE_LOCAL_URL, domain "yd").
 */
public class ChatConnection {

    public static final int PORT = 5222;

    /**
     * A new, not yet connected connection. XMPPManager connects, logs in and reconnects it itself,
     * so Smack's own reconnection is off (its callbacks throw in XMPPManager).
     */
    public static XMPPConnection getNewXMPPConnection() {
        ConnectionConfiguration config = new ConnectionConfiguration(Urls.OPENFIRE_LOCAL_URL, PORT,
                XMPPManager.DOMAIN_NAME);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setReconnectionAllowed(false);
        return new XMPPConnection(config);
    }
}
