/*
 * Supplies PDF images for a query. createEmf is a shared helper that converts EMF data into a
 * lossless PDF image.
 */
package net.melnevio.pdf.syntax.image;

import java.awt.image.BufferedImage;

import net.melnevio.base.image.EMFImage;
import net.melnevio.pdf.syntax.image.query.PDImageProviderQuery;
import net.melnevio.pdf.syntax.image.response.PDImageProviderResponse;
import net.melnevio.pdf.syntax.image.response.PDImageResponse;

import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.jetbrains.annotations.NotNull;

public interface PDImageProvider {

    @NotNull
    PDImageProviderResponse provideImage(@NotNull PDImageProviderQuery query);

    @NotNull
    static PDImageResponse createEmf(@NotNull PDImageProviderQuery query) {
        try {
            EMFImage emfImage = new EMFImage(query.getRawData());
            BufferedImage image = emfImage.toImage();
            if (image == null) {
                // When the EMF conversion yields no bitmap, the response is built with no
                // arguments.
                return new PDImageResponse();
            }
            // The bitmap is encoded losslessly into the query's document, so every pixel is kept
            // exactly.
            return new PDImageResponse(LosslessFactory.createFromImage(
                    query.getDocument(),
                    image
            ));
        } catch (Exception ignore) {
            // Any exception from parsing, converting or encoding is swallowed here, and gives a
            // response built with no arguments.
            return new PDImageResponse();
        }
    }
}
