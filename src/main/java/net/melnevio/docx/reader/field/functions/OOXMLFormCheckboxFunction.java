/*
 * Turns a FORMCHECKBOX field into a PDF checkbox run that carries the writer's converter argument
 * for whether interactive forms are enabled. The parser sets the field's form field properties on
 * the instance before it calls toPDFRun when the function ends.
 */
package net.melnevio.docx.reader.field.functions;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.syntax.functions.OOXMLAbstractFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunctionDefinition;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.functions.form.PDFFormCheckboxFunctionRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interprets the "FORMCHECKBOX" field function by creating a {@link PDFFormCheckboxFunctionRun} instance.
 */
public class OOXMLFormCheckboxFunction extends OOXMLAbstractFunction {

    public OOXMLFormCheckboxFunction(@NotNull OOXMLFieldContent source) {
        super(source, OOXMLFunctionDefinition.FORM_CHECKBOX);
    }

    @Override
    @Nullable
    public PDFRun<?> toPDFRun(@NotNull PDFWriter writer, boolean allowDocDefaultParameters)
            throws ConverterException {
        // The interactive-forms flag is read from the writer as a Boolean at conversion time
        // rather than stored, so each call uses the writer's current converter arguments.
        return loadProperties(new PDFFormCheckboxFunctionRun(source().paragraph(),
                        writer.getConverterArgument(ConverterArgumentKey.CONVERTER_INTERACTIVE_FORMS_ENABLED, Boolean.class)),
                writer, allowDocDefaultParameters);
    }
}
