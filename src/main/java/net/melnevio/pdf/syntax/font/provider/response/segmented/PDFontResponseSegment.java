/*
 * Segment whose font is a PDFont that already exists.
 */
package net.melnevio.pdf.syntax.font.provider.response.segmented;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFontResponseSegment extends AbstractFontResponseSegment<PDFont> {

    public PDFontResponseSegment(@Nullable PDFont font, boolean embed, boolean subset) {
        super(font, embed, subset);
    }

    @Override
    @Nullable
    public PDFont getFont(@NotNull PDDocument pdDocument) {
        // The document is not used, and the stored PDFont is returned unchanged, possibly null.
        return this.font;
    }
}
