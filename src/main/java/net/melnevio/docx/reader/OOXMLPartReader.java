/*
 * Contract for a reader of one OOXML part that renders its output through a PDF writer.
 */
package net.melnevio.docx.reader;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.PDFWriter;

import org.jetbrains.annotations.NotNull;

/**
 * Ein Teildokument aus OOXML.
 */
public interface OOXMLPartReader {

  @NotNull
  PDFWriter writer();

  void read() throws ConverterException;

}
