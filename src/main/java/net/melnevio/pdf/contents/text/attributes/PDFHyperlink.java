/*
 * Attaches a hyperlink target to a run, tied to the HYPERLINK run operator, while writing nothing
 * to either stream and exposing no operands. The URI is fixed at construction. An annotation can
 * be linked afterwards through the setter and read back, and that link is the only mutable state.
 */
package net.melnevio.pdf.contents.text.attributes;

import java.net.URI;
import java.util.Collections;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.contents.annotation.PDFAnnotation;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The hyperlink applied to this section of the document.
 */
public class PDFHyperlink implements PDFParameter {
    /**
     * May be null, in which case toString prints the word null instead of a quoted string.
     */
    @Nullable
    private final URI uri;

    /**
     * Starts null. It can be set, replaced or cleared at any time after construction.
     */
    @Nullable
    private PDFAnnotation referencedAnnotation;

    public PDFHyperlink(@Nullable URI uri) {
        this.uri = uri;
    }

    @Nullable
    public URI getUri() {
        return this.uri;
    }

    public void setReferencedAnnotation(@Nullable PDFAnnotation referencedAnnotation) {
        this.referencedAnnotation = referencedAnnotation;
    }

    @Nullable
    public PDFAnnotation getReferencedAnnotation() {
        return this.referencedAnnotation;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // nothing is written for a hyperlink
    }

    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
        // nothing is written for a hyperlink
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexRunParameter.HYPERLINK;
    }

    @Override
    public @NotNull PDFParameter copy() throws ConverterException {
        // Only the URI is carried over, so the copy starts with no referenced annotation.
        return new PDFHyperlink(uri);
    }

    @Override
    public @NotNull Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator() {
        // With no operands, any code iterating this parameter sees nothing.
        return Collections.emptyIterator();
    }

    @Override
    public @NotNull String toString() {
        // A URI whose string is a/b prints as "a/b" with the quotes. A null URI gives an unquoted
        // null, so the two cases can be told apart.
        String value = this.uri != null ? this.uri.toString() : null;
        return value != null ? "\"" + value + "\"" : "null";
    }


}
