/*
 * Pairs a PDF run built for a field with the XWPFRun it came from and an optional callback that
 * applies that run's formatting; OOXMLFunctionLoadPropertiesCallback reads the XWPFRun of separate
 * runs through this holder.
 */
package net.melnevio.docx.reader.field.functions.parsing;

import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFunctionRun {

	@NotNull
	private final PDFRun<?> run;
	@NotNull
	private final XWPFRun xwpfRun;
	/**
	 * Null when the keyword function supplied no callback, so callers must check before loading
	 * properties.
	 */
	@Nullable
	private final OOXMLFunctionLoadPropertiesCallback loadPropertiesCallback;

	public OOXMLFunctionRun(
			@NotNull PDFRun<?> run,
			@NotNull XWPFRun xwpfRun,
			@Nullable OOXMLFunctionLoadPropertiesCallback loadPropertiesCallback) {
		this.run = run;
		this.xwpfRun = xwpfRun;
		this.loadPropertiesCallback = loadPropertiesCallback;
	}

	@NotNull
	public PDFRun<?> getRun() {
		return run;
	}

	@NotNull
	public XWPFRun getXwpfRun() {
		return xwpfRun;
	}

	@Nullable
	public OOXMLFunctionLoadPropertiesCallback getLoadPropertiesCallback() {
		return loadPropertiesCallback;
	}
}
