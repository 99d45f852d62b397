// Stand-in for the Realm database: an in-memory object store shared by the whole process.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private static Context appContext;
    private static RealmConfiguration defaultConfig;
    private final RealmConfiguration config;
    private boolean inTransaction, closed;

    private Realm(RealmConfiguration config) { this.config = config; }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfig = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (appContext == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        // Each call gives a new instance, whereas the library returns a cached, reference-counted
        // one for each thread.
        return new Realm(defaultConfig != null ? defaultConfig : new RealmConfiguration.Builder().build());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) throw new IllegalStateException("Not in a write transaction");
        inTransaction = false;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        try {
            @SuppressWarnings("unchecked") E copy = (E) object.getClass().getConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    // Makes a shallow copy, so nested objects and lists stay shared with the
                    // original, whereas the library stores its own managed copy.
                    f.set(copy, f.get(object));
                }
            synchronized (STORE) { STORE.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(copy); }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void close() { closed = true; }

    private void checkOpen() { if (closed) throw new IllegalStateException("This Realm instance has already been closed."); }
}
