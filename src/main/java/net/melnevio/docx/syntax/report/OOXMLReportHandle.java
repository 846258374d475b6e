/*
 * Lists element and attribute names the converter does not support, each paired with the report
 * level to use, where a null level keeps the name silent. handleReport walks an XML tree
 * depth-first and passes each node name to checkReportElement and, for supported elements only,
 * each attribute name to checkReportAttribute. Both checks first consult the supported-name sets
 * in OOXMLElement and OOXMLAttribute, then look the name up here with findReportException; an
 * unlisted element is reported as an ERROR and an unlisted attribute as a WARNING, through
 * PDFWriter.report.
 */
package net.melnevio.docx.syntax.report;

import javax.xml.namespace.QName;

import net.melnevio.base.converter.report.ProblemCategory;
import net.melnevio.base.converter.report.ReportLevel;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.xml.traverse.XMLTraverseAttribute;
import net.melnevio.base.xml.traverse.XMLTraverseNode;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.names.OOXMLNamespace;
import net.melnevio.pdf.PDFWriter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Report an unsupported element or attribute found in a document.
 *
 */
public enum OOXMLReportHandle {
	/*
	 * Known elements to ignore.
	 */
	WORD_ML_MAIN_2006_NO_PROOF(OOXMLNamespace.WORD_ML_MAIN_2006, "noProof", null),
	WORD_ML_MAIN_2006_PROOF_ERROR(OOXMLNamespace.WORD_ML_MAIN_2006, "proofErr", null),

	/*
	 * Known names and their report levels (null being no reporting at all).
	 */
	PROV_ID("provid", null),

	/*
	 * Known attributes and elements to ignore.
	 */
	WORD_ML_MAIN_2006_RSID_SECT(OOXMLNamespace.WORD_ML_MAIN_2006, "rsidSect", null),
	WORD_ML_MAIN_2006_RSID_R(OOXMLNamespace.WORD_ML_MAIN_2006, "rsidR", null),
	WORD_ML_MAIN_2006_RSID_RPR(OOXMLNamespace.WORD_ML_MAIN_2006, "rsidRPr", null),
	WORD_ML_MAIN_2010_ANCHOR_ID(OOXMLNamespace.WORD_ML_2010, "anchorId", null),

	WORD_ML_MAIN_2006_FORM_PROT(OOXMLNamespace.WORD_ML_MAIN_2006, "formProt", null),

	WORD_ML_MAIN_2006_HEADER_REFERENCE(OOXMLNamespace.WORD_ML_MAIN_2006, "headerReference", null),
	WORD_ML_MAIN_2006_FOOTER_REFERENCE(OOXMLNamespace.WORD_ML_MAIN_2006, "footerReference", null),

	WORD_ML_MAIN_2006_CODE(OOXMLNamespace.WORD_ML_MAIN_2006, "code", null),
	/**
	 * Unlike its neighbours, docGrid is not silenced but reported at INFO level.
	 */
	WORD_ML_MAIN_2006_DOC_GRID(OOXMLNamespace.WORD_ML_MAIN_2006, "docGrid", ReportLevel.INFO),

	WORD_ML_MAIN_2006_BOOKMARK_START(OOXMLNamespace.WORD_ML_MAIN_2006, "bookmarkStart", null),
	WORD_ML_MAIN_2006_BOOKMARK_END(OOXMLNamespace.WORD_ML_MAIN_2006, "bookmarkEnd", null),

	WORD_ML_MAIN_2006_LAST_RENDERED_PAG_BREAK(OOXMLNamespace.WORD_ML_MAIN_2006, "lastRenderedPageBreak", null),

	WORD_ML_MAIN_2006_TITLE_PAGE(OOXMLNamespace.WORD_ML_MAIN_2006, "titlePg", null),
	WORD_ML_MAIN_2006_SYM(OOXMLNamespace.WORD_ML_MAIN_2006, "sym", null),

	WORD_ML_MAIN_2006_AUTO_SPACE_DN(OOXMLNamespace.WORD_ML_MAIN_2006, "autoSpaceDN", null),
	WORD_ML_MAIN_2006_AUTO_SPACE_DE(OOXMLNamespace.WORD_ML_MAIN_2006, "autoSpaceDE", null),

	WORD_ML_MAIN_2006_PAPER_SRC(OOXMLNamespace.WORD_ML_MAIN_2006, "paperSrc", null),

	WORD_ML_MAIN_2006_HISTORY(OOXMLNamespace.WORD_ML_MAIN_2006, "history", null),
	WORD_ML_MAIN_2006_SUPPRESS_AUTO_HYPHENS(OOXMLNamespace.WORD_ML_MAIN_2006, "suppressAutoHyphens", null),

	WORD_ML_MAIN_2006_ANCHOR_LOCK(OOXMLNamespace.WORD_ML_MAIN_2006, "anchorLock", null),

	OFFICE_LOCK(OOXMLNamespace.OFFICE, "lock", null),

	WORD_ML_MAIN_2006_LIGATURES(OOXMLNamespace.WORD_ML_2010, "ligatures", null),

	SPACE(OOXMLNamespace.XML, "space", null),

	/**
	 * Built without a namespace, ID and TYPE match only an id or type attribute that has no
	 * namespace, not an id in the relationships namespace.
	 */
	ID("id", null),
	TYPE("type", null),

