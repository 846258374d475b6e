/*
 * Resolves the effective character formatting of a Word run and writes it as PDF run parameters.
 * Most determine methods check the run's own properties first, then walk styleProperties() in
 * order and stop at the first level that sets a value; bold and italic instead combine per-source
 * toggle values. writeToPDF copies this object and merges in the paragraph style's run entries,
 * tagged as paragraph source, and then defaultProperties(). It then resolves every attribute on
 * the copy and stores each result through putIfAbsent. The static writeToPDF entry points build
 * the instance either from an existing properties object or from Apache POI run and paragraph
 * objects.
 */
package net.melnevio.docx.contents.text.properties;

import java.awt.Color;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.base.utils.LogicUtils;
import net.melnevio.base.xml.traverse.XMLTraverseNode;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.parts.font.table.OOXMLFontTable;
import net.melnevio.docx.contents.document.style.OOXMLStyle;
import net.melnevio.docx.contents.shape.OOXMLBorder;
import net.melnevio.docx.contents.text.attributes.OOXMLFontHint;
import net.melnevio.docx.contents.text.attributes.OOXMLFontLanguage;
import net.melnevio.docx.contents.text.attributes.OOXMLScriptLayout;
import net.melnevio.docx.contents.text.attributes.OOXMLUnderline;
import net.melnevio.docx.contents.text.attributes.shader.OOXMLPatternShader;
import net.melnevio.docx.contents.text.attributes.shader.OOXMLShaderPattern;
import net.melnevio.docx.contents.text.properties.run.OOXMLParagraphRunPR;
import net.melnevio.docx.contents.text.properties.run.OOXMLRPRBase;
import net.melnevio.docx.contents.text.properties.run.OOXMLRunBooleanPropertyRequest;
import net.melnevio.docx.contents.text.properties.run.OOXMLRunFonts;
import net.melnevio.docx.contents.text.properties.run.OOXMLRunPR;
import net.melnevio.docx.contents.text.properties.run.OOXMLRunPropertiesSource;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.properties.OOXMLAbstractProperties;
import net.melnevio.docx.syntax.report.OOXMLReportHandle;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.graphics.color.PDFDrawMode;
import net.melnevio.pdf.contents.graphics.color.PDFRGBColor;
import net.melnevio.pdf.contents.text.attributes.PDFCharacterSpacing;
import net.melnevio.pdf.contents.text.attributes.PDFHighlightColor;
import net.melnevio.pdf.contents.text.attributes.PDFStrikeOut;
import net.melnevio.pdf.contents.text.attributes.PDFStyle;
import net.melnevio.pdf.contents.text.attributes.PDFUnderline;
import net.melnevio.pdf.contents.text.attributes.PDFVerticalLayout;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontBold;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontHint;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontItalic;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontNames;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSize;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontLanguage;
import net.melnevio.pdf.syntax.instructions.PDFParameter;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTParaRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;

/**
 * Wraps one run-properties element (OOXMLRPRBase) together with its document, and tags it with the
 * level it came from so toggle resolution can weigh it.
 */
public class OOXMLRunProperties extends OOXMLAbstractProperties<OOXMLRPRBase<?>, OOXMLRunProperties> {

	/**
	 * Fallback colour for underline and strike-out lines when neither an underline colour nor a
	 * text colour is resolved.
	 */
	public static final @NotNull Color STANDARD_LINE_COLOR = Color.BLACK;
	/**
	 * Used when a run is underlined but no underline style is found at any level; since it is
	 * NONE, such a run gets no underline parameter.
	 */
	public static final @NotNull OOXMLUnderline STANDARD_UNDERLINE_STYLE = OOXMLUnderline.NONE;

	/**
	 * Which level this object stands for; determineToggleValue sorts values into paragraph, table
	 * or run slots by it. Starts as RUN, and getOoxmlRunProperties retags the paragraph style's
	 * entries.
	 */
	private @NotNull OOXMLRunPropertiesSource runPropertiesSource = OOXMLRunPropertiesSource.RUN;

