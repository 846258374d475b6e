package net.melnevio.pdf.contents.shape.pattern.merge;

import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdgeGridNode;

import org.jetbrains.annotations.NotNull;

/**
 * Describes the merge operation. It takes a node and merges its dominant edge
 * with the neighbour edges that are mergeable with it.
 */
public interface PDFPatternMergeMethod {

    /**
     * The abstract implementation reads the dominant port's cached mergeable list, so port
     * relations must be updated beforehand.
     */
    void mergeDominantEdges(@NotNull PDFEdgeGridNode node);

}
