/*
 * Field content made of instruction text, whose PDF output comes from parsing that text as a field
 * function.
 */
package net.melnevio.docx.reader.field;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.form.OOXMLFormFieldProperties;
import net.melnevio.docx.reader.field.functions.OOXMLFunctionParser;
import net.melnevio.docx.reader.field.tree.OOXMLFieldValue;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;

public class OOXMLFieldFunction extends OOXMLAbstractFieldInstruction {

  @NotNull
  private final String stringValue;

  public OOXMLFieldFunction(@NotNull OOXMLFieldValue instruction, @NotNull CTText content, @Nullable OOXMLFormFieldProperties formFieldProperties) {
    super(instruction, content, formFieldProperties);
    // Read once here, after the base has stored the content; toString() returns this exact string.
    this.stringValue = getContent().getStringValue();
  }

  @Override
  @NotNull
  public List<PDFRun<?>> toPDFRuns(@NotNull PDFWriter writer, boolean allowDocDefaultParameters) throws ConverterException {
    // A new parser is built on every call from this content and the writer, and its parse result
    // is returned as is.
    return new OOXMLFunctionParser(this, writer).parse(allowDocDefaultParameters);
  }

  @Override
  @NotNull
  public String toString() {
    return stringValue;
  }

}
