/*
 * Renders an empty WordprocessingML element found inside a field, keeping the element to test its
 * name at conversion time.
 */
package net.melnevio.docx.reader.field;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.references.OOXMLHyperlinkReference;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.reader.field.form.OOXMLFormFieldProperties;
import net.melnevio.docx.reader.field.tree.OOXMLFieldValue;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STString;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTEmpty;

public class OOXMLEmptyFieldContent extends OOXMLAbstractFieldInstruction {

  @NotNull
  private final CTEmpty empty;

  public OOXMLEmptyFieldContent(
      @NotNull OOXMLFieldValue instruction,
      @NotNull CTEmpty content,
      @Nullable OOXMLFormFieldProperties formFieldProperties
  ) {
    // The element carries no text, so the base gets a new empty STString, matching the empty
    // toString().
    super(instruction, STString.Factory.newInstance(), formFieldProperties);
    this.empty = content;
  }

  @Override
  @NotNull
  public List<PDFRun<?>> toPDFRuns(@NotNull PDFWriter writer, boolean allowDocDefaults) throws ConverterException {

    List<PDFRun<?>> pdfRuns = new ArrayList<>();

    PDFParagraph paragraph = paragraph();
    PDFTextRun textRun = new PDFTextRun(paragraph);
    OOXMLHyperlinkReference hyperlinkReference = getHyperlink();
    if( hyperlinkReference != null ) {
      textRun.setHyperlink(hyperlinkReference.translateToPDF());
    }
    pdfRuns.add(textRun);

    // Runs for every empty element, including those whose run is dropped just below.
    OOXMLParagraphProperties.writeToPDF(source(), writer, paragraph, textRun, xwpfParagraph(), getInstruction().getRun(), allowDocDefaults);

    // Only a carriage return yields output, as one run ending in a CR line end; any other empty
    // element clears the list and an empty list is returned.
    if( OOXMLElement.WORD_ML_MAIN_2006_CARRIAGE_RETURN.isThis(empty) ) {
      textRun.endLineCR();
    } else {
      pdfRuns.clear();
    }
    return pdfRuns;
  }

  @Override
  @NotNull
  public String toString() {
    return "";
  }

}
