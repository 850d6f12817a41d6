// Stand-in for Realm (its native core cannot run on a plain JVM): only the members this app calls.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The objects a query found.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * Deletes these objects from the Realm; only allowed inside a write transaction.
     *
     * @return true when anything was deleted
     */
    public boolean deleteAllFromRealm() {
        realm.delete(rows);
        boolean deleted = !rows.isEmpty();
        rows.clear();
        return deleted;
    }
}
