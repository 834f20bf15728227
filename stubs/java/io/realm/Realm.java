/*
 * Stand-in for Realm's io.realm.Realm. Realm's engine is a native Android library that cannot load
 * on the JVM, so this is a plain stand-in: an in-memory store, one per process, whose queries run
 * for real on the models' fields. Nothing is written to disk.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A handle on the process-wide store. As with Realm, {@link #init(Context)} must run before
 * {@link #getDefaultInstance()}, changes happen inside {@link #executeTransaction(Transaction)}.
 * Objects are stored as given, not copied.
 */
public class Realm {

    /** Every stored object, in insertion order. Guarded by itself. */
    private static final List<RealmModel> STORE = new ArrayList<>();

    private static volatile boolean initialized;

    private boolean inTransaction;

    private Realm() {
    }

    /**
     * Receives the Realm while a transaction is open.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
    }

    /**
     * @throws IllegalStateException when {@link #init(Context)} has not run
     */
    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // A new handle on every call, each with its own transaction flag, whereas Realm caches one
        // reference-counted instance per thread that must be closed.
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction; when it throws, the store goes back to what it held before and the
     * exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        synchronized (STORE) {
            // Only which objects the store holds is restored; field changes made inside a failing
            // transaction to objects already stored stay, whereas Realm rolls those back too.
            List<RealmModel> before = new ArrayList<>(STORE);
            inTransaction = true;
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                STORE.clear();
                STORE.addAll(before);
                throw e;
            } finally {
                inTransaction = false;
            }
        }
    }

    /**
     * Removes every stored object of the given class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (STORE) {
            for (int i = STORE.size() - 1; i >= 0; i--) {
                if (STORE.get(i).getClass() == clazz) {
                    STORE.remove(i);
                }
            }
        }
    }

    /**
     * Stores the objects in their order.
     */
    public void insert(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        synchronized (STORE) {
            for (RealmModel object : objects) {
                if (object == null) {
                    throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
                }
                STORE.add(object);
            }
        }
    }

    /**
     * The stored objects of exactly this class, in store order.
     */
    <E extends RealmModel> List<E> objectsOf(Class<E> clazz) {
        List<E> found = new ArrayList<>();
        synchronized (STORE) {
            for (RealmModel object : STORE) {
                if (object.getClass() == clazz) {
                    found.add(clazz.cast(object));
                }
            }
        }
        return found;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
