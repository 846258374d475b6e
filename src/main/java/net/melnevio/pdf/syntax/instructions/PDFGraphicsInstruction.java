/*
 * Marker type for graphics instructions that can be written to a story stream.
 */
package net.melnevio.pdf.syntax.instructions;

import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.streams.PDFStoryStream;

public interface PDFGraphicsInstruction extends Writable<PDFStoryStream>
{
}
