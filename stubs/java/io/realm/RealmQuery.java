/*
 * Stand-in for Realm's io.realm.RealmQuery (pre-5.0 API shape: distinct ends the query). Realm's
 * engine is a native Android library that cannot load on the JVM, so this is a plain stand-in that
 * evaluates the conditions on the stored objects' fields, read by reflection.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Conditions are ANDed; {@link #or()} ORs the next condition with the previous one, so
 * {@code a.b.or().c} means a AND (b OR c), as in Realm.
 */
public class RealmQuery<E extends RealmModel> {

    /** One condition on one object. */
    private interface Condition {
        boolean matches(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    /** ANDed groups; the conditions inside a group are ORed. */
    private final List<List<Condition>> groups = new ArrayList<>();
    private boolean orPending;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Matches objects whose String field contains value, ignoring case. A null field value never
     * matches, nor does a null value.
     *
     * @throws IllegalArgumentException when the class has no String field of that name
     */
    public RealmQuery<E> contains(String fieldName, final String value, final Case casing) {
        // The casing argument is never read, so matching is always case-insensitive; Realm also
        // honours Case.SENSITIVE.
        final Field field = findField(clazz, fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String field.");
        }
        addCondition(new Condition() {
            @Override
            public boolean matches(Object object) {
                String text = (String) read(field, object);
                if (text == null || value == null) {
                    return false;
                }
                for (int i = 0; i + value.length() <= text.length(); i++) {
                    if (text.regionMatches(true, i, value, 0, value.length())) {
                        return true;
                    }
                }
                return false;
            }
        });
        return this;
    }

    public RealmQuery<E> or() {
        if (groups.isEmpty() || orPending) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        orPending = true;
        return this;
    }

    /**
     * Private here, unlike Realm's public findAll, so a query can only be run through distinct.
     */
    private RealmResults<E> findAll() {
        if (orPending) {
            throw new UnsupportedOperationException("Missing right-hand side of OR");
        }
        List<E> found = new ArrayList<>();
        for (E object : realm.objectsOf(clazz)) {
            if (matchesAll(object)) {
                found.add(object);
            }
        }
        return new RealmResults<>(clazz, found);
    }

    /**
     * Runs the query and keeps the first object for each distinct value of the field (null is one
     * value), in store order.
     */
    public RealmResults<E> distinct(String fieldName) {
        Field field = findField(clazz, fieldName);
        Set<Object> seen = new HashSet<>();
        List<E> kept = new ArrayList<>();
        for (E object : findAll()) {
            if (seen.add(read(field, object))) {
                kept.add(object);
            }
        }
        return new RealmResults<>(clazz, kept);
    }

    private void addCondition(Condition condition) {
        if (orPending) {
            groups.get(groups.size() - 1).add(condition);
            orPending = false;
        } else {
            List<Condition> group = new ArrayList<>();
            group.add(condition);
            groups.add(group);
        }
    }

    private boolean matchesAll(Object object) {
        for (List<Condition> group : groups) {
            boolean any = false;
            for (Condition condition : group) {
                if (condition.matches(object)) {
                    any = true;
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /**
     * The declared field of that name on the class or one of its superclasses.
     *
     * @throws IllegalArgumentException when there is none
     */
    static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field " + field.getName(), e);
        }
    }
}