	/**
	 * Copy constructor: besides the state copied by the superclass, it keeps the source tag, so a
	 * copy weighs toggles the same way as the original.
	 */
	public OOXMLRunProperties(@NotNull OOXMLRunProperties properties) {
		super(properties);
		this.runPropertiesSource = properties.runPropertiesSource;
	}

	/**
	 * Wraps a run's CTRPr as a non-default entry; a null CTRPr is handed to OOXMLRunPR as is.
	 */
	public OOXMLRunProperties(@NotNull OOXMLDocument document, @Nullable CTRPr properties, boolean allowDocDefaults) {
		this(document, new OOXMLRunPR(document, properties), false, allowDocDefaults);
	}

	public OOXMLRunProperties(@NotNull OOXMLDocument document, @Nullable CTRPr properties, boolean isDefault, boolean allowDocDefaults) {
		super(document, new OOXMLRunPR(document, properties), isDefault, allowDocDefaults);
	}

	/**
	 * Same as the CTRPr form, but for the run properties of a paragraph mark (CTParaRPr), wrapped
	 * by OOXMLParagraphRunPR.
	 */
	public OOXMLRunProperties(@NotNull OOXMLDocument document, @Nullable CTParaRPr properties, boolean allowDocDefaults) {
		this(document, new OOXMLParagraphRunPR(document, properties), false, allowDocDefaults);
	}

	public OOXMLRunProperties(@NotNull OOXMLDocument document, @Nullable CTParaRPr properties, boolean isDefault, boolean allowDocDefaults) {
		super(document, new OOXMLParagraphRunPR(document, properties), isDefault, allowDocDefaults);
	}

	public OOXMLRunProperties(@NotNull OOXMLDocument document, @Nullable OOXMLRPRBase<?> properties, boolean allowDocDefaults) {
		this(document, properties, false, allowDocDefaults);
	}

	public OOXMLRunProperties(@NotNull OOXMLDocument document, @Nullable OOXMLRPRBase<?> properties, boolean isDefault, boolean allowDocDefaults) {
		super(document, properties, isDefault, allowDocDefaults);
	}

	@Override
	protected @NotNull List<OOXMLRunProperties> getStyleStack() {
		// Takes the run-properties stack of the referenced character style in its own order and
		// leaves out entries flagged as document defaults; defaultProperties supplies the document
		// run default separately. With no resolvable style the list is empty.
		OOXMLStyle style = getStyle();
		List<OOXMLRunProperties> styles = new java.util.ArrayList<>();
		if (style != null)
			styles.addAll(style.getRunPropertiesStack());

		List<OOXMLRunProperties> result = new java.util.ArrayList<>();
		for (OOXMLRunProperties styleProps : styles) {
			if (styleProps.isDocDefault())
				continue;

			result.add(styleProps);
		}

		return result;
	}

	@Override
	public @NotNull List<OOXMLRunProperties> defaultProperties() {
		// Builds the fallback list in a fixed order: first the built-in default run style entries,
		// only when the run names no resolvable style. Then comes the document's run default
		// style, only if doc defaults are allowed. With doc defaults disallowed and a style
		// present, the list is empty.
		List<OOXMLRunProperties> defaults = new java.util.ArrayList<>();

		if (getStyle() == null)
			defaults.addAll(source().getMSDefaultRunStyle());

		if (!isAllowDocDefaults())
			return defaults;

		OOXMLRunProperties defaultStyle = source().getStyles().getRunDefaultStyle();
		if (defaultStyle != null)
			defaults.add(defaultStyle);

		return defaults;
	}

	/**
	 * Returns this so the tag can be set inline, as getOoxmlRunProperties does while merging.
	 */
	public @NotNull OOXMLRunProperties setRunPropertiesSource(@NotNull OOXMLRunPropertiesSource runPropertiesSource) {
		this.runPropertiesSource = runPropertiesSource;
		return this;
	}

	public @NotNull OOXMLRunPropertiesSource getRunPropertiesSource() {
		return runPropertiesSource;
	}

	@Override
	public @Nullable OOXMLStyle getStyle() {
		// Looks the run's style id up in the document's style table; a missing properties element
		// gives null without any lookup.
		OOXMLRPRBase<?> runProperties = properties();
		return runProperties == null ? null : source().getStyles().getStyle(runProperties.getStyle());
	}

