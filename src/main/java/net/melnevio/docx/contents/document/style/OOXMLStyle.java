package net.melnevio.docx.contents.document.style;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.table.properties.OOXMLTableProperties;
import net.melnevio.docx.contents.table.style.OOXMLTableStyleOverride;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.contents.text.properties.OOXMLRunProperties;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPrGeneral;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblPrBase;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblStylePr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTStyleImpl;

/**
 * Contains logical representation of one style. Holds a special set of information about this style.
 */
public class OOXMLStyle {

	/**
	 * Matches "TOC Heading" or "tocheading" in any case, with at most one whitespace character
	 * between the two words.
	 */
	@NotNull
	public static final String TOC_HEADING_NAME = "^(?i)(toc\\s?heading)$";
	/**
	 * Group 2 is a single digit, so "TOC 1" to "TOC 9" match but "TOC 10" does not.
	 */
	@NotNull
	public static final String TOC_LEVEL_NAME = "^(?i)(toc)\\s?(\\d)$";
	/**
	 * Group 2 is a single digit: "Heading 3" and "heading3" both give level 3, while "Heading 10"
	 * does not match at all.
	 */
	@NotNull
	public static final String HEADING_NAME = "^(?i)(heading)\\s?(\\d)$";

	private final @NotNull OOXMLDocument document;
	// Reference to xml object of the style.
	private final @NotNull XmlObject object;
	private final @Nullable OOXMLStyleType styleType;
	private final @Nullable String id;
	private final @Nullable OOXMLRunProperties runProperties;
	private final @Nullable OOXMLParagraphProperties paragraphProperties;
	private final @Nullable OOXMLTableProperties tableProperties;
	private final @NotNull List<OOXMLTableStyleOverride> tableStyleOverrides = new ArrayList<>();
	/**
	 * The stacks are filled lazily. An empty list means not yet computed, so a style with no
	 * matching properties anywhere in its chain rebuilds its stack on every call.
	 */
	private final @NotNull List<OOXMLRunProperties> runPropertiesStack = new ArrayList<>();
	private final @NotNull List<OOXMLParagraphProperties> paragraphPropertiesStack = new ArrayList<>();
	private final @NotNull List<OOXMLTableProperties> tablePropertiesStack = new ArrayList<>();
	private final boolean defaultStyle;
	private @Nullable String name;
	// Heading level denoted by the style name (0=toc heading, -1=none).
	private @Nullable Integer headingNumber;
	private @Nullable Integer tocLevel;
	private @Nullable OOXMLStyle base;
	private @Nullable List<OOXMLStyle> inheritance;
	private @Nullable List<OOXMLStyle> stack;
	private @Nullable OOXMLStyle linked;

	/**
	 * Creates new instance of ooxml logical representation of a style by parsing given xml object.
	 *
	 * @param document
	 * 		The parent document.
	 * @param definition
	 * 		the xml object containing the style definition.
	 */
	public OOXMLStyle(@NotNull OOXMLDocument document, @NotNull XmlObject definition) {
		this.document = document;
		object = definition;
		styleType = OOXMLStyleType.find(OOXMLAttribute.WORD_PROCESSING_TYPE.getStringAttributeValue(definition));
		// Definitions of any other XmlObject type keep no properties and no overrides, but their
		// type and id are still read from the attributes.
		CTStyleImpl styleImpl = definition instanceof CTStyleImpl ? (CTStyleImpl) definition : null;
		CTPPrGeneral ppr;
		// The assignment inside the condition lets the final field be set in a single expression.
		paragraphProperties = styleImpl != null && (ppr = styleImpl.getPPr()) != null
		                      ? new OOXMLParagraphProperties(document, ppr, true)
		                      : null;
		if (paragraphProperties != null) { paragraphProperties.setContainingStyle(this); }
		CTRPr rpr;
		runProperties = styleImpl != null && (rpr = styleImpl.getRPr()) != null
		                ? new OOXMLRunProperties(document, rpr, true)
		                : null;
		if (runProperties != null) { runProperties.setContainingStyle(this); }
		CTTblPrBase tblProperties;
		tableProperties = styleImpl != null && (tblProperties = styleImpl.getTblPr()) != null
		                  ? new OOXMLTableProperties(document, tblProperties)
		                  : null;
		if (tableProperties != null) { tableProperties.setContainingStyle(this); }
		// Conditional table formatting overrides.
		CTTblStylePr[] tblStyles;
		// Each tblStylePr entry becomes one override, kept in document order.
		if (styleImpl != null && (tblStyles = styleImpl.getTblStylePrArray()) != null) {
			for (CTTblStylePr tblStylePr : tblStyles) {
				tableStyleOverrides.add(new OOXMLTableStyleOverride(document, tblStylePr));
			}
		}

		defaultStyle = OOXMLAttribute.WORD_PROCESSING_DEFAULT.getBooleanAttributeValue(styleImpl);
		id = OOXMLAttribute.WORD_PROCESSING_STYLE_ID.getStringAttributeValue(definition);
		// This only reads the style's own name element, so it can run before the owning styles map
		// is filled. It also caches the name.
		getHeadingLevel(); // Parse the heading level.
	}

