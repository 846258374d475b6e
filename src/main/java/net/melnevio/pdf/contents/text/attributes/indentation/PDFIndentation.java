/*
 * Parameter type that exposes a float indentation amount.
 */
package net.melnevio.pdf.contents.text.attributes.indentation;

import net.melnevio.pdf.syntax.instructions.PDFParameter;

public interface PDFIndentation extends PDFParameter {

	float getIndentation();
}
