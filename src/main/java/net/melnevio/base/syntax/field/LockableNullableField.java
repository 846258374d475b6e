/*
 * A lockable field that may hold null: the one-argument constructor leaves it null, and set
 * accepts null but drops every write while locked.
 */
package net.melnevio.base.syntax.field;

import net.melnevio.base.syntax.lock.Lock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LockableNullableField<T_VALUE> extends AbstractLockableField<T_VALUE> {

    @Nullable
    private T_VALUE value;

    public LockableNullableField(@NotNull Lock lock){
        super(lock);
    }

    public LockableNullableField(@NotNull Lock lock, @Nullable T_VALUE value){
        super(lock);
        this.value = value;
    }

    @Override
    @Nullable
    public T_VALUE get() {
        return value;
    }

    @Override
    public void set(@Nullable T_VALUE value) {
        // Rejected writes give no signal, so a caller that needs to know has to check isLocked
        // itself.
        if(isLocked()){ return; }
        this.value = value;
    }

    @NotNull
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
