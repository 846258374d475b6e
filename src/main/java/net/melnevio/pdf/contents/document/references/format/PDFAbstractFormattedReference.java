package net.melnevio.pdf.contents.document.references.format;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.references.PDFReferenceSource;
import net.melnevio.pdf.streams.PDFPageAreaStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data class that represents a reference (used, e.g., for footnotes or endnotes) as it has to be prepared by its source, it's registry or a renderer.
 * This class is abstract because each renderer requires its own specific contents.
 */
public abstract class PDFAbstractFormattedReference implements PDFFormattedReference {

    /** The source (actually an extension of a registered object) that defines the contents of the reference. */
    @NotNull
    private final PDFReferenceSource source;

    /** The reference ID format of the reference (can be <code>null</code> if no such ID has been assigned). */
    @Nullable
    private PDFParameterMap referenceIDFormat;

    /** The stream that contains the actual reference contents. */
    @Nullable
    private PDFPageAreaStream stream;

    /**
     * Creates a new (empty) reference based on the given <code>source</code>.
     *
     * @param source the source (actually an extension of a registered object) that defines the contents of this reference.
     */
    public PDFAbstractFormattedReference(@NotNull PDFReferenceSource source) {
        // The source never changes after construction, and its ID is what the registries key on.
        this.source = source;
    }

    /**
     * Copy-constructor, used to create deep copies.
     *
     * @param original the original this object is a copy of.
     */
    public PDFAbstractFormattedReference(@NotNull PDFAbstractFormattedReference original) {
        this.source = original.getSource();
        this.referenceIDFormat = original.getReferenceIDFormat();
        this.stream = original.getStream();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String getID() {
        // This delegates to the source, so two references built on the same source share an ID and
        // occupy the same slot in a registry's ID map.
        return source.getID();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFReferenceSource getSource() {
        return source;
    }

    /** {@inheritDoc} */
    @Override
    public float getHeight() throws ConverterException {
        // Without a stream (not prepared yet, or already closed) the reference takes up no
        // vertical space.
        if (stream == null) {
            return 0.0f;
        }
        return stream.getWriteArea().getHeight();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFAbstractFormattedReference setPage(@NotNull PDFPageStream page) {
        if (stream == null) {
            // We don't have contents anyway
            return this;
        }

        // The page goes only to the current stream. A stream assigned later through setStream does
        // not get it, so assign the page after the contents exist.
        stream.setParent(page);
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFAbstractFormattedReference setReferenceIDFormat(@Nullable PDFParameterMap referenceIDFormat) {
        this.referenceIDFormat = referenceIDFormat;
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @Nullable
    public PDFParameterMap getReferenceIDFormat() {
        return referenceIDFormat;
    }

    /**
     * Sets the stream associated with this reference.
     *
     * @param stream the stream that contains the actual reference contents.
     */
    public void setStream(@Nullable PDFPageAreaStream stream) {
        this.stream = stream;
    }

    /** {@inheritDoc} */
    @Override
    @Nullable
    public PDFPageAreaStream getStream() {
        return stream;
    }

    /** {@inheritDoc} */
    @Override
    public void close() throws ConverterException {
        // Clearing the field makes a second close do nothing, and getHeight reports 0 afterwards.
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }

}
