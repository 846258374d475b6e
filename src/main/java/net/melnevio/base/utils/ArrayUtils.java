package net.melnevio.base.utils;

import org.jetbrains.annotations.Nullable;

public class ArrayUtils {

    /**
     * Static helpers only; no instances.
     */
    private ArrayUtils() {
        super();
    }

    /**
     * Gets the first element, or null for a null or empty array.
     */
    @Nullable
    public static <T> T first(@Nullable final T[] array) {
        return array == null || array.length == 0 ? null : array[0];
    }

    /**
     * Whether value is one of the given set.
     */
    public static boolean contains(final int value, final int... set) {
        for (int element : set) {
            if (element == value) return true;
        }
        return false;
    }

}
