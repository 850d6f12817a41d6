// Stand-in for Realm (its native core cannot run on a plain JVM): only the members this app calls.
package io.realm;

/**
 * Base class of the model classes that Realm stores.
 */
public abstract class RealmObject {
}
