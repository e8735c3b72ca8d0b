/*
 * Counts outstanding blocks under the instance's monitor: block adds one and returns true unless
 * closed is set, and unblock removes one.
 */
package app.sync;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.Owner;

public final class BlockCounter {

    public final AtomicInteger count = new AtomicInteger( 0 );
    public final AtomicBoolean closed = new AtomicBoolean( false );

    // The owner is accepted but not kept.
    public BlockCounter( Owner owner ) {
    }

    /**
     * A false return means nothing was counted, so the caller must not call unblock for it.
     */
    public final boolean block() {
        synchronized ( this ) {
            if ( !closed.get() ) {
                count.incrementAndGet();
                return true;
            } else {
                return false;
            }
        }
    }

    public final void unblock() {
        synchronized ( this ) {
            count.decrementAndGet();
            // The decrement comes first, so an unmatched call leaves count at -1 when it throws.
            if ( count.get() < 0 ) {
                throw new IllegalStateException( "Unbalanced call to unblock() detected." );
            }
        }
    }

}
