/*
 * Carries a set of run parameters that act as the document-wide default, as an operation tied to
 * the DOCUMENT_DEFAULT_RUN paragraph operator. Parameters enter the internal map either through
 * the constructor or through callers that change the map returned by parameters(). copy and
 * toString both work from that same map.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;

/**
 * The default run props for all ranges which otherwise do not define run properties.
 */
public class PDFDocumentDefaultRun extends PDFOperation implements PDFParameter {

    /**
     * Created empty with the instance and never reassigned. parameters() hands out this same
     * object, so changes made through it change this run directly.
     */
    @NotNull
    private final PDFParameterMap parameters = new PDFParameterMap();

    public PDFDocumentDefaultRun() {
    }

    public PDFDocumentDefaultRun(@NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameters) {
        // The map is still empty at this point, so putAllIfAbsent takes every entry of the
        // argument.
        this.parameters().putAllIfAbsent(parameters);
    }

    @NotNull
    public PDFParameterMap parameters() {
        return parameters;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexParagraphParameter.DOCUMENT_DEFAULT_RUN;
    }

    @Override
    public @NotNull PDFDocumentDefaultRun copy() throws ConverterException {
        // Builds a new instance with its own map, filled from this one's entries. The map object
        // itself is not shared with the copy.
        return new PDFDocumentDefaultRun(parameters());
    }

    @Override
    public String toString() {
        // Delegates entirely to the map's own string form.
        return this.parameters.toString();
    }

}
