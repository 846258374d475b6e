/*
 * Turns a TIME field into a PDF date run. The default pattern and the field's switches go to
 * OOXMLFunctionUtils.extractDateTimeFormat to pick the run's format, and the run then goes through
 * the inherited property loading before it is returned.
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

public class OOXMLTimeFunction extends OOXMLAbstractFunction {

    /**
     * Default pattern given to the format extraction: month and day without leading zeros,
     * four-digit year, then 24-hour hours, minutes and seconds.
     */
    @NotNull
    public final static String DEFAULT_DATE_TIME_FORMAT_SWITCH = "M/d/yyyy HH:mm:ss";

    public OOXMLTimeFunction(@NotNull OOXMLFieldContent source) {
        super(source, OOXMLFunctionDefinition.TIME);
    }

    @Override
    @Nullable
    public PDFDateFunctionRun toPDFRun(@NotNull PDFWriter writer, boolean allowDocDefaultParameters) throws ConverterException {
        return loadProperties(new PDFDateFunctionRun(source().paragraph(), OOXMLFunctionUtils.extractDateTimeFormat(OOXMLTimeFunction.DEFAULT_DATE_TIME_FORMAT_SWITCH, getSwitches())), writer, allowDocDefaultParameters);
    }

}
