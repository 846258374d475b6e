/*
 * Common type for the PDF operator enums here, joining the base Operator contract over story and
 * discontinuous streams with DiscontinuousWritable.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousWritable;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

public interface PDFOperator
        extends Operator<PDFStoryStream, PDFDiscontinuousStream>, DiscontinuousWritable<PDFDiscontinuousStream> {
}
