/*
 * Loads a DOCX into an OOXMLDocument and converts it into a PDFBox PDDocument through a PDFWriter
 * built with the same arguments. convert() first copies document properties and theme fonts into
 * the writer, then registers embedded fonts, footnotes, endnotes and numbering levels. Only after
 * that does it read and append the body, append every section's properties, and have the writer
 * produce the document. When debug mode is set, each phase's duration is logged.
 */
package net.melnevio.docx;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.arguments.ConverterArguments;
import net.melnevio.base.converter.AbstractConverter;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.TraversalException;
import net.melnevio.base.exception.TypeException;
import net.melnevio.base.timer.Timer;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.numbering.OOXMLNumbering;
import net.melnevio.docx.contents.document.numbering.OOXMLNumberingLevel;
import net.melnevio.docx.contents.document.parts.font.OOXMLEmbeddedTTFFont;
import net.melnevio.docx.contents.document.references.OOXMLEndnote;
import net.melnevio.docx.contents.document.references.OOXMLFootnote;
import net.melnevio.docx.contents.document.section.OOXMLSectionProperties;
import net.melnevio.docx.contents.document.theme.OOXMLTheme;
import net.melnevio.docx.reader.OOXMLBodyReader;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.font.PDFEmbeddedFont;
import net.melnevio.pdf.contents.document.info.PDFDocumentInfo;
import net.melnevio.pdf.contents.text.paragraph.flow.PDFLineBreakRule;

import org.apache.commons.io.input.CloseShieldInputStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.DateConverter;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts the provided {@link org.apache.poi.xwpf.usermodel.XWPFDocument} and converts it into the target {@link org.apache.pdfbox.pdmodel.PDDocument}
 * based on the request of the provided {@link ConverterArguments}.
 */
public class DOCXtoPDFConverter extends AbstractConverter<OOXMLDocument, PDDocument, PDFWriter> {

	@NotNull
	private static final Logger LOGGER = LoggerFactory.getLogger(DOCXtoPDFConverter.class);

	@NotNull
	private final ConverterArguments converterArguments;

	/**
	 * The varargs arrays go through ConverterArguments.putAll, and construction continues in the
	 * constructor that takes ConverterArguments.
	 */
	public DOCXtoPDFConverter(@NotNull InputStream docXSource, String @NotNull []... args) throws ConverterException {
		this(docXSource, new ConverterArguments().putAll(args));
	}

	public DOCXtoPDFConverter(@NotNull InputStream docXSource, @NotNull ConverterArguments args) throws ConverterException {
		// load runs before the super call completes, so POI's inflate-ratio setting and the debug
		// timing apply while the stream is parsed. The writer gets a new empty PDDocument and the
		// same arguments.
		super(load(docXSource, args), new PDFWriter(new PDDocument(), args));
		converterArguments = args;
	}

	public DOCXtoPDFConverter(@NotNull XWPFDocument docXSource, String @NotNull []... args) throws ConverterException {
		this(docXSource, new ConverterArguments().putAll(args));
	}

	public DOCXtoPDFConverter(@NotNull XWPFDocument docXSource, @NotNull ConverterArguments args) throws ConverterException {
		// An already parsed XWPFDocument skips load, so no inflate-ratio setting is applied on
		// this path.
		super(new OOXMLDocument(docXSource), new PDFWriter(new PDDocument(), args));
		converterArguments = args;
	}

	/**
	 * Sets the provided {@link PDFLineBreakRule rule} into the {@link PDFWriter writer}
	 * that is used for drawing the text.
	 * @param lineBreakRule the {@link PDFLineBreakRule rule} used for drawing lines.
	 * @return this {@link DOCXtoPDFConverter converter} for chaining.
	 */
	@NotNull
	public DOCXtoPDFConverter setLineBreakRule(@NotNull PDFLineBreakRule lineBreakRule) {
		// Returning this lets calls chain, for example new DOCXtoPDFConverter(in,
		// args).setLineBreakRule(rule).convert().
		this.writer().setLineBreakRule(lineBreakRule);
		return this;
	}

