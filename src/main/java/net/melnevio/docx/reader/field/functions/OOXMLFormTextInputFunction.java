/*
 * Turns a FORMTEXT field into a PDF text input run that carries the writer's interactive-forms
 * converter argument, built the same way as the checkbox and dropdown functions.
 */
package net.melnevio.docx.reader.field.functions;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.syntax.functions.OOXMLAbstractFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunctionDefinition;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.functions.form.PDFFormTextInputFunctionRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interprets the "FORMTEXT" field function.
 */
public class OOXMLFormTextInputFunction extends OOXMLAbstractFunction {

    public OOXMLFormTextInputFunction(@NotNull OOXMLFieldContent source) {
        super(source, OOXMLFunctionDefinition.FORM_TEXT);
    }

    @Override
    @Nullable
    public PDFRun<?> toPDFRun(@NotNull PDFWriter writer, boolean allowDocDefaultParameters)
            throws ConverterException {
        // The run is tied to the paragraph of the source field content; the parser keeps only
        // non-null results, so a null from loadProperties drops the field from the output.
        return loadProperties(new PDFFormTextInputFunctionRun(source().paragraph(),
                        writer.getConverterArgument(ConverterArgumentKey.CONVERTER_INTERACTIVE_FORMS_ENABLED,
                                Boolean.class)), writer, allowDocDefaultParameters);
    }
}
