/*
 * Result of a font lookup. getFont may return null when no font is held, and it receives the
 * document so an implementation can create the font there.
 */
package net.melnevio.pdf.syntax.font.provider.response;

import net.melnevio.base.exception.ConverterException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FontResponse {

    @Nullable
    PDFont getFont(@NotNull PDDocument pdDocument) throws ConverterException;

    @NotNull
    FontStyleResponse getStyle();
}
