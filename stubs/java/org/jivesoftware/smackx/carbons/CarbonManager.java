// Stand-in for aSmack's CarbonManager, XEP-0280 (not in Smack 3.2.1 on Maven Central): only the members this app calls.
package org.jivesoftware.smackx.carbons;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

public class CarbonManager {

    /**
     * The carbon a message carries, or null for an ordinary message.
     */
    public static Carbon getCarbon(Message msg) {
        PacketExtension extension = msg.getExtension("received", Carbon.NAMESPACE);
        if (extension == null) {
            extension = msg.getExtension("sent", Carbon.NAMESPACE);
        }
        return extension instanceof Carbon ? (Carbon) extension : null;
    }
}
