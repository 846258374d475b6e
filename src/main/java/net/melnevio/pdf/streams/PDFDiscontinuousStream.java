package net.melnevio.pdf.streams;

import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Locale;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousStream;
import net.melnevio.pdf.PDFWriter;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A standalone stream that writes directly into its own {@link PDStream}, outside of the
 * regular sequential writing flow.  Its own current target is itself, and its prerender and
 * preprocess steps are no-ops.
 */
public class PDFDiscontinuousStream implements PDFStream<PDFDiscontinuousStream>, DiscontinuousStream<PDFDiscontinuousStream> {
    @NotNull
    private static final NumberFormat DECIMAL_FORMAT = NumberFormat.getNumberInstance(Locale.US);

    @NotNull
    private final PDFWriter writer;

    @NotNull
    private final PDStream targetStream;

    @NotNull
    private final OutputStream output;

    public PDFDiscontinuousStream(@NotNull PDFWriter writer, @NotNull PDStream stream) throws ConverterException {
        this.writer = writer;

        this.targetStream = stream;
        try {
            // The output stream is opened once here and reused by every write until close. If
            // opening fails, construction fails with a WriteException.
            this.output = targetStream.createOutputStream();
        } catch (IOException ex) {
            throw new WriteException(ex);
        }
    }

    public PDFDiscontinuousStream(@NotNull PDFWriter writer) throws ConverterException {
        // This creates a fresh, empty PDStream in the writer's document and writes into it.
        this(writer, new PDStream(writer.document()));
    }

    @NotNull
    @Override
    public PDFWriter writer() {
        return writer;
    }

    @NotNull
    @Override
    public PDDocument document() throws ConverterException {
        return writer.document();
    }

    @NotNull
    public PDStream getPDStream() {
        return targetStream;
    }

    @NotNull
    @Override
    public PDFDiscontinuousStream self() {
        return this;
    }

    @Override
    @NotNull
    public NumberFormat getDecimalFormat() {
        return DECIMAL_FORMAT;
    }

    @NotNull
    @Override
    public OutputStream getOutput() {
        return this.output;
    }

    @Nullable
    @Override
    public PDFDiscontinuousStream getCurrentTarget() {
        // The stream is always its own target, so callers that draw through getCurrentTarget write
        // straight into this PDStream.
        return self();
    }

    @Override
    public void prerender() throws ConverterException {
        // No-op.
    }

    @Override
    public void preprocess() {
        // No-op.
    }

    @Nullable
    @Override
    public PDResources getResources() {
        // Resources are read from the stream dictionary's Resources entry and not held in a field,
        // so each call wraps the entry anew.
        COSBase base = getPDStream().getCOSObject().getDictionaryObject(COSName.RESOURCES);
        PDResources resources;

        if (base instanceof COSDictionary) {
            resources = new PDResources((COSDictionary) base);
        } else {
            // When the entry is missing or is not a dictionary, a new empty one is created and
            // stored. For example, the first call stores it, and a second call finds that
            // COSDictionary and wraps the same object, so resources added through either wrapper
            // end up in one dictionary.
            resources = new PDResources();
            getPDStream().getCOSObject().setItem(COSName.RESOURCES, resources);
        }

        return resources;
    }

    @NotNull
    @Override
    public PDFDiscontinuousStream write(@NotNull COSName value) throws ConverterException {
        try {
            // No null check is needed here, because the output is set in the constructor and never
            // changes.
            value.writePDF(getOutput());
        } catch (IOException ex) {
            throw new WriteException(ex);
        }

        return self();
    }

    /**
     * Close the stream instantly, there are no new contents coming.
     */
    @Override
    public void close() throws ConverterException {
        try {
            // In PDFBox, the output from createOutputStream finishes the stream content when it is
            // closed, so this call ends writing into this PDStream.
            getOutput().close();
        } catch (IOException e) {
            throw new WriteException(e);
        }
    }
}
