package net.melnevio.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Number helpers. The methods taking Object operands (field operators) count only {@link Number}
 * values as numeric and return null when an operand is not numeric.
 */
public class NumberUtils {

    /**
     * Static helpers only; no instances.
     */
    private NumberUtils() {
        super();
    }

    public static float toFloat(final double value) {
        return (float) value;
    }

    /**
     * @throws NumberFormatException when the text is not a number.
     */
    public static float toFloat(@NotNull final String value) {
        return Float.parseFloat(value);
    }

    /**
     * @throws NumberFormatException when the text is not a number.
     */
    public static double toDouble(@NotNull final String value) {
        return Double.parseDouble(value);
    }

    /**
     * @throws NumberFormatException when the text is not a decimal integer.
     */
    public static int toInteger(@NotNull final String value) {
        return Integer.parseInt(value);
    }

    /**
     * @throws NumberFormatException when the text is not a decimal integer.
     */
    public static long toLong(@NotNull final String value) {
        return Long.parseLong(value);
    }

    public static float minPrimitive(final float @NotNull ... values) {
        float min = Float.POSITIVE_INFINITY;
        for (float value : values) min = Math.min(min, value);
        return min;
    }

    public static float maxPrimitive(final float @NotNull ... values) {
        float max = Float.NEGATIVE_INFINITY;
        for (float value : values) max = Math.max(max, value);
        return max;
    }

    @Nullable
    public static Number absolute(@Nullable final Object value) {
        return value instanceof Number number ? Math.abs(number.doubleValue()) : null;
    }

    /**
     * The integer part (truncated toward zero).
     */
    @Nullable
    public static Integer toIntegerNullable(@Nullable final Object value) {
        return value instanceof Number number ? number.intValue() : null;
    }

    @Nullable
    public static Number signum(@Nullable final Object value) {
        return value instanceof Number number ? Math.signum(number.doubleValue()) : null;
    }

    /**
     * The remainder of dividend / divisor.
     */
    @Nullable
    public static Number modulo(@Nullable final Object dividend, @Nullable final Object divisor) {
        if (dividend instanceof Number first && divisor instanceof Number second) {
            return first.doubleValue() % second.doubleValue();
        }
        return null;
    }

    /**
     * Rounds value half away from zero to the given number of decimal places (negative digits
     * round to tens, hundreds...). Never null: a non-numeric or non-finite operand gives NaN.
     */
    @NotNull
    public static Number round(@Nullable final Object value, @Nullable final Object digits) {
        if (value instanceof Number number && digits instanceof Number places && Double.isFinite(number.doubleValue())) {
            return BigDecimal.valueOf(number.doubleValue()).setScale(places.intValue(), RoundingMode.HALF_UP).doubleValue();
        }
        return Double.NaN;
    }

    @Nullable
    public static Number average(@Nullable final Object @NotNull ... values) {
        Number sum = sum(values);
        return sum == null ? null : sum.doubleValue() / countNumeric(values);
    }

    @Nullable
    public static Number max(@Nullable final Object @NotNull ... values) {
        Double max = null;
        for (Object value : values) {
            if (value instanceof Number number) max = max == null ? number.doubleValue() : Math.max(max, number.doubleValue());
        }
        return max;
    }

    @Nullable
    public static Number min(@Nullable final Object @NotNull ... values) {
        Double min = null;
        for (Object value : values) {
            if (value instanceof Number number) min = min == null ? number.doubleValue() : Math.min(min, number.doubleValue());
        }
        return min;
    }

    @Nullable
    public static Number product(@Nullable final Object @NotNull ... values) {
        Double product = null;
        for (Object value : values) {
            if (value instanceof Number number) product = (product == null ? 1d : product) * number.doubleValue();
        }
        return product;
    }

    @Nullable
    public static Number sum(@Nullable final Object @NotNull ... values) {
        Double sum = null;
        for (Object value : values) {
            if (value instanceof Number number) sum = (sum == null ? 0d : sum) + number.doubleValue();
        }
        return sum;
    }

    private static int countNumeric(@Nullable final Object @NotNull ... values) {
        int count = 0;
        for (Object value : values) {
            if (value instanceof Number) count++;
        }
        return count;
    }

}
