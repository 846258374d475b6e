/*
 * Base for field functions. It holds the field content the function was built from and a
 * definition that can be replaced later. Arguments and switches are collected in the order they
 * are added, along with optional form field properties. loadProperties styles a PDF run from the
 * form field properties, then from the paragraph and run of the source. toString rebuilds the
 * instruction text from these parts.
 */
package net.melnevio.docx.syntax.functions;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.reader.field.form.OOXMLFormFieldProperties;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OOXMLAbstractFunction implements OOXMLFunction {
    @NotNull
    private final OOXMLFieldContent source;
    /**
     * Order of addition is kept, and toString() writes the entries in that order.
     */
    private final List<OOXMLFunctionArgument> arguments = new ArrayList<>();
    private final List<OOXMLFunctionSwitch> switches = new ArrayList<>();
    /**
     * Not final, so setDefinition can swap it after construction.
     */
    @NotNull
    private OOXMLFunctionDefinition definition;
    @Nullable
    private OOXMLFormFieldProperties formFieldProperties;


    public OOXMLAbstractFunction(@NotNull OOXMLFieldContent source, @NotNull OOXMLFunctionDefinition definition) {
        this.source = source;
        this.definition = definition;
    }

    @Override
    public @NotNull OOXMLFieldContent source() {
        return source;
    }

    @Override
    public @NotNull OOXMLFunctionDefinition getDefinition() {
        return definition;
    }

    @Override
    public @NotNull OOXMLFunction setDefinition(@NotNull OOXMLFunctionDefinition definition) {
        this.definition = definition;
        return this;
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public @NotNull List<OOXMLFunctionArgument> getArguments() {
        return arguments;
    }

    @Override
    public void addArgument(@NotNull String argument) {
        arguments.add(new OOXMLFunctionArgument(argument));
    }

    @Override
    public @NotNull List<OOXMLFunctionSwitch> getSwitches() {
        return switches;
    }

    @Override
    public void addSwitch(@NotNull OOXMLFunctionSwitch functionSwitch) {
        switches.add(functionSwitch);
    }

    @Override
    public boolean hasLastSwitch() {
        return !switches.isEmpty();
    }

    @Override
    public @Nullable OOXMLFunctionSwitch getLastSwitch() {
        return switches.isEmpty() ? null : switches.get(switches.size() - 1);
    }

    @Override
    public void setFormFieldProperties(@Nullable OOXMLFormFieldProperties formFieldProperties) {
        this.formFieldProperties = formFieldProperties;
    }

    @Override
    public @Nullable OOXMLFormFieldProperties getFormFieldProperties() {
        return formFieldProperties;
    }

    /**
     * Form field properties, when set, are written to the run before the paragraph properties. The
     * same run is returned with its concrete type T_RUN, so callers keep that type without a cast.
     */
    protected <T_RUN extends PDFRun<?>> @NotNull T_RUN loadProperties(@NotNull T_RUN run, @NotNull PDFWriter writer, boolean allowDocDefaultParameters) throws ConverterException {
        if (formFieldProperties != null) {
            formFieldProperties.writeToPDF(source().source(), writer, source().paragraph(), run);
        }
        OOXMLParagraphProperties.writeToPDF(source().source(), writer, source().paragraph(), run, source().xwpfParagraph(), source().getRun(), allowDocDefaultParameters);
        return run;
    }


    @Override
    public String toString() {
        StringBuilder value = new StringBuilder();

        // Definition value, then each argument and each switch, each preceded by one space; a
        // definition value "REF" with the argument "mark1" gives "REF mark1".
        value.append(definition.getValue());

        for (OOXMLFunctionArgument argument : arguments) {
            value.append(' ').append(argument);
        }

        for (OOXMLFunctionSwitch functionSwitch : switches) {
            value.append(' ').append(functionSwitch);
        }

        return value.toString();
    }


}
