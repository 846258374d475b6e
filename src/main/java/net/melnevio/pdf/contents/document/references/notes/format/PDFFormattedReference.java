package net.melnevio.pdf.contents.document.references.notes.format;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.references.notes.PDFReferenceSource;
import net.melnevio.pdf.streams.PDFPageAreaStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a reference, for which a target and an order number can be determined.
 *
 */
public interface PDFFormattedReference extends AutoCloseable {
    /**
     * Returns the ID of this reference.
     *
     * @return The ID.
     */
    @NotNull
    String getID();

    /**
     * Returns the source of the reference.
     *
     * @return The source.
     */
    @NotNull
    PDFReferenceSource getSource();

    /**
     * Retrieves the height of the reference.
     *
     * @return The total height of the reference.
     */
    float getHeight() throws ConverterException;

    /**
     * Sets the page of the reference.
     */
    @NotNull
    PDFAbstractFormattedReference setPage(@NotNull PDFPageStream page);

    /**
     * Retrieves the stream, which was created by prerendering.
     *
     * @return The generated stream.
     */
    @Nullable
    PDFPageAreaStream getStream();

    /**
     * Sets the parameters for the reference ID.
     */
    @NotNull
    PDFAbstractFormattedReference setReferenceIDFormat(@Nullable PDFParameterMap parameters);

    /**
     * Retrieves the reference ID format.
     *
     * @return The reference ID format.
     */
    @Nullable
    PDFParameterMap getReferenceIDFormat();

    /**
     * Copies this instance.
     *
     * @return The new instance.
     */
    @NotNull
    PDFFormattedReference copy();
}
