/*
 * Lets an item read and set its Lock's flag directly by delegating to the lock it reports.
 */
package net.melnevio.base.syntax.lock;

import org.jetbrains.annotations.NotNull;

public interface LockableItem {
    @NotNull
    Lock getLock();

    /* Convenience methods*/

    default boolean isLocked() {
        return getLock().isLocked();
    }

    default void lock(boolean locked) {
        getLock().lock(locked);
    }
}
