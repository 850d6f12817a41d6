// Stand-in for aSmack's Forwarded extension, XEP-0297 (not in Smack 3.2.1 on Maven Central): only the members this app calls.
package org.jivesoftware.smackx.forward;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * A stanza wrapped in &lt;forwarded xmlns='urn:xmpp:forward:0'/&gt;.
 */
public class Forwarded implements PacketExtension {
    public static final String ELEMENT_NAME = "forwarded";
    public static final String NAMESPACE = "urn:xmpp:forward:0";

    private final Packet forwardedPacket;

    public Forwarded(Packet forwardedPacket) {
        this.forwardedPacket = forwardedPacket;
    }

    public Packet getForwardedPacket() {
        return forwardedPacket;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        return "<" + ELEMENT_NAME + " xmlns=\"" + NAMESPACE + "\">"
                + (forwardedPacket != null ? forwardedPacket.toXML() : "")
                + "</" + ELEMENT_NAME + ">";
    }

    /**
     * Reads the forwarded &lt;message/&gt;; other children (such as the delay) are skipped.
     */
    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            Packet packet = null;
            int depth = parser.getDepth();
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG && "message".equals(parser.getName())) {
                    packet = PacketParserUtils.parseMessage(parser);
                } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                    break;
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }
            }
            // A forwarded element without a message gives a Forwarded holding a null packet in
            // this stub; the library provider throws in that case and also rejects child stanzas
            // other than a message or delay.
            return new Forwarded(packet);
        }
    }
}