	public @Nullable Color determineColor() {
		OOXMLRPRBase<?> runProperties = properties();

		Color themeColor = null, color = null;
		// At every level the theme colour outranks the plain colour; because of &&
		// short-circuiting, the plain colour is only read when no theme colour is set. If the run
		// sets neither, style levels are scanned in order and the first level with either stops
		// the scan. Example: run has no colour, first style level has only plain red, second has a
		// theme colour, so the result is red.
		if (runProperties == null || (themeColor = runProperties.getThemeColor()) == null && (color = runProperties.getColor()) == null) {
			for (OOXMLRunProperties properties : styleProperties()) {
				OOXMLRPRBase<?> rpr = properties.properties();
				if (rpr == null)
					continue;

				if ((themeColor = rpr.getThemeColor()) == null) {
					if ((color = rpr.getColor()) != null)
						break;
				} else
					break;
			}
		}

		return themeColor != null ? themeColor : color;
	}

	/**
	 * At each level the theme font, resolved against the document, is tried before the explicit
	 * ascii font; the run's own fonts come first, then each style level in order. Returns null if
	 * no level names either.
	 */
	private @Nullable String determineAsciiFontName() {
		OOXMLRPRBase<?> properties = properties();
		OOXMLRunFonts runFonts = properties == null ? null : properties.getFonts();
		if (runFonts != null) {
			String fontName = runFonts.getAsciiThemeFont(source());
			if (fontName != null)
				return fontName;

			fontName = runFonts.getAsciiFont();
			if (fontName != null)
				return fontName;
		}

		for (OOXMLRunProperties context : styleProperties()) {
			properties = context.properties();
			runFonts = properties == null ? null : properties.getFonts();
			if (runFonts != null) {
				String fontName = runFonts.getAsciiThemeFont(source());
				if (fontName != null)
					return fontName;

				fontName = runFonts.getAsciiFont();
				if (fontName != null)
					return fontName;
			}
		}

		return null;
	}

	/**
	 * Same search as determineAsciiFontName, for the hAnsi font slot: theme font before explicit
	 * font, run before style levels.
	 */
	private @Nullable String determineHansiFontName() {
		OOXMLRPRBase<?> properties = properties();
		OOXMLRunFonts runFonts = properties == null ? null : properties.getFonts();
		if (runFonts != null) {
			String fontName = runFonts.getHansiThemeFont(source());
			if (fontName != null)
				return fontName;

			fontName = runFonts.getHansiFont();
			if (fontName != null)
				return fontName;
		}

		for (OOXMLRunProperties context : styleProperties()) {
			properties = context.properties();
			runFonts = properties == null ? null : properties.getFonts();
			if (runFonts != null) {
				String fontName = runFonts.getHansiThemeFont(source());
				if (fontName != null)
					return fontName;

				fontName = runFonts.getHansiFont();
				if (fontName != null)
					return fontName;
			}
		}

		return null;
	}

	/**
	 * Same search as determineAsciiFontName, for the east Asian font slot.
	 */
	private @Nullable String determineEastAsiaFontName() {
		OOXMLRPRBase<?> properties = properties();
		OOXMLRunFonts runFonts = properties == null ? null : properties.getFonts();
		if (runFonts != null) {
			String fontName = runFonts.getEastAsiaThemeFont(source());
			if (fontName != null)
				return fontName;

			fontName = runFonts.getEastAsiaFont();
			if (fontName != null)
				return fontName;
		}

		for (OOXMLRunProperties context : styleProperties()) {
			properties = context.properties();
			runFonts = properties == null ? null : properties.getFonts();
			if (runFonts != null) {
				String fontName = runFonts.getEastAsiaThemeFont(source());
				if (fontName != null)
					return fontName;

				fontName = runFonts.getEastAsiaFont();
				if (fontName != null)
					return fontName;
			}
		}

		return null;
	}

