/*
 * Holds what is needed to write a field's formatting onto its PDF run later: the field source, the
 * target run, the writer and the doc-default flag. loadProperties decides which XWPFRun's
 * properties OOXMLParagraphProperties.writeToPDF applies; when the field's own run lacks a
 * run-properties element and separate runs are given, those runs supply the properties instead.
 */
package net.melnevio.docx.reader.field.functions.parsing;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.syntax.names.OOXMLElementName;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFunctionLoadPropertiesCallback {

	@NotNull
	private final OOXMLFieldContent source;
	@NotNull
	private final PDFRun<?> run;
	@NotNull
	private final PDFWriter writer;
	private final boolean allowDocDefaultParameters;

	public OOXMLFunctionLoadPropertiesCallback(
			@NotNull OOXMLFieldContent source,
			@NotNull PDFRun<?> run,
			@NotNull PDFWriter writer,
			boolean allowDocDefaultParameters) {
		this.source = source;
		this.run = run;
		this.writer = writer;
		this.allowDocDefaultParameters = allowDocDefaultParameters;
	}

	@NotNull
	public OOXMLFieldContent source() {
		return source;
	}

	@NotNull
	public PDFRun<?> run() {
		return run;
	}

	@NotNull
	public PDFWriter writer() {
		return writer;
	}

	/**
	 * Separate runs are examined only when the list is non-null and non-empty and the field's own
	 * run has no run-properties element.
	 */
	public void loadProperties(@Nullable List<OOXMLFunctionRun> separate) throws ConverterException {
		XWPFRun xwpfRun = source.getRun();
		if (separate != null && !separate.isEmpty() &&
				OOXMLElementName.WORD_ML_MAIN_2006_RUN_PROPERTIES.getFirstChild(xwpfRun.getCTR()) == null) {
			// The field run has no run properties of its own, so take them from the separate runs.
			boolean initialized = false;
			for (OOXMLFunctionRun separateRun : separate) {
				XWPFRun propertiesRun = separateRun.getXwpfRun();
				// Every separate run with properties is written in list order onto the same PDF
				// run, so with several such runs all of them are applied one after another, not
				// just the first.
				if (OOXMLElementName.WORD_ML_MAIN_2006_RUN_PROPERTIES
						.getFirstChild(propertiesRun.getCTR()) != null) {
					OOXMLParagraphProperties.writeToPDF(source().source(), writer, source().paragraph(), run,
							source().xwpfParagraph(), propertiesRun, allowDocDefaultParameters);
					initialized = true;
				}
			}
			// If no separate run had properties, the field's own run is used, so the PDF run is
			// still written once.
			if (!initialized) {
				OOXMLParagraphProperties.writeToPDF(source().source(), writer, source().paragraph(), run,
						source().xwpfParagraph(), xwpfRun, allowDocDefaultParameters);
			}
		} else {
			OOXMLParagraphProperties.writeToPDF(source().source(), writer, source().paragraph(), run,
					source().xwpfParagraph(), xwpfRun, allowDocDefaultParameters);
		}
	}
}
