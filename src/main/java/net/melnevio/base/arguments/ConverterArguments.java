/*
 * Holds at most one map argument per key in a HashMap. Its chained put overloads all funnel into
 * put(ConverterArgumentKey, Object), where a fresh argument from the key runs the raw value
 * through its extractor and replaces any earlier entry. Reads through get fall back to the key's
 * default and store it.
 */
package net.melnevio.base.arguments;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.melnevio.base.arguments.map.ConverterMapArgument;
import net.melnevio.base.exception.TypeException;
import net.melnevio.base.utils.TypeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConverterArguments implements Iterable<ConverterMapArgument<?>>{
    @NotNull
    private final Map<ConverterArgumentKey, ConverterMapArgument<?>> arguments  = new HashMap<>();

    @NotNull
    public ConverterArguments put(String @Nullable ... keyValuePair) {
        if(keyValuePair == null || keyValuePair.length == 0) {
            return this;
        }
        StringBuilder val = new StringBuilder();
        for(int i = 1; i < keyValuePair.length; i++) {
            String value = keyValuePair[i];
            if(value == null) continue;
            val.append(value);
        }
        String value = val.toString();
        put(keyValuePair[0], value);
        return this;
    }

    @NotNull
    public ConverterArguments put(@Nullable String key, @Nullable Object value) {
        // Unrecognised or null names are ignored silently.
        ConverterArgumentKey argKey = key == null ? null : ConverterArgumentKey.find(key);
        if(argKey == null) {
            return this;
        }
        return put(argKey, value);
    }

    @NotNull
    public ConverterArguments put(@Nullable ConverterArgumentKey key, @Nullable Object value) {
        if(key == null) {
            return this;
        }
        // An argument passed as the value is stored under its own key, not the one given here.
        if(value instanceof ConverterArgument<?>) {
            return put((ConverterArgument<?>) value);
        }
        // Rejected input leaves the new argument unset, so it replaces any earlier value with the
        // default.
        arguments.put(key, key.createMapArgument().setValue(value));
        return this;
    }

    @NotNull
    public ConverterArguments put(@Nullable ConverterArgument<?> arg) {
        if(arg == null) {
            return this;
        }
        // Copies the argument's effective value, which is its default when unset.
        put(arg.getKey(), arg.getValue());
        return this;
    }

    @NotNull
    public ConverterArguments putAll(String[] @Nullable ... args) {
        if(args == null) {
            return this;
        }
        for(String[] arg : args) {
            put(arg);
        }
        return this;
    }

    @NotNull
    public ConverterArguments putAll(ConverterArgument<?> @Nullable ... args) {
        if(args == null) {
            return this;
        }
        for(ConverterArgument<?> arg : args) {
            if(arg == null) continue;
            // Stores the extracted value directly, without unwrapping an argument given as the
            // value.
            ConverterMapArgument<?> mappedArgument = arg.getKey().createMapArgument().setValue(arg.getValue());
            arguments.put(arg.getKey(), mappedArgument);
        }
        return this;
    }

    @NotNull
    public ConverterArguments putAll(@Nullable ConverterArguments args) {
        if(args == null) {
            return this;
        }
        // Copies effective values, so unset source entries arrive here as explicit defaults.
        for(final ConverterArgument<?> argument : args) put(argument);
        return this;
    }

    @NotNull
    public <T_VALUE> T_VALUE get(final @NotNull ConverterArgumentKey key, final Class<T_VALUE> type) throws TypeException {
        ConverterArgument<?> argument = arguments.get(key);
        // A missing key is filled with its default, which is then stored as an explicit entry and
        // shows up in iteration.
        if(argument == null) {
            put(argument = key.createMapArgument());
        }
        return TypeUtils.castNotNull(argument.getValue(), type);
    }

    @Override
    public @NotNull Iterator<ConverterMapArgument<?>> iterator() {
        // Iteration follows HashMap order, which is undefined, and covers only keys that were put
        // or read through get.
        return arguments.values().iterator();
    }
}
