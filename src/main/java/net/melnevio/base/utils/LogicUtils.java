package net.melnevio.base.utils;

import org.jetbrains.annotations.Nullable;

/**
 * Boolean helpers over nullable operands; anything that is not {@link Boolean#TRUE} counts as false.
 */
public class LogicUtils {

    /**
     * Static helpers only; no instances.
     */
    private LogicUtils() {
        super();
    }

    /**
     * True when every value is null (also for no values).
     */
    public static boolean noneInitialized(@Nullable final Object... values) {
        if (values == null) return true;
        for (Object value : values) {
            if (value != null) return false;
        }
        return true;
    }

    public static boolean and(@Nullable final Object... values) {
        if (values == null) return false;
        for (Object value : values) {
            if (!Boolean.TRUE.equals(value)) return false;
        }
        return values.length > 0;
    }

    public static boolean or(@Nullable final Object... values) {
        if (values == null) return false;
        for (Object value : values) {
            if (Boolean.TRUE.equals(value)) return true;
        }
        return false;
    }

    /**
     * True when an odd number of values are true.
     */
    public static boolean xor(@Nullable final Object... values) {
        boolean result = false;
        if (values == null) return result;
        for (Object value : values) {
            if (Boolean.TRUE.equals(value)) result = !result;
        }
        return result;
    }

    /**
     * Gives a {@link Boolean} value as it is, and null for anything else.
     */
    @Nullable
    public static Boolean toNullableBoolean(@Nullable final Object value) {
        return value instanceof Boolean booleanValue ? booleanValue : null;
    }

}
