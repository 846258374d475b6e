/*
 * Immutable holder for one optional image object, fixed when the response is built.
 */
package net.melnevio.pdf.syntax.image.response;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jetbrains.annotations.Nullable;

public class PDImageResponse implements PDImageProviderResponse
{
	private final @Nullable PDImageXObject image;

	public PDImageResponse()
	{
		// The no-argument form yields a response whose image is null.
		this(null);
	}

	public PDImageResponse(@Nullable PDImageXObject image)
	{
		this.image = image;
	}

	@Override
	public @Nullable PDImageXObject getImageXObject()
	{
		return image;
	}
}
