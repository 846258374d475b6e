/*
 * Gathers the list marker runs of a paragraph into one paragraph parameter under the LIST_MARKERS
 * operator. Markers arrive through addListMarker, which keeps each at most once. copy goes through
 * the copy constructor, so the new instance has its own list holding the same marker objects.
 */
package net.melnevio.pdf.contents.text.attributes;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.contents.text.runs.functions.PDFListMarkerRun;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;

public class PDFListMarkers
	extends PDFOperation
	implements PDFParameter
{
	@NotNull
	private final List<PDFListMarkerRun> listMarkers = new ArrayList<>();

	public PDFListMarkers()
	{
	}

	public PDFListMarkers(@NotNull PDFListMarkers original)
	{
		this.listMarkers.addAll(original.listMarkers);
	}

	/**
	 * Returns the live list, so additions made through it skip the duplicate check in
	 * addListMarker.
	 */
	public @NotNull List<PDFListMarkerRun> getListMarkers()
	{
		return listMarkers;
	}

	public void addListMarker(@NotNull PDFListMarkerRun listMarker)
	{
		// Duplicates are found with contains, which relies on the marker runs' equals. A repeated
		// add changes neither content nor order.
		if(listMarkers.contains(listMarker))
			return;
		listMarkers.add(listMarker);
	}

	@Override
	public @NotNull PDFParameter copy()
		throws ConverterException
	{
		return new PDFListMarkers(this);
	}

	@Override
	public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
	{
		return PDFComplexParagraphParameter.LIST_MARKERS;
	}
}
