package net.melnevio.pdf.contents.document.references.format;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.references.PDFReferenceSource;
import net.melnevio.pdf.streams.PDFPageAreaStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Basic interface for all classes that represent a reference (typically used for footnotes or endnotes) as it has to be prepared by its source, it's
 * registry or a renderer.
 */
public interface PDFFormattedReference extends AutoCloseable {

    /**
     * Returns the ID of the reference.
     *
     * @return the ID of this reference.
     */
    @NotNull
    String getID();

    /**
     * Returns the source (actually an extension of a registered object) that defines the contents of this reference.
     *
     * @return the source that declared this reference.
     */
    @NotNull
    PDFReferenceSource getSource();

    /**
     * Returns the actual height of this reference, i.e., the actually consumed amount of vertical space for its contents.
     *
     * @return the actual height of this reference (in pt).
     *
     * @throws ConverterException if determining the height failed due to any conversion problems.
     */
    float getHeight() throws ConverterException;

    /**
     * Assigns this reference to the given <code>page</code>.
     *
     * @param page the new parent of this reference (which is needed for resource management and creative of actual write adapters with an initial page set).
     *
     * @return this instance, so that further modifications may be chained.
     */
    @NotNull
    PDFAbstractFormattedReference setPage(@NotNull PDFPageStream page);

    /**
     * Returns the stream that contains this reference's contents.
     * It is not allowed to alter the stream through this reference (use {@link PDFAbstractFormattedReference#setStream} instead),
     * but it can be altered from an outside instance.
     *
     * @return the stream that contains the actual contents of this reference.
     */
    @Nullable
    PDFPageAreaStream getStream();

    /**
     * Sets the ID format to use for this reference.
     * Note that the reference ID may still be overridden from within the source itself.
     *
     * @param referenceIDFormat the reference ID format used by this reference (and its contents).
     *
     * @return this instance, so that further modifications may be chained.
     */
    @NotNull
    PDFAbstractFormattedReference setReferenceIDFormat(@Nullable PDFParameterMap referenceIDFormat);

    /**
     * Returns the reference ID format to use in this reference (and its contents).
     * Note that the this value can be missing if the format has not yet been set (using {@link #setReferenceIDFormat(PDFParameterMap)}).
     *
     * @return the reference ID format to use in this reference (and its contents).
     */
    @Nullable
    PDFParameterMap getReferenceIDFormat();

    /**
     * Performs a deep copy of this reference including its contents.
     *
     * @return the copy of this reference.
     */
    @NotNull
    PDFFormattedReference copy();

}
