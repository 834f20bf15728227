/*
 * Stand-in for Realm's io.realm.Sort. Realm's engine is a native Android library that cannot load
 * on the JVM, so this project uses a plain in-memory stand-in (see Realm).
 */
package io.realm;

/**
 * Sort direction for {@link RealmResults#sort}.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
