/*
 * Measures a line's font metrics. PDFTextMetrics treats any zero or negative result as unknown and
 * substitutes the paragraph's maximum value in its place.
 */
package net.melnevio.pdf.contents.text.attributes.position;

import net.melnevio.base.exception.ConverterException;

public interface PDFTextMetricsSource
{
  float determineLineWidth() throws ConverterException;

  float determineLineHeight() throws ConverterException;

  float determineFontHeight() throws ConverterException;

  float determineCapHeight() throws ConverterException;

  float determineTextAscent() throws ConverterException;

  float determineTextDescent() throws ConverterException;

  float determineTextGap() throws ConverterException;

  float determineFontSize() throws ConverterException;
}
