/*
 * Contract for an object that builds a PDFPageAreaStream; the result may be null and building may
 * throw ConverterException.
 */
package net.melnevio.pdf.contents.document.page;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFPageAreaStream;

import org.jetbrains.annotations.Nullable;

public interface PDFPagePartSource {
    @Nullable
    PDFPageAreaStream createStream() throws ConverterException;
}
