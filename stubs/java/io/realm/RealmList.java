/*
 * Stand-in for Realm's io.realm.RealmList. Realm's engine is a native Android library that cannot
 * load on the JVM, so this project uses a plain in-memory stand-in (see Realm).
 */
package io.realm;

import java.util.ArrayList;

/**
 * List field of a Realm model. The public no-arg constructor lets Gson fill it like any Collection.
 */
public class RealmList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    public RealmList() {
        super();
    }

    /**
     * @throws IndexOutOfBoundsException when the list is empty
     */
    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }
}
