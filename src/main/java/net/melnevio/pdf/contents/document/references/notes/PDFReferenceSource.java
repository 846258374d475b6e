package net.melnevio.pdf.contents.document.references.notes;

import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides the source of an external reference (e.g. an endnote or a footnote).
 *
 * @see net.melnevio.pdf.syntax.instructions.reference.PDFReference
 */
public interface PDFReferenceSource {
    /**
     * Retrieves the order number that is assigned to the reference.
     *
     * @return The order number.
     */
    @Nullable
    String getOrderNumber();

    /**
     * Retrieves the parameters that can be used for ID generation (e.g. the page number).
     *
     * @return The parameters.
     */
    @NotNull
    PDFParameterMap idParameters();

    /**
     * Generates an ID.
     *
     * @return The ID.
     */
    @NotNull
    String getID();
}
