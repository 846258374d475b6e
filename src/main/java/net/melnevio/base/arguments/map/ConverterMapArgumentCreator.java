/*
 * Builds a fresh map argument for a given key; each enum constant supplies one as a lambda.
 */
package net.melnevio.base.arguments.map;

import net.melnevio.base.arguments.ConverterArgumentKey;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface ConverterMapArgumentCreator {
    @NotNull
    ConverterMapArgument<?> createArgument(@NotNull final ConverterArgumentKey key);
}
