/*
 * Holds the document, name, optional MIME type and image bytes given to the constructor and hands
 * them back unchanged; the application ID is fixed.
 */
package net.melnevio.pdf.syntax.image.query;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.melnevio.base.softvision.ApplicationID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDImageQuery implements PDImageProviderQuery
{
	private final @NotNull PDDocument document;
	private final @Nullable String mimeType;
	private final @NotNull String imageName;
	private final byte @NotNull [ ] imageData;

	public PDImageQuery(@NotNull PDDocument document, @NotNull String imageName, @Nullable String mimeType, byte @NotNull [ ] imageData)
	{
		this.document = document;
		this.imageName = imageName;
		this.mimeType = mimeType;
		this.imageData = imageData;
	}

	@Override
	public @NotNull ApplicationID getApplicationID()
	{
		// Every query built from this class reports this same application ID, whatever document or
		// image it carries.
		return ApplicationID.WORD_CONVERTER;
	}

	@Override
	public byte @NotNull [ ] getRawData()
	{
		// Returns the held array itself rather than a copy, so a caller's writes to it show
		// through later reads.
		return imageData;
	}

	@Override
	public @NotNull InputStream getImageData()
	{
		// Each call wraps the bytes in a new stream that starts at the first byte, so separate
		// reads don't affect each other.
		return new ByteArrayInputStream(getRawData());
	}

	@Override
	public @Nullable String getMimeType()
	{
		return mimeType;
	}

	@Override
	public @NotNull String getImageName()
	{
		return imageName;
	}

	@Override
	public @NotNull PDDocument getDocument()
	{
		return document;
	}
}
