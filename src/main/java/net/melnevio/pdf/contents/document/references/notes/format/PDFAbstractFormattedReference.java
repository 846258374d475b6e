package net.melnevio.pdf.contents.document.references.notes.format;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.references.notes.PDFReferenceSource;
import net.melnevio.pdf.streams.PDFPageAreaStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract implementation of {@link PDFFormattedReference}.
 */
public abstract class PDFAbstractFormattedReference implements PDFFormattedReference {
    /**
     * The source.
     *
     * @see PDFReferenceSource
     */
    @NotNull
    private final PDFReferenceSource source;

    /**
     * The ID format for the reference ID.
     */
    @Nullable
    private PDFParameterMap referenceIDFormat;

    /**
     * The page stream, to which the write area will be attached to.
     */
    @Nullable
    private PDFPageAreaStream stream;

    /**
     * The constructor associates the reference with the given wrapper.
     *
     * @param source The source of the reference.
     */
    public PDFAbstractFormattedReference(@NotNull PDFReferenceSource source) {
        this.source = source;
    }

    /**
     * Copy constructor.
     *
     * @param original The original formatted reference.
     */
    public PDFAbstractFormattedReference(@NotNull PDFAbstractFormattedReference original) {
        // The copy holds the same stream instance and reference ID format as the original.
        this.source = original.getSource();
        this.referenceIDFormat = original.getReferenceIDFormat();
        this.stream = original.getStream();
    }

    @Override
    @NotNull
    public String getID() {
        return source.getID();
    }

    @Override
    @NotNull
    public PDFReferenceSource getSource() {
        return source;
    }

    @Override
    public float getHeight() throws ConverterException {
        // Without a prerendered stream a reference takes up no height.
        if(stream == null) {
            return 0f;
        }

        return stream.getWriteArea().getHeight();
    }

    @Override
    @NotNull
    public PDFAbstractFormattedReference setPage(@NotNull PDFPageStream page) {
        // Without a stream the page is not stored anywhere, so this has an effect only after
        // setStream.
        if(stream == null) {
            return this;
        }

        stream.setParent(page);

        return this;
    }

    @Override
    @NotNull
    public PDFAbstractFormattedReference setReferenceIDFormat(@Nullable PDFParameterMap referenceIDFormat) {
        this.referenceIDFormat = referenceIDFormat;
        return this;
    }

    @Override
    @Nullable
    public PDFParameterMap getReferenceIDFormat() {
        return referenceIDFormat;
    }

    /**
     * Sets the stream, which was created by prerendering.
     *
     * @param stream The generated stream.
     */
    public void setStream(@Nullable PDFPageAreaStream stream) {
        this.stream = stream;
    }

    @Override
    @Nullable
    public PDFPageAreaStream getStream() {
        return stream;
    }

    @Override
    public void close() throws ConverterException {
        // The field is cleared only after a successful close, so a second call does nothing. If
        // close throws, the stream stays set.
        if(stream != null) {
            stream.close();
            stream = null;
        }
    }
}
