// Stand-in for Realm's query results: a list of the matching stored objects.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> items;

    RealmResults(List<E> items) { this.items = items; }

    @Override public E get(int index) { return items.get(index); }
    @Override public int size() { return items.size(); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String field, Sort order) {
        List<E> sorted = new ArrayList<>(items);
        // An unknown field goes unchecked when the results are empty, whereas the library checks
        // it against the schema even then.
        if (!sorted.isEmpty()) RealmQuery.fieldOf(sorted.get(0).getClass(), field);
        Comparator<E> cmp = Comparator.comparing(o -> (Comparable) RealmQuery.valueOf(o, field), Comparator.nullsFirst(Comparator.naturalOrder()));
        sorted.sort(order == Sort.DESCENDING ? cmp.reversed() : cmp);
        return new RealmResults<>(sorted);
    }
}
