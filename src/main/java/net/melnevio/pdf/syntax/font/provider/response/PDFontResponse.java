/*
 * Font response that wraps a PDFont which already exists, so getFont has nothing to load or
 * convert.
 */
package net.melnevio.pdf.syntax.font.provider.response;

import net.melnevio.base.exception.ConverterException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFontResponse extends AbstractFontResponse<PDFont> {

    public PDFontResponse(
            @Nullable PDFont font,
            @NotNull FontStyleResponse style,
            boolean embed,
            boolean subset
    ) {
        super(font, style, embed, subset);
    }

    @Override
    @Nullable
    public PDFont getFont(@NotNull PDDocument pdDocument) throws ConverterException {
        // The document is ignored. Every call returns the same stored font unchanged, which may be
        // null.
        return this.font;
    }
}
