// Stand-in for Realm's dynamic (schema-level) view handed to a migration.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() { return schema; }
}
