/*
 * Handles a field function definition that has no converter of its own. Converting it writes a
 * report entry for an unsupported element, using the definition's upper-case name and report
 * level, and yields no PDF run.
 */
package net.melnevio.docx.reader.field.functions;

import net.melnevio.base.converter.report.ProblemCategory;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.syntax.functions.OOXMLAbstractFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunctionDefinition;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLUndefinedFunction extends OOXMLAbstractFunction {

    /**
     * The definition is a parameter rather than fixed, so this one class can serve any definition
     * it is built with.
     */
    public OOXMLUndefinedFunction(@NotNull OOXMLFieldContent source, @NotNull OOXMLFunctionDefinition definition) {
        super(source, definition);
    }

    @Override
    @Nullable
    public PDFRun<?> toPDFRun(@NotNull PDFWriter writer, boolean allowDocDefaults) throws ConverterException {
        // report that the dynamic function is not supported and return null to specify that no action should be made
        writer.report(getDefinition().name().toUpperCase(), ProblemCategory.UNSUPPORTED_ELEMENT, getDefinition().getReportLevel(), "Dynamic functions of type '" + getDefinition().name() + "' are not supported." );
        // Null means this field adds no run, so the report entry above is the only sign that the
        // field was there.
        return null;
    }

}
