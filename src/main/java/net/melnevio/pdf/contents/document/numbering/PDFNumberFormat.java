/*
 * Keeps one counter per numbering level under a shared abstract id, as PDFNumberFormatLvl objects
 * held in ascending level order. Levels are added with registerLvl and advanced with count, and
 * each level's count calls back into findSubLevels to reset the deeper levels.
 */
package net.melnevio.pdf.contents.document.numbering;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFNumberFormat implements Iterable<PDFNumberFormatLvl> {
    @NotNull
    private final BigInteger abstractId;

    @NotNull
    private final List<PDFNumberFormatLvl> levels = new ArrayList<>();

    public PDFNumberFormat(@NotNull BigInteger abstractId) {
        this.abstractId = abstractId;
    }

    @NotNull
    public BigInteger getAbstractId() {
        return abstractId;
    }

    /**
     * A level number already present is left unchanged, so the first start value stays:
     * registering level 1 with start 5 and then with start 9 keeps 5. Sorting after each add keeps
     * iteration in level order, which compareTo defines by level number alone.
     */
    public @NotNull PDFNumberFormat registerLvl(@NotNull BigInteger level, @NotNull BigInteger start) {
        PDFNumberFormatLvl pre = getLevel(level);
        if (pre != null) return this;

        levels.add(new PDFNumberFormatLvl(this, level, start));
        Collections.sort(levels);
        return this;
    }

    /**
     * Counting a level that was never registered does nothing.
     */
    public @NotNull PDFNumberFormat count(@NotNull BigInteger level) {
        PDFNumberFormatLvl lvl = getLevel(level);
        if (lvl == null) return this;

        lvl.count();
        return this;
    }

    public @Nullable PDFNumberFormatLvl getLevel(@NotNull BigInteger level) {
        for (PDFNumberFormatLvl lvl : this) {
            if (lvl.getLevel().equals(level)) return lvl;
        }
        return null;
    }

    /**
     * Returns only levels with a strictly higher number, in ascending order; for levels 0, 1 and
     * 2, asking for 1 yields only 2.
     */
    public @NotNull List<PDFNumberFormatLvl> findSubLevels(@NotNull BigInteger level) {
        List<PDFNumberFormatLvl> subLevels = new ArrayList<>();
        for (PDFNumberFormatLvl lvl : this) {
            if (level.compareTo(lvl.getLevel()) < 0) {
                subLevels.add(lvl);
            }
        }
        return subLevels;
    }

    public @NotNull PDFNumberFormat reset() {
        for (PDFNumberFormatLvl lvl : this) {
            lvl.reset();
        }
        return this;
    }

    @NotNull
    @Override
    public Iterator<PDFNumberFormatLvl> iterator() {
        return levels.iterator();
    }
}
