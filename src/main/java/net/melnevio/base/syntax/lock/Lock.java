/*
 * Holds one locked flag shared by every item registered with it, so reading or setting it through
 * any item affects all of them. Iteration walks the items in the order they registered, and
 * duplicates are not filtered out.
 */
package net.melnevio.base.syntax.lock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Lock implements Iterable<LockableItem> {
    private boolean locked;

    @NotNull
    private final List<LockableItem> lockableItems = new ArrayList<>();

    @NotNull
    public Lock registerLockableItem(@NotNull LockableItem lockableItem) {
        lockableItems.add(lockableItem);
        return this;
    }

    public boolean isLocked() {
        return locked;
    }

    public void lock(boolean locked) {
        this.locked = locked;
    }

    @Override
    @NotNull
    public Iterator<LockableItem> iterator() {
        return lockableItems.iterator();
    }
}
