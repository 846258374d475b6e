/*
 * Keeps text-formatting parameters keyed by their operator, at most one per operator, plus a
 * separate font source that supplies a formatted font when none is stored. A parameter that is
 * itself a font source never enters the map and replaces the current font source instead. Storing
 * a formatted font checks the bold and italic parameters already stored and may flag the font for
 * artificial styling, so bold and italic must be put before the font to take effect. Merges from
 * other maps override, partially override or only fill gaps. Writing sends each parameter with a
 * writable operator to a stream.
 */
package net.melnevio.pdf.syntax.instructions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.syntax.sequences.parameters.Parameter;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.base.syntax.sequences.parameters.value.DefinitionSource;
import net.melnevio.base.syntax.sequences.parameters.value.ParameterValue;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontBold;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontItalic;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFTextFormatOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFParameterMap implements ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource>
{
	/**
	 * Being a HashMap, its iteration order, and so the order of copy and write, follows hashing
	 * and not insertion.
	 */
	private final @NotNull Map<Operator<PDFStoryStream, PDFDiscontinuousStream>, PDFParameter> parameters;
	/**
	 * Kept outside the map; it is set directly or by putting a parameter that is itself a font
	 * source.
	 */
	private @Nullable PDFFontSource fontSource;

	public PDFParameterMap()
	{
		parameters = new HashMap<>();
	}

	@Override
	public void setFontSource(@Nullable PDFFontSource fontSource)
	{
		this.fontSource = fontSource;
	}

	@Override
	public @Nullable PDFFontSource fontSource()
	{
		return fontSource;
	}

	@Override
	public void put(@Nullable PDFParameter parameter)
	{
		if (parameter == null)
		{
			return;
		}
		// A font source replaces the current one and is not stored under its operator.
		if (parameter instanceof PDFFontSource parameterFontSource)
		{
			fontSource = parameterFontSource;
			return;
		}
		switch (parameter)
		{
			// Example: a stored bold parameter whose isBold is true, together with a font whose
			// weight is not BOLD, marks the font for artificial bold. Italic is checked the same
			// way against the font style. The flags are set on the passed font object itself.
			case PDFFormattedFont pdFormattedFont -> {
				PDFFontBold fontBold = get(PDFComplexRunParameter.FONT_BOLD, PDFFontBold.class);
				if (fontBold != null && fontBold.isBold() && pdFormattedFont.getFontWeight() != PDFontWeight.BOLD)
				{
					pdFormattedFont.setRequiresArtificialBoldFormat(true);
				}
				PDFFontItalic fontItalic = get(PDFComplexRunParameter.FONT_ITALIC, PDFFontItalic.class);
				if (fontItalic != null && fontItalic.isItalic() && pdFormattedFont.getFontStyle() != PDFontStyle.ITALIC)
				{
					pdFormattedFont.setRequiresArtificialItalicFormat(true);
				}
			}
			case null, default -> {}
		}
		// Replaces any earlier parameter that has the same operator.
		parameters.put(parameter.getOperator(), parameter);
	}

	@Override
	public void putIfAbsent(@Nullable PDFParameter parameter)
	{
		if (parameter == null)
		{
			return;
		}
		if (parameter instanceof PDFFontSource parameterFontSource)
		{
			fontSource = parameterFontSource;
			return;
		}
		// Only fills a gap and keeps an existing parameter for the operator. Unlike put, it runs
		// no bold or italic check on formatted fonts, but a font source still replaces the current
		// one unconditionally.
		if (!parameters.containsKey(parameter.getOperator()))
		{
			parameters.put(parameter.getOperator(), parameter);
		}
	}

	/**
	 * The map stores no definition source, level or doc-default flag, so these are dropped.
	 */
	public void put(@Nullable PDFParameter parameter, @NotNull DefinitionSource definitionSource, int definitionLevel, boolean docDefault)
	{
		put(parameter);
	}

	public void putIfAbsent(@Nullable PDFParameter parameter, @NotNull DefinitionSource definitionSource, int definitionLevel, boolean docDefault)
	{
		putIfAbsent(parameter);
	}

	public void put(@Nullable ParameterValue<? extends PDFParameter> value)
	{
		if (value != null)
		{
			// Only the wrapped parameter is stored.
			put(value.getValue());
		}
	}

	public void putIfAbsent(@Nullable ParameterValue<? extends PDFParameter> value)
	{
		if (value != null)
		{
			putIfAbsent(value.getValue());
		}
	}

	/**
	 * Disabling removes the parameter. Nothing is kept to enable again.
	 */
	public void enable(@NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> operator, boolean enabled)
	{
		if (!enabled)
		{
			remove(operator);
		}
	}

	@Override
	public void putAll(@Nullable ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameterMap)
	{
		if (parameterMap == null)
		{
			return;
		}
		for (PDFParameter parameter : parameterMap)
		{
			// A parameter that allows partial override is merged into the stored one for its
			// operator, which changes that stored object in place. Only when nothing is stored is
			// it put whole. All other parameters go through put, including its font source and
			// bold or italic handling.
			if (parameter.isPartialOverrideAllowed())
			{
				PDFParameter old = get(parameter.getOperator());
				if (old != null)
				{
					old.executePartialOverride(parameter);
					continue;
				}
			}
			put(parameter);
		}
	}

	@Override
	public void putAllIfAbsent(@Nullable ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameterMap)
	{
		if (parameterMap == null)
		{
			return;
		}
		for (PDFParameter parameter : parameterMap)
		{
			// Because each parameter goes through putIfAbsent, a font source in the other map
			// still replaces this map's font source.
			putIfAbsent(parameter);
		}
	}

	@Override
	public void remove(@NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> operator)
	{
		parameters.remove(operator);
	}

	@Override
	public boolean isSet(@NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> operator)
	{
		return parameters.containsKey(operator);
	}


	@Override
	public @Nullable PDFParameter get(@NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> operator)
	{
		return parameters.get(operator);
	}

	/**
	 * Wraps the stored parameter with the UNDEFINED source, since the map stores none; the result
	 * is therefore never a direct value. Null when nothing is stored for the operator.
	 */
	public @Nullable ParameterValue<PDFParameter> getParameterValue(@NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> operator)
	{
		PDFParameter parameter = get(operator);
		return parameter == null ? null : new ParameterValue<>(parameter, DefinitionSource.UNDEFINED);
	}

	@SuppressWarnings("unchecked")
	@Override
	public @Nullable <T_RET_VAL extends PDFParameter> T_RET_VAL get(@NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> operator, @NotNull Class<T_RET_VAL> type)
	{
		try
		{
			// The formatted font is resolved through getFormattedFont with applyTheme true, which
			// may ask the font source to build a font and then store it. Other operators are read
			// from the map directly.
			if (PDFTextFormatOperator.FORMATTED_FONT.equals(operator))
			{
				return TypeUtils.cast(getFormattedFont(null, true), type);
			}
			return TypeUtils.cast(get(operator), type);
		}
		catch (ConverterException ex)
		{
			// Any ConverterException raised while resolving or casting becomes a null result.
			return null;
		}
	}

	public @Nullable PDFFormattedFont getFormattedFont(boolean applyTheme) throws ConverterException
	{
		return getFormattedFont(null, applyTheme);
	}

	public @Nullable PDFFormattedFont getFormattedFont(@Nullable String textContent, boolean applyTheme) throws ConverterException
	{
		PDFFormattedFont font = TypeUtils.cast(get(PDFTextFormatOperator.FORMATTED_FONT), PDFFormattedFont.class);
		// A stored formatted font takes precedence, and the font source is asked only when no font
		// is stored.
		if (font == null && fontSource != null)
		{
			try
			{
				font = textContent != null ? fontSource.determineFont(this, textContent, applyTheme) : fontSource.determineFont(this, applyTheme);
				// Putting the result caches it, so later calls return it without asking the source
				// again, and put also applies the bold and italic check. A null result is ignored
				// by put.
				put(font);
			}
			catch (ConverterException ex)
			{
				// A failure in the font source yields null instead of propagating.
				return null;
			}
		}
		return font;
	}

	@Override
	public @NotNull <T_RET_VAL extends PDFParameter> T_RET_VAL getNotNull(@NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> operator, @NotNull Class<T_RET_VAL> type) throws ConverterException
	{
		// Unlike get with a type, this reads the map directly, so a missing formatted font is not
		// resolved from the font source.
		return TypeUtils.castNotNull(parameters.get(operator), type);
	}

	@Override
	public boolean differs(@Nullable ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> pdfParameters)
	{
		// The overload taking the general map type always reports no difference. A call whose
		// argument has the static type PDFParameterMap selects the more specific overload below
		// instead.
		return false;
	}

	@Override
	public @NotNull PDFParameter getNotNull(@NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> operator) throws ConverterException
	{
		PDFParameter parameter = get(operator);
		if (parameter == null)
		{
			throw new ConverterException("The required parameter is not found");
		}
		return parameter;
	}

	public boolean differs(@Nullable PDFParameterMap parameters)
	{
		if (parameters == null)
		{
			return true;
		}
		// equals is not overridden here, so this matches only the same object.
		if (equals(parameters))
		{
			return false;
		}
		// Maps of different sizes differ. The font source is not compared.
		if (size() != parameters.size())
		{
			return true;
		}
		// With equal sizes, every key of this map having an equal parameter in the other means
		// both hold the same keys, so no reverse pass is needed. Example: {A:x, B:y} against {A:x,
		// C:y} finds B missing and returns true.
		for (Operator<PDFStoryStream, PDFDiscontinuousStream> operator : this.parameters.keySet())
		{
			Parameter<?, ?> other = parameters.get(operator);
			Parameter<?, ?> parameter = get(operator);
			if (other == null || !other.equals(parameter))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public int size()
	{
		return parameters.size();
	}

	@Override
	public @NotNull PDFParameterMap copy() throws ConverterException
	{
		// Each copied parameter goes through put, so a copied formatted font gets the bold and
		// italic check again. The font source is not carried over to the copy.
		PDFParameterMap parameters = new PDFParameterMap();
		for (PDFParameter parameter : this)
		{
			parameters.put(parameter.copy());
		}
		return parameters;
	}

	@Override
	public @NotNull Iterator<PDFParameter> iterator()
	{
		// Covers stored parameters only, never the font source.
		return parameters.values().iterator();
	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException
	{
		for (PDFParameter parameter : parameters.values())
		{
			// Parameters whose operator is not writable are skipped, here and in
			// writeDiscontinuous.
			if (parameter.getOperator().isWritable())
			{
				stream.write(parameter);
			}
		}
	}

	@Override
	public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException
	{
		for (PDFParameter parameter : parameters.values())
		{
			if (parameter.getOperator().isWritable())
			{
				stream.writeDiscontinuous(parameter);
			}
		}
	}

	@Override
	public @NotNull String toString()
	{
		return String.valueOf(parameters);
	}
}
