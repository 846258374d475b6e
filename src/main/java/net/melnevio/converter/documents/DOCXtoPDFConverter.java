package net.melnevio.converter.documents;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.arguments.ConverterArguments;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.TraversalException;
import net.melnevio.base.exception.TypeException;
import net.melnevio.base.timer.Timer;
import net.melnevio.converter.AbstractSequentialConverter;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.numbering.OOXMLNumbering;
import net.melnevio.docx.contents.document.numbering.OOXMLNumberingLevel;
import net.melnevio.docx.contents.document.parts.font.OOXMLEmbeddedTTFFont;
import net.melnevio.docx.contents.document.references.OOXMLEndnote;
import net.melnevio.docx.contents.document.references.OOXMLFootnote;
import net.melnevio.docx.contents.document.section.OOXMLSectionProperties;
import net.melnevio.docx.reader.OOXMLBodyReader;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.font.PDFEmbeddedFont;
import net.melnevio.pdf.contents.document.info.PDFDocumentInfo;
import net.melnevio.pdf.contents.text.paragraph.flow.PDFLineFormatRule;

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
 * This class converts a DOCX document into a PDDocument using the {@link PDFWriter}. To enable this feature, please call
 * the {@link #convert()} method after creating the object:
 * <pre><code>new DOCXtoPDFConverter(source).convert();</code></pre>
 *
 * All features that are described in the {@link PDFWriter} are suitable here.
 */
public class DOCXtoPDFConverter extends AbstractSequentialConverter<OOXMLDocument, PDDocument, PDFWriter> {
	/**
	 * The class-wide message logger.
	 */
	private static final @NotNull Logger LOGGER = LoggerFactory.getLogger(DOCXtoPDFConverter.class);

	/**
	 * This object stores all settings and application parameter that affect the behaviour of the converter.
	 */
	private final @NotNull ConverterArguments converterArguments;

	/**
	 * This constructor loads the DOCX source into an {@link OOXMLDocument} object using the specified parameters.
	 * These will add further parameters to tune the conversion later on.
	 *
	 * @param docXSource                 the source document
	 * @param arguments                  name-value pairs definig the parameters of the conversion
	 * @throws ConverterException if the parameters are not valid
	 * @see ConverterArgumentKey
	 */
	@SuppressWarnings("unused")
	public DOCXtoPDFConverter(
		final @NotNull InputStream docXSource,
		final String[] @NotNull ... arguments) throws ConverterException {
		// The string pairs are collected into a fresh ConverterArguments, so both stream
		// constructors share one path for loading and writer setup.
		this(docXSource, new ConverterArguments().putAll(arguments));
	}
	/**
	 * This constructor loads the DOCX source into an {@link OOXMLDocument} object using the specified parameters.
	 * These will add further parameters to tune the conversion later on.
	 *
	 * @param docXSource                 the source document
	 * @param arguments                  a collection of conversion parameters
	 * @throws ConverterException if the parameters are not valid
	 * @see ConverterArgumentKey
	 */
	public DOCXtoPDFConverter(
		final @NotNull InputStream docXSource,
		final @NotNull ConverterArguments arguments) throws ConverterException {
		// Java evaluates super arguments left to right, so the source is loaded with its debug and
		// inflate-ratio settings before the writer is built; the same arguments object is kept for
		// convert().
		super(load(docXSource, arguments), new PDFWriter(new PDDocument(), arguments));
		this.converterArguments = arguments;
	}

	/**
	 * This constructor takes the parsed document source directly.
	 *
	 * @param docXSource                 the source document
	 * @param arguments                  name-value pairs definig the parameters of the conversion
	 * @see ConverterArgumentKey
	 */
	@SuppressWarnings("unused")
	public DOCXtoPDFConverter(
		final @NotNull XWPFDocument docXSource,
		final String[] @NotNull ... arguments) throws ConverterException {
		this(docXSource, new ConverterArguments().putAll(arguments));
	}

	/**
	 * This constructor takes the parsed document source directly.
	 *
	 * @param docXSource                 the source document
	 * @param arguments                  a collection of conversion parameters
	 * @see ConverterArgumentKey
	 */
	public DOCXtoPDFConverter(
		final @NotNull XWPFDocument docXSource,
		final @NotNull ConverterArguments arguments) throws ConverterException {
		// No load step runs here, so ZIP_SECURE_MIN_INFLATE_RATIO and the load timing do not apply
		// to an already parsed document.
		super(new OOXMLDocument(docXSource), new PDFWriter(new PDDocument(), arguments));
		this.converterArguments = arguments;
	}

	/**
	 * Sets a rule to break lines at a certain position. This rule is used in case a string is longer than the width
	 * of the available area. The position can be specified using a regular expression so that each line is break taking
	 * this match into account even it causes the maximum required width for that line.
	 *
	 * @param  lineBreakRule       the line break rule to use
	 * @return this object
	 */
	public @NotNull DOCXtoPDFConverter setLineBreakRule(final @NotNull PDFLineFormatRule lineBreakRule) {
		// Returns this so the rule can be chained onto construction before convert() is called.
		writer().setLineBreakRule(lineBreakRule);
		return this;
	}

	// ---------------
	// doc info
	// ---------------

	/**
	 * Simply reads out the document properties and use it to automatically update the document information so that it
	 * becomes not required to manually edit that information within a complex postprocessing step.
	 */
	private void updateDocInfo() {
		final POIXMLProperties props = source().getProperties();
		final PDFWriter writer = writer();
		final PDFDocumentInfo info = writer.info();

		final POIXMLProperties.CoreProperties core = props.getCoreProperties();
		final POIXMLProperties.ExtendedProperties extended = props.getExtendedProperties();
		@SuppressWarnings("unused")
		final POIXMLProperties.CustomProperties custom = props.getCustomProperties();

		// Each property overwrites the writer's value only when present; a missing core or
		// extended part leaves all of its fields as the writer had them.
		final String title = core != null ? core.getTitle() : null;
		if (title != null) info.setTitle(title);
		final String author = core != null ? core.getCreator() : null;
		if (author != null) info.setAuthor(author);
		final String subject = core != null ? core.getSubject() : null;
		if (subject != null) info.setSubject(subject);
		final String keywords = core != null ? core.getKeywords() : null;
		if (keywords != null) info.setKeywords(keywords);
		final String application = extended != null ? extended.getApplication() : null;
		final String version = extended != null ? extended.getAppVersion() : null;
		// The version is appended only together with an application name, e.g. application "Word"
		// and version "16.0000" give "Word Version-16.0000".
		if (application != null) info.setCreator(application + (version != null ? " Version-" + version : ""));
		// A TypeException from the producer lookup is swallowed, so the producer stays unchanged
		// instead of aborting the conversion.
		try {
			info.setProducer(converterArguments
				.get(ConverterArgumentKey.DOCUMENT_PRODUCER, String.class));
		} catch (final TypeException ignored) { }

		//set creation and modification date to now
		final String now = DateConverter.toString(Calendar.getInstance());
		// Both dates share one timestamp taken at conversion time, not the source document's own
		// dates.
		info.setCreationDate(now);
		info.setModificationDate(now);
	}

	// ---------------
	// conversion
	// ---------------

	/**
	 * Converts the loaded DOCX source into a PDF representation using the specified parameters.
	 *
	 * @return  the non-empty, converted PDF document with a sequence of page trees
	 * @throws  ConverterException if the parameters are not valid
	 * @see ConverterArgumentKey
	 */
	@Override
	public @NotNull PDDocument convert() throws ConverterException {
		final boolean debugMode = converterArguments
			.get(ConverterArgumentKey.CONVERTER_DEBUG_MODE, Boolean.class);
		final Timer beforeConversion = Timer.takeTime(debugMode);

		//install sources
		updateDocInfo();

		//install theme
		source().getTheme().load(writer());

		//install document fonts
		final PDFWriter writer = writer();
		for (final OOXMLEmbeddedTTFFont embeddedTTFFont : source().getEmbeddedFonts()) {
			final PDFEmbeddedFont embeddedFont = writer.getEmbeddedFonts()
				.addEmbeddedFont(embeddedTTFFont.getFont());
			// When addEmbeddedFont returns null, no acronym is recorded; the acronym itself is
			// optional.
			if (embeddedFont != null) {
				final String acronym = embeddedTTFFont.getAcronym();
				if (acronym != null) embeddedFont.addAcronyms(acronym);
			}
		}

		//install footnotes and endnotes
		for (final OOXMLFootnote footnote : source().getFootnotes()) {
			// The local writer and writer() are the same final field, so notes go into the
			// writer's own sequence, ahead of the body content appended below.
			footnote.appendTo(writer, writer().sequence());
		}
		for (final OOXMLEndnote endnote : source().getEndnotes()) {
			endnote.appendTo(writer, writer().sequence());
		}

		if (debugMode) LOGGER.info(">> Initialize Writer: {} ms", Timer.durationMillis(beforeConversion));

		//register numbering at the writer
		final Timer prefetch = Timer.takeTime(debugMode);
		// Every level of every numbering is registered before the body is read, so the registry is
		// complete when OOXMLBodyReader runs with this writer.
		for (final OOXMLNumbering numbering : source().getNumberingList()) {
			for (final OOXMLNumberingLevel level : numbering) {
				writer
					.getNumberFormatRegistry()
					.register(
						level.getNumID(),
						level.getAbstractNumID(),
						level.getLevelID(),
						level.getStart());
			}
		}
		if (debugMode) LOGGER.info(
			">> Prefetch resources: {} ms",
				Timer.durationMillis(prefetch));

		//read blocks
		final Timer beforeReadingBody = Timer.takeTime(debugMode);
		new OOXMLBodyReader(
			writer(),
			source(),
			source().document(),
			source().document().getDocument(),
			source(),
			true,
			false
		).determineResult().appendTo(writer, writer().sequence());
		if (debugMode) LOGGER.info(
			">> Parse document body: {} ms",
			Timer.durationMillis(beforeReadingBody));

		//read and apply section properties
		final Timer beforeSectPr = Timer.takeTime(debugMode);
		// The body's own section properties are added before iterating, so they are included among
		// the sections appended to the sequence.
		source().addSection(new OOXMLSectionProperties(
			source(),
			source().document().getDocument().getBody()));
		for (final OOXMLSectionProperties section : source().getSectionProperties()) {
			section.appendTo(writer, writer().sequence());
		}
		if (debugMode) LOGGER.info(
			">> Parse section properties: {} ms",
			Timer.durationMillis(beforeSectPr));

		//write the document
		final Timer beforeWritingDocument = Timer.takeTime(debugMode);
		// Only here is the PDDocument produced, after all notes, body and sections have been
		// appended.
		final PDDocument document = writer.write();
		if (debugMode) LOGGER.info(
			">> Write PDDocument: {} ms",
			Timer.durationMillis(beforeWritingDocument));
		// The total is gated by the writer's debug flag, not by the debugMode argument read above.
		if (writer.isDebugMode()) {
			LOGGER.info(
				"> Total conversion time: {} ms",
				Timer.durationMillis(beforeConversion));
		}

		return document;
	}

	/**
	 * Loads a POI document from a docx input stream.
	 *
	 * @param docXSource                 the source stream
	 * @param arguments                  a collection of conversion parameters
	 * @return the loaded {@link OOXMLDocument} instance.
	 * @throws ConverterException if it fails to load the document for any reason
	 * @see ConverterArgumentKey
	 */
	public static @NotNull OOXMLDocument load(
		final @NotNull InputStream docXSource,
		final ConverterArguments arguments) throws ConverterException {
		try {
			final boolean debugMode = arguments
				.get(ConverterArgumentKey.CONVERTER_DEBUG_MODE, Boolean.class);
			final float inflateRatio = arguments
				.get(ConverterArgumentKey.ZIP_SECURE_MIN_INFLATE_RATIO, Float.class);

			// ZipSecureFile.setMinInflateRatio is a static POI setting, so the previous value is
			// restored once this document has been loaded.
			final double previousInflateRatio = ZipSecureFile.getMinInflateRatio();
			ZipSecureFile.setMinInflateRatio(inflateRatio); //do not throw an error resulting from inflate ratio
			try {
				final Timer beforeReadingDocument = Timer.takeTime(debugMode);
				// The shield stops the caller's stream from being closed through this call; closing it
				// remains the caller's job.
				final OOXMLDocument document = new OOXMLDocument(
					new XWPFDocument(CloseShieldInputStream.wrap(docXSource)));
				if (debugMode) LOGGER.info(
					"> Loading POI document: {} ms",
					beforeReadingDocument.durationMillis());
				return document;
			} finally {
				ZipSecureFile.setMinInflateRatio(previousInflateRatio);
			}
		} catch (final IOException exception) {
			// TraversalException is thrown where a ConverterException is declared, so I/O failures
			// reach callers as a ConverterException.
			throw new TraversalException("failed to load a source document",
				exception);
		}
	}

	/**
	 * Returns all arguments defining the behaviour of a {@link net.melnevio.converter.Converter}.
	 *
	 * @return the converterArguments as a {@link ConverterArguments} instance.
	 */
	public @NotNull ConverterArguments getConverterArguments() {
		return converterArguments;
	}
}
