/*
 * Describes one font, either a FontBox TrueTypeFont or a PDFBox PDFont, by name, family, weight,
 * stretch, style and lower-cased acronyms, which are the attributes PDFontMatch rates.
 * determineFontInfo builds the description from a TrueType font's naming and OS/2 tables, or from
 * a PDFont's descriptor. sameFont compares descriptions so PDFontManager can skip duplicates.
 * Exactly one of font and pdFont is set, depending on which constructor ran.
 */
package net.melnevio.pdf.syntax.font.manager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStretch;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;

import org.apache.fontbox.ttf.OS2WindowsMetricsTable;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDManagedFont {
	@Nullable
	private final TrueTypeFont font;
	@Nullable
	private final PDFont pdFont;
	@Nullable
	private final String name;
	@Nullable
	private final String fontFamily;
	@NotNull
	private final List<String> acronyms = new ArrayList<>();
	@Nullable
	private final PDFontWeight fontWeight;
	@Nullable
	private final PDFontStretch fontStretch;
	@Nullable
	private final PDFontStyle fontStyle;

	public PDManagedFont(@NotNull TrueTypeFont font, @Nullable String name, @Nullable String fontFamily, @Nullable PDFontWeight fontWeight,
			@Nullable PDFontStretch fontStretch, @Nullable PDFontStyle fontStyle) {
		this.font = font;
		this.pdFont = null;
		this.name = name;
		this.fontFamily = fontFamily;
		this.fontWeight = fontWeight;
		this.fontStretch = fontStretch;
		this.fontStyle = fontStyle;
	}

	public PDManagedFont(@NotNull PDFont font, @Nullable String name, @Nullable String fontFamily, @Nullable PDFontWeight fontWeight,
			@Nullable PDFontStretch fontStretch, @Nullable PDFontStyle fontStyle) {
		this.font = null;
		this.pdFont = font;
		this.name = name;
		this.fontFamily = fontFamily;
		this.fontWeight = fontWeight;
		this.fontStretch = fontStretch;
		this.fontStyle = fontStyle;
	}

	/**
	 * Lower-cased so it can match the normalized query names. Acronyms are not trimmed, and
	 * duplicates are kept.
	 */
	public void addAcronym(@Nullable String acronym) {
		if (acronym == null) {
			return;
		}
		acronyms.add(acronym.toLowerCase());
	}

	/**
	 * Returns the live list, so changes made by callers affect matching.
	 */
	@NotNull
	public List<String> getAcronyms() {
		return acronyms;
	}

	@Nullable
	public TrueTypeFont getFont() {
		return font;
	}

	@Nullable
	public PDFont getPdFont() {
		return pdFont;
	}

	@Nullable
	public String getName() {
		return name;
	}

	@Nullable
	public String getFontFamilyName() {
		return fontFamily;
	}

	@Nullable
	public PDFontWeight getWeightClass() {
		return fontWeight;
	}

	@Nullable
	public PDFontStretch getFontWidthClass() {
		return fontStretch;
	}

	@Nullable
	public PDFontStyle getFontStyle() {
		return fontStyle;
	}

	/**
	 * Reads name, family, weight, stretch and italic angle from the descriptor. The weight is
	 * truncated to an int before classifying, and any nonzero italic angle counts as italic.
	 * Without a descriptor, or with a null name or one containing '|', it returns a description
	 * with all attributes null; it returns null only for null input.
	 */
	@Nullable
	public static PDManagedFont determineFontInfo(PDFont font) {
		if (font == null) {
			return null;
		}
		if (font.getFontDescriptor() != null) {
			PDFontDescriptor descriptor = font.getFontDescriptor();

			String name;
			if ((name = descriptor.getFontName()) != null && !name.contains("|")) {
				return new PDManagedFont(font, name, descriptor.getFontFamily(), PDFontWeight.fromFontWeightClass(Float.valueOf(descriptor.getFontWeight()).intValue()),
						PDFontStretch.fromRichTextValue(descriptor.getFontStretch()),
						descriptor.getItalicAngle() != 0 ? PDFontStyle.ITALIC : PDFontStyle.NORMAL);
			}
		}
		return new PDManagedFont(font, null, null, null, null, null);
	}

	/**
	 * Returns null for null input, a name that is null or contains '|', a missing header, or any
	 * IOException while reading tables; PDFontManager then adds no description.
	 */
	@Nullable
	public static PDManagedFont determineFontInfo(TrueTypeFont ttf) {
		if (ttf == null) {
			return null;
		}
		try {
			if (ttf.getName() != null && !ttf.getName().contains("|")) {
				if (ttf.getHeader() == null) {
					return null;
				}
				String fontName = ttf.getName();
				String familyName = ttf.getNaming() != null ? ttf.getNaming().getFontFamily() : null;
				PDFontWeight usWeightClass = null;
				PDFontStretch usWidthClass = null;
				PDFontStyle fontStyle = null;
				OS2WindowsMetricsTable os2WindowsMetricsTable;
				// Without an OS/2 table, weight, stretch and style stay null and never match a
				// requested value.
				if ((os2WindowsMetricsTable = ttf.getOS2Windows()) != null) {
					final int ITALIC = 0x0001;
					final int OBLIQUE = 0x0200;
					// fsSelection bit 0 is italic and bit 9 is oblique; either one marks the font
					// italic.
					fontStyle = (os2WindowsMetricsTable.getFsSelection() & (ITALIC | OBLIQUE)) != 0 ? PDFontStyle.ITALIC : PDFontStyle.NORMAL;
					usWeightClass = PDFontWeight.fromFontWeightClass(os2WindowsMetricsTable.getWeightClass());
					usWidthClass = PDFontStretch.fromFontWidthClass(os2WindowsMetricsTable.getWidthClass());
				}
				return new PDManagedFont(ttf, fontName, familyName, usWeightClass, usWidthClass, fontStyle);
			}
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	@NotNull
	public PDFontMatch rateFont(List<String> fontNameAlternatives, PDFontStretch intendedStretch, PDFontWeight intendedWeight, PDFontStyle intendedStyle) {
		return new PDFontMatch(this, fontNameAlternatives, intendedStretch, intendedWeight, intendedStyle);
	}

	/**
	 * Compares metadata only: names with TypeUtils.objectsEqual, and weight, stretch and style by
	 * reference. The underlying font and acronyms are ignored, so two files with identical
	 * metadata count as one font.
	 */
	public boolean sameFont(PDManagedFont ttf) {
		if (ttf == null) {
			return false;
		}
		return TypeUtils.objectsEqual(getName(), ttf.getName()) && TypeUtils.objectsEqual(getFontFamilyName(), ttf.getFontFamilyName())
				&& getWeightClass() == ttf.getWeightClass() && getFontWidthClass() == ttf.getFontWidthClass() && getFontStyle() == ttf.getFontStyle();
	}

	@Override
	@NotNull
	public String toString() {
		return "PDManagedFont{" + "name=\"" + name + "\"; fontFamily=\"" + fontFamily + "\"; fontWeight=" + fontWeight + "; fontStretch=" + fontStretch
				+ "; fontStyle=" + fontStyle + ";}";
	}
}
