/*
 * Gives every instance built with the same key the same ReentrantLock, kept in a static map, and
 * optionally a MultiTaskHandler tracker for that key.
 */
package app.sync;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

import app.billing3.MultiTaskHandler;
import encoding.EncoderBase;

public final class KeyedLock {

    public final ReentrantLock lock;
    public final MultiTaskHandler tracker;

    public static final EncoderBase lockMonitor = new EncoderBase( 29 );
    public static final LinkedHashMap locksByKey = new LinkedHashMap();

    public KeyedLock( String key, boolean track ) {
        Object localLock;
        // Holding lockMonitor makes the lookup and the insert one atomic step, so two threads with
        // a new key cannot create two locks.
        synchronized (lockMonitor) {
            // One shared lock per key.
            Object obj = locksByKey.get( key );
            if ( obj == null ) {
                obj = new ReentrantLock();
                locksByKey.put( key, obj );
            }
            localLock = obj;
        }
        this.lock = (ReentrantLock) localLock;
        this.tracker = track ? new MultiTaskHandler( key ) : null;
    }

}
