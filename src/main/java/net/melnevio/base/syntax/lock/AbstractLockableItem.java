/*
 * Ties an item to a shared Lock by registering itself at construction, then keeps the lock that
 * registration returns.
 */
package net.melnevio.base.syntax.lock;

import org.jetbrains.annotations.NotNull;

public class AbstractLockableItem implements LockableItem {
    @NotNull
    private final Lock lock;

    public AbstractLockableItem(@NotNull Lock lock) {
        this.lock = lock.registerLockableItem(this);
    }

    @Override
    @NotNull
    public Lock getLock() {
        return lock;
    }
}