	/**
	 * Same search as determineAsciiFontName, for the complex-script font slot.
	 */
	private @Nullable String determineComplexScriptFontName() {
		OOXMLRPRBase<?> properties = properties();
		OOXMLRunFonts runFonts = properties == null ? null : properties.getFonts();
		if (runFonts != null) {
			String fontName = runFonts.getComplexScriptThemeFont(source());
			if (fontName != null)
				return fontName;

			fontName = runFonts.getComplexScriptFont();
			if (fontName != null)
				return fontName;
		}

		for (OOXMLRunProperties context : styleProperties()) {
			properties = context.properties();
			runFonts = properties == null ? null : properties.getFonts();
			if (runFonts != null) {
				String fontName = runFonts.getComplexScriptThemeFont(source());
				if (fontName != null)
					return fontName;

				fontName = runFonts.getComplexScriptFont();
				if (fontName != null)
					return fontName;
			}
		}

		return null;
	}

	private @Nullable PDFFontHint determineFontHint() {
		// Only the run's own fonts element is read and style levels are not consulted, so a hint
		// set only in a style yields null.
		OOXMLRPRBase<?> properties = properties();
		OOXMLRunFonts runFonts = properties == null ? null : properties.getFonts();

		if (runFonts != null) {
			OOXMLFontHint hint = runFonts.getFontHint();
			return hint == null ? null : hint.translateToPDF();
		}

		return null;
	}

	private @Nullable PDFontLanguage determineFontLanguage() {
		// Returns the first language found on the run or, failing that, on the style levels in
		// order, translated to the PDF language type.
		OOXMLRPRBase<?> properties = properties();
		OOXMLFontLanguage fontLanguage = properties == null ? null : properties.getFontLanguage();
		if (fontLanguage != null) {
			return fontLanguage.translateToPDF();
		}

		for (OOXMLRunProperties context : styleProperties()) {
			properties = context.properties();
			fontLanguage = properties == null ? null : properties.getFontLanguage();
			if (fontLanguage != null) {
				return fontLanguage.translateToPDF();
			}
		}

		return null;
	}

	public @Nullable Double determineFontSize() {
		OOXMLRPRBase<?> properties = properties();

		Double value = null;
		// First non-null size wins: run first, then style levels. If every level lacks a size,
		// value ends as null because the last assignment in the loop was null.
		if (properties == null || (value = properties.getFontSize()) == null) {
			for (OOXMLRunProperties compare : styleProperties()) {
				OOXMLRPRBase<?> rpr = compare.properties();
				if (rpr == null || (value = rpr.getFontSize()) == null)
					continue;

				break;
			}
		}

		return value;
	}

	public @Nullable Boolean determineBold() {
		OOXMLRPRBase<?> properties = properties();

		Boolean value;
		// A bold value set directly on the run overrides everything; only when it is absent are
		// the style levels combined as toggles.
		if (properties == null || (value = properties.getBold()) == null)
			value = determineToggleValue(OOXMLRPRBase::getBold);

		return value;
	}

	/**
	 * Same rule as determineBold: a direct italic value wins, otherwise the style levels are
	 * combined as toggles.
	 */
	public @Nullable Boolean determineItalic() {
		OOXMLRPRBase<?> properties = properties();

		Boolean value;
		if (properties == null || (value = properties.getItalic()) == null)
			value = determineToggleValue(OOXMLRPRBase::getItalic);

		return value;
	}

	// Toggle properties: the first value per source counts; the document default applies only if no other source sets one.
	private @Nullable Boolean determineToggleValue(@NotNull OOXMLRunBooleanPropertyRequest requestToggleValue) {
		// Each slot keeps only the first value it meets in styleProperties() order, so that order
		// decides which entry of a source counts. Entries flagged as doc default go to their own
		// slot whatever their source tag. The paragraph, table and run slots are combined through
		// LogicUtils.xor rather than taken by priority.
		Boolean defaultValue = null, runValue = null, paragraphValue = null, tableValue = null;

		for (OOXMLRunProperties compare : styleProperties()) {
			OOXMLRPRBase<?> rpr = compare.properties();
			if (rpr == null)
				continue;

			Boolean currentValue = requestToggleValue.get(rpr);
			if (currentValue == null)
				continue;

			if (compare.isDocDefault()) {
				defaultValue = defaultValue == null ? currentValue : defaultValue;
				continue;
			}

			switch (compare.getRunPropertiesSource()) {
				case PARAGRAPH ->
					paragraphValue = paragraphValue == null ? currentValue : paragraphValue;
				case TABLE ->
					tableValue = tableValue == null ? currentValue : tableValue;
				case RUN ->
					runValue = runValue == null ? currentValue : runValue;
			}
		}

		// No level set the property at all, so null tells the caller to leave it unset rather than
		// turning it off.
		if (LogicUtils.noneInitialized(defaultValue, paragraphValue, tableValue, runValue))
			return null;

		return LogicUtils.or(
				LogicUtils.and(defaultValue, LogicUtils.noneInitialized(paragraphValue, tableValue, runValue)),
				LogicUtils.xor(paragraphValue, tableValue, runValue)
		);
	}

