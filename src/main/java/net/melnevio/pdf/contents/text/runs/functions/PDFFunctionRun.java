/*
 * Contract for runs backed by a PDFFunction: the function can be set or read, and may be null, and
 * process() turns it into the run's content.
 */
package net.melnevio.pdf.contents.text.runs.functions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.jetbrains.annotations.Nullable;

public interface PDFFunctionRun<T_INSTRUCTIONS> extends PDFRun<T_INSTRUCTIONS> {

    PDFFunctionRun<T_INSTRUCTIONS> setFunction(@Nullable PDFFunction function);

    @Nullable
    PDFFunction getFunction();

    void process() throws ConverterException;
}
