// Stand-in for aSmack's PingManager, XEP-0199 (not in Smack 3.2.1 on Maven Central): only the members this app calls.
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Pings the server every PING_INTERVAL seconds while the connection is logged in, and tells the
 * listeners when a ping gets no answer within the packet reply timeout.
 */
public class PingManager {
    private static final String NAMESPACE = "urn:xmpp:ping";

    /** Seconds between two pings. */
    private static final int PING_INTERVAL = 60;

    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<>();

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "Smack Ping");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private final Connection connection;
    private final Set<PingFailedListener> pingFailedListeners = new CopyOnWriteArraySet<>();
    private ScheduledFuture<?> pingTask;

    private PingManager(Connection connection) {
        this.connection = connection;
    }

    /**
     * Returns the manager of this connection and (re)starts its ping task.
     */
    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            INSTANCES.put(connection, manager);
        }
        manager.maybeSchedulePingServerTask();
        return manager;
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        pingFailedListeners.add(listener);
    }

    public synchronized void maybeStopPingServerTask() {
        if (pingTask != null) {
            pingTask.cancel(false);
            pingTask = null;
        }
    }

    private synchronized void maybeSchedulePingServerTask() {
        if (pingTask == null) {
            pingTask = EXECUTOR.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    pingServer();
                }
            }, PING_INTERVAL, PING_INTERVAL, TimeUnit.SECONDS);
        }
    }

    /**
     * Any answer, even an error, shows the server is reachable; only no answer counts as failed.
     */
    private void pingServer() {
        if (!connection.isAuthenticated()) {
            return;
        }
        IQ ping = new IQ() {
            @Override
            public String getChildElementXML() {
                return "<ping xmlns='" + NAMESPACE + "'/>";
            }
        };
        ping.setType(IQ.Type.GET);
        ping.setTo(connection.getServiceName());
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        Packet reply;
        try {
            connection.sendPacket(ping);
            reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        } catch (Exception e) {
            reply = null;
        } finally {
            collector.cancel();
        }
        if (reply == null) {
            for (PingFailedListener listener : pingFailedListeners) {
                listener.pingFailed();
            }
        }
    }
}
