/*
 * Turns a SEQ field into a PDF list-marker run. The sequence name comes from the first argument
 * with its quotes stripped, and the number format comes from the '*' switch, defaulting to
 * decimal. The new run is passed through loadProperties before it is returned. The result is null
 * when there is no argument or an unsupported switch appears.
 */
package net.melnevio.docx.reader.field.functions;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.reader.field.functions.argument.OOXMLGeneralNumberFormat;
import net.melnevio.docx.syntax.functions.OOXMLAbstractFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunctionArgument;
import net.melnevio.docx.syntax.functions.OOXMLFunctionSwitch;
import net.melnevio.docx.syntax.functions.OOXMLFunctionDefinition;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.attributes.numbering.PDFNumberFormatType;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.functions.PDFListMarkerRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Field-Function which represents a sequence number that can
 * be used to automatically number consecutive numbered items like figures and tables.
 */
public class OOXMLSequenceFunction extends OOXMLAbstractFunction {

    /**
     * Function definition.
     * @param source Field data.
     */
    public OOXMLSequenceFunction(@NotNull OOXMLFieldContent source) {
        super(source, OOXMLFunctionDefinition.SEQ);
    }

    @Override
    public @Nullable PDFRun<?> toPDFRun(@NotNull PDFWriter writer, boolean allowDocDefaultParameters) throws ConverterException {
        // Read identifier
        final List<OOXMLFunctionArgument> args = getArguments();
        if (!args.isEmpty()) {
            // Quotes are removed anywhere in the value, not only at the ends, then whitespace is
            // trimmed, so "\"Figure\"" gives the name Figure.
            final String name = args.getFirst().getValue().replaceAll("\"", "").trim();

            // Read switches
            PDFNumberFormatType type = PDFNumberFormatType.DECIMAL;
            for (OOXMLFunctionSwitch ooxmlFunctionSwitch : getSwitches()) {
                // Only the number format switch is supported; any other switch yields no run
                switch (ooxmlFunctionSwitch.getDefinition()) {
                    case '*' -> {       // Number format
                        String value = ooxmlFunctionSwitch.getValue();
                        // A '*' switch without a value keeps the format chosen so far.
                        if (value != null) {
                            value = value.replaceAll("\"", "").trim();
                            type = OOXMLGeneralNumberFormat.find(value).getNumberFormatType();
                        }
                    }
                    default -> {
                        // This return leaves the whole method, dropping the run even if earlier
                        // switches were valid.
                        return null;
                    }
                }
            }

            // The run is tied to the field's paragraph, and whatever loadProperties returns is
            // passed straight back.
            return loadProperties(new PDFListMarkerRun(source().paragraph(), name, type), writer, allowDocDefaultParameters);
        }
        // Without an identifier argument no run is produced.
        return null;
    }
}
