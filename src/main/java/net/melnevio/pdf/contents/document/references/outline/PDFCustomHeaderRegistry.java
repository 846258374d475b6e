/*
 * Holds custom header levels in insertion order and skips null entries and entries that are
 * already present. Every lookup is a linear scan that returns the first match.
 */
package net.melnevio.pdf.contents.document.references.outline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.pdf.contents.document.toc.PDFCustomHeaderLevel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFCustomHeaderRegistry implements Iterable<PDFCustomHeaderLevel> {

    private final @NotNull List<PDFCustomHeaderLevel> customHeaderLevels;

    public PDFCustomHeaderRegistry() {
        customHeaderLevels = new ArrayList<>();
    }

    /**
     * Duplicates are detected with equals, so two levels with the same name can both be stored if
     * they differ in some other way.
     */
    public void add(@Nullable PDFCustomHeaderLevel style) {
        if (style == null || containsHeaderStyle(style)) return;
        customHeaderLevels.add(style);
    }

    /**
     * Compares by name only and ignores the level.
     */
    public boolean containsHeaderStyle(@NotNull String style) {
        for (PDFCustomHeaderLevel customHeaderStyle : customHeaderLevels) {
            if (customHeaderStyle.getName().equals(style)) return true;
        }
        return false;
    }

    public boolean containsHeaderStyle(@NotNull PDFCustomHeaderLevel style) {
        for (PDFCustomHeaderLevel customHeaderStyle : customHeaderLevels) {
            if (customHeaderStyle.equals(style)) return true;
        }
        return false;
    }

    /**
     * Both name and level must match, which tells apart entries that share a name.
     */
    public @Nullable PDFCustomHeaderLevel getHeaderStyle(@NotNull String name, int level) {
        for (PDFCustomHeaderLevel customHeaderStyle : customHeaderLevels) {
            if (customHeaderStyle.getName().equals(name) && customHeaderStyle.getLevel() == level) return customHeaderStyle;
        }
        return null;
    }

    /**
     * Defers to each entry's own matches test, so a null name is handed on to that test.
     */
    public @Nullable PDFCustomHeaderLevel getHeaderStyle(@Nullable String name) {
        for (PDFCustomHeaderLevel customHeaderStyle : customHeaderLevels) {
            if (customHeaderStyle.matches(name)) return customHeaderStyle;
        }
        return null;
    }

    @Override
    public @NotNull Iterator<PDFCustomHeaderLevel> iterator() {
        return customHeaderLevels.iterator();
    }

}
