/*
 * Maps border style tokens to constants, each carrying one PDFPatternStyle, so find resolves a
 * token from the source and translateToPDF returns the PDF pattern. Each constant accepts exactly
 * one name, and find returns the first one in declaration order whose name equals the trimmed
 * input, ignoring case.
 */
package net.melnevio.docx.contents.shape;

import net.melnevio.pdf.contents.shape.pattern.PDFPatternStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLBorderStyle {
    SINGLE(PDFPatternStyle.SINGLE, "single"),
    THICK(PDFPatternStyle.THICK, "thick"),
    DOUBLE(PDFPatternStyle.DOUBLE, "double"),
    DOTTED(PDFPatternStyle.DOTTED, "dotted"),
    DASHED(PDFPatternStyle.DASHED, "dashed"),
    DOT_DASH(PDFPatternStyle.DOT_DASH, "dotDash"),
    DOT_DOT_DASH(PDFPatternStyle.DOT_DOT_DASH, "dotDotDash"),
    TRIPLE(PDFPatternStyle.TRIPLE, "triple"),
    THIN_THICK_SMALL_GAP(PDFPatternStyle.THIN_THICK_SMALL_GAP, "thinThickSmallGap"),
    THICK_THIN_SMALL_GAP(PDFPatternStyle.THICK_THIN_SMALL_GAP, "thickThinSmallGap"),
    THIN_THICK_THIN_SMALL_GAP(PDFPatternStyle.THIN_THICK_THIN_SMALL_GAP, "thinThickThinSmallGap"),
    THIN_THICK_MEDIUM_GAP(PDFPatternStyle.THIN_THICK_MEDIUM_GAP, "thinThickMediumGap"),
    THICK_THIN_MEDIUM_GAP(PDFPatternStyle.THICK_THIN_MEDIUM_GAP, "thickThinMediumGap"),
    THIN_THICK_THIN_MEDIUM_GAP(PDFPatternStyle.THIN_THICK_THIN_MEDIUM_GAP, "thinThickThinMediumGap"),
    THIN_THICK_LARGE_GAP(PDFPatternStyle.THIN_THICK_LARGE_GAP, "thinThickLargeGap"),
    THICK_THIN_LARGE_GAP(PDFPatternStyle.THICK_THIN_LARGE_GAP, "thickThinLargeGap"),
    THIN_THICK_THIN_LARGE_GAP(PDFPatternStyle.THIN_THICK_THIN_LARGE_GAP, "thinThickThinLargeGap"),
    WAVE(PDFPatternStyle.WAVE, "wave"),
    DOUBLE_WAVE(PDFPatternStyle.DOUBLE_WAVE, "doubleWave"),
    DASH_SMALL_GAP(PDFPatternStyle.DASH_SMALL_GAP, "dashSmallGap"),
    DASH_DOT_STROKED(PDFPatternStyle.DASH_DOT_STROKED, "dashDotStroked"),
    THREE_D_EMBOSS(PDFPatternStyle.THREE_D_EMBOSS, "threeDEmboss"),
    THREE_D_ENGRAVE(PDFPatternStyle.THREE_D_ENGRAVE, "threeDEngrave"),
    OUTSET(PDFPatternStyle.OUTSET, "outset"),
    INSET(PDFPatternStyle.INSET, "inset"),
    NIL(PDFPatternStyle.NIL, "nil");
    @NotNull
    private final String name;
    @NotNull
    private final PDFPatternStyle style;

    OOXMLBorderStyle(@NotNull PDFPatternStyle style, @NotNull String name){
        this.name = name;
        this.style = style;
    }

    /**
     * Unlike the position enums, this trims the input and ignores case, so " Double " resolves to
     * DOUBLE. A null or unknown value gives SINGLE, but "nil" and "none" map to NIL.
     */
    public static @NotNull OOXMLBorderStyle find(@Nullable String style){
        if(style==null)return OOXMLBorderStyle.SINGLE;
        // No constant has "none" as its name, so it is checked before the loop to send it to NIL.
        if("none".equalsIgnoreCase(style.trim()))return OOXMLBorderStyle.NIL;
        // The input is trimmed again on each comparison; a blank string trims to empty, matches no
        // name and ends as SINGLE.
        for(OOXMLBorderStyle styles:values()){
            if(styles.name.equalsIgnoreCase(style.trim()))return styles;
        }
        return OOXMLBorderStyle.SINGLE;
    }

    /**
     * Returns the pattern bound at construction.
     */
    public @NotNull PDFPatternStyle translateToPDF() {
        return style;
    }
}
