/*
 * Names the seven border edge positions, each bound to the same-named PDFEdgePosition that
 * translateToPDF returns. OOXMLBorder walks values() in this declaration order when it builds its
 * PDF border.
 */
package net.melnevio.docx.contents.shape;

import net.melnevio.pdf.contents.shape.border.PDFEdgePosition;

import org.jetbrains.annotations.NotNull;

public enum OOXMLEdgePosition{
    LEFT(PDFEdgePosition.LEFT),
    RIGHT(PDFEdgePosition.RIGHT),
    TOP(PDFEdgePosition.TOP),
    BOTTOM(PDFEdgePosition.BOTTOM),
    HORIZONTAL(PDFEdgePosition.HORIZONTAL),
    VERTICAL(PDFEdgePosition.VERTICAL),
    BETWEEN(PDFEdgePosition.BETWEEN),
    ;

    @NotNull
    private final PDFEdgePosition pdfPosition;


    OOXMLEdgePosition(@NotNull PDFEdgePosition pdfPosition) {
        this.pdfPosition = pdfPosition;
    }

    public @NotNull PDFEdgePosition translateToPDF() {
        return pdfPosition;
    }

}
