/*
 * Stand-in for Realm's io.realm.RealmResults. Realm's engine is a native Android library that
 * cannot load on the JVM, so this is a plain stand-in: a fixed list of the objects a query found.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Read-only results of a {@link RealmQuery}, in the order they were found.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Class<E> clazz, List<E> items) {
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * A new RealmResults sorted ascending on a Comparable field. Nulls come first; equal values
     * keep their order.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sorted(comparator(fieldName, sortOrder));
    }

    /**
     * A new RealmResults sorted on field1, then on field2 where field1 is equal.
     */
    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sorted(comparator(fieldName1, sortOrder1).thenComparing(comparator(fieldName2, sortOrder2)));
    }

    private RealmResults<E> sorted(Comparator<E> comparator) {
        List<E> copy = new ArrayList<>(items);
        Collections.sort(copy, comparator);
        return new RealmResults<>(clazz, copy);
    }

    private Comparator<E> comparator(String fieldName, Sort sortOrder) {
        final Field field = RealmQuery.findField(clazz, fieldName);
        Class<?> type = field.getType();
        if (!type.isPrimitive() && !Comparable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted on.");
        }
        // The sortOrder argument is never read, so every sort in this stub is ascending, unlike
        // Realm, whose RealmResults.sort also accepts Sort.DESCENDING and then orders the results
        // descending.
        return (a, b) -> compareValues(RealmQuery.read(field, a), RealmQuery.read(field, b));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }
}
