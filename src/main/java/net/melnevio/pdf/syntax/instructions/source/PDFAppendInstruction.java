/*
 * Extends a source-carrying PDF instruction so that it can also write itself through a PDFWriter.
 */
package net.melnevio.pdf.syntax.instructions.source;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.jetbrains.annotations.NotNull;

public interface PDFAppendInstruction<T_SOURCE> extends PDFInstruction<T_SOURCE> {

    /**
     * Both arguments are marked non-null, and any conversion failure reaches the caller as a
     * ConverterException.
     */
    void appendTo(
            @NotNull PDFWriter writer,
            @NotNull PDFSequenceRoot parentSequenceRoot
    ) throws ConverterException;

}
