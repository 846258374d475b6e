/*
 * Pairs a header name with a level and tests whether a style name refers to that header, exactly
 * or with the space before its trailing digits removed.
 */
package net.melnevio.pdf.contents.document.toc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFCustomHeaderLevel {

    @NotNull
    private final String name;

    private final int level;

    public PDFCustomHeaderLevel(@NotNull String name, int level) {
        this.name = name;
        this.level = level;
    }

    @NotNull
    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public boolean matches(@Nullable String name) {

        if (name == null) {
            return false;
        }

        if (getName().equals(name)) {
            return true;
        }

        // The greedy first group ends at the last whitespace followed only by digits; "Heading 2"
        // splits into "Heading" and "2", so "Heading2" matches. The digits may be empty.
        Matcher matcher = Pattern.compile("(.*)\\s(\\d*)").matcher(getName());

        if (matcher.matches()) {
            String headerName = matcher.group(1).trim();
            String headerLevel = matcher.group(2).trim();
            return (headerName+headerLevel).equals(name);
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when both name and level agree.
        if (obj instanceof PDFCustomHeaderLevel other) {
            return this.name.equals(other.name) && this.level == other.level;
        }

        return false;
    }

    @Override
    public String toString() {
        return name+":"+level;
    }
}
