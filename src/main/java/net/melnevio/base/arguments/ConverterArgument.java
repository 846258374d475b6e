/*
 * Exposes one converter setting as its key and a non-null value.
 */
package net.melnevio.base.arguments;

import org.jetbrains.annotations.NotNull;

public interface ConverterArgument<T_VALUE> {

    @NotNull
    public ConverterArgumentKey getKey();

    @NotNull
    public T_VALUE getValue();
}
