package net.melnevio.pdf.contents.text.attributes.font;

import java.util.List;

import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontCharset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines a single font entry.
 */
public interface PDFFontEntry {
    /**
     * Returns the name of the current entry.
     *
     * @return Name of entry
     */
    @Nullable String getName();

    /**
     * Get the additional alternative names of the entry.
     *
     * @return Additional alternative names
     */
    @NotNull List<String> getAltNames();

    /**
     * Returns the font charset of the current entry.
     *
     * @return Font charset
     */
    @NotNull PDFontCharset getCharset();
}
