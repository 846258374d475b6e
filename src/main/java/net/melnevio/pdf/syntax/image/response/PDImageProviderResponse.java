/*
 * Answer to an image query, carrying an image object that may be null.
 */
package net.melnevio.pdf.syntax.image.response;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jetbrains.annotations.Nullable;

public interface PDImageProviderResponse
{
	@Nullable PDImageXObject getImageXObject();
}
