/*
 * Turns a PAGE field into a PDF run for the current page number, built the same way as the
 * NUMPAGES function.
 */
package net.melnevio.docx.reader.field.functions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.syntax.functions.OOXMLAbstractFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunctionDefinition;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.functions.PDFPageFunctionRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interprets the "PAGE" field function by creating a {@link PDFPageFunctionRun} instance.
 */
public class OOXMLPageFunction extends OOXMLAbstractFunction {

    public OOXMLPageFunction(@NotNull OOXMLFieldContent source) {
        super(source, OOXMLFunctionDefinition.PAGE);
    }

    @Override
    @Nullable
    public PDFPageFunctionRun toPDFRun(@NotNull PDFWriter writer, boolean allowDocDefaultParameters)
            throws ConverterException {
        // Switches or arguments the parser attached are not read here; the run gets only the
        // source paragraph before it goes to loadProperties with the writer and the
        // document-default flag.
        return loadProperties(new PDFPageFunctionRun(source().paragraph()), writer, allowDocDefaultParameters);
    }
}
