// Stand-in for Realm's schema: the object schemas by class name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    public RealmObjectSchema get(String className) { return classes.get(className); }

    /**
     * Accepts empty names, which Realm rejects with IllegalArgumentException.
     */
    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) throw new IllegalArgumentException("Class already exists: " + className);
        RealmObjectSchema s = new RealmObjectSchema(className);
        classes.put(className, s);
        return s;
    }
}
