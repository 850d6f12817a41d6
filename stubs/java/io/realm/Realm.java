// Stand-in for Realm (its native core cannot run on a plain JVM): only the members this app calls.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the objects of each model class in a file named by the configuration (Java
 * serialization, so models must be Serializable). An instance reads the file when it is opened
 * and again when a write transaction starts; a transaction writes the file when it ends, or
 * reads it back (dropping its changes) when it fails. As in Realm, objects are created and
 * deleted only inside a write transaction, and a closed instance cannot be used.
 */
public class Realm {
    private static final Object WRITE_LOCK = new Object();

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private HashMap<String, ArrayList<RealmObject>> tables;
    private boolean inTransaction;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        load();
    }

    /**
     * Also makes default.realm in the app's files directory the default configuration.
     */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        synchronized (WRITE_LOCK) {
            return new Realm(configuration);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction as one write: other writers wait, and nothing is kept if it throws.
     */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        synchronized (WRITE_LOCK) {
            load();
            inTransaction = true;
            try {
                transaction.execute(this);
                save();
            } catch (RuntimeException | Error e) {
                load();
                throw e;
            } finally {
                inTransaction = false;
            }
        }
    }

    /**
     * Creates and stores an object whose @PrimaryKey field holds the given value, which no
     * stored object of the class may have already.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field primaryKey = null;
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                primaryKey = field;
            }
        }
        if (primaryKey == null) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined");
        }
        primaryKey.setAccessible(true);
        List<RealmObject> table = table(clazz);
        E object;
        try {
            for (RealmObject row : table) {
                if (primaryKeyValue != null && primaryKeyValue.equals(primaryKey.get(row))) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
            }
            object = clazz.newInstance();
            primaryKey.set(object, primaryKeyValue);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Could not create " + clazz.getName(), e);
        }
        table.add(object);
        return object;
    }

    /**
     * Returns a copy of a stored object that this Realm does not keep, so it can still be read
     * once the instance is closed.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        checkOpen();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (E) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Could not copy " + object, e);
        }
    }

    public void close() {
        closed = true;
    }

    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> clazz) {
        checkOpen();
        return new ArrayList<>((List<E>) table(clazz));
    }

    void delete(Collection<?> rows) {
        checkInTransaction();
        for (ArrayList<RealmObject> table : tables.values()) {
            table.removeAll(rows);
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        ArrayList<RealmObject> table = tables.get(clazz.getName());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz.getName(), table);
        }
        return table;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        tables = new HashMap<>();
        File file = configuration.realmFile;
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            tables = (HashMap<String, ArrayList<RealmObject>>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            if (!configuration.deleteRealmIfMigrationNeeded) {
                throw new IllegalStateException("Migration is required: " + file, e);
            }
            file.delete();
        }
    }

    private void save() {
        File file = configuration.realmFile;
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(tables);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }
}
