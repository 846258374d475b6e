package net.melnevio.pdf.contents.text.attributes.font;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.parameters.ParameterFontSource;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.Nullable;

/**
 * Searches for PDF Fonts.
 */
public interface PDFFontSource extends ParameterFontSource<PDFFormattedFont, PDFParameterMap> {
    /**
     * Finds the font with the given id.
     *
     * @param id the unique identifier
     * @return the font with the given id, otherwise {@code null}
     */
    @Nullable PDFFontEntry findByRID(final @Nullable String id);

    /**
     * Finds a {@link PDFFontEntry} by the given name.
     *
     * @param name the font entry name
     * @return the {@link PDFFontEntry} with the given name, otherwise {@code null}
     */
    @Nullable PDFFontEntry findByName(final @Nullable String name);

    /**
     * Builds the font style for the given parameters.
     *
     * @param parameters font parameters
     * @param flag lookup flag
     * @return provided font or {@code null}
     * @throws ConverterException if conversion fails
     */
    @Override
    @Nullable PDFFormattedFont determineFont(final @Nullable PDFParameterMap parameters, final boolean flag) throws ConverterException;

    /**
     * Builds the font style for the given parameters and name.
     *
     * @param parameters font parameters
     * @param name the name of the font
     * @param flag lookup flag
     * @return provided font or {@code null}
     * @throws ConverterException if conversion fails
     */
    @Override
    @Nullable PDFFormattedFont determineFont(final @Nullable PDFParameterMap parameters, final @Nullable String name, final boolean flag) throws ConverterException;
}