	public @Nullable Boolean determineUnderlined() {
		OOXMLRPRBase<?> properties = properties();

		Boolean value = null;
		// First non-null on/off value from the run, then the style levels. Underline style and
		// colour are resolved separately and are only read by writeToPDF when this is true.
		if (properties == null || (value = properties.getUnderlined()) == null) {
			for (OOXMLRunProperties compare : styleProperties()) {
				OOXMLRPRBase<?> rpr = compare.properties();
				if (rpr == null || (value = rpr.getUnderlined()) == null)
					continue;

				break;
			}
		}

		return value;
	}

	public @Nullable Color determineUnderlineColor() {
		OOXMLRPRBase<?> properties = properties();

		Color value = null;
		// Resolved independently of the on/off value, so one level can supply the colour while
		// another turns the underline on.
		if (properties == null || (value = properties.getUnderlineColor()) == null) {
			for (OOXMLRunProperties compare : styleProperties()) {
				OOXMLRPRBase<?> rpr = compare.properties();
				if (rpr == null || (value = rpr.getUnderlineColor()) == null)
					continue;

				break;
			}
		}

		return value;
	}

	public @Nullable OOXMLUnderline determineUnderlineStyle() {
		OOXMLRPRBase<?> properties = properties();

		OOXMLUnderline value = null;
		// Also independent of determineUnderlined; a style level may set only the style while
		// another level enables the underline.
		if (properties == null || (value = properties.getUnderlineStyle()) == null) {
			for (OOXMLRunProperties compare : styleProperties()) {
				OOXMLRPRBase<?> rpr = compare.properties();
				if (rpr == null || (value = rpr.getUnderlineStyle()) == null)
					continue;

				break;
			}
		}

		return value;
	}

	public @Nullable Boolean determineStrikeOut() {
		OOXMLRPRBase<?> properties = properties();

		Boolean value = null;
		// Reads the strike-through value with the same first-non-null search; strike-out takes no
		// colour of its own here.
		if (properties == null || (value = properties.getStrikeThrough()) == null) {
			for (OOXMLRunProperties compare : styleProperties()) {
				OOXMLRPRBase<?> rpr = compare.properties();
				if (rpr == null || (value = rpr.getStrikeThrough()) == null)
					continue;

				break;
			}
		}

		return value;
	}

	public @Nullable Color determineHighlightColor() {
		OOXMLRPRBase<?> properties = properties();

		Color value = null;
		// First highlight colour found, run first; there is no theme-colour branch for highlights.
		if (properties == null || (value = properties.getHighlightColor()) == null) {
			for (OOXMLRunProperties compare : styleProperties()) {
				OOXMLRPRBase<?> rpr = compare.properties();
				if (rpr == null || (value = rpr.getHighlightColor()) == null)
					continue;

				break;
			}
		}

		return value;
	}

	public @Nullable OOXMLShaderPattern determineShaderPattern() {
		OOXMLRPRBase<?> properties = properties();

		OOXMLShaderPattern value = null;
		// The pattern alone decides whether writeToPDF emits shading; colours are looked up by the
		// two methods below.
		if (properties == null || (value = properties.getShaderPattern()) == null) {
			for (OOXMLRunProperties compare : styleProperties()) {
				OOXMLRPRBase<?> rpr = compare.properties();
				if (rpr == null || (value = rpr.getShaderPattern()) == null)
					continue;

				break;
			}
		}

		return value;
	}

