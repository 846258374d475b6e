/*
 * Collects the fill, line, effect and background fill style entries of a theme's format scheme
 * into four lists when constructed, then returns them by position. The constructor goes from the
 * theme definition to its theme elements, then to the format scheme, and adds the child elements
 * of each style list it finds there. If there are no theme elements or no format scheme, all four
 * lists stay empty. If one style list is absent, only its own list stays empty. The getters return
 * null instead of throwing when an index is out of range.
 */
package net.melnevio.docx.contents.document.theme.format;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.syntax.xml.XMLSyntax;
import net.melnevio.docx.contents.document.theme.OOXMLTheme;
import net.melnevio.docx.syntax.names.OOXMLElementName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFormatScheme {
	@NotNull
	private final List<XmlObject> fillStyleList = new ArrayList<>();
	@NotNull
	private final List<XmlObject> lineStyleList = new ArrayList<>();
	@NotNull
	private final List<XmlObject> effectStyleList = new ArrayList<>();
	@NotNull
	private final List<XmlObject> backgroundFillStyleList = new ArrayList<>();

	public OOXMLFormatScheme(@NotNull final OOXMLTheme theme) {
		{
			final XmlObject themeElements = OOXMLElementName.DRAWING_ML_2006_THEME_ELEMENTS
					.getFirstChild(theme.definition());
			// The lists are initialized where they are declared, so this return and the one below
			// leave them empty rather than null.
			if (themeElements == null) return;

			{
				final XmlObject formatScheme = OOXMLElementName
						.DRAWING_ML_2006_FORMAT_SCHEME
						.getFirstChild(themeElements);
				if (formatScheme == null) return;

				{
					final XmlObject fillStyleList = OOXMLElementName
							.DRAWING_ML_2006_FILL_STYLE_LIST
							.getFirstChild(formatScheme);

					if (fillStyleList != null) {
						// Positions in this list are what the 1-based index of getFillStyle points
						// to.
						this.fillStyleList.addAll(XMLSyntax.getAllChildren(fillStyleList));
					}
				}

				{
					final XmlObject lineStyleList = OOXMLElementName
							.DRAWING_ML_2006_LINE_STYLE_LIST
							.getFirstChild(formatScheme);

					if (lineStyleList != null) {
						this.lineStyleList.addAll(XMLSyntax.getAllChildren(lineStyleList));
					}
				}

				{
					final XmlObject effectStyleList = OOXMLElementName
							.DRAWING_ML_2006_EFFECT_STYLE_LIST
							.getFirstChild(formatScheme);

					if (effectStyleList != null) {
						this.effectStyleList.addAll(XMLSyntax.getAllChildren(effectStyleList));
					}
				}

				{
					final XmlObject backgroundFillStyleList = OOXMLElementName
							.DRAWING_ML_2006_BACKGROUND_FILL_STYLE_LIST
							.getFirstChild(formatScheme);

					if (backgroundFillStyleList != null) {
						this.backgroundFillStyleList.addAll(XMLSyntax.getAllChildren(backgroundFillStyleList));
					}
				}
			}
		}
	}

	// Style indices are 1-based
	@Nullable
	public XmlObject getFillStyle(final int index) {
		// For example, index 1 reads position 0. Index 0 gives -1, and any index above the size
		// fails the second test, so both return null. The other three getters use the same check.
		if (index - 1 >= 0 && index - 1 < fillStyleList.size()) {
			return fillStyleList.get(index - 1);
		}

		return null;
	}

	@Nullable
	public XmlObject getLineStyle(final int index) {
		if (index - 1 >= 0 && index - 1 < lineStyleList.size()) {
			return lineStyleList.get(index - 1);
		}

		return null;
	}

	@Nullable
	public XmlObject getEffectStyle(final int index) {
		if (index - 1 >= 0 && index - 1 < effectStyleList.size()) {
			return effectStyleList.get(index - 1);
		}

		return null;
	}

	@Nullable
	public XmlObject getBackgroundFillStyle(final int index) {
		if (index - 1 >= 0 && index - 1 < backgroundFillStyleList.size()) {
			return backgroundFillStyleList.get(index - 1);
		}

		return null;
	}
}
