/*
 * Common contract for PDF output streams: access to the writer, the PDFBox document and resources,
 * and writing PDF names, where the self type parameter lets calls chain on the concrete stream
 * type.
 */
package net.melnevio.pdf.streams;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;
import net.melnevio.pdf.PDFWriter;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a stream used by the PDF document renderer.
 */
public interface PDFStream<T_STREAM extends PDFStream<T_STREAM>>
        extends SequentialStream<T_STREAM> {

    @NotNull PDFWriter writer();

    @NotNull PDDocument document() throws ConverterException;

    @Nullable PDResources getResources() throws ConverterException;

    @NotNull PDFStream<T_STREAM> write(@NotNull COSName name) throws ConverterException;
}
