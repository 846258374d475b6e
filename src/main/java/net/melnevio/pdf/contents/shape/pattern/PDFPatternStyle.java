package net.melnevio.pdf.contents.shape.pattern;

import net.melnevio.pdf.contents.shape.border.PDFEdgePosition;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineDashPattern;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdge;
import net.melnevio.pdf.contents.shape.pattern.merge.PDFDoubleLineMergeMethod;
import net.melnevio.pdf.contents.shape.pattern.merge.PDFNeutralMergeMethod;
import net.melnevio.pdf.contents.shape.pattern.merge.PDFPatternMergeCheck;
import net.melnevio.pdf.contents.shape.pattern.merge.PDFPatternMergeMethod;
import net.melnevio.pdf.contents.shape.pattern.merge.PDFSingleLineMergeMethod;
import net.melnevio.pdf.contents.shape.pattern.merge.PDFTripleLineMergeMethod;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Specifies the various styles in which lines of all kinds can be drawn. The styles differ from
 * each other mainly in the pattern in which the lines are drawn, as well as the ways of merging
 * underlying modules. The style is then transformed by a {@link PDFPatternProducer}, which turns
 * the style in combination with the line thickness and the edge position into a {@link PDFPattern}.
 * The actual painting of the pattern, the thickness of the line and the painting of the gaps does
 * not happen here.
 *
 * ## Pattern merging and dominance determination
 * Whether two line styles can be merged can be determined by calling the
 * {@link PDFPatternStyle#isMergeable PDFPatternStyle.isMergeable} method.
 * In addition, it is important which line is mainly drawn when two lines meet, for example which
 * line is drawn over the other. The determination can be done by calling the {@link PDFPatternStyle#isDominant PDFPatternStyle.isDominant} method.
 * The dominant style can be read and processed further.
 */
public enum PDFPatternStyle {

    /**
     * Single lines with the width specified by the line width.
     */
    SINGLE(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness)
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Thick line (twice as wide as the line width).
     */
    THICK(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(2.0f * lineThickness)
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Parallel single lines with a constant distance between each other.
     */
    DOUBLE(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness)
                    .addGap(lineThickness)
                    .addStraightLine(lineThickness)
                    .construct(),
            new PDFDoubleLineMergeMethod(),
            new PDFPatternMergeCheck() {
                // DOUBLE merges only with DOUBLE. DOUBLE_WAVE has the same components and merge
                // method but is not accepted, and a null style gives false.
                @Override
                public boolean isMergeable(@Nullable PDFPatternStyle otherStyle) {
                    // Merge with other double line
                    return otherStyle == DOUBLE;
                }
            }
    ),

    /**
     * Line consisting of squares.
     */
    DOTTED(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(
                            lineThickness,
                            new PDFLineDashPattern(
                                    0f, // Phase parameter
                                    lineThickness,
                                    lineThickness
                            )
                    )
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Dash pattern produces a dash.
     */
    DASHED(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(
                            lineThickness,
                            new PDFLineDashPattern(
                                    0f, // Phase parameter
                                    3f * lineThickness,
                                    3f * lineThickness
                            )
                    )
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Dash pattern produces a dash-dot sequence.
     */
    DOT_DASH(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(
                            lineThickness,
                            new PDFLineDashPattern(
                                    0f, // Phase parameter
                                    lineThickness,
                                    3f * lineThickness,
                                    3f * lineThickness,
                                    3f * lineThickness
                            )
                    )
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Dash pattern produces a dash-dot-dot sequence.
     */
    DOT_DOT_DASH(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(
                            lineThickness,
                            new PDFLineDashPattern(
                                    0f, // Phase parameter
                                    lineThickness,
                                    3f * lineThickness,
                                    lineThickness,
                                    3f * lineThickness,
                                    3f * lineThickness,
                                    3f * lineThickness
                            )
                    )
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Three parallel single lines with a constant distance between each other.
     */
    TRIPLE(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness)
                    .addGap(lineThickness)
                    .addStraightLine(lineThickness)
                    .addGap(lineThickness)
                    .addStraightLine(lineThickness)
                    .construct(),
            new PDFTripleLineMergeMethod(),
            new PDFPatternMergeCheck() {
                // TRIPLE merges only with itself. The other three-line styles share
                // PDFTripleLineMergeMethod but are never mergeable with it.
                @Override
                public boolean isMergeable(@Nullable PDFPatternStyle otherStyle) {
                    // Merge with other triple line
                    return otherStyle == TRIPLE;
                }
            }
    ),

    /**
     * Two parallel single lines with a small distance between each other.
     */
    THIN_THICK_SMALL_GAP(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness)
                    .addGap(1f)
                    .addStraightLine(1f)
                    .construct(),
            new PDFDoubleLineMergeMethod(),
            new PDFPatternMergeCheck() {
                @Override
                public boolean isMergeable(@Nullable PDFPatternStyle otherStyle) {
                    // Merge with other thin-thick-small-gap line
                    return otherStyle == THIN_THICK_SMALL_GAP || otherStyle == THICK_THIN_SMALL_GAP;
                }
            }
    ),

    /**
     * Two parallel single lines with a small distance between each other.
     */
    THICK_THIN_SMALL_GAP(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(1f)
                    .addGap(1f)
                    .addStraightLine(lineThickness)
                    .construct(),
            new PDFDoubleLineMergeMethod(),
            new PDFPatternMergeCheck() {
                // This is the mirror of THIN_THICK_SMALL_GAP's check. Both lists must name the
                // same two styles.
                @Override
                public boolean isMergeable(@Nullable PDFPatternStyle otherStyle) {
                    // Merge with other thick-thin-small-gap line
                    return otherStyle == THIN_THICK_SMALL_GAP || otherStyle == THICK_THIN_SMALL_GAP;
                }
            }
    ),

    /**
     * Three parallel single lines with a small distance between each other.
     */
    THIN_THICK_THIN_SMALL_GAP(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(1f)
                    .addGap(1f)
                    .addStraightLine(lineThickness)
                    .addGap(1f)
                    .addStraightLine(1f)
                    .construct(),
            new PDFTripleLineMergeMethod(),
            new PDFPatternMergeCheck() {
                // This style only merges with itself. Its components (1, gap 1, t, gap 1, 1) are
                // their own mirror image, so no partner style exists.
                @Override
                public boolean isMergeable(@Nullable PDFPatternStyle otherStyle) {
                    // Merge with other thin-thick-thin-small-gap line
                    return otherStyle == THIN_THICK_THIN_SMALL_GAP;
                }
            }
    ),

    /**
     * Two parallel single lines with a medium distance between each other.
     */
    THIN_THICK_MEDIUM_GAP(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness)
                    .addGap(lineThickness / 2f)
                    .addStraightLine(lineThickness/ 2f)
                    .construct(),
            new PDFDoubleLineMergeMethod(),
            new PDFPatternMergeCheck() {
                // This must stay in step with THICK_THIN_MEDIUM_GAP. With line thickness 4 the
                // style is 4, gap 2, 2 (total 8), and the mirror is 2, 2, 4.
                @Override
                public boolean isMergeable(@Nullable PDFPatternStyle otherStyle) {
                    // Merge with other thin-thick-medium-gap line
                    return otherStyle == THIN_THICK_MEDIUM_GAP || otherStyle == THICK_THIN_MEDIUM_GAP;
                }
            }
    ),

    /**
     * Two parallel single lines with a medium distance between each other.
     */
    THICK_THIN_MEDIUM_GAP(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness / 2f)
                    .addGap(lineThickness / 2f)
                    .addStraightLine(lineThickness)
                    .construct(),
            new PDFDoubleLineMergeMethod(),
            new PDFPatternMergeCheck() {
                // This is the mirror of THIN_THICK_MEDIUM_GAP's check. Both lists must name the
                // same two styles.
                @Override
                public boolean isMergeable(@Nullable PDFPatternStyle otherStyle) {
                    // Merge with other thick-thin-medium-gap line
                    return otherStyle == THIN_THICK_MEDIUM_GAP || otherStyle == THICK_THIN_MEDIUM_GAP;
                }
            }
    ),

    /**
     * Three parallel single lines with a medium distance between each other.
     */
    THIN_THICK_THIN_MEDIUM_GAP(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness / 3f)
                    .addGap(lineThickness / 2f)
                    .addStraightLine(lineThickness)
                    .addGap(lineThickness / 2f)
                    .addStraightLine(lineThickness / 3f)
                    .construct(),
            new PDFTripleLineMergeMethod(),
            new PDFPatternMergeCheck() {
                // This style only merges with itself. With line thickness 6 it is 2, gap 3, 6, gap
                // 3, 2, for a total of 16.
                @Override
                public boolean isMergeable(@Nullable PDFPatternStyle otherStyle) {
                    // Merge with other thin-thick-thin-medium-gap line
                    return otherStyle == THIN_THICK_THIN_MEDIUM_GAP;
                }
            }
    ),

    /**
     * Two parallel single lines with a large distance between each other.
     */
    THIN_THICK_LARGE_GAP(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(1.5f)
                    .addGap(lineThickness)
                    .addStraightLine(1f)
                    .construct(),
            new PDFDoubleLineMergeMethod(),
            new PDFPatternMergeCheck() {
                // This must stay in step with THICK_THIN_LARGE_GAP. Only the gap scales with the
                // line thickness: for thickness 2 the style is 1.5, gap 2, 1, for a total of 4.5.
                @Override
                public boolean isMergeable(@Nullable PDFPatternStyle otherStyle) {
                    // Merge with other thin-thick-large-gap line
                    return otherStyle == THIN_THICK_LARGE_GAP || otherStyle == THICK_THIN_LARGE_GAP;
                }
            }
    ),

    /**
     * Two parallel single lines with a large distance between each other.
     */
    THICK_THIN_LARGE_GAP(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(1f)
                    .addGap(lineThickness)
                    .addStraightLine(1.5f)
                    .construct(),
            new PDFDoubleLineMergeMethod(),
            new PDFPatternMergeCheck() {
                // This is the mirror of THIN_THICK_LARGE_GAP's check. Both lists must name the
                // same two styles.
                @Override
                public boolean isMergeable(@Nullable PDFPatternStyle otherStyle) {
                    // Merge with other thick-thin-large-gap line
                    return otherStyle == THIN_THICK_LARGE_GAP || otherStyle == THICK_THIN_LARGE_GAP;
                }
            }
    ),

    /**
     * Three parallel single lines with a large distance between each other.
     */
    THIN_THICK_THIN_LARGE_GAP(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(1f)
                    .addGap(lineThickness / 2f)
                    .addStraightLine(1.5f)
                    .addGap(lineThickness / 2f)
                    .addStraightLine(1f)
                    .construct(),
            new PDFTripleLineMergeMethod(),
            new PDFPatternMergeCheck() {
                // This style only merges with itself. With line thickness 4 it is 1, gap 2, 1.5,
                // gap 2, 1, for a total of 7.5.
                @Override
                public boolean isMergeable(@Nullable PDFPatternStyle otherStyle) {
                    // Merge with other thin-thick-thin-large-gap line
                    return otherStyle == THIN_THICK_THIN_LARGE_GAP;
                }
            }
    ),

    /**
     * A wide dash with a narrow gap.
     */
    DASH_SMALL_GAP(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(
                            lineThickness,
                            new PDFLineDashPattern(
                                    0f, // Phase parameter
                                    3f * lineThickness,
                                    lineThickness
                            )
                    )
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Outset line, drawn as a single line with the width specified by the line width.
     */
    OUTSET(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness)
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Inset line, drawn as a single line with the width specified by the line width.
     */
    INSET(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness)
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Stroked line with a dash-dot pattern.
     */
    DASH_DOT_STROKED(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(
                            lineThickness,
                            new PDFLineDashPattern(
                                    0f, // Phase parameter
                                    3f * lineThickness,
                                    3f * lineThickness,
                                    lineThickness,
                                    3f * lineThickness
                            )
                    )
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Emboss (3D appearance), drawn as a single line.
     */
    THREE_D_EMBOSS(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness)
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Engraved (3D appearance), drawn as a single line.
     */
    THREE_D_ENGRAVE(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness)
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Wavy line, drawn as a single straight line.
     */
    WAVE(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness)
                    .construct(),
            new PDFSingleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * Double wavy lines, drawn as two straight lines with a gap of the line width between them.
     */
    DOUBLE_WAVE(
            (lineThickness, edgePosition) -> new PDFPattern(edgePosition)
                    .addStraightLine(lineThickness)
                    .addGap(lineThickness)
                    .addStraightLine(lineThickness)
                    .construct(),
            new PDFDoubleLineMergeMethod(),
            otherStyle -> false
    ),

    /**
     * No line.
     */
    NIL(
            (lineThickness, edgePosition) -> null,
            new PDFNeutralMergeMethod(),
            otherStyle -> false
    );

    /** The pattern producer for the edge pattern */
    private final @Nullable PDFPatternProducer edgePatternProducer;

    /** The merge method for the edge pattern */
    private final @NotNull PDFPatternMergeMethod edgePatternMergeMethod;

    /** The merge check for the edge pattern */
    private final @NotNull PDFPatternMergeCheck edgePatternMergeCheck;

    /**
     * @param edgePatternProducer the pattern producer for the edge pattern
     * @param edgePatternMergeMethod the merge method for the edge pattern
     * @param edgePatternMergeCheck the merge check for the edge pattern
     */
    PDFPatternStyle(
            @Nullable PDFPatternProducer edgePatternProducer,
            @NotNull PDFPatternMergeMethod edgePatternMergeMethod,
            @NotNull PDFPatternMergeCheck edgePatternMergeCheck
    ) {
        // Store the pattern producer for the edge pattern
        this.edgePatternProducer = edgePatternProducer;

        // Store the merge method for the edge pattern
        this.edgePatternMergeMethod = edgePatternMergeMethod;

        // Store the merge check for the edge pattern
        this.edgePatternMergeCheck = edgePatternMergeCheck;
    }

    /**
     * @return the merge method for the edge pattern
     */
    public @NotNull PDFPatternMergeMethod getEdgePatternMergeMethod() {
        return this.edgePatternMergeMethod;
    }

    /**
     * @return the border number that determines the dominance
     */
    public int getBorderNumber() {

        // If nil, return negative number
        if (this == NIL) return -1;

        // Return the position in the enum as the border number
        else return ArrayUtils.indexOf(PDFPatternStyle.values(), this) + 1;
    }

    /**
     * @param firstEdge the first edge
     * @param secondEdge the second edge
     * @return if the pattern of the first edge is stronger than the pattern of the second edge
     */
    public static boolean isDominant(@Nullable PDFEdge firstEdge, @Nullable PDFEdge secondEdge) {

        // Check the dominance
        return isDominant(
                firstEdge != null ? firstEdge.getPattern() : null,
                secondEdge != null ? secondEdge.getPattern() : null
        );
    }

    /**
     * @param firstPattern the first pattern
     * @param secondPattern the second pattern
     * @return if the first pattern is stronger than the second pattern
     */
    public static boolean isDominant(@Nullable PDFPattern firstPattern, @Nullable PDFPattern secondPattern) {

        // A non-present first pattern is always weaker
        if (firstPattern == null) return false;

        // Any pattern is stronger than a non-present pattern
        if (secondPattern == null) return true;

        // Two patterns with the same border number. First is stronger if at least as thick as second
        if (firstPattern.getPatternStyle().getBorderNumber() == secondPattern.getPatternStyle().getBorderNumber())
            return firstPattern.getThickness() >= secondPattern.getThickness();

            // Two patterns with different border numbers. First is stronger if border number is greater
        else return firstPattern.getPatternStyle().isDominant(secondPattern.getPatternStyle());
    }

    /**
     * @param otherPatternStyle the pattern style to compare
     * @return if the other pattern is weaker than this
     */
    public boolean isDominant(@Nullable PDFPatternStyle otherPatternStyle) {

        // The border number needs to be at least as high
        if (otherPatternStyle == null) return true;
        else return this.getBorderNumber() >= otherPatternStyle.getBorderNumber();
    }

    /**
     * @param other the other style to compare
     * @return {@code true} if both styles can be merged
     */
    public boolean isMergeable(@Nullable PDFPatternStyle other) {

        // Check if the styles can be merged
        return this.edgePatternMergeCheck.isMergeable(other);
    }

    /**
     * @param lineThickness the thickness of the line
     * @param patternEdgePosition the edge position of the edge
     * @return the pattern for the specific edge and line thickness
     */
    public @Nullable PDFPattern determinePattern(float lineThickness, @NotNull PDFEdgePosition patternEdgePosition) {

        // Calculate the pattern
        PDFPattern pattern = edgePatternProducer == null ? null : edgePatternProducer.produce(lineThickness, patternEdgePosition);

        // Update the pattern style
        if (pattern != null) pattern.setPatternStyle(this);

        // Every produced pattern starts with the default SINGLE style, so without this call all
        // patterns would rank and report as SINGLE. isDominant ranks styles by getBorderNumber,
        // which is the declaration index plus one (SINGLE 1, THICK 2, DOUBLE 3, NIL -1).
        // Reordering or inserting constants therefore changes which border wins where two edges
        // meet. When border numbers are equal, the thicker pattern wins, and a tie goes to the
        // first argument. The result is null for NIL, whose producer returns null, and when there
        // is no producer.
        return pattern;
    }
}
