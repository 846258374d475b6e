/*
 * Holds a named, nullable PDFFont and writes it as the resource name under which its underlying
 * font is registered in the stream's PDResources. Writing has a side effect: the font is added to
 * those resources, so the resource dictionary fills as fonts are written. When the stream has no
 * resources or no font is set, nothing is written.
 */
package net.melnevio.pdf.syntax.operations.operands;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A basic font operand, written as the name under which the font is registered in the resources.
 */
public class PDFFontOperand implements Operand<PDFFont, PDFStoryStream, PDFDiscontinuousStream> {
	@NotNull
	private final String name;
	@Nullable
	private PDFFont font;

	public PDFFontOperand(@NotNull String name) {
		this(name, null);
	}

	public PDFFontOperand(@NotNull String name, @Nullable PDFFont font) {
		this.name = name;
		this.font = font;
	}

	@Override
	@NotNull
	public String getName() {
		return name;
	}

	@Override
	@Nullable
	public PDFFont getValue() {
		return font;
	}

	@Override
	public void setValue(@Nullable PDFFont font) {
		this.font = font;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFFontOperand other) {
			// Null fonts match only each other; otherwise PDFFont.equals decides.
			return getName().equals(other.getName()) && (getValue() == null ? other.getValue() == null : getValue().equals(other.getValue()));
		}
		return false;
	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {
		final PDResources resources = stream.getResources();
		if ((resources != null) && (font != null)) {
			// PDResources.add returns the font's name, adding it under a new name when it is not
			// yet present; the put then stores the font under that same name.
			final COSName fontResource = resources.add(font.getFont());
			stream.getResources().put(fontResource, font.getFont());
			stream.write(fontResource);
		}
		// TODO: is this sane? maybe a warning would be a good idea
	}

	@Override
	public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
		final PDResources resources = stream.getResources();
		if ((resources != null) && (font != null)) {
			// Same registration and output as write, applied to the discontinuous stream.
			final COSName fontResource = resources.add(font.getFont());
			stream.getResources().put(fontResource, font.getFont());
			stream.write(fontResource);
		}
		// TODO: is this sane? maybe a warning would be a good idea
	}
}
