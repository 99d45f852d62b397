// Stand-in for Realm's query: filters the in-memory store by field values read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) { this.clazz = clazz; }

    public RealmQuery<E> equalTo(String field, String value) { return add(field, value); }
    public RealmQuery<E> equalTo(String field, Integer value) { return add(field, value); }
    public RealmQuery<E> equalTo(String field, Long value) { return add(field, value); }

    private RealmQuery<E> add(String field, Object value) {
        // Only the field name is checked, whereas the library also rejects a value whose type does
        // not match the field.
        fieldOf(clazz, field);
        conditions.add(new Object[]{field, value});
        return this;
    }

    /**
     * The list is a snapshot taken now, whereas the library's results stay live and update as the
     * store changes.
     */
    public RealmResults<E> findAll() {
        List<E> out = new ArrayList<>();
        synchronized (Realm.STORE) {
            for (Object o : Realm.STORE.getOrDefault(clazz, new ArrayList<>())) {
                boolean ok = true;
                for (Object[] c : conditions) {
                    Object v = valueOf(o, (String) c[0]);
                    ok &= v instanceof Number && c[1] instanceof Number
                            ? ((Number) v).longValue() == ((Number) c[1]).longValue() : Objects.equals(v, c[1]);
                }
                if (ok) out.add(clazz.cast(o));
            }
        }
        return new RealmResults<>(out);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    static Field fieldOf(Class<?> c, String name) {
        for (; c != null && c != RealmObject.class; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) { }
        throw new IllegalArgumentException("Invalid field name: '" + name + "'");
    }

    static Object valueOf(Object o, String field) {
        try {
            return fieldOf(o.getClass(), field).get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
