/*
 * A function whose content is rebuilt from a story stream context through update, which may fail
 * with ConverterException.
 */
package net.melnevio.pdf.contents.text.paragraph.functions.complex;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public interface PDFComplexContentFunction extends PDFFunction {

    void update(@NotNull PDFStoryStream context) throws ConverterException;

}
