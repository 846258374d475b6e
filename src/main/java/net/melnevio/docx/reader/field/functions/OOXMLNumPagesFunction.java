/*
 * Turns a NUMPAGES field into a PDF run for the total page count; no switches or arguments are
 * read.
 */
package net.melnevio.docx.reader.field.functions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.syntax.functions.OOXMLAbstractFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunctionDefinition;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.functions.PDFPageNumsFunctionRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interprets the "NUMPAGES" field function by creating a {@link PDFPageNumsFunctionRun} instance.
 */
public class OOXMLNumPagesFunction extends OOXMLAbstractFunction {

    public OOXMLNumPagesFunction(@NotNull OOXMLFieldContent source) {
        super(source, OOXMLFunctionDefinition.NUM_PAGES);
    }

    @Override
    @Nullable
    public PDFPageNumsFunctionRun toPDFRun(@NotNull PDFWriter writer, boolean allowDocDefaultParameters)
            throws ConverterException {
        // No converter argument is read here, unlike the form functions; only the source
        // paragraph, the writer and the document-default flag feed the run, and the parser skips a
        // null result.
        return loadProperties(new PDFPageNumsFunctionRun(source().paragraph()), writer, allowDocDefaultParameters);
    }
}
