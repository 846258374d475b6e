/*
 * Turns a DATE field into a PDF date run whose format is taken from the function's switches. The
 * parser creates the instance, adds switches and arguments while scanning, and calls toPDFRun only
 * when the function ends, so every switch is in place when the format is read.
 */
package net.melnevio.docx.reader.field.functions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.syntax.functions.OOXMLAbstractFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunctionDefinition;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.functions.PDFDateFunctionRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interprets the "DATE" field function.
 */
public class OOXMLDateFunction extends OOXMLAbstractFunction {

    /**
     * Represents the default date format, if no date format is specified in the field function.
     */
    @NotNull
    public static final String DEFAULT_DATE_FORMAT_SWITCH = "M/d/yyyy";

    public OOXMLDateFunction(@NotNull OOXMLFieldContent source) {
        super(source, OOXMLFunctionDefinition.DATE);
    }

    @Override
    @Nullable
    public PDFDateFunctionRun toPDFRun(@NotNull PDFWriter writer, boolean allowDocDefaultParameters)
            throws ConverterException {
        // Only the last \@ switch with a value counts; it is trimmed and loses one quote at each
        // end, so "dd.MM.yyyy" gives dd.MM.yyyy, and without one M/d/yyyy is used.
        return loadProperties(new PDFDateFunctionRun(source().paragraph(),
                OOXMLFunctionUtils.extractDateTimeFormat(DEFAULT_DATE_FORMAT_SWITCH, getSwitches())),
                writer, allowDocDefaultParameters);
    }
}