	/**
	 * Return the base style that defines the inheritance for this style.
	 *
	 * @return the base style.
	 */
	public @Nullable OOXMLStyle getBase() {
		// Only a resolved base is cached. A missing or unknown basedOn is looked up again on each
		// call.
		if (base != null) { return base; }
		// The base is resolved on first use rather than in the constructor, because the referenced
		// style may be created later in the same parsing loop.
		String basedOn = OOXMLAttribute.getStringValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_STYLE_BASED_ON.getFirstChild(object));
		return base = basedOn == null
		              ? null
		              : parent().getStyle(basedOn);
	}

	/**
	 * Returns the linked style for this run/paragraph fallback style.
	 * <p/>
	 * When determining the set of properties applied at any location within the contents of a document, a
	 * single paragraph style and a single run style may be selected at any given location; however, all
	 * linked styles for those two styles shall also be linked with that location.
	 * <p/>
	 * When encountering a given style as part of this pair of style stacks, if that style specifies a linked
	 * style, that linked style shall also be used at the given location within the document.
	 *
	 * @return the linked style as defined for this style. Null if the style does not specify a linked style.
	 */
	public @Nullable OOXMLStyle getLinked() {
		// Caching works as in getBase: a link that is absent or not found is resolved again on
		// each call.
		if (linked != null) { return linked; }

		String linked = OOXMLAttribute.getStringValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_STYLE_LINK.getFirstChild(object));
		return this.linked = linked == null
		                     ? null
		                     : parent().getStyle(linked);
	}

	/**
	 * Returns the parent document.
	 *
	 * @return The parent.
	 */
	public @NotNull OOXMLDocument source() {
		return document;
	}

	/**
	 * Returns the parent styles collection.
	 *
	 * @return The parent.
	 */
	public @NotNull OOXMLStyles parent() {
		return source().getStyles();
	}

	/**
	 * Default and named styles should have this property.
	 * <p/>
	 * Note: most ooxml style are defined by
	 * <b>paragraph, run</b> styles
	 *
	 * @return type of the style.
	 */
	public @Nullable OOXMLStyleType getStyleType() {
		return styleType;
	}

	/**
	 * Specifies the unique identifier which is used to distinguish each style
	 * definition from all the others and is used to reference them from anothers.
	 *
	 * @return the id for the style.
	 */
	public @NotNull String getId() {
		// A missing styleId becomes "", so all styles without an id share one key in the style
		// maps.
		return id == null
		       ? ""
		       : id;
	}

	/**
	 * Returns the name of this style.
	 * <p/>
	 * Indicates a user-interface name associated with this style.
	 *
	 * @return the name of this style. May be null.
	 */
	public @Nullable String getName() {
		if (name != null) { return name; }
		return name = OOXMLAttribute.getStringValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_STYLE_NAME.getFirstChild(object));
	}

	/**
	 * Returns whether a style is a heading style.
	 *
	 * @return Returns true, if composed style name denotes a heading.
	 */
	public boolean isHeadingStyle() {
		// Level 0 (toc heading) and -1 both count as not a heading.
		return getHeadingLevel() > 0;
	}

	/**
	 * Returns the heading level of this style or 0 if style is a heading but does not
	 * define a level or -1 if it has no heading level.
	 * <p>
	 * Permitted names are:
	 * <ul>
	 * <li>TITLE, resolves in level 1.</li>
	 * <li>TOC HEADING, resolves in level 0.</li>
	 * <li>HEADING 1..9, denotes heading levels in document</li>
	 * </ul>
	 * Permitted names are also for 'title', 'heading 1..9' values are case insensitive
	 * This transformation also failes for the variants 'heading-2', 'Überschrift 2' etc.
	 *
	 * @return the heading level integer or 0 in case of heading (not number) and -1 based on its name.
	 */
	public int getHeadingLevel() {
		if (headingNumber != null) { return headingNumber; }

		String name = getName();
		if (name == null) { return headingNumber = -1; }

		// A style named "Title" in any case is treated as a level 1 heading.
		if ("title".equalsIgnoreCase(name.trim())) { return headingNumber = 1; }

		// The name is trimmed, so surrounding whitespace such as " Heading 2 " still matches.
		Matcher matcher = Pattern.compile(TOC_HEADING_NAME).matcher(name.trim());
		if (matcher.find()) { return 0; }

		// Standard heading
		matcher = Pattern.compile(HEADING_NAME).matcher(name.trim());
		if (matcher.find()) {
			try {
				return headingNumber = Integer.parseInt(matcher.group(2));
			} catch (NumberFormatException ex) {
				return headingNumber = -1;
			}
		}
		return headingNumber = -1;
	}

	/**
	 * Returns the toc level of this style or -1 if it has no toc level.
	 * <p>
	 * Permitted names are:
	 * <ul>
	 * <li>TOC 1..9, denotes toc levels in document</li>
	 * </ul>
	 * Values are case insensitive.
	 *
	 * @return the toc level integer or -1 based on its name.
	 */
	public int getTocLevel() {
		if (tocLevel != null) { return tocLevel; }

		String name = getName();
		if (name == null) { return tocLevel = -1; }

		// The name is trimmed and matched case-insensitively, as in getHeadingLevel.
		Matcher matcher = Pattern.compile(TOC_LEVEL_NAME).matcher(name.trim());
		if (!matcher.find()) { return tocLevel = -1; }

		try {
			return tocLevel = Integer.parseInt(matcher.group(2));
		} catch (NumberFormatException ex) {
			return headingNumber = -1;
		}
	}

	/**
	 * Returns the paragraph properties associated with this style. If the style
	 * does not contain any paragraph properties (no {@code<pPr>} element) null
	 * is returned.
	 * <p/>
	 * These are the paragraph properties associated with the style.
	 * Specifies specific paragraph properties are associated with a style when that style is applied to a
	 * paragraph. The {@code<pPr>} element contains the set of paragraph properties that this style
	 * shall specify. These paragraph properties (if any) are applied from the base style of this style; this
	 * paragraph shall then be overridden by the direct formatting applied to any paragraphs consuming this
	 * style (if any).
	 *
	 * @return The properties object.
	 */
	public @Nullable OOXMLParagraphProperties getParagraphProperties() {
		return paragraphProperties;
	}

	/**
	 * Returns the set of run/character properties that are contained in this style. If the style does not
	 * contain any run properties null is returned.
	 * <p/>
	 * These are the run properties specified by the style. These
	 * properties form a portion of the Property Resolution Order for the Run Group within the document body.
	 * They are the next to last in the Property Resolution Order.
	 *
	 * @return Properties instance.
	 */
	public @Nullable OOXMLRunProperties getRunProperties() {
		return runProperties;
	}

	/**
	 * Returns the set of table / row / cell / tbl look properties that are contained in this style. If the style does not
	 * contain any table properties null is returned.
	 * <p>
	 * These are the table level properties specified by the style. These
	 * properties form a portion of the Property Resolution Order for the table within the document body.
	 * They are the next to last in the Property Resolution Order.
	 *
	 * @return Properties instance.
	 */
	public @Nullable OOXMLTableProperties getTableProperties() {
		return tableProperties;
	}

	/**
	 * Returns the table style override instances defined by this style.
	 * <p>
	 * This element specifies common table styling for a conditional set of table elements as associated
	 * with this specific table style id.
	 *
	 * @return Collection of table style properties. Never null.
	 */
	public @NotNull List<OOXMLTableStyleOverride> getTableStyleOverrides() {
		return tableStyleOverrides;
	}

	/**
	 * Returns each base style that defines the inheritance for this style
	 * until no more base style have been found. If no style is found the resulting
	 * list is empty.
	 *
	 * @return Base list never null.
	 */
	public @NotNull List<OOXMLStyle> getInheritance() {
		// The result is cached after the first call, including an empty result.
		if (inheritance != null) { return inheritance; }
		inheritance = new ArrayList<>();
		OOXMLStyle base = getBase();
		// The contains check stops at a cycle. For A based on B based on A, the list for A is [B,
		// A].
		while ((base != null) && (!inheritance.contains(base))) {
			inheritance.add(base);
			base = base.getBase();
		}
		return inheritance;
	}

	/**
	 * Calculates the stack of styles recursively, including the linked style of this style if requested.
	 * The calculated inheritance-- and linked stack is added to the existing.
	 *
	 * @param latent
	 * 		Container for possible linked styles recursively until no more exists. May be empty.
	 * @param recursive
	 * 		mode to parse optional linked style.
	 */
	private void collectLinkedInheritance(@NotNull List<OOXMLStyle> latent, boolean recursive) {
		// This check keeps each style only once and ends the recursion when styles refer back to
		// each other.
		if (latent.contains(this)) { return; }
		latent.add(this);
		final OOXMLStyle linked = getLinked();
		// Only the starting style's link is followed. Nested calls pass false, so links of the
		// linked style and of base styles are ignored.
		if (recursive && linked != null) {
			linked.collectLinkedInheritance(latent, false);
		}
		// The linked chain is added before this style's own bases. For P based on N and linked to
		// C, which is based on D, the result is [P, C, D, N]. A base shared with C's chain keeps
		// its earlier position.
		for (OOXMLStyle inherit : getInheritance()) {
			inherit.collectLinkedInheritance(latent, false);
		}
	}

	/**
	 * Lazy calculate the stack of unique styles in modification order that are used
	 * as base or linked styles referenced by this one.
	 * <p/>
	 * It contains each corresponding style from the own style, inherited styles and linked styles.
	 * The own style comes first, followed by its linked style and then the inherited styles.
	 *
	 * @return The styles collection.
	 */
	private @NotNull List<OOXMLStyle> getDirectStyleStack() {
		// The stack is computed once and then reused by all three property stacks.
		if (stack != null) { return stack; }
		stack = new ArrayList<>();
		collectLinkedInheritance(stack, true);
		return stack;
	}

	/**
	 * Returns the ordered stack of all inheriting {@link OOXMLRunProperties}.
	 * <p/>
	 * Each content relevant {@see OOXMLRunProperties} object of each corresponding style is associated
	 * by {@link #getDirectStyleStack()}. Styles without run properties are skipped.
	 *
	 * @return Stack of modification level for unique styles. Never null.
	 */
	public @NotNull List<OOXMLRunProperties> getRunPropertiesStack() {
		if (!runPropertiesStack.isEmpty()) { return runPropertiesStack; }
		// The order follows getDirectStyleStack, so index 0 holds the properties of the most
		// specific style.
		for (OOXMLStyle style : getDirectStyleStack()) {
			OOXMLRunProperties rPr = style.getRunProperties();
			if (rPr != null) { runPropertiesStack.add(rPr); }
		}
		return runPropertiesStack;
	}

	/**
	 * Returns the ordered stack of all inheriting {@link OOXMLParagraphProperties}.
	 * <p/>
	 * Each {@see OOXMLParagraphProperties} object of each corresponding style
	 * is associated by {@link #getDirectStyleStack()}. Styles without paragraph properties are skipped.
	 *
	 * @return Stack of modification level for unique styles. Never null.
	 */
	public @NotNull List<OOXMLParagraphProperties> getParagraphPropertiesStack() {
		if (!paragraphPropertiesStack.isEmpty()) { return paragraphPropertiesStack; }
		for (OOXMLStyle style : getDirectStyleStack()) {
			OOXMLParagraphProperties pPr = style.getParagraphProperties();
			if (pPr != null) { paragraphPropertiesStack.add(pPr); }
		}
		return paragraphPropertiesStack;
	}

	/**
	 * Returns the ordered stack of all inheriting {@link OOXMLTableProperties}.
	 * <p/>
	 * Each content relevant {@see TableProperties} object of each corresponding style is associated
	 * by {@link #getDirectStyleStack()}. Styles without table properties are skipped.
	 *
	 * @return Stack of modification level for unique styles. Never null.
	 */
	public @NotNull List<OOXMLTableProperties> getTablePropertiesStack() {
		if (!tablePropertiesStack.isEmpty()) { return tablePropertiesStack; }
		for (OOXMLStyle style : getDirectStyleStack()) {
			OOXMLTableProperties tPr = style.getTableProperties();
			if (tPr != null) { tablePropertiesStack.add(tPr); }
		}
		return tablePropertiesStack;
	}

	/**
	 * Identifies if that style is marked as the default style for all styles of
	 * its particular style type.
	 *
	 * @return Default style flag.
	 */
	public boolean isDefaultStyle() {
		return defaultStyle;
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public String toString() {
		return getName();
	}
}
