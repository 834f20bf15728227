/*
 * Stand-in for Realm's io.realm.RealmObject. Realm's engine is a native Android library that cannot
 * load on the JVM, so this project uses a plain in-memory stand-in (see Realm).
 */
package io.realm;

/**
 * Base class of Realm models. It has no fields, so Gson reads and writes subclasses as usual.
 */
public abstract class RealmObject implements RealmModel {
}
