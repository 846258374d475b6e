/*
 * Shared contract of the spacing classes: a float value and its conversion to a PDF spacing
 * object.
 */
package net.melnevio.docx.contents.text.attributes.spacing;

import net.melnevio.pdf.contents.text.attributes.spacing.PDFSpacing;

import org.jetbrains.annotations.NotNull;

public interface OOXMLSpacing {

    float getSpacing();

    @NotNull
    PDFSpacing translateToPDF();

}
