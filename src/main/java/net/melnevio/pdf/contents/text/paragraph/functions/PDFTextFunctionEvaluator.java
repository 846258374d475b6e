/*
 * Declares a text function that computes its string from a page stream and can make a copy of
 * itself; both operations may throw ConverterException.
 */
package net.melnevio.pdf.contents.text.paragraph.functions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFPageStream;

import org.jetbrains.annotations.NotNull;

public interface PDFTextFunctionEvaluator {

    @NotNull String evaluate(@NotNull PDFPageStream pageStream) throws ConverterException;

    @NotNull PDFTextFunctionEvaluator copy() throws ConverterException;

}