	/*
	 * Unsupported names reported as warnings
	 */
	WORD_ML_MAIN_2006_KERNING(OOXMLNamespace.WORD_ML_MAIN_2006, "kern", ReportLevel.WARNING),
	WORD_ML_MAIN_2006_SMALL_CAPS(OOXMLNamespace.WORD_ML_MAIN_2006, "smallCaps", ReportLevel.WARNING),
	WORD_ML_MAIN_2006_CAPS(OOXMLNamespace.WORD_ML_MAIN_2006, "caps", ReportLevel.WARNING),
	/**
	 * Example: a w element in the WordprocessingML main namespace matches here and is reported as
	 * WARNING under the key W.
	 */
	WORD_ML_MAIN_2006_TEXT_EXPANSION(OOXMLNamespace.WORD_ML_MAIN_2006, "w", ReportLevel.WARNING),

	WORD_ML_MAIN_2010_NUM_FORM(OOXMLNamespace.WORD_ML_2010, "numForm", ReportLevel.WARNING),
	WORD_ML_MAIN_2010_NUM_SPACING(OOXMLNamespace.WORD_ML_2010, "numSpacing", ReportLevel.WARNING),
	WORD_ML_MAIN_2006_AFTER_AUTO_SPACING(OOXMLNamespace.WORD_ML_MAIN_2006, "afterAutospacing", ReportLevel.WARNING),

	WORD_ML_MAIN_2006_PAGE_NUMBER_TYPE(OOXMLNamespace.WORD_ML_MAIN_2006, "pgNumType", ReportLevel.WARNING),

	WORD_ML_MAIN_2006_OVERFLOW_PUNCTUATION(OOXMLNamespace.WORD_ML_MAIN_2006, "overflowPunct", ReportLevel.WARNING),

	WORD_ML_MAIN_2006_DROP_CAP(OOXMLNamespace.WORD_ML_MAIN_2006, "dropCap", ReportLevel.WARNING),

	;

	/**
	 * Stores namespace URI and local part; QName.equals ignores the prefix, so a match holds
	 * whatever prefix the document uses.
	 */
	@NotNull
	private final QName name;
	@Nullable
	private final ReportLevel level;

	OOXMLReportHandle(@NotNull OOXMLNamespace namespace, @NotNull String name, @Nullable ReportLevel level) {
		this.name = new QName(namespace.getValue(), name);
		this.level = level;
	}

	/**
	 * Names made here have an empty namespace URI, so they match only names whose namespace URI is
	 * also empty.
	 */
	OOXMLReportHandle(@NotNull String name, @Nullable ReportLevel level) {
		this.name = new QName("", name);
		this.level = level;
	}

	public static void handleReport(@NotNull PDFWriter writer, @Nullable XMLTraverseNode node) {
		if (node == null) {
			return;
		}

		var name = node.name();

		if (name == null) {
			return;
		}

		// An unsupported element ends the walk for this branch: its attributes and children are
		// neither checked nor reported.
		if (checkReportElement(writer, name)) {
			return;
		}

		for (XMLTraverseAttribute attribute : node.getAttributes()) {
			var attributeName = attribute.name();
			checkReportAttribute(writer, attributeName);
		}

		for (var child : node) {
			handleReport(writer, child);
		}
	}

	public static boolean checkReportAttribute(@NotNull PDFWriter writer, @NotNull QName name) {
		if (OOXMLAttribute.SUPPORTED_ATTRIBUTES.contains(name)) {
			return false;
		}

		// A ConverterException thrown by the report is swallowed, so one failed report never stops
		// the walk.
		try {
			var reportException = findReportException(name);
			var level = ReportLevel.WARNING;
			if (reportException != null) {
				level = reportException.getLevel();
			}

			// A null level comes only from a listed entry, so listed names with no level pass
			// silently while still counting as unsupported.
			if (level != null) {
				writer.report(name.getLocalPart().toUpperCase(), ProblemCategory.UNSUPPORTED_ATTRIBUTE, level,
						"The attribute \"" + name + "\" is not supported.");
			}
		} catch (ConverterException ignored) {
		}
		// Returns true for every unsupported name, whether it was reported, silenced or its report
		// failed.
		return true;
	}

	public static boolean checkReportElement(@NotNull PDFWriter writer, @NotNull QName name) {
		if (OOXMLElement.SUPPORTED_ELEMENTS.contains(name)) {
			return false;
		}
		try {
			var reportException = findReportException(name);

			// Unlisted unsupported elements default to ERROR, above the WARNING used for
			// attributes; an unlisted element with local part foo gives key FOO at ERROR.
			var level = ReportLevel.ERROR;
			if (reportException != null) {
				level = reportException.getLevel();
			}
			if (level != null) {
				writer.report(name.getLocalPart().toUpperCase(), ProblemCategory.UNSUPPORTED_ELEMENT, level,
						"The element \"" + name + "\" is not supported.");
			}
		} catch (ConverterException ignored) {
		}

		return true;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose QName equals the given
	 * name, or null when none does; a name listed twice always resolves to its first entry.
	 */
	public static @Nullable OOXMLReportHandle findReportException(@NotNull QName name) {
		for (var exception : values()) {
			if (exception.getQName().equals(name)) {
				return exception;
			}
		}
		return null;
	}

	public @NotNull QName getQName() {
		return name;
	}

	public @Nullable ReportLevel getLevel() {
		return level;
	}
}
