/*
 * Adds to a key-value argument a setValue that converts raw input and returns the argument for
 * chaining, plus access to the fallback default.
 */
package net.melnevio.base.arguments.map;

import net.melnevio.base.arguments.ConverterArgument;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConverterMapArgument<T_VALUE> extends ConverterArgument<T_VALUE> {

    @NotNull
    ConverterMapArgument<T_VALUE> setValue(@Nullable Object value);

    @NotNull
    T_VALUE getDefaultValue();
}
