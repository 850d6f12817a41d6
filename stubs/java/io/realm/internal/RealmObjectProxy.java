// Stand-in for Realm (its native core cannot run on a plain JVM): only the members this app calls.
package io.realm.internal;

/**
 * Implemented by generated managed subclasses; this stand-in generates none.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
