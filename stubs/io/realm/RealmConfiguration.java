// Stand-in for Realm's configuration: schema version and migration.
package io.realm;

/**
 * Both settings are stored but Realm never reads them here, so no migration ever runs.
 */
public class RealmConfiguration {
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(long schemaVersion, RealmMigration migration) {
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        public Builder schemaVersion(long version) {
            if (version < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + version);
            schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) throw new IllegalArgumentException("A non-null migration must be provided");
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() { return new RealmConfiguration(schemaVersion, migration); }
    }
}
