/*
 * Single-method contract for applying a warp to a possibly null text box while writing to the
 * story stream.
 */
package net.melnevio.pdf.contents.canvas.text.warp;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.canvas.text.PDFCanvasTextBox;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PDFTextWarpOperation {
    public void warp(@Nullable PDFCanvasTextBox textBox, @NotNull PDFStoryStream stream) throws ConverterException;
}
