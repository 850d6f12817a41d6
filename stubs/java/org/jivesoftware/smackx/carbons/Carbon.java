// Stand-in for aSmack's message carbon extension, XEP-0280 (not in Smack 3.2.1 on Maven Central): only the members this app calls.
package org.jivesoftware.smackx.carbons;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.forward.Forwarded;
import org.xmlpull.v1.XmlPullParser;

/**
 * A &lt;received/&gt; or &lt;sent/&gt; carbon copy holding the forwarded message.
 */
public class Carbon implements PacketExtension {
    public static final String NAMESPACE = "urn:xmpp:carbons:2";

    public enum Direction {
        received,
        sent
    }

    private final Direction direction;
    private final Forwarded forwarded;

    public Carbon(Direction direction, Forwarded forwarded) {
        this.direction = direction;
        this.forwarded = forwarded;
    }

    public Direction getDirection() {
        return direction;
    }

    public Forwarded getForwarded() {
        return forwarded;
    }

    @Override
    public String getElementName() {
        return direction.name();
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        return "<" + getElementName() + " xmlns=\"" + NAMESPACE + "\">"
                + (forwarded != null ? forwarded.toXML() : "")
                + "</" + getElementName() + ">";
    }

    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            Direction direction = Direction.valueOf(parser.getName());
            Forwarded forwarded = null;
            int depth = parser.getDepth();
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG && Forwarded.ELEMENT_NAME.equals(parser.getName())) {
                    forwarded = (Forwarded) new Forwarded.Provider().parseExtension(parser);
                } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                    break;
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }
            }
            // A carbon without a forwarded element gives a Carbon whose forwarded is null in this
            // stub, while the library provider throws when no forwarded element is present.
            return new Carbon(direction, forwarded);
        }
    }
}