	/**
	 * Updates the {@link PDFDocumentInfo document information} of the PDF document.
	 */
	private void updateDocInfo() {
		POIXMLProperties props = this.source().getProperties();
		PDFWriter writer = this.writer();
		PDFDocumentInfo info = writer.info();

		POIXMLProperties.CoreProperties core = props.getCoreProperties();
		POIXMLProperties.ExtendedProperties extended = props.getExtendedProperties();
		props.getCustomProperties();

		// Each core field is copied only when present, so a missing core part or a null field
		// leaves that entry of the writer's info untouched.
		String title = core != null ? core.getTitle() : null;
		if (title != null) info.setTitle(title);

		String author = core != null ? core.getCreator() : null;
		if (author != null) info.setAuthor(author);

		String subject = core != null ? core.getSubject() : null;
		if (subject != null) info.setSubject(subject);

		String keywords = core != null ? core.getKeywords() : null;
		if (keywords != null) info.setKeywords(keywords);

		String application = extended != null ? extended.getApplication() : null;
		String version = extended != null ? extended.getAppVersion() : null;

		if (application != null) {
			// For example, application "App" and version "2" give the creator "App Version-2";
			// without a version the creator is just "App".
			info.setCreator(application + (version != null ? (" Version-" + version) : ""));
		}

		try {
			var producer = converterArguments.get(ConverterArgumentKey.DOCUMENT_PRODUCER, String.class);
			info.setProducer(producer);
		} catch (TypeException e) {
			// Without a usable producer argument, no producer is written to the file.
		}

		// A single formatted timestamp is used for both the creation and the modification date, so
		// the two always match.
		String now = DateConverter.toString(Calendar.getInstance());
		info.setCreationDate(now);
		info.setModificationDate(now);
	}

	/**
	 * Updates the theme of the document.
	 */
	private void updateDocTheme() {
		// OOXMLTheme reads the source's theme, and its eight minor and major font entries (Ascii,
		// Hansi, EastAsia, ComplexScript) are copied into the writer's theme through chained
		// setters.
		OOXMLTheme documentTheme = new OOXMLTheme(this.source());
		PDFWriter writer = this.writer();

		writer.getDocumentTheme()
			.setMinorAscii(documentTheme.getMinorAscii()).setMajorAscii(documentTheme.getMajorAscii())
			.setMinorHansi(documentTheme.getMinorHansi()).setMajorHansi(documentTheme.getMajorHansi())
			.setMinorEastAsia(documentTheme.getMinorEastAsia()).setMajorEastAsia(documentTheme.getMajorEastAsia())
			.setMinorComplexScript(documentTheme.getMinorComplexScript()).setMajorComplexScript(documentTheme.getMajorComplexScript());
	}

