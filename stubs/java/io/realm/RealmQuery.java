// Stand-in for Realm (its native core cannot run on a plain JVM): only the members this app calls.
package io.realm;

import java.util.List;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * The first stored object of the class, or null when there is none.
     */
    public E findFirst() {
        List<E> rows = realm.rows(clazz);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, realm.rows(clazz));
    }
}
