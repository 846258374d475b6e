/*
 * Defines a run of text content that carries its own parameter map, can measure itself and can be
 * written to a story stream. Metrics default to zero and flags to the common case, so
 * implementations override only what applies to them. determineFont, copy, the parameter accessors
 * and hiding have to be supplied by each implementation.
 */
package net.melnevio.pdf.syntax.instructions;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.document.references.PDFEndnoteReference;
import net.melnevio.pdf.contents.document.references.PDFFootnoteReference;
import net.melnevio.pdf.contents.text.attributes.PDFHyperlink;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequenceType;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.reference.PDFReferences;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PDFTextInstruction extends Writable<PDFStoryStream>
{
	default float determineWidth() throws ConverterException
	{
		return 0;
	}

	default float toAdjustment() throws ConverterException
	{
		return 0;
	}

	default float determineHeight() throws ConverterException
	{
		return 0;
	}

	default float determineCapHeight() throws ConverterException
	{
		return 0;
	}

	default float determineAscent() throws ConverterException
	{
		return 0;
	}

	default float determineDescent() throws ConverterException
	{
		return 0;
	}

	default float determineLineGap() throws ConverterException
	{
		return 0;
	}

	default float determineFontSize() throws ConverterException
	{
		return 0;
	}

	default @Nullable PDFReferences getReferences()
	{
		// Every parameter of this instruction is merged into each footnote and endnote reference
		// through putAll, so references pick up the run's formatting. Partially overridable
		// parameters already on a reference are merged rather than replaced. This runs on every
		// call, including calls through the two list getters below.
		PDFReferences references = parameters().get(PDFComplexRunParameter.REFERENCES, PDFReferences.class);
		if (references != null)
		{
			for (PDFFootnoteReference reference : references.getFootnoteReferences())
			{
				reference.parameters().putAll(parameters());
			}
			for (PDFEndnoteReference reference : references.getEndnoteReferences())
			{
				reference.parameters().putAll(parameters());
			}
		}
		return references;
	}

	default @NotNull List<PDFFootnoteReference> getFootnoteReferences()
	{
		PDFReferences references = getReferences();
		// With no references, a new empty list is returned on each call; otherwise the references'
		// own list is returned.
		return references == null ? new ArrayList<>( ) : references.getFootnoteReferences();
	}

	default @NotNull List<PDFEndnoteReference> getEndnoteReferences()
	{
		PDFReferences references = getReferences();
		return references == null ? new ArrayList<>( ) : references.getEndnoteReferences();
	}

	default boolean isMetricsBased()
	{
		return false;
	}

	@NotNull PDFParameterMap parameters();

	void setParameters(PDFParameterMap parameters);

	@NotNull PDFFormattedFont determineFont() throws ConverterException;

	@NotNull PDFTextInstruction copy() throws ConverterException;

	default boolean isTextAdjustment()
	{
		return false;
	}

	default boolean isSegmentAdjustment()
	{
		return false;
	}

	default boolean isSpace()
	{
		return false;
	}

	default boolean isTextual()
	{
		return false;
	}

	default @Nullable PDFHyperlink getHyperlink()
	{
		// Read from the parameter map, so null when no hyperlink parameter is stored.
		return parameters().get(PDFComplexRunParameter.HYPERLINK, PDFHyperlink.class);
	}

	default boolean isWrapOnLineEnd()
	{
		// Both wrap flags default to true, and implementations return false to opt out.
		return true;
	}

	default boolean isWrapOnCollision()
	{
		return true;
	}

	default boolean isLineHandle()
	{
		return false;
	}

	default boolean hasType(@Nullable PDFCharacterSequenceType type)
	{
		return false;
	}

	default void update(@NotNull PDFPageStream target) throws ConverterException
	{
	}

	boolean isHidden();

	void hide(boolean hidden);
}
