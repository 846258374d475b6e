/*
 * Resolves the formatting of one Word paragraph from its pPr element and the paragraph properties
 * of its style chain, then writes the result onto a PDF paragraph as parameters. Most determine
 * methods look at this object's own XML first and then walk styleProperties() in order, taking the
 * first entry that sets the value; borders and custom tabs instead combine entries across the
 * chain. getStyleStack supplies an ordered list of style-level properties and splices
 * numbering-level properties in after the entry that introduces numbering. writeToPDF copies the
 * object, merges defaults into the copy and reads the copy's values, while numbering levels are
 * cached per instance.
 */
package net.melnevio.docx.contents.text.properties;

import java.awt.Color;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.xml.traverse.XMLTraverseNode;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.numbering.OOXMLNumberingLevel;
import net.melnevio.docx.contents.document.parts.font.table.OOXMLFontTable;
import net.melnevio.docx.contents.document.section.OOXMLSectionProperties;
import net.melnevio.docx.contents.document.style.OOXMLStyle;
import net.melnevio.docx.contents.graphics.position.OOXMLJustification;
import net.melnevio.docx.contents.shape.OOXMLBorder;
import net.melnevio.docx.contents.table.properties.format.OOXMLConditionalFormatting;
import net.melnevio.docx.contents.text.attributes.spacing.OOXMLParagraphSpacings;
import net.melnevio.docx.contents.text.attributes.spacing.OOXMLSpacingAfter;
import net.melnevio.docx.contents.text.attributes.spacing.OOXMLSpacingAfterLines;
import net.melnevio.docx.contents.text.attributes.spacing.OOXMLSpacingBefore;
import net.melnevio.docx.contents.text.attributes.spacing.OOXMLSpacingBeforeLines;
import net.melnevio.docx.contents.text.attributes.spacing.OOXMLSpacingBetween;
import net.melnevio.docx.contents.text.attributes.tabs.OOXMLCustomTabs;
import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.properties.OOXMLAbstractProperties;
import net.melnevio.docx.syntax.report.OOXMLReportHandle;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.graphics.color.shader.PDFSimpleColorShader;
import net.melnevio.pdf.contents.text.attributes.PDFDocumentDefaultRun;
import net.melnevio.pdf.contents.text.attributes.PDFHeadingLevel;
import net.melnevio.pdf.contents.text.attributes.PDFKeepLines;
import net.melnevio.pdf.contents.text.attributes.PDFKeepNext;
import net.melnevio.pdf.contents.text.attributes.PDFNumberStartOverride;
import net.melnevio.pdf.contents.text.attributes.PDFPageBreakBefore;
import net.melnevio.pdf.contents.text.attributes.PDFParagraphMark;
import net.melnevio.pdf.contents.text.attributes.PDFStyle;
import net.melnevio.pdf.contents.text.attributes.PDFWidowControl;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFFirstLineIndentation;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFHangingIndentation;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFLeftIndentation;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFRightIndentation;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFBulletNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFDecimalNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFLowerLetterNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFLowerRomanNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFNumberingJustification;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFNumberingSuffix;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFOrdinalNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFUpperLetterNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFUpperRomanNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.spacing.PDFContextualSpacing;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;

import org.apache.poi.ooxml.util.POIXMLUnits;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STTwipsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDecimalNumber;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTInd;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTNumPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPrBase;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTParaRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STSignedTwipsMeasure;

/**
 * Most values are read from the XML on each call rather than stored; only spacing, indentation and
 * the two numbering levels are kept in fields.
 */
public class OOXMLParagraphProperties extends OOXMLAbstractProperties<CTPPrBase, OOXMLParagraphProperties> {

	/**
	 * Wrapper over the spacing element, built from null when the element is absent; the copy
	 * constructor shares this same instance with its source rather than building a new one.
	 */
	@NotNull private final OOXMLParagraphSpacings spacings;
	/**
	 * The ind element, kept only when pPr sets it; the indentation lookups fall back to style
	 * entries when this is null or lacks the attribute they need.
	 */
	@Nullable private CTInd indentation;
	/**
	 * Result of getNumberingLevel, meaningful only once numberingPropertiesInitialized is true; it
	 * may legitimately be null at that point.
	 */
	@Nullable private OOXMLNumberingLevel numberingLevel;
	/**
	 * Numbering level built from this element's own numPr only; a null value is not cached, so the
	 * lookup runs again on the next call.
	 */
	@Nullable private OOXMLNumberingLevel localNumberingLevel;
	/**
	 * Set at the start of the first getNumberingLevel call, so a null result is remembered and the
	 * style walk is not repeated.
	 */
	private boolean numberingPropertiesInitialized = false;

