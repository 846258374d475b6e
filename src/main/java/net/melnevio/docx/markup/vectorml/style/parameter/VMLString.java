/*
 * Reads a VML string style value, dropping surrounding double quotes and leading whitespace.
 */
package net.melnevio.docx.markup.vectorml.style.parameter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melnevio.docx.markup.vectorml.style.VMLStyleParameter;

import org.jetbrains.annotations.NotNull;

public class VMLString implements VMLStyleParameter<String> {
    /**
     * The body stops at the first double quote, so input with a quote inside, such as say "hi",
     * fails to match and yields an empty string.
     */
    public static final String STRING_PATTERN = "\\s*\"?([^\"]*)?\"?\\s*";

    @NotNull
    private final String value;

    public VMLString(@NotNull String value) {
        Matcher matcher = Pattern.compile(STRING_PATTERN).matcher(value);

        String val = "";
        // Quoted "Arial" gives Arial; unquoted "  Arial  " keeps its trailing spaces because the
        // body group takes them before the closing whitespace pattern.
        if (matcher.matches())
            val = matcher.group(1);

        this.value = val;
    }

    @NotNull
    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
