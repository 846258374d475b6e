/*
 * Packs a set of run parameters into one paragraph parameter under the VIRTUAL_RUN operator, laid
 * out like PDFMicrosoftDocumentDefaultRun. Each instance owns its parameter map, filled at
 * construction through putAllIfAbsent. copy passes the current map to that constructor, so the
 * copy owns a separate map.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;

public class PDFVirtualRun
	extends PDFOperation
	implements PDFParameter
{
	@NotNull
	private final PDFParameterMap parameters = new PDFParameterMap();

	public PDFVirtualRun()
	{
	}

	public PDFVirtualRun(@NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameters)
	{
		parameters().putAllIfAbsent(parameters);
	}

	/**
	 * Returns the owned map itself, so changes made through it alter this run's parameters
	 * directly and also affect later copies.
	 */
	public @NotNull PDFParameterMap parameters()
	{
		return parameters;
	}

	@Override
	public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
	{
		return PDFComplexParagraphParameter.VIRTUAL_RUN;
	}

	@Override
	public @NotNull PDFVirtualRun copy()
		throws ConverterException
	{
		return new PDFVirtualRun(parameters());
	}

	@Override
	public String toString()
	{
		return parameters.toString();
	}
}
