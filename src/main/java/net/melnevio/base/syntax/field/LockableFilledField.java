/*
 * A lockable field that starts with a value; set ignores null and any write while locked, so get
 * keeps returning the last accepted value.
 */
package net.melnevio.base.syntax.field;

import net.melnevio.base.syntax.lock.Lock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LockableFilledField<T_VALUE> extends AbstractLockableField<T_VALUE> {

    @NotNull
    private T_VALUE value;

    public LockableFilledField(@NotNull Lock lock, @NotNull T_VALUE value){
        super(lock);
        this.value = value;
    }

    @Override
    @NotNull
    public T_VALUE get() {
        return value;
    }

    @Override
    public void set(@Nullable T_VALUE value) {
        // A rejected write returns silently, with no sign to the caller.
        if(value == null || isLocked()){ return; }
        this.value = value;
    }

    @NotNull
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