	/**
	 * Copies the resolved state of another instance: numbering is resolved on the source first,
	 * computing it there if needed, and marked initialized here, so the copy never walks a style
	 * stack for numbering. Spacing and indentation objects are shared, not cloned.
	 */
	public OOXMLParagraphProperties (@NotNull OOXMLParagraphProperties properties) {

		super (properties);
		spacings = properties.getSpacings();
		indentation = properties.getIndentation();
		numberingLevel = properties.getNumberingLevel();
		numberingPropertiesInitialized = true;
		localNumberingLevel = properties.getLocalNumberingLevel();
	}

	/**
	 * Non-default variant; allowDocDefaults controls whether defaultProperties adds the styles
	 * part's paragraph default style.
	 */
	public OOXMLParagraphProperties (@NotNull OOXMLDocument document, @Nullable CTPPrBase properties, boolean allowDocDefaults) {

		this (document, properties, false, allowDocDefaults);
	}

	/**
	 * properties may be null, which gives spacings built from null and no indentation; an ind
	 * element is kept only if pPr actually sets it.
	 */
	public OOXMLParagraphProperties (@NotNull OOXMLDocument document, @Nullable CTPPrBase properties, boolean isDefault, boolean allowDocDefaults) {

		super (document, properties, isDefault, allowDocDefaults);
		spacings = new OOXMLParagraphSpacings ((properties != null && properties.isSetSpacing()) ? properties.getSpacing() : null);
		if (properties != null && properties.isSetInd()) {

			indentation = properties.getInd();
		}
	}

	/**
	 * Builds the inherited chain. The numbering level named by this element's own numPr comes
	 * first, followed by that level's style properties, then each non-doc-default entry of the
	 * style's stack. Only one numbering level is spliced in: if none came from this element, the
	 * first style entry with a numbering level gets its level's properties inserted right after
	 * it. Example: stack [A, B with numPr, C] and no own numPr give [A, B, levelB, levelB's style
	 * entries, C].
	 */
	@Override
	@NotNull
	protected List<OOXMLParagraphProperties> getStyleStack() {

		OOXMLStyle style = getStyle();
		List<OOXMLParagraphProperties> styles = new ArrayList<>();
		if (style != null) {

			styles.addAll (style.getParagraphPropertiesStack());
		}
		boolean numberingStyleSet = false;
		// The full list, doc-default entries included, is handed to setStyles before the filtering
		// below.
		setStyles (styles);
		List<OOXMLParagraphProperties> result = new ArrayList<>();
		OOXMLNumberingLevel numberingLevel = getLocalNumberingLevel();
		if (numberingLevel != null) {

			numberingStyleSet = true;
			OOXMLParagraphProperties npProperties = numberingLevel.getParagraphProperties();
			if (npProperties != null) {

				result.add (numberingLevel.getParagraphProperties());
				result.addAll (numberingLevel.getParagraphProperties().styleProperties());
			}
		}
		for (OOXMLParagraphProperties styleProps : styles) {

			// Entries flagged as doc defaults never enter the resolved chain.
			if (styleProps.isDocDefault()) {

				continue;
			}
			result.add (styleProps);
			if (!numberingStyleSet) {

				numberingLevel = styleProps.getLocalNumberingLevel();
				if (numberingLevel != null) {

					numberingStyleSet = true;
					OOXMLParagraphProperties npProperties = numberingLevel.getParagraphProperties();
					if (npProperties != null) {

						result.add (numberingLevel.getParagraphProperties());
						result.addAll (numberingLevel.getParagraphProperties().styleProperties());
					}
				}
			}
		}
		return result;
	}

	/**
	 * Supplies the entries writeToPDF merges into its copy: the document's MS default paragraph
	 * style list when no style resolves, then, only when doc defaults are allowed, the styles
	 * part's paragraph default style. With a style present and doc defaults off, the list is
	 * empty.
	 */
	@Override
	@NotNull
	public List<OOXMLParagraphProperties> defaultProperties() {

		List<OOXMLParagraphProperties> defaults = new ArrayList<>();
		if (getStyle() == null) {

			defaults.addAll (source().getMSDefaultParagraphStyle());
		}
		if (!isAllowDocDefaults()) {

			return defaults;
		}
		OOXMLParagraphProperties defaultStyle = source().getStyles().getParagraphDefaultStyle();
		if (defaultStyle != null) {

			defaults.add (defaultStyle);
		}
		return defaults;
	}

	@Override
	@Nullable
	public OOXMLStyle getStyle() {

		// Looks up the style named by this element's pStyle in the document's styles.
		return source().getStyles().getStyle (determineStyleName());
	}

