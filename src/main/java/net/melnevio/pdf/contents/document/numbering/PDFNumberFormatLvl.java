/*
 * Holds one level's counter inside a PDFNumberFormat. After reset the stored value is one below
 * the offset, count adds one and resets every deeper level of the parent, and getValue never
 * reports less than the offset. With levels 0 and 1 both starting at 1, counting level 1 twice
 * reads 2, and counting level 0 then drops level 1 back so it reads 1 again.
 */
package net.melnevio.pdf.contents.document.numbering;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;

public class PDFNumberFormatLvl implements Comparable<PDFNumberFormatLvl> {
    @NotNull
    private final PDFNumberFormat parent;
    @NotNull
    private final BigInteger level;
    @NotNull
    private final BigInteger offset;

    @NotNull
    private BigInteger value = BigInteger.ZERO;

    public PDFNumberFormatLvl(@NotNull PDFNumberFormat parent, @NotNull BigInteger level, @NotNull BigInteger offset) {
        this.parent = parent;
        this.level = level;
        this.offset = offset;
        // reset reads the offset, so it runs only after the offset field is assigned.
        reset();
    }

    public @NotNull PDFNumberFormat getParent() {
        return parent;
    }

    public @NotNull BigInteger getValue() {
        // Before the first count the value is offset - 1, so reading it shows the offset without
        // storing it. With start 1, a read gives 1 and the next count gives 1 as well.
        if(value.compareTo(offset) < 0) return offset;
        return value;
    }

    /**
     * The value is stored as given; a value below the offset still reads as the offset.
     */
    public @NotNull PDFNumberFormatLvl setValue(@NotNull BigInteger value) {
        this.value = value;
        return this;
    }

    public @NotNull BigInteger getLevel() {
        return level;
    }

    public @NotNull BigInteger getOffset() {
        return offset;
    }

    public @NotNull PDFNumberFormatLvl count() {
        value = value.add(BigInteger.ONE);
        for (PDFNumberFormatLvl subLvl : parent.findSubLevels(level)) {
            subLvl.reset();
        }
        return this;
    }

    public @NotNull PDFNumberFormatLvl reset() {
        value = getOffset().subtract(BigInteger.ONE);
        return this;
    }

    /**
     * Orders by level number only, which the parent's sort relies on.
     */
    @Override
    public int compareTo(@NotNull PDFNumberFormatLvl other) {
        return this.level.compareTo(other.level);
    }
}