	@Override
	@NotNull
	public PDDocument convert() throws ConverterException {
		boolean debugMode = converterArguments.get(ConverterArgumentKey.CONVERTER_DEBUG_MODE, Boolean.class);
		Timer beforeConversion = Timer.takeTime(debugMode);

		this.updateDocInfo();
		this.updateDocTheme();

		PDFWriter writer = this.writer();

		for (OOXMLEmbeddedTTFFont embeddedTTFFont : this.source().getEmbeddedFonts()) {
			// When the writer returns a font for the entry, the entry's acronym, if it has one, is
			// added to that font. A null result skips the acronym.
			PDFEmbeddedFont embeddedFont = writer.getEmbeddedFonts().addEmbeddedFont(embeddedTTFFont.getFont());
			if (embeddedFont != null) {
				String acronym = embeddedTTFFont.getAcronym();
				if (acronym != null) {
					embeddedFont.addAcronyms(acronym);
				}
			}
		}

		// Footnotes and endnotes are appended before the body. Each one receives the writer's
		// sequence() as it stands at the moment of its call.
		for (OOXMLFootnote footnote : this.source().getFootnotes()) {
			footnote.appendTo(writer, this.writer().sequence());
		}

		for (OOXMLEndnote endnote: this.source().getEndnotes()) {
			endnote.appendTo(writer, this.writer().sequence());
		}

		if (debugMode) LOGGER.info(">> Initialize Writer: {} ms", Timer.durationMillis(beforeConversion));

		Timer prefetch = Timer.takeTime(debugMode);
		// Every level of every numbering definition is registered by numID, abstractNumID, level
		// and start value. This fills the registry before the body reader runs.
		for (OOXMLNumbering numbering : this.source().getNumberingList()) {
			for (OOXMLNumberingLevel level : numbering) {
				writer.getNumberFormatRegistry().register(level.getNumID(), level.getAbstractNumID(), level.getLevelID(), level.getStart());
			}
		}
		if (debugMode) LOGGER.info(">> Prefetch resources: {} ms", Timer.durationMillis(prefetch));

		Timer beforeReadingBody = Timer.takeTime(debugMode);
		// The body reader receives the writer, the source in several forms and two flags. Its
		// determined result is appended the same way as the notes.
		new OOXMLBodyReader(this.writer(), this.source(), this.source().document(), this.source().document().getDocument(),
			this.source(), true, false)
			.determineResult()
			.appendTo(writer, this.writer().sequence());
		if (debugMode) LOGGER.info(">> Parse document body: {} ms", Timer.durationMillis(beforeReadingBody));

		Timer beforeSectPr = Timer.takeTime(debugMode);
		// The body-level section properties are added to the source's section list only after the
		// body has been read. Every section in that list is then appended in list order.
		this.source().addSection(new OOXMLSectionProperties(this.source(), this.source().document().getDocument().getBody()));

		for (OOXMLSectionProperties section : this.source().getSectionProperties()) {
			section.appendTo(writer, this.writer().sequence());
		}
		if (debugMode) LOGGER.info(">> Parse section properties: {} ms", Timer.durationMillis(beforeSectPr));

		Timer beforeWritingDocument = Timer.takeTime(debugMode);
		PDDocument document = writer.write();
		if (debugMode) LOGGER.info(">> Write PDDocument: {} ms", Timer.durationMillis(beforeWritingDocument));

		// This total is measured from beforeConversion, so it spans every phase above.
		if (writer.isDebugMode()) LOGGER.info("> Total conversion time: {} ms", Timer.durationMillis(beforeConversion));
		return document;
	}

	/**
	 * Parses the stream into an XWPFDocument, wrapped as an OOXMLDocument, while POI's minimum
	 * inflate ratio is temporarily set from the arguments. CloseShieldInputStream keeps the
	 * caller's stream open after POI has read it, so the caller still closes it.
	 */
	@NotNull
	public static OOXMLDocument load(@NotNull InputStream docXSource, final ConverterArguments arguments) throws ConverterException {
		try {
			boolean debugMode = arguments.get(ConverterArgumentKey.CONVERTER_DEBUG_MODE, Boolean.class);

			float inflateRatio = arguments.get(ConverterArgumentKey.ZIP_SECURE_MIN_INFLATE_RATIO, Float.class);
			// setMinInflateRatio is a static POI setting, so the previous value is restored once
			// this document has been loaded.
			double previousInflateRatio = ZipSecureFile.getMinInflateRatio();
			ZipSecureFile.setMinInflateRatio(inflateRatio);

			try {
				Timer beforeReadingDocument = Timer.takeTime(debugMode);
				OOXMLDocument document = new OOXMLDocument(new XWPFDocument(CloseShieldInputStream
					.wrap(docXSource)));
				if (debugMode) LOGGER.info("> Loading POI document: {} ms", beforeReadingDocument.durationMillis());
				return document;
			} finally {
				// The finally block restores the ratio whether parsing succeeds or throws.
				ZipSecureFile.setMinInflateRatio(previousInflateRatio);
			}
		} catch (IOException e) {
			// An IOException raised while reading is rethrown as a TraversalException, with the
			// original exception kept as its cause.
			throw new TraversalException("failed to load a source document", e);
		}
	}

	@NotNull
	public ConverterArguments getConverterArguments() {
		return converterArguments;
	}
}
