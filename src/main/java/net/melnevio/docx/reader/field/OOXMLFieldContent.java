/*
 * Contract for one piece of a field: its content string, the paragraph, run and document it sits
 * in, optional form field and hyperlink data, and its conversion into PDF runs.
 */
package net.melnevio.docx.reader.field;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.references.OOXMLHyperlinkReference;
import net.melnevio.docx.reader.field.form.OOXMLFormFieldProperties;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STString;

/**
 * Diese Klasse repräsentiert nicht den Wert, sondern den Befehl, der den Wert produziert.
 */
public interface OOXMLFieldContent {

  @NotNull
  STString getContent();

  @NotNull
  PDFParagraph paragraph() throws ConverterException;

  @NotNull
  XWPFParagraph xwpfParagraph() throws ConverterException;

  @NotNull
  OOXMLDocument source() throws ConverterException;

  /**
   * Null when no form field properties apply to this piece.
   */
  @Nullable
  OOXMLFormFieldProperties getFormFieldProperties();

  /**
   * Null when the field carries no hyperlink.
   */
  @Nullable
  OOXMLHyperlinkReference getHyperlink();

  @NotNull
  XWPFRun getRun() throws ConverterException;

  /**
   * The returned list may be empty, for example for an empty element other than a carriage return.
   */
  @NotNull
  List<PDFRun<?>> toPDFRuns(@NotNull PDFWriter writer, boolean allowDocDefaultParameters) throws ConverterException;
}