	/**
	 * Paragraph-mark run properties: an rPr inside this pPr wins; otherwise the resolved style's
	 * run properties; otherwise the first style entry whose own getRunProperties, applying this
	 * same rule, returns something. Null when none of these exist.
	 */
	@Nullable
	public OOXMLRunProperties getRunProperties() {

		Object val = OOXMLElement.WORD_ML_MAIN_2006_RUN_PROPERTIES.getFirstChild (properties());
		OOXMLRunProperties runProperties;
		if (val instanceof CTParaRPr) {

			runProperties = new OOXMLRunProperties (source(), (CTParaRPr) val, isAllowDocDefaults());
		}
		else {

			OOXMLStyle style = getStyle();
			runProperties = (style != null) ? style.getRunProperties() : null;
			if (runProperties == null) {

				for (OOXMLParagraphProperties properties : styleProperties()) {

					runProperties = properties.getRunProperties();
					if (runProperties != null) {

						break;
					}
				}
			}
		}
		return runProperties;
	}

	@NotNull
	private OOXMLParagraphSpacings getSpacings() {

		return spacings;
	}

	@Nullable
	private CTInd getIndentation() {

		return indentation;
	}

	/**
	 * Reads the val attribute of the first pStyle child of this element.
	 */
	@Nullable
	public String determineStyleName() {

		return OOXMLAttribute.getStringValueAttribute (OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_STYLE.getFirstChild (properties()));
	}

