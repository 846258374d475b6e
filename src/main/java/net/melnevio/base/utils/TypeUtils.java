package net.melnevio.base.utils;

import java.util.Objects;

import net.melnevio.base.exception.TypeException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeUtils {

    /**
     * Static helpers only; no instances.
     */
    private TypeUtils() {
        super();
    }

    /**
     * Casts a nullable value: null gives null, a value of another type throws.
     */
    @Nullable
    public static <T> T cast(@Nullable final Object value, @NotNull final Class<T> type) throws TypeException {
        return value == null ? null : castNotNull(value, type);
    }

    /**
     * Casts a value that must be present: null and a value of another type both throw.
     */
    @NotNull
    public static <T> T castNotNull(@Nullable final Object value, @NotNull final Class<T> type) throws TypeException {
        if (!type.isInstance(value)) {
            throw new TypeException("Expected " + type.getName() + " but got "
                    + (value == null ? "null" : value.getClass().getName()));
        }
        return type.cast(value);
    }

    /**
     * Casts without throwing: null, or a value of another type, gives null.
     */
    @Nullable
    public static <T> T castSilently(@Nullable final Object value, @NotNull final Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /**
     * Null-safe equality, as {@link Objects#equals(Object, Object)}.
     */
    public static boolean objectsEqual(@Nullable final Object first, @Nullable final Object second) {
        return Objects.equals(first, second);
    }

}
