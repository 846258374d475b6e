package net.melnevio.pdf.contents.shape.pattern.merge;

import net.melnevio.pdf.contents.shape.pattern.PDFPatternStyle;

import org.jetbrains.annotations.Nullable;

/**
 * Decides whether a style may merge.
 */
public interface PDFPatternMergeCheck {

    /**
     * Returns true if, and only if, passed style allows a merge operation.
     *
     * @param candidate candidate for mergeability
     * @return true if candidate is mergeable for caller
     */
    public boolean isMergeable(@Nullable PDFPatternStyle candidate);

}
