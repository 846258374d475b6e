/*
 * Scores one managed font against the requested names, stretch, weight and style as a 0–1 fraction
 * of the points available for the criteria actually given. It also records which criteria hit.
 * findBestMatch sorts these scores, and provideFont reads the exact-match flags to accept or
 * reject the winner.
 */
package net.melnevio.pdf.syntax.font.manager;

import java.util.List;

import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStretch;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;

import org.jetbrains.annotations.NotNull;

public class PDFontMatch implements Comparable<PDFontMatch> {
	private final PDManagedFont managedFont;
	private final float rating;
	private boolean nameMatch = false;
	private boolean partialNameMatch = false;
	private boolean familyNameMatch = false;
	private boolean partialFamilyNameMatch = false;
	private boolean stretchMatch = false;
	private boolean weightMatch = false;
	private boolean styleMatch = false;

	/**
	 * Names are worth 5 points (4 for a prefix hit) and each non-null stretch, weight and style 2.
	 * For example, if names, weight and style are requested and the font gets an exact name hit
	 * and a weight hit, it rates 7/9 ≈ 0.78. A null font rates 0; no criteria at all rates 1.
	 */
	public PDFontMatch(PDManagedFont managedFont, List<String> fontNameAlternatives, PDFontStretch intendedStretch, PDFontWeight intendedWeight, PDFontStyle intendedStyle) {
		this.managedFont = managedFont;
		if (managedFont == null) {
			rating = 0;
			return;
		}
		float maxRating = 0;
		float rating = 0;

		if (fontNameAlternatives != null && !fontNameAlternatives.isEmpty()) {
			maxRating += 5;
			String familyName = this.managedFont.getFontFamilyName() != null ? this.managedFont.getFontFamilyName().trim().toLowerCase() : null;
			String fontName = this.managedFont.getName() != null ? this.managedFont.getName().trim().toLowerCase() : null;
			// Expects trimmed, lower-cased names; the font's own names are normalized the same
			// way. The scan stops at the first exact hit, and the name check is skipped when the
			// family already hit.
			for (String name : fontNameAlternatives) {
				if (familyName != null) {
					if (familyName.equals(name) || this.managedFont.getAcronyms().contains(name)) {
						familyNameMatch = true;
						break;
					} else if (familyName.startsWith(name)) {
						partialFamilyNameMatch = true;
					}
				}
				if (fontName != null) {
					if (fontName.equals(name) || this.managedFont.getAcronyms().contains(name)) {
						nameMatch = true;
						break;
					} else if (fontName.startsWith(name)) {
						partialNameMatch = true;
					}
				}
			}
			// a partial (prefix) match scores slightly below an exact one
			if (familyNameMatch || nameMatch) {
				rating += 5;
			} else if (partialFamilyNameMatch || partialNameMatch) {
				rating += 4;
			}
		}
		if (intendedStretch != null) {
			maxRating += 2f;
			// A font lacking this attribute (null) never matches.
			if (intendedStretch.equals(this.managedFont.getFontWidthClass())) {
				rating += 2f;
				stretchMatch = true;
			}
		}
		if (intendedWeight != null) {
			maxRating += 2f;
			if (intendedWeight.equals(this.managedFont.getWeightClass())) {
				rating += 2f;
				weightMatch = true;
			}
		}
		if (intendedStyle != null) {
			maxRating += 2f;
			if (intendedStyle.equals(this.managedFont.getFontStyle())) {
				rating += 2f;
				styleMatch = true;
			}
		}

		// Checking rating == 0 only skips the division; the result is 0 either way.
		this.rating = maxRating == 0 ? 1 : rating == 0 ? 0 : rating / maxRating;
	}

	public PDManagedFont getManagedFont() {
		return managedFont;
	}

	public float getRating() {
		return rating;
	}

	public boolean isFamilyNameMatch() {
		return familyNameMatch;
	}

	public boolean isNameMatch() {
		return nameMatch;
	}

	public boolean isPartialFamilyNameMatch() {
		return partialFamilyNameMatch;
	}

	public boolean isPartialNameMatch() {
		return partialNameMatch;
	}

	public boolean isStretchMatch() {
		return stretchMatch;
	}

	public boolean isWeightMatch() {
		return weightMatch;
	}

	public boolean isStyleMatch() {
		return styleMatch;
	}

	@Override
	public int compareTo(@NotNull PDFontMatch match) {
		// Arguments are reversed so sorting puts the highest rating first.
		return Float.compare(match.rating, this.rating);
	}

	@Override
	@NotNull
	public String toString() {
		return this.managedFont + ":" + this.rating;
	}
}