	public @Nullable Color determineShaderColor() {
		OOXMLRPRBase<?> properties = properties();

		Color themeColor = null, color = null;
		// Same theme-before-plain rule as determineColor, here for the shading pattern colour; a
		// level with either value ends the scan.
		if (properties == null || (themeColor = properties.getShaderThemeColor()) == null && (color = properties.getShaderColor()) == null) {
			for (OOXMLRunProperties context : styleProperties()) {
				OOXMLRPRBase<?> rpr = context.properties();
				if (rpr == null)
					continue;

				if ((themeColor = rpr.getShaderThemeColor()) != null)
					break;

				if ((color = rpr.getShaderColor()) != null)
					break;
			}
		}

		return themeColor != null ? themeColor : color;
	}

	public @Nullable Color determineShaderFillColor() {
		OOXMLRPRBase<?> properties = properties();

		Color themeColor = null, color = null;
		// Same theme-before-plain rule for the shading fill colour, resolved independently of the
		// pattern colour.
		if (properties == null || (themeColor = properties.getShaderThemeFillColor()) == null && (color = properties.getShaderFillColor()) == null) {
			for (OOXMLRunProperties context : styleProperties()) {
				OOXMLRPRBase<?> rpr = context.properties();
				if (rpr == null)
					continue;

				if ((themeColor = rpr.getShaderThemeFillColor()) != null)
					break;

				if ((color = rpr.getShaderFillColor()) != null)
					break;
			}
		}

		return themeColor != null ? themeColor : color;
	}

	public @Nullable Float determineCharacterSpacing() {
		OOXMLRPRBase<?> properties = properties();

		Float value = null;
		// First non-null spacing from the run, then the style levels, passed on unchanged as a
		// float.
		if (properties == null || (value = properties.getCharacterSpacing()) == null) {
			for (OOXMLRunProperties compare : styleProperties()) {
				OOXMLRPRBase<?> rpr = compare.properties();
				if (rpr == null || (value = rpr.getCharacterSpacing()) == null)
					continue;

				break;
			}
		}

		return value;
	}

	public @Nullable OOXMLScriptLayout determineVerticalLayout() {
		OOXMLRPRBase<?> properties = properties();

		OOXMLScriptLayout value = null;
		// First script layout found, run first, later translated to the PDF vertical layout.
		if (properties == null || (value = properties.getVerticalLayout()) == null) {
			for (OOXMLRunProperties compare : styleProperties()) {
				OOXMLRPRBase<?> rpr = compare.properties();
				if (rpr == null || (value = rpr.getVerticalLayout()) == null)
					continue;

				break;
			}
		}

		return value;
	}

	private @NotNull OOXMLRunProperties getOoxmlRunProperties(@Nullable OOXMLParagraphProperties paragraphProperties) {
		// Merges into a copy made with the copy constructor. Each run-properties entry of the
		// paragraph's style is tagged PARAGRAPH before it is merged, which places its toggle
		// values in the paragraph slot of determineToggleValue. The tag is set on the stack entry
		// object itself.
		OOXMLRunProperties rPr = new OOXMLRunProperties(this);

		OOXMLStyle paragraphStyle = paragraphProperties == null ? null : paragraphProperties.getStyle();
		if (paragraphStyle != null) {
			for (OOXMLRunProperties style : paragraphStyle.getRunPropertiesStack())
				rPr.merge(style.setRunPropertiesSource(OOXMLRunPropertiesSource.PARAGRAPH));
		}
		return rPr;
	}

