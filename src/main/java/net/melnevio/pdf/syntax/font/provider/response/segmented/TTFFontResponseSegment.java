package net.melnevio.pdf.syntax.font.provider.response.segmented;

import java.io.IOException;

import net.melnevio.base.exception.ConverterException;

import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TTFFontResponseSegment extends AbstractFontResponseSegment<TrueTypeFont> {

    public TTFFontResponseSegment(@Nullable TrueTypeFont font, boolean embed, boolean subset) {
        super(font, embed, subset);
    }

    @Override
    @Nullable
    public PDFont getFont(@NotNull PDDocument pdDocument) throws ConverterException {
        // A null font returns null without touching the document.
        if (this.font == null) {
            return null;
        }
        try {
            // Every call loads a new PDType0Font, so repeated calls create and register separate
            // fonts.
            // PDFBox always embeds a Type 0 font, whatever isEmbed() says.
            PDType0Font font = PDType0Font.load(pdDocument, this.font, this.isSubset());
            if (this.isSubset()) {
                // Setting the font on a content stream registers it with the document, and PDFBox
                // subsets the registered fonts when the document is saved. The page is thrown away.
                try (PDPageContentStream registrar = new PDPageContentStream(pdDocument, new PDPage())) {
                    registrar.setFont(font, 1);
                }
            }
            return font;
        } catch (IOException e) {
            // Only this message is kept, not the IOException.
            throw new ConverterException("Failed to load font.");
        }
    }
}
