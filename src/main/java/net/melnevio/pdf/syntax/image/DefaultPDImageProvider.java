/*
 * Default image provider: it has PDFBox decode the query's raw bytes into an image XObject in the
 * query's document. When PDFBox does not recognise the format, it passes the query to createEmf
 * instead.
 */
package net.melnevio.pdf.syntax.image;

import java.io.IOException;

import net.melnevio.pdf.syntax.image.query.PDImageProviderQuery;
import net.melnevio.pdf.syntax.image.response.PDImageProviderResponse;
import net.melnevio.pdf.syntax.image.response.PDImageResponse;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jetbrains.annotations.NotNull;

public class DefaultPDImageProvider implements PDImageProvider {

    @Override
    @NotNull
    public PDImageProviderResponse provideImage(@NotNull PDImageProviderQuery query) {
        try {
            return new PDImageResponse(PDImageXObject.createFromByteArray(
                    query.getDocument(),
                    query.getRawData(),
                    query.getImageName()
            ));
        } catch (IllegalArgumentException ex) {
            // Formats PDFBox cannot read are tried as EMF
            return PDImageProvider.createEmf(query);
        } catch (IOException ignore) {
            // A read error gives a PDImageResponse built with no arguments, so this method never
            // throws IOException.
            return new PDImageResponse();
        }
    }
}
