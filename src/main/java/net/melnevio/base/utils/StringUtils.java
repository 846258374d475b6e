package net.melnevio.base.utils;

import org.jetbrains.annotations.NotNull;

public class StringUtils {

    /**
     * Static helpers only; no instances.
     */
    private StringUtils() {
        super();
    }

    /**
     * Keeps only the ASCII letters and digits, e.g. a GUID loses its braces and hyphens.
     */
    @NotNull
    public static String toAlphanumericString(@NotNull final String value) {
        return value.replaceAll("[^A-Za-z0-9]", "");
    }

}
