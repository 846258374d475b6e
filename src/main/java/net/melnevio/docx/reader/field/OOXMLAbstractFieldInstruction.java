/*
 * Base for field content that keeps the field value it belongs to, its content string and optional
 * form field properties. The context accessors store nothing themselves but walk the chain field
 * value, field reader, run reader, so the paragraph, Word paragraph and document come from the run
 * reader at the time of each call. Subclasses supply toPDFRuns and toString.
 */
package net.melnevio.docx.reader.field;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.references.OOXMLHyperlinkReference;
import net.melnevio.docx.reader.field.form.OOXMLFormFieldProperties;
import net.melnevio.docx.reader.field.tree.OOXMLFieldValue;
import net.melnevio.docx.reader.run.OOXMLRunReader;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STString;

public abstract class OOXMLAbstractFieldInstruction implements OOXMLTreeFieldContent {

  @NotNull
  private final OOXMLFieldValue instruction;
  @NotNull
  private final STString content;
  @Nullable
  private final OOXMLFormFieldProperties formFieldProperties;

  public OOXMLAbstractFieldInstruction(
      @NotNull OOXMLFieldValue instruction,
      @NotNull STString content,
      @Nullable OOXMLFormFieldProperties formFieldProperties
  ) {
    this.instruction = instruction;
    this.content = content;
    this.formFieldProperties = formFieldProperties;
  }

  @Override
  @NotNull
  public OOXMLFieldValue getInstruction() {
    return instruction;
  }

  @NotNull
  @Override
  public STString getContent() {
    return content;
  }

  @NotNull
  @Override
  public OOXMLFieldReader fieldReader() {
    // Each call goes back through the instruction, so no reader is cached here.
    return getInstruction().fieldReader();
  }

  @NotNull
  @Override
  public OOXMLRunReader runReader() {
    return fieldReader().runReader();
  }

  @NotNull
  @Override
  public PDFParagraph paragraph() throws ConverterException {
    return runReader().paragraph();
  }

  @NotNull
  @Override
  public XWPFParagraph xwpfParagraph() throws ConverterException {
    return runReader().xwpfParagraph();
  }

  @NotNull
  @Override
  public OOXMLDocument source() throws ConverterException {
    return runReader().source();
  }

  @NotNull
  @Override
  public XWPFRun getRun() {
    // The run comes straight from the field value, not through the run reader.
    return getInstruction().getRun();
  }

  @Nullable
  @Override
  public OOXMLHyperlinkReference getHyperlink() {
    // The hyperlink is held by the field reader, so contents that share a field reader report the
    // same link.
    return fieldReader().getHyperlink();
  }

  @Nullable
  @Override
  public OOXMLFormFieldProperties getFormFieldProperties() {
    return formFieldProperties;
  }
}
