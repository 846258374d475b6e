/*
 * Rules for PDFSpacingBetweenLines: AUTO multiplies the height, EXACT fixes it, and AT_LEAST sets
 * a minimum.
 */
package net.melnevio.pdf.contents.text.attributes.spacing;

public enum PDFSpacingRule
{
  AUTO,
  EXACT,
  AT_LEAST,
}
