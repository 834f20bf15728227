/*
 * Stand-in for Realm's io.realm.Case. Realm's engine is a native Android library that cannot load
 * on the JVM, so this project uses a plain in-memory stand-in (see Realm).
 */
package io.realm;

/**
 * Whether a string condition compares case; the code asks only for case-insensitive matches.
 */
public enum Case {
    /**
     * Realm's Case also has SENSITIVE, which this stub leaves out.
     */
    INSENSITIVE
}
