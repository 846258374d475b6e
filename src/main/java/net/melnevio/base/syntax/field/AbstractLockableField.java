/*
 * Base for lockable fields: it hands the Lock up to AbstractLockableItem, and its set discards the
 * value; LockableFilledField and LockableNullableField override it.
 */
package net.melnevio.base.syntax.field;

import net.melnevio.base.syntax.lock.AbstractLockableItem;
import net.melnevio.base.syntax.lock.Lock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractLockableField<T_VALUE> extends AbstractLockableItem implements LockableField<T_VALUE> {

    public AbstractLockableField(@NotNull Lock lock){
        super(lock);
    }

    @Override
    public void set(@Nullable T_VALUE value){

    }
}
