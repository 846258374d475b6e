package net.melnevio.pdf.contents.canvas;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

/**
 * Canvas drawing instruction.
 */
public interface PDFCanvasDrawInstruction extends Writable<PDFStoryStream> {

  /**
   * Containing canvas.
   *
   * @return Canvas of this drawing instruction.
   */
  @NotNull
  PDFCanvas canvas();

  /**
   * Copy this drawing instruction with copies of all assigned elements.
   *
   * @param parentCanvas Parent canvas to assign the new instruction to.
   * @return New instruction with the same content.
   * @throws ConverterException Thrown if any error occurs.
   */
  @NotNull
  PDFCanvasDrawInstruction copyInstruction(final PDFCanvas parentCanvas) throws ConverterException;

}
