/*
 * Describes a request for an embedded image: the target PDF document, the image name, an optional
 * MIME type and the image bytes.
 */
package net.melnevio.pdf.syntax.image.query;

import java.io.InputStream;

import net.melnevio.base.softvision.ApplicationID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PDImageProviderQuery
{
	@NotNull ApplicationID getApplicationID();

	byte @NotNull [] getRawData();

	@NotNull InputStream getImageData();

	@NotNull String getImageName();

	@Nullable String getMimeType();

	@NotNull PDDocument getDocument();
}
