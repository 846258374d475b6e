/*
 * Contract for a parsed field function. It exposes the source field content and a replaceable
 * definition, plus argument and switch lists that are filled in order. It can hold form field
 * properties and turns itself into a PDF run. An optional callback for loading properties defaults
 * to null.
 */
package net.melnevio.docx.syntax.functions;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.reader.field.form.OOXMLFormFieldProperties;
import net.melnevio.docx.reader.field.functions.parsing.OOXMLFunctionLoadPropertiesCallback;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OOXMLFunction {
    @NotNull OOXMLFieldContent source();

    @NotNull OOXMLFunctionDefinition getDefinition();

    /**
     * Returns the function so calls can be chained.
     */
    @NotNull OOXMLFunction setDefinition(@NotNull OOXMLFunctionDefinition definition);

    boolean isComplete();

    @NotNull List<OOXMLFunctionArgument> getArguments();

    /**
     * Takes the raw argument text; implementations decide how it is wrapped.
     */
    void addArgument(@NotNull String argument);

    @NotNull List<OOXMLFunctionSwitch> getSwitches();

    void addSwitch(@NotNull OOXMLFunctionSwitch functionSwitch);

    /**
     * Pairs with getLastSwitch(): when this is true, the last switch is available.
     */
    boolean hasLastSwitch();

    @Nullable OOXMLFunctionSwitch getLastSwitch();

    void setFormFieldProperties(@Nullable OOXMLFormFieldProperties formFieldProperties);

    @Nullable OOXMLFormFieldProperties getFormFieldProperties();

    /**
     * May return null, so callers must handle a function that yields no run.
     */
    @Nullable PDFRun<?> toPDFRun(@NotNull PDFWriter writer, boolean allowDocDefaultParameters) throws ConverterException;

    /**
     * Null by default: functions load their properties themselves in {@link #toPDFRun}.
     */
    default @Nullable OOXMLFunctionLoadPropertiesCallback getLoadPropertiesCallback() {
        return null;
    }
}
