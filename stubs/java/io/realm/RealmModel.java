/*
 * Stand-in for Realm's io.realm.RealmModel. Realm's engine is a native Android library that cannot
 * load on the JVM, so this project uses a plain in-memory stand-in (see Realm).
 */
package io.realm;

/**
 * Marker for classes that can be stored in a {@link Realm}.
 */
public interface RealmModel {
}