	/**
	 * Own firstLine wins; otherwise the first style entry whose ind sets firstLine. parseLength
	 * yields EMU and Units.toDXA turns that back into twentieths of a point, so a plain 720 and a
	 * unit form such as 0.5in both reach dxaToPoints as 720.
	 */
	@Nullable
	public Float determineFirstLineIndentation() {

		STTwipsMeasure value = null;
		if ((indentation != null) && indentation.isSetFirstLine()) {

			value = indentation.xgetFirstLine();
		}
		else {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				CTInd indentation = properties.getIndentation();
				if ((indentation != null) && indentation.isSetFirstLine()) {

					value = indentation.xgetFirstLine();
					break;
				}
			}
		}
		if (value == null) {

			return null;
		}
		return OOXMLUtils.dxaToPoints (Units.toDXA (POIXMLUnits.parseLength (value)));
	}

	/**
	 * Same search as the first-line indent, but left is a signed measure, so a value such as -360
	 * is carried through as a negative indent.
	 */
	@Nullable
	public Float determineLeftIndentation() {

		STSignedTwipsMeasure value = null;
		if ((indentation != null) && indentation.isSetLeft()) {

			value = indentation.xgetLeft();
		}
		else {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				CTInd indentation = properties.getIndentation();
				if ((indentation != null) && indentation.isSetLeft()) {

					value = indentation.xgetLeft();
					break;
				}
			}
		}
		if (value == null) {

			return null;
		}
		return OOXMLUtils.dxaToPoints (Units.toDXA (POIXMLUnits.parseLength (value)));
	}

	/**
	 * Right indent, resolved exactly like the left one.
	 */
	@Nullable
	public Float determineRightIndentation() {

		STSignedTwipsMeasure value = null;
		if ((indentation != null) && indentation.isSetRight()) {

			value = indentation.xgetRight();
		}
		else {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				CTInd indentation = properties.getIndentation();
				if ((indentation != null) && indentation.isSetRight()) {

					value = indentation.xgetRight();
					break;
				}
			}
		}
		if (value == null) {

			return null;
		}
		return OOXMLUtils.dxaToPoints (Units.toDXA (POIXMLUnits.parseLength (value)));
	}

	/**
	 * Own ind is taken when it sets hanging or firstLine. With only firstLine set, xgetHanging has
	 * no value, the result is null and style entries are not consulted, so a direct first-line
	 * indent is never paired with an inherited hanging one. Style entries count only when they set
	 * hanging itself.
	 */
	@Nullable
	public Float determineHangingIndentation() {

		STTwipsMeasure value = null;
		if ((indentation != null) && (indentation.isSetHanging() || indentation.isSetFirstLine())) {

			value = indentation.xgetHanging();
		}
		else {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				CTInd indentation = properties.getIndentation();
				if ((indentation != null) && indentation.isSetHanging()) {

					value = indentation.xgetHanging();
					break;
				}
			}
		}
		if (value == null) {

			return null;
		}
		return OOXMLUtils.dxaToPoints (Units.toDXA (POIXMLUnits.parseLength (value)));
	}

	/**
	 * Only the presence of contextualSpacing is tested, in this element and then in style entries;
	 * the result is true or null, never false.
	 */
	@Nullable
	public Boolean determineContextualSpacing() {

		XmlObject contextualSpacing = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_CONTEXTUAL_SPACING.getFirstChild (properties());
		if (contextualSpacing == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				contextualSpacing = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_CONTEXTUAL_SPACING.getFirstChild (properties.properties());
				if (contextualSpacing != null) {

					break;
				}
			}
		}
		return (contextualSpacing == null) ? null : true;
	}

	/**
	 * The first jc element found in the chain wins; find maps that element to the justification
	 * value.
	 */
	@Nullable
	public OOXMLJustification determineJustification() {

		XmlObject justification = OOXMLElement.WORD_ML_MAIN_2006_JUSTIFICATION.getFirstChild (properties());
		if (justification == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				justification = OOXMLElement.WORD_ML_MAIN_2006_JUSTIFICATION.getFirstChild (properties.properties());
				if (justification != null) {

					break;
				}
			}
		}
		if (justification == null) {

			return null;
		}
		return OOXMLJustification.find (justification);
	}

	/**
	 * Each spacing part is resolved on its own, so before-spacing may come from one entry and
	 * after-spacing from another; the same holds for the four lookups below.
	 */
	@Nullable
	public OOXMLSpacingBefore determineSpacingBeforeParagraph() {

		OOXMLSpacingBefore spacing = getSpacings().getBefore();
		if (spacing == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				spacing = properties.getSpacings().getBefore();
				if (spacing != null) {

					break;
				}
			}
		}
		return spacing;
	}

	/**
	 * Before-spacing expressed in lines, searched independently of the point-based value above.
	 */
	@Nullable
	public OOXMLSpacingBeforeLines determineSpacingBeforeLines() {

		OOXMLSpacingBeforeLines spacing = getSpacings().getBeforeLines();
		if (spacing == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				spacing = properties.getSpacings().getBeforeLines();
				if (spacing != null) {

					break;
				}
			}
		}
		return spacing;
	}

	@Nullable
	public OOXMLSpacingBetween determineSpacingBetweenLines() {

		OOXMLSpacingBetween spacing = getSpacings().getBetween();
		if (spacing == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				spacing = properties.getSpacings().getBetween();
				if (spacing != null) {

					break;
				}
			}
		}
		return spacing;
	}

	/**
	 * After-spacing in points, found in the first entry whose spacing sets it.
	 */
	@Nullable
	public OOXMLSpacingAfter determineSpacingAfterParagraph() {

		OOXMLSpacingAfter spacing = getSpacings().getAfter();
		if (spacing == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				spacing = properties.getSpacings().getAfter();
				if (spacing != null) {

					break;
				}
			}
		}
		return spacing;
	}

	@Nullable
	public OOXMLSpacingAfterLines determineSpacingAfterLines() {

		OOXMLSpacingAfterLines spacing = getSpacings().getAfterLines();
		if (spacing == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				spacing = properties.getSpacings().getAfterLines();
				if (spacing != null) {

					break;
				}
			}
		}
		return spacing;
	}

	/**
	 * Presence-only like contextual spacing: true when the element appears anywhere in the chain,
	 * otherwise null.
	 */
	@Nullable
	public Boolean determinePageBreakBefore() {

		XmlObject pageBreakBefore = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_PAGE_BREAK_BEFORE.getFirstChild (properties());
		if (pageBreakBefore == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				pageBreakBefore = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_PAGE_BREAK_BEFORE.getFirstChild (properties.properties());
				if (pageBreakBefore != null) {

					break;
				}
			}
		}
		return (pageBreakBefore == null) ? null : true;
	}

	/**
	 * Presence-only; true when keepNext appears in this element or any style entry.
	 */
	@Nullable
	public Boolean determineKeepNext() {

		XmlObject keepNext = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_KEEP_NEXT.getFirstChild (properties());
		if (keepNext == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				keepNext = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_KEEP_NEXT.getFirstChild (properties.properties());
				if (keepNext != null) {

					break;
				}
			}
		}
		return (keepNext == null) ? null : true;
	}

	/**
	 * Presence-only; true when keepLines appears in this element or any style entry.
	 */
	@Nullable
	public Boolean determineKeepLines() {

		XmlObject keepLines = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_KEEP_LINE.getFirstChild (properties());
		if (keepLines == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				keepLines = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_KEEP_LINE.getFirstChild (properties.properties());
				if (keepLines != null) {

					break;
				}
			}
		}
		return (keepLines == null) ? null : true;
	}

	/**
	 * Unlike the first-match lookups, the border starts from this element's pBdr and merges every
	 * style entry's border in chain order; null when the merged result has no edges.
	 */
	@Nullable
	public OOXMLBorder determineBorder() {

		OOXMLBorder border = new OOXMLBorder (OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_BORDER.getFirstChild (properties()));
		for (OOXMLParagraphProperties properties : styleProperties()) {

			OOXMLBorder subBorder = new OOXMLBorder (OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_BORDER.getFirstChild (properties.properties()));
			border.merge (subBorder);
		}
		return border.hasEdges() ? border : null;
	}

	/**
	 * The first shd element in the chain wins and only its fill attribute is read as the color.
	 */
	@Nullable
	public Color determineShader() {

		XmlObject background = OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild (properties());
		if (background == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				background = OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild (properties.properties());
				if (background != null) {

					break;
				}
			}
		}

		return (background != null) ? OOXMLAttribute.WORD_PROCESSING_FILL.getColorAttributeValue (background) : null;
	}

	/**
	 * Tabs accumulate across the whole chain: the first non-null set becomes the base and each
	 * later one is added to it, so style tab stops join the paragraph's own.
	 */
	@Nullable
	public OOXMLCustomTabs determineCustomTabs() {

		XmlObject value = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_CUSTOM_TABS.getFirstChild (properties());
		OOXMLCustomTabs customTabs = (value == null) ? null : new OOXMLCustomTabs (value);
		OOXMLCustomTabs additiveTabs;
		for (OOXMLParagraphProperties properties : styleProperties()) {

			value = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_CUSTOM_TABS.getFirstChild (properties.properties());
			additiveTabs = (value == null) ? null : new OOXMLCustomTabs (value);
			customTabs = (customTabs == null) ? additiveTabs : customTabs.add (additiveTabs);
		}
		return customTabs;
	}

	/**
	 * The first widowControl element in the chain decides; a null Boolean from the val lookup
	 * counts as true, so widow control is on by default and only an explicit false turns it off.
	 */
	public boolean determineWidowControl() {

		XmlObject widowControl = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_WIDOW_CONTROL.getFirstChild (properties());
		if (widowControl == null) {

			for (OOXMLParagraphProperties properties : styleProperties()) {

				widowControl = OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_WIDOW_CONTROL.getFirstChild (properties.properties());
				if (widowControl != null) {

					break;
				}
			}
		}
		Boolean value = OOXMLAttribute.getBooleanValueAttribute (widowControl);
		return (value == null) || value;
	}

	/**
	 * Takes the first numPr in the chain and reads numId only from that one; if it lacks numId the
	 * result is null even when a later entry has one. getNumberingLevel instead fills numId and
	 * ilvl independently.
	 */
	@Nullable
	public BigInteger getNumberingID() {

		CTPPrBase pPr = properties();
		CTNumPr nPr = (pPr != null) ? pPr.getNumPr() : null;
		if (nPr == null) {

			for (OOXMLParagraphProperties paragraphProperties : styleProperties()) {

				pPr = paragraphProperties.properties();
				nPr = (pPr != null) ? pPr.getNumPr() : null;
				if (nPr != null) {

					break;
				}
			}
		}
		if (nPr != null) {

			CTDecimalNumber numID = nPr.isSetNumId() ? nPr.getNumId() : null;
			return (numID != null) ? OOXMLUtils.decimalToInteger (numID.xgetVal()) : null;
		}
		return null;
	}

	/**
	 * Uses only this element's numPr. A missing numId is passed as zero and a missing ilvl as
	 * null, with an empty style-name list.
	 */
	@Nullable
	private OOXMLNumberingLevel getLocalNumberingLevel() {

		if (localNumberingLevel != null) {

			return localNumberingLevel;
		}
		CTPPrBase pPr = properties();
		CTNumPr nPr = (pPr != null) ? pPr.getNumPr() : null;
		List<String> styleNames = new ArrayList<>();
		boolean nprFound = nPr != null;
		CTDecimalNumber numID = ((nPr != null) && nPr.isSetNumId()) ? nPr.getNumId() : null;
		CTDecimalNumber iLevel = ((nPr != null) && nPr.isSetIlvl()) ? nPr.getIlvl() : null;
		if (!nprFound) {

			return null;
		}
		// Assigned and returned in one step; a null level leaves the cache empty.
		return (localNumberingLevel = source().getNumberLevel ((numID != null) ? OOXMLUtils.decimalToInteger (numID.xgetVal()) : BigInteger.ZERO,
				(iLevel != null) ? OOXMLUtils.decimalToInteger (iLevel.xgetVal()) : null, styleNames));
	}

	/**
	 * Resolves numbering across the chain once. numId and ilvl are filled independently from the
	 * first entries that set each, and the walk stops as soon as both are known. Style names seen
	 * on the way, this element's first, are passed along. Example: own numPr with ilvl 1 only and
	 * style entry A with numId 5 gives getNumberLevel(5, 1, names collected so far).
	 */
	@Nullable
	public OOXMLNumberingLevel getNumberingLevel() {

		if (numberingPropertiesInitialized) {

			return numberingLevel;
		}
		numberingPropertiesInitialized = true;
		CTPPrBase pPr = properties();
		CTNumPr nPr = (pPr != null) ? pPr.getNumPr() : null;
		List<String> styleNames = new ArrayList<>();
		String styleName = determineStyleName();
		if (styleName != null) {

			styleNames.add (styleName);
		}
		boolean nprFound = nPr != null;
		CTDecimalNumber numID = ((nPr != null) && nPr.isSetNumId()) ? nPr.getNumId() : null;
		CTDecimalNumber iLevel = ((nPr != null) && nPr.isSetIlvl()) ? nPr.getIlvl() : null;
		styleProperties();
		for (OOXMLParagraphProperties paragraphProperties : styleProperties()) {

			if ((numID != null) && (iLevel != null)) {

				break;
			}
			styleName = paragraphProperties.determineStyleName();
			if (styleName != null) {

				styleNames.add (styleName);
			}
			pPr = paragraphProperties.properties();
			nPr = (pPr != null) ? pPr.getNumPr() : null;
			nprFound = nprFound || (nPr != null);
			if (numID == null) {

				numID = ((nPr != null) && nPr.isSetNumId()) ? nPr.getNumId() : null;
			}
			if (iLevel == null) {

				iLevel = ((nPr != null) && nPr.isSetIlvl()) ? nPr.getIlvl() : null;
			}
		}
		// Any numPr in the chain, even one with neither numId nor ilvl, makes this a numbered
		// paragraph; with none the result is null.
		if (!nprFound) {

			return null;
		}
		return (numberingLevel = source().getNumberLevel ((numID != null) ? OOXMLUtils.decimalToInteger (numID.xgetVal()) : BigInteger.ZERO,
				(iLevel != null) ? OOXMLUtils.decimalToInteger (iLevel.xgetVal()) : null, styleNames));
	}

	/**
	 * TOC level from the containing style, then from each style entry's containing style. A
	 * negative level on this paragraph's own style returns null at once, while a negative one on a
	 * style entry is skipped and the search continues.
	 */
	@Nullable
	public Integer getTOCLevel() {

		OOXMLStyle style = getContainingStyle();
		Integer toc = null;
		if (style != null) {

			toc = style.getTocLevel();
			if (toc < 0) {

				return null;
			}
		}
		if (toc != null) {

			return toc;
		}
		for (OOXMLParagraphProperties properties : styleProperties()) {

			style = properties.getContainingStyle();
			if (style != null) {

				toc = style.getTocLevel();
				if (toc < 0) {

					toc = null;
				}
			}
			if (toc != null) {

				return toc;
			}
		}
		return null;
	}

	/**
	 * Searched like the TOC level, except that a negative value on the own style is also skipped
	 * rather than ending the search.
	 */
	@Nullable
	public Integer getHeadingLevel() {

		OOXMLStyle style = getContainingStyle();
		Integer level = null;
		if (style != null) {

			level = style.getHeadingLevel();
			if (level < 0) {

				level = null;
			}
		}
		if (level != null) {

			return level;
		}
		for (OOXMLParagraphProperties properties : styleProperties()) {

			style = properties.getContainingStyle();
			if (style != null) {

				level = style.getHeadingLevel();
				if (level < 0) {

					level = null;
				}
			}
			if (level != null) {

				return level;
			}
		}
		return null;
	}

	/**
	 * Read from this element only; section properties are not inherited from styles.
	 */
	@Nullable
	public OOXMLSectionProperties getSectionProperties() {

		XmlObject sectPr = OOXMLElement.WORD_ML_MAIN_2006_SECTION_PROPERTIES.getFirstChild (properties());
		return (sectPr != null) ? new OOXMLSectionProperties (source(), sectPr) : null;
	}

	/**
	 * cnfStyle, likewise read only from this element.
	 */
	@Nullable
	public OOXMLConditionalFormatting determineConditionalTableFormat() {

		XmlObject cnf = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CONDITIONAL_FORMATTING.getFirstChild (properties());
		return (cnf != null) ? new OOXMLConditionalFormatting (cnf) : null;
	}

	/**
	 * Decided by the cached getNumberingLevel, so a numPr anywhere in the chain counts.
	 */
	public boolean isNumberingListParagraph() {

		return getNumberingLevel() != null;
	}

	/**
	 * Passes this element's XML and then each style entry's XML to the report handler.
	 */
	private void reportUnsupported (@NotNull PDFWriter writer) {

		CTPPrBase properties = properties();
		OOXMLReportHandle.handleReport (writer, new XMLTraverseNode (properties));
		for (OOXMLParagraphProperties style : styleProperties()) {

			OOXMLReportHandle.handleReport (writer, new XMLTraverseNode (style.properties()));
		}
	}

	/**
	 * Writes every resolved paragraph parameter onto the PDF paragraph. putIfAbsent keeps any
	 * parameter already set there, so values set by the caller beforehand take precedence. Lookups
	 * mostly run on pPr, a copy of this object with the defaults merged in.
	 */
	public void writeToPDF (@NotNull OOXMLDocument source, @NotNull PDFWriter writer, @NotNull PDFParagraph paragraph) throws ConverterException {

		reportUnsupported (writer);
		OOXMLFontTable fontTable = source.getFontTable();
		if (fontTable != null) {

			// The font table receives the writer before it becomes the paragraph's font source.
			fontTable.setWriter (writer);
		}
		paragraph.parameters().setFontSource (fontTable);
		// Defaults are merged into a copy rather than into this object.
		OOXMLParagraphProperties pPr = new OOXMLParagraphProperties (this);
		pPr.merge (defaultProperties());
		OOXMLSectionProperties sectionProperties = pPr.getSectionProperties();
		if (sectionProperties != null) {

			// The document registers the section and returns the instance whose PDF section
			// properties are used.
			sectionProperties = source.addSection (sectionProperties);
			paragraph.parameters().putIfAbsent (sectionProperties.getPdfSectionProperties());
		}
		List<OOXMLRunProperties> documentRunDefaults = source.getMSDefaultRunStyle();
		// When no MS default run style exists, the document's run default style is used instead.
		// This fills the document's cached list, which the numbering label's run below reads for
		// its defaults, so it is done first: otherwise the first paragraph's label has none.
		if (documentRunDefaults.isEmpty()) {

			documentRunDefaults.add (source.getStyles().getRunDefaultStyle());
		}
		// Numbering comes from the copy, which carries the numbering level resolved on this
		// object.
		OOXMLNumberingLevel numberingLevel = pPr.getNumberingLevel();
		if (numberingLevel != null) {

			PDFNumberingFormat numberingFormat;
			// Formats not listed here fall back to decimal.
			switch (numberingLevel.getNumberingFormat()) {

				case LOWER_LETTER: numberingFormat = new PDFLowerLetterNumberingFormat (); break;
				case UPPER_LETTER: numberingFormat = new PDFUpperLetterNumberingFormat (); break;
				case LOWER_ROMAN: numberingFormat = new PDFLowerRomanNumberingFormat (); break;
				case UPPER_ROMAN: numberingFormat = new PDFUpperRomanNumberingFormat (); break;
				case BULLET: numberingFormat = new PDFBulletNumberingFormat (); break;
				case ORDINAL: numberingFormat = new PDFOrdinalNumberingFormat (); break;
				default: numberingFormat = new PDFDecimalNumberingFormat (); break;
			}
			// Builds the numbering label run for this paragraph from the level's numId, level
			// index, text template, suffix and justification.
			PDFTextRun numberingContent = numberingFormat.setNumID (numberingLevel.getNumID()).setLvlID (numberingLevel.getLevelID()).setNumberingTemplate (numberingLevel.getText())
					.setSuffix (PDFNumberingSuffix.find (numberingLevel.getSuffix())).setJustification (PDFNumberingJustification.find (numberingLevel.getJustification())).getFormattedNumber().getNumberingContent (paragraph);
			paragraph.parameters().putIfAbsent (numberingFormat);
			// A start override stored for this level in the parent numbering is passed on;
			// otherwise null is offered.
			BigInteger startOverride = numberingLevel.parent().getStartOverride (numberingLevel.getLevelID());
			paragraph.parameters().putIfAbsent ((startOverride == null) ? null : new PDFNumberStartOverride (startOverride));
			// The label run is written with the level's own run properties and the resolved
			// paragraph properties.
			OOXMLRunProperties.writeToPDF (source, writer, paragraph, numberingContent, pPr, numberingLevel.getRunProperties(), false);
		}
		String style = pPr.determineStyleName();
		paragraph.parameters().putIfAbsent ((style == null) ? null : new PDFStyle (style));
		Integer headingLevel = getHeadingLevel();
		if (headingLevel != null) {

			paragraph.parameters().putIfAbsent (new PDFHeadingLevel (headingLevel));
		}
		// determineWidowControl always yields a value, so a widow-control parameter is always
		// offered.
		paragraph.parameters().putIfAbsent (new PDFWidowControl (determineWidowControl()));
		Boolean pageBreakBefore = pPr.determinePageBreakBefore();
		paragraph.parameters().putIfAbsent ((pageBreakBefore == null) ? null : new PDFPageBreakBefore (pageBreakBefore));
		Boolean keepNext = pPr.determineKeepNext();
		paragraph.parameters().putIfAbsent ((keepNext == null) ? null : new PDFKeepNext (keepNext));
		Boolean keepLines = pPr.determineKeepLines();
		paragraph.parameters().putIfAbsent ((keepLines == null) ? null : new PDFKeepLines (keepLines));
		OOXMLJustification justification = pPr.determineJustification();
		paragraph.parameters().putIfAbsent ((justification == null) ? null : justification.translateToPDF());
		OOXMLSpacingBefore before = pPr.determineSpacingBeforeParagraph();
		paragraph.parameters().putIfAbsent ((before == null) ? null : before.translateToPDF());
		OOXMLSpacingAfter after = pPr.determineSpacingAfterParagraph();
		paragraph.parameters().putIfAbsent ((after == null) ? null : after.translateToPDF());
		OOXMLSpacingBeforeLines beforeLines = pPr.determineSpacingBeforeLines();
		paragraph.parameters().putIfAbsent ((beforeLines == null) ? null : beforeLines.translateToPDF());
		OOXMLSpacingAfterLines afterLines = pPr.determineSpacingAfterLines();
		paragraph.parameters().putIfAbsent ((afterLines == null) ? null : afterLines.translateToPDF());
		OOXMLSpacingBetween betweenLines = pPr.determineSpacingBetweenLines();
		paragraph.parameters().putIfAbsent ((betweenLines == null) ? null : betweenLines.translateToPDF());
		Boolean contextualSpacing = pPr.determineContextualSpacing();
		paragraph.parameters().putIfAbsent ((contextualSpacing == null) ? null : new PDFContextualSpacing());
		Float firstLineIndentation = pPr.determineFirstLineIndentation();
		paragraph.parameters().putIfAbsent ((firstLineIndentation == null) ? null : new PDFFirstLineIndentation (firstLineIndentation));
		Float leftIndentation = pPr.determineLeftIndentation();
		paragraph.parameters().putIfAbsent ((leftIndentation == null) ? null : new PDFLeftIndentation (leftIndentation));
		Float rightIndentation = pPr.determineRightIndentation();
		paragraph.parameters().putIfAbsent ((rightIndentation == null) ? null : new PDFRightIndentation (rightIndentation));
		Float hangingIndentation = pPr.determineHangingIndentation();
		paragraph.parameters().putIfAbsent ((hangingIndentation == null) ? null : new PDFHangingIndentation (hangingIndentation));
		OOXMLBorder paragraphBorder = pPr.determineBorder();
		paragraph.parameters().putIfAbsent ((paragraphBorder == null) ? null : paragraphBorder.translateToPDF());
		Color shader = pPr.determineShader();
		// The auto color is treated as no explicit shading, so no shader is added for it.
		if ((shader != null) && !OOXMLAttribute.AUTO_COLOR.equals (shader)) {

			paragraph.parameters().putIfAbsent (new PDFSimpleColorShader().setFillColor (shader));
		}
		OOXMLCustomTabs customTabs = pPr.determineCustomTabs();
		paragraph.parameters().putIfAbsent ((customTabs == null) ? null : customTabs.translateToPDF());
		OOXMLConditionalFormatting cnf = determineConditionalTableFormat();
		paragraph.parameters().putIfAbsent ((cnf == null) ? null : cnf.translateToPDF());
		// Paragraph-mark run properties are written into a separate mark object's parameters,
		// which is then offered to the paragraph.
		OOXMLRunProperties paragraphRpr = pPr.getRunProperties();
		if (paragraphRpr != null) {

			PDFParagraphMark paragraphMark = new PDFParagraphMark();
			paragraphRpr.writeToPDF (source, writer, pPr, paragraphMark.parameters());
			paragraph.parameters().putIfAbsent (paragraphMark);
		}
		// Every document run default is written into one default-run object, in list order, before
		// it is offered to the paragraph.
		PDFDocumentDefaultRun defaultRun = new PDFDocumentDefaultRun();
		for (OOXMLRunProperties defaults : documentRunDefaults) {

			defaults.writeToPDF (source, writer, pPr, defaultRun.parameters());
		}
		paragraph.parameters().putIfAbsent (defaultRun);
	}

	/**
	 * Entry point for a paragraph and one run: resolves the paragraph's pPr, writes it, then
	 * writes the run's rPr onto the PDF run with these paragraph properties as context. A null
	 * run, or one without a CT_R, gives run properties built from null.
	 */
	public static void writeToPDF (@NotNull OOXMLDocument source, @NotNull PDFWriter writer, @NotNull PDFParagraph paragraph, @NotNull PDFRun<?> run, @NotNull XWPFParagraph xwpfParagraph,
			@Nullable XWPFRun xwpfRun, boolean allowDocDefaults)
			throws ConverterException {

		OOXMLParagraphProperties paragraphProperties = new OOXMLParagraphProperties (source, xwpfParagraph.getCTPPr(), allowDocDefaults);
		paragraphProperties.writeToPDF (source, writer, paragraph);
		OOXMLRunProperties.writeToPDF (source, writer, paragraph, run, paragraphProperties, new OOXMLRunProperties (source, ((xwpfRun != null) && (xwpfRun.getCTR() != null)) ? xwpfRun.getCTR().getRPr() : null,
				allowDocDefaults), allowDocDefaults);
	}

	/**
	 * Paragraph-only variant of the entry point above; no run properties are written.
	 */
	public static void writeToPDF (@NotNull OOXMLDocument source, @NotNull PDFWriter writer, @NotNull PDFParagraph paragraph, @NotNull XWPFParagraph xwpfParagraph, @Nullable XWPFRun xwpfRun,
			boolean allowDocDefaults) throws ConverterException {

		OOXMLParagraphProperties paragraphProperties = new OOXMLParagraphProperties (source, xwpfParagraph.getCTPPr(), allowDocDefaults);
		paragraphProperties.writeToPDF (source, writer, paragraph);
	}
}
