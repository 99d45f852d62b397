// Stand-in for Realm's schema of one class: its field names and types.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) { this.className = className; }

    public boolean hasField(String fieldName) { return fields.containsKey(fieldName); }

    /**
     * Any field type is accepted here, whereas the library rejects unsupported types.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fields.containsKey(fieldName)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        fields.put(fieldName, fieldType);
        return this;
    }
}
