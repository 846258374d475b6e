package net.melnevio.docx.contents.document.style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.table.properties.OOXMLTableProperties;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.contents.text.properties.OOXMLRunProperties;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPrDefault;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPrGeneral;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPrDefault;

/**
 * Contains logical representation of styles from a word document.
 */
public class OOXMLStyles {

	private final @NotNull OOXMLDocument document;
	private final @Nullable XmlObject documentDefaults;
	// Character defaults @rPr.
	private final @Nullable OOXMLRunProperties runDefaultStyle;
	// Character style assigned as defaults; not populated.
	@SuppressWarnings("unused")
	private final @Nullable OOXMLRunProperties msRunDefaultStyle = null;
	// Paragraph defaults @pPr.
	private final @Nullable OOXMLParagraphProperties paragraphDefaultStyle;
	// Paragraph style assigned as defaults; not populated.
	@SuppressWarnings("unused")
	private final @Nullable OOXMLParagraphProperties msParagraphDefaultStyle = null;
	// Named styles accessible via styleId.
	private final @NotNull Map<String, OOXMLStyle> styles = new HashMap<>();
	// Styles flagged as default, keyed by styleId.
	private final @NotNull Map<String, OOXMLStyle> msDefaultStyles = new HashMap<>();

	/**
	 * Creates the styles class instance from a docx document.
	 *
	 * @param document
	 * 		The parent instance.
	 *
	 * @throws ConverterException
	 * 		if instance generation failed.
	 */
	public OOXMLStyles(@NotNull OOXMLDocument document) throws ConverterException {
		this.document = document;
		try {
			XmlObject style = document.document().getStyle();

			// Document defaults
			documentDefaults = OOXMLElement.WORD_ML_MAIN_2006_DOCUMENT_DEFAULTS.getFirstChild(style);
			// Paragraphs with default settings
			XmlObject paragraphDefaults = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_DEFAULTS.getFirstChild(documentDefaults);
			// A missing pPrDefault, or one of another type, leaves pPr null.
			CTPPrDefault pPrDefault = paragraphDefaults instanceof CTPPrDefault
			                          ? (CTPPrDefault) paragraphDefaults
			                          : null;
			// Only a pPr element that is actually present is passed on.
			CTPPrGeneral pPr = pPrDefault == null
			            ? null
			            : pPrDefault.isSetPPr()
			              ? pPrDefault.getPPr()
			              : null;
			// This is created even when pPr is null, so after construction the paragraph defaults
			// are never null.
			paragraphDefaultStyle = new OOXMLParagraphProperties(document, pPr, true, true);

			// Runs with default settings
			XmlObject runDefaults = OOXMLElement.WORD_ML_MAIN_2006_RUN_DEFAULTS.getFirstChild(documentDefaults);
			CTRPrDefault rPrDefault = runDefaults instanceof CTRPrDefault ? (CTRPrDefault) runDefaults : null;
			CTRPr rPr = (rPrDefault == null)
			            ? null
			            : rPrDefault.isSetRPr()
			              ? rPrDefault.getRPr()
			              : null;
			// As with the paragraph defaults, this is created even without a run default element,
			// so it is never null after construction.
			runDefaultStyle = new OOXMLRunProperties(document, rPr, true, true);

			// Now stash away all the styles.
			for (XmlObject entry : OOXMLElement.WORD_ML_MAIN_2006_STYLE.getChildren(style)) {
				OOXMLStyle parsed = new OOXMLStyle(document, entry);
				// Default-flagged styles go only into msDefaultStyles. getStyles leaves them out,
				// but getStyle still finds them.
				if (parsed.isDefaultStyle()) {
					// When ids repeat, the later definition replaces the earlier one in the same
					// map.
					msDefaultStyles.put(parsed.getId(), parsed);
				} else {
					styles.put(parsed.getId(), parsed);
				}
			}

		} catch (XmlException | IOException ex) {
			throw new ConverterException(ex);
		}
	}

	public @NotNull OOXMLDocument source() {
		return document;
	}

	public @Nullable XmlObject getDocumentDefaults() {
		return documentDefaults;
	}

	/**
	 * Returns the default paragraph properties object for this style set.
	 *
	 * @return the properties.
	 */
	public @Nullable OOXMLParagraphProperties getParagraphDefaultStyle() {
		return paragraphDefaultStyle;
	}

	/**
	 * Returns the default run properties object for this style set.
	 *
	 * @return the properties.
	 */
	public @Nullable OOXMLRunProperties getRunDefaultStyle() {
		return runDefaultStyle;
	}

	/**
	 * Returns all non default styles. Styles flagged as default are not contained.
	 *
	 * @return Unordered collection of styles.
	 */
	public @NotNull Collection<OOXMLStyle> getStyles() {
		// This returns a live view of the map values in no defined order.
		return styles.values();
	}

	/**
	 * Returns word processing default styles that define paragraph properties.
	 *
	 * @return Collection of default styles.
	 */
	@SuppressWarnings("unused")
	public @NotNull List<OOXMLStyle> getMSParagraphDefaults() {
		// A new list is built on each call, and its order follows HashMap iteration, which is not
		// defined.
		List<OOXMLStyle> list = new ArrayList<>();
		for (OOXMLStyle style : msDefaultStyles.values()) {
			OOXMLParagraphProperties pPr = style.getParagraphProperties();
			if (pPr != null) { list.add(style); }
		}
		return list;
	}

	/**
	 * Returns word processing default styles that define run properties.
	 *
	 * @return Collection of default styles.
	 */
	@SuppressWarnings("unused")
	public @NotNull List<OOXMLStyle> getMSRunDefaults() {
		List<OOXMLStyle> list = new ArrayList<>();
		for (OOXMLStyle style : msDefaultStyles.values()) {
			OOXMLRunProperties rPr = style.getRunProperties();
			if (rPr != null) { list.add(style); }
		}
		return list;
	}

	/**
	 * Returns word processing default styles that define table properties.
	 *
	 * @return Collection of default styles.
	 */
	@SuppressWarnings("unused")
	public @NotNull List<OOXMLStyle> getMSTableDefaults() {
		List<OOXMLStyle> list = new ArrayList<>();
		for (OOXMLStyle style : msDefaultStyles.values()) {
			OOXMLTableProperties tPr = style.getTableProperties();
			if (tPr != null) { list.add(style); }
		}
		return list;
	}

	/**
	 * Returns the style by id.
	 *
	 * @param id
	 * 		The id of the style. Nullable.
	 *
	 * @return the style. Null if no such style is defined.
	 */
	public @Nullable OOXMLStyle getStyle(String id) {
		// A non-default style wins when both maps hold the id. Keys are never null because getId
		// never returns null, so a null id finds nothing.
		OOXMLStyle style = styles.get(id);
		return style != null
		       ? style
		       : msDefaultStyles.get(id);
	}
}
