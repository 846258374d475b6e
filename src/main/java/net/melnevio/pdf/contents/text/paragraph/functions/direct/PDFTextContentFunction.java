package net.melnevio.pdf.contents.text.paragraph.functions.direct;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.streams.PDFPageStream;

import org.jetbrains.annotations.NotNull;

/// Base interface for a direct text contents function on a text page.
public interface PDFTextContentFunction extends PDFFunction {

    /// Method to update the content of the function.
    /// The function must update the instruction content due to the intended target page.
    ///
    /// @param page The target page the instruction to be placed in.
    void update(@NotNull final PDFPageStream page) throws ConverterException;
}
