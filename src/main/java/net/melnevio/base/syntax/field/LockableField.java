/*
 * Contract for a lockable item that holds one value, read by get and written by set.
 */
package net.melnevio.base.syntax.field;

import net.melnevio.base.syntax.lock.LockableItem;

import org.jetbrains.annotations.Nullable;

public interface LockableField<T_VALUE> extends LockableItem {
    @Nullable T_VALUE get();
    void set(@Nullable T_VALUE value);
}
