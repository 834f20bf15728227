/*
 * Stand-in for Realm's io.realm.Sort. Realm's engine is a native Android library that cannot load
 * on the JVM, so this project uses a plain in-memory stand-in (see Realm).
 */
package io.realm;

/**
 * Sort direction for {@link RealmResults#sort}; the code sorts only ascending.
 */
public enum Sort {
    /**
     * This stub has only ASCENDING, unlike Realm's Sort, which also has DESCENDING.
     */
    ASCENDING
}
