// Stand-in for Realm (its native core cannot run on a plain JVM): only the members this app calls.
package io.realm;

import java.io.File;

/**
 * Where a Realm is kept: default.realm in the app's files directory.
 */
public class RealmConfiguration {
    final File realmFile;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(File realmFile, boolean deleteRealmIfMigrationNeeded) {
        this.realmFile = realmFile;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final File directory;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        /**
         * A stored file that can no longer be read as the current model classes is deleted
         * instead of failing.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, "default.realm"), deleteRealmIfMigrationNeeded);
        }
    }
}
