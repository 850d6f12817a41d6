// Stand-in for aSmack's SmackAndroid (not in Smack 3.2.1 on Maven Central): only the members this app calls.
package org.jivesoftware.smack;

import android.content.Context;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.carbons.Carbon;
import org.jivesoftware.smackx.forward.Forwarded;

/**
 * Smack 3.2.1 reads its own providers from the jars; this adds the parsers for the extensions
 * that 3.2.1 lacks (message carbons and forwarded stanzas).
 */
public class SmackAndroid {
    private static SmackAndroid sInstance;

    private SmackAndroid() {
        ProviderManager providers = ProviderManager.getInstance();
        providers.addExtensionProvider("received", Carbon.NAMESPACE, new Carbon.Provider());
        providers.addExtensionProvider("sent", Carbon.NAMESPACE, new Carbon.Provider());
        providers.addExtensionProvider(Forwarded.ELEMENT_NAME, Forwarded.NAMESPACE, new Forwarded.Provider());
    }

    public static synchronized SmackAndroid init(Context context) {
        if (sInstance == null) {
            sInstance = new SmackAndroid();
        }
        return sInstance;
    }

    /**
     * Nothing was registered with Android, so there is nothing to release.
     */
    public void onDestroy() {
    }
}
