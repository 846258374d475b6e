/*
 * Gives the layout code one line's paragraph, its font metrics and its content flags, which
 * PDFTextMetrics reads to size and place that line.
 */
package net.melnevio.pdf.contents.text.attributes.position;

import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;

import org.jetbrains.annotations.NotNull;

public interface PDFMetricsSource
{
  @NotNull PDFParagraph getParagraph();

  @NotNull PDFTextMetricsSource getFontMetricsSource();

  boolean containsText();

  boolean containsNonWhitespaceText();

  boolean containsNonTextualObject();

  boolean isFirstLine();

  boolean isLastLine();
}
