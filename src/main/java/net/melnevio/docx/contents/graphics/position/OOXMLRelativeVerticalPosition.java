/*
 * Maps the vertical anchor reference of a drawing, given as a string or as an XMLBeans
 * STRelFromV.Enum, to a constant that carries the matching PDFRelativeVerticalPosition. find
 * compares the input against each constant's accepted names in declaration order and returns the
 * first match, while null or unmatched input falls back to TOP_MARGIN. translateToPDF then returns
 * the PDF value fixed when the constant was built.
 */
package net.melnevio.docx.contents.graphics.position;

import net.melnevio.pdf.contents.graphics.position.PDFRelativeVerticalPosition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.STRelFromV;

public enum OOXMLRelativeVerticalPosition {
    MARGIN(PDFRelativeVerticalPosition.MARGIN, "margin"),
    PAGE(PDFRelativeVerticalPosition.PAGE, "page"),
    PARAGRAPH(PDFRelativeVerticalPosition.PARAGRAPH, "paragraph"),
    /**
     * LINE accepts two names, so both "line" and "text" resolve to LINE.
     */
    LINE(PDFRelativeVerticalPosition.LINE, "line", "text"),
    TOP_MARGIN(PDFRelativeVerticalPosition.TOP_MARGIN, "topMargin"),
    BOTTOM_MARGIN(PDFRelativeVerticalPosition.BOTTOM_MARGIN, "bottomMargin"),
    INSIDE_MARGIN(PDFRelativeVerticalPosition.INSIDE_MARGIN, "insideMargin"),
    OUTSIDE_MARGIN(PDFRelativeVerticalPosition.OUTSIDE_MARGIN, "outsideMargin");
    @NotNull
    private final String[] names;
    @NotNull
    private final PDFRelativeVerticalPosition value;

    OOXMLRelativeVerticalPosition(@NotNull PDFRelativeVerticalPosition value, @NotNull String... names) {
        this.names = names;
        this.value = value;
    }

    /**
     * The schema enum is turned into text with toString and passed to the string overload, so null
     * reaches that overload as null and yields TOP_MARGIN.
     */
    public static @NotNull OOXMLRelativeVerticalPosition find(@Nullable STRelFromV.Enum point) {
        return find(point == null ? null : point.toString());
    }

    public static @NotNull OOXMLRelativeVerticalPosition find(@Nullable String point) {
        if (point == null) {
            return OOXMLRelativeVerticalPosition.TOP_MARGIN;
        }
        // Matching uses equals, so it is exact and case-sensitive: "Page" matches no name and
        // falls through to TOP_MARGIN.
        for (OOXMLRelativeVerticalPosition position : values()) {
            for (String name : position.names) {
                if (name.equals(point)) {
                    return position;
                }
            }
        }
        return OOXMLRelativeVerticalPosition.TOP_MARGIN;
    }

    public @NotNull PDFRelativeVerticalPosition translateToPDF() {
        return value;
    }
}
