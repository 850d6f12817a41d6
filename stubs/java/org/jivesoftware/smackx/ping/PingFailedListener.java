// Stand-in for aSmack's ping listener, XEP-0199 (not in Smack 3.2.1 on Maven Central): only the members this app calls.
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {
    void pingFailed();
}
