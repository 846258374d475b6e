/*
 * Turns a FORMDROPDOWN field into a PDF combobox run that carries the writer's interactive-forms
 * converter argument. Like the other form functions, the parser creates it and sets the form field
 * properties on it before calling toPDFRun.
 */
package net.melnevio.docx.reader.field.functions;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.syntax.functions.OOXMLAbstractFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunctionDefinition;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.functions.form.PDFFormComboboxFunctionRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interprets the "FORMDROPDOWN" field function.
 */
public class OOXMLFormComboboxFunction extends OOXMLAbstractFunction {

    public OOXMLFormComboboxFunction(@NotNull OOXMLFieldContent source) {
        super(source, OOXMLFunctionDefinition.FORM_DROPDOWN);
    }

    @Override
    @Nullable
    public PDFRun<?> toPDFRun(@NotNull PDFWriter writer, boolean allowDocDefaultParameters)
            throws ConverterException {
        // loadProperties gets the new run together with the writer and the document-default flag
        // that the parser passes down from its parse call.
        return loadProperties(new PDFFormComboboxFunctionRun(source().paragraph(),
                        writer.getConverterArgument(ConverterArgumentKey.CONVERTER_INTERACTIVE_FORMS_ENABLED,
                                Boolean.class)), writer, allowDocDefaultParameters);
    }
}
