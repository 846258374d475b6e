/*
 * A parameter that exposes a single float spacing amount.
 */
package net.melnevio.pdf.contents.text.attributes.spacing;

import net.melnevio.pdf.syntax.instructions.PDFParameter;

public interface PDFSpacing extends PDFParameter
{
  float getSpacing();
}
