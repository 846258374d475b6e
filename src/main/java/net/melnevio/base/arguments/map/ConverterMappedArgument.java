/*
 * Stores an argument's extracted value and uses null to mark it unset, so getValue falls back to
 * the non-null default.
 */
package net.melnevio.base.arguments.map;

import net.melnevio.base.arguments.ConverterArgumentKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConverterMappedArgument<T_VALUE> implements ConverterMapArgument<T_VALUE> {

    @NotNull
    private final ConverterArgumentKey key;
    /**
     * Null means unset or rejected; this field is never returned directly.
     */
    @Nullable
    private T_VALUE value;
    @NotNull
    private final T_VALUE defaultValue;
    @NotNull
    private final ConverterMapArgumentValueExtractor<T_VALUE> valueExtractor;

    public ConverterMappedArgument(@NotNull final ConverterArgumentKey key, @NotNull final T_VALUE defaultValue, @NotNull final ConverterMapArgumentValueExtractor<T_VALUE> valueExtractor) {
        this.key = key;
        this.value = null;
        this.defaultValue = defaultValue;
        this.valueExtractor = valueExtractor;
    }

    @Override
    public @NotNull ConverterArgumentKey getKey() {
        return key;
    }

    @Override
    public @NotNull ConverterMapArgument<T_VALUE> setValue(@Nullable Object value) {
        // Null or rejected input clears any earlier value: for PAGES_MAX_NUMBER, setValue("5")
        // then setValue("-2") makes getValue return -1.
        this.value = valueExtractor.extract(value);
        return this;
    }

    @Override
    public @NotNull T_VALUE getValue() {
        if(value == null) {
            return defaultValue;
        }
        return value;
    }

    @Override
    @NotNull
    public T_VALUE getDefaultValue() {
        // setValue never changes the default, so this still reports it after a value is stored.
        return defaultValue;
    }
}