	public @Nullable String determineStyleName() {
		// Reads the rStyle child's value straight from the run's raw XML rather than through the
		// style table, so it returns the id as written whether or not such a style exists. Only
		// the run's own properties are read.
		OOXMLRPRBase<?> base = properties();
		if (base == null)
			return null;

		XmlObject properties = base.source();
		return OOXMLAttribute.getStringValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_RUN_STYLE.getFirstChild(properties));
	}

	public @Nullable OOXMLBorder determineBorder() {
		OOXMLRPRBase<?> properties = properties();

		OOXMLBorder border = null;
		if (properties == null || (border = properties.getBorder()) == null) {
			for (OOXMLRunProperties compare : styleProperties()) {
				OOXMLRPRBase<?> rpr = compare.properties();
				if (rpr == null || (border = rpr.getBorder()) == null)
					continue;

				break;
			}
		}

		return border;
	}

	private void reportUnsupported(@NotNull PDFWriter pdf) {
		// Passes the run's own XML and then each style level's XML to the report handler. If the
		// run has no properties element it returns early, so no style level is reported either.
		OOXMLRPRBase<?> base = properties();
		if (base == null)
			return;

		XmlObject properties = base.source();
		OOXMLReportHandle.handleReport(pdf, new XMLTraverseNode(properties));

		for (OOXMLRunProperties style : styleProperties()) {
			base = style.properties();
			if (base == null)
				continue;

			OOXMLReportHandle.handleReport(pdf, new XMLTraverseNode(base.source()));
		}
	}

	public void writeToPDF(@NotNull OOXMLDocument source, @NotNull PDFWriter pdf, @Nullable OOXMLParagraphProperties paragraphProperties, @NotNull PDFRun<?> run, boolean allowDocDefaults) throws ConverterException {
		// Forwards the run's parameter map to the map-based overload.
		writeToPDF(source, pdf, paragraphProperties, run.parameters());
	}

	public void writeToPDF(@NotNull OOXMLDocument source, @NotNull PDFWriter pdf, @Nullable OOXMLParagraphProperties paragraphProperties, @NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> runParameters) throws ConverterException {
		// Unsupported elements are reported before any value is resolved.
		reportUnsupported(pdf);

		// The font table gets the writer before it is installed as the run's font source; a
		// document without a font table installs null.
		OOXMLFontTable fontTable = source.getFontTable();
		if (fontTable != null)
			fontTable.setWriter(pdf);
		runParameters.setFontSource(fontTable);

		// Order on the copy: paragraph style run entries are merged first, then
		// defaultProperties(), which is computed from this object, not from the copy.
		OOXMLRunProperties rPr = getOoxmlRunProperties(paragraphProperties);

		rPr.merge(defaultProperties());

		String style = rPr.determineStyleName();
		// Every result below goes in through putIfAbsent; a style name that is not found is passed
		// as null rather than skipped.
		runParameters.putIfAbsent(style == null ? null : new PDFStyle(style));

		String asciiFontName = rPr.determineAsciiFontName();
		String hansiFontName = rPr.determineHansiFontName();
		String eastAsiaFontName = rPr.determineEastAsiaFontName();
		String complexScriptFontName = rPr.determineComplexScriptFontName();
		PDFFontHint hint = rPr.determineFontHint();
		// Font names are added only when at least one of the four slots or the hint resolves, so a
		// run with none of them gets no font-name parameter.
		if (asciiFontName != null || hansiFontName != null || eastAsiaFontName != null || complexScriptFontName != null || hint != null) {
			PDFFontNames names = new PDFFontNames()
					.setAscii(asciiFontName)
					.setHansi(hansiFontName)
					.setEastAsia(eastAsiaFontName)
					.setComplexScript(complexScriptFontName)
					.setHint(rPr.determineFontHint());
			runParameters.putIfAbsent(names);
		}

		Double fSize = rPr.determineFontSize();
		runParameters.putIfAbsent(fSize == null ? null : new PDFFontSize(fSize));

		// A resolved false still creates PDFFontBold(false), so a level can turn bold off; only
		// null leaves no bold value.
		Boolean bold = rPr.determineBold();
		runParameters.putIfAbsent(bold == null ? null : new PDFFontBold(bold));

		Boolean italic = rPr.determineItalic();
		runParameters.putIfAbsent(italic == null ? null : new PDFFontItalic(italic));

		Color color = rPr.determineColor();
		// The text colour is used in non-stroking (fill) mode; it is also kept as the fallback for
		// underline and strike-out lines below.
		runParameters.putIfAbsent(color == null ? null : new PDFRGBColor(color, PDFDrawMode.NON_STROKING));

		Boolean underlined = rPr.determineUnderlined();
		if (underlined != null && underlined) {
			Color underlineColor = rPr.determineUnderlineColor();

			// Underline colour falls back to the text colour, then to black. Example: no underline
			// colour and blue text give a blue underline; neither set gives STANDARD_LINE_COLOR.
			underlineColor = underlineColor == null ? (color == null ? STANDARD_LINE_COLOR : color) : underlineColor;

			OOXMLUnderline underlineStyle = rPr.determineUnderlineStyle();
			// Without a resolved style the default NONE applies, which the next check turns into
			// no underline parameter at all.
			underlineStyle = underlineStyle == null ? STANDARD_UNDERLINE_STYLE : underlineStyle;

			if (underlineStyle != OOXMLUnderline.NONE) {
				PDFUnderline underline = new PDFUnderline(underlineColor, underlineStyle.translateToPDF());
				runParameters.putIfAbsent(underline);
			}
		}

		Boolean strikeOut = rPr.determineStrikeOut();
		if (strikeOut != null && strikeOut) {
			// Strike-out uses the text colour, or black when no text colour is resolved.
			runParameters.putIfAbsent(new PDFStrikeOut(color == null ? STANDARD_LINE_COLOR : color));
		}

		Color highlightColor = rPr.determineHighlightColor();
		if (highlightColor != null) {
			runParameters.putIfAbsent(new PDFHighlightColor(highlightColor));
		}

		OOXMLScriptLayout verticalLayout = rPr.determineVerticalLayout();
		if (verticalLayout != null) {
			runParameters.putIfAbsent(new PDFVerticalLayout(verticalLayout.translateToPDF()));
		}

		Float characterSpacing = rPr.determineCharacterSpacing();
		if (characterSpacing != null) {
			runParameters.putIfAbsent(new PDFCharacterSpacing(characterSpacing));
		}

		OOXMLShaderPattern shaderPattern = rPr.determineShaderPattern();
		Color shaderColor = rPr.determineShaderColor();
		Color shaderFillColor = rPr.determineShaderFillColor();
		// Shading is added only when a pattern is found; its colour and fill colour are passed as
		// resolved and may be null.
		if (shaderPattern != null) {
			runParameters.putIfAbsent(new OOXMLPatternShader(
					shaderPattern, shaderColor, shaderFillColor
			).translateToPDF());
		}

		// Border comes from the first level that sets one, run first, and is translated to a PDF
		// border parameter.
		OOXMLBorder border = rPr.determineBorder();
		if (border != null)
			runParameters.putIfAbsent(border.translateToPDF());
	}

	public static void writeToPDF(@NotNull OOXMLDocument source, @NotNull PDFWriter pdf, @NotNull PDFParagraph paragraph, @NotNull PDFRun<?> run, @NotNull OOXMLParagraphProperties paragraphProperties, @Nullable OOXMLRunProperties runProperties, boolean allowDocDefaults) throws ConverterException {
		(runProperties != null ? new OOXMLRunProperties(runProperties) : new OOXMLRunProperties(source, (CTRPr) null, allowDocDefaults))
				.writeToPDF(source, pdf, paragraphProperties, run, allowDocDefaults);
	}

	public static void writeToPDF(@NotNull OOXMLDocument source, @NotNull PDFWriter pdf, @NotNull PDFParagraph paragraph, @NotNull PDFRun<?> run, @NotNull XWPFParagraph xwpfParagraph, @Nullable XWPFRun xwpfRun, boolean allowDocDefaults) throws ConverterException {
		// Builds the instance from Apache POI objects: a missing run or CTR leads to a null CTRPr.
		// The paragraph's CTPPr is wrapped into OOXMLParagraphProperties so the paragraph style's
		// run entries take part in resolution.
		new OOXMLRunProperties(
				new OOXMLRunProperties(source, xwpfRun == null || xwpfRun.getCTR() == null ? null : xwpfRun.getCTR().getRPr(), allowDocDefaults)
		).writeToPDF(source, pdf, new OOXMLParagraphProperties(source, xwpfParagraph.getCTPPr(), allowDocDefaults), run, allowDocDefaults);
	}
}
