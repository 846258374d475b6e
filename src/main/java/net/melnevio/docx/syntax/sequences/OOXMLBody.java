package net.melnevio.docx.syntax.sequences;

import java.util.List;

import net.melnevio.base.converter.report.ProblemCategory;
import net.melnevio.base.converter.report.ReportLevel;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.structured.OOXMLStructuredDocumentTag;
import net.melnevio.docx.contents.table.OOXMLTable;
import net.melnevio.docx.contents.text.OOXMLParagraph;
import net.melnevio.docx.contents.text.properties.OOXMLFrameProperties;
import net.melnevio.docx.reader.OOXMLBodyReader;
import net.melnevio.docx.reader.run.OOXMLRunReader;
import net.melnevio.docx.reader.table.OOXMLTableReader;
import net.melnevio.docx.syntax.instructions.OOXMLAbstractAppendInstruction;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.canvas.text.PDFCanvasTextBox;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.text.attributes.PDFFrame;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineCanvas;
import net.melnevio.pdf.contents.text.runs.PDFDrawingContentRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class contains a POI XWPFBody and allows to process a list of body elements (in the terms of POI).
 */
public class OOXMLBody extends OOXMLAbstractAppendInstruction {

  /**
   * Passed on to nested body and table readers so they resolve content against the same part.
   */
  private final @NotNull IBody part;
  /**
   * Stored as passed, not copied; its order is the output order, and later changes to the caller's
   * list are seen here.
   */
  private final @NotNull List<OOXMLBodyElement> bodyElements;
  private final boolean allowDocDefaults;
  private final boolean ignoreEmptyParagraphs;
  /**
   * The framed paragraph of the last inline frame and the frameless paragraph that holds its
   * canvas, so a following equal frame merges past the canvas paragraph.
   */
  private @Nullable PDFParagraph lastFrameParagraph, lastCanvasParagraph;



  /*
   * COLLECTION[CS]
   */

  /**
   * Create a instruction sequence of instructions based on
   * the provided body.
   *
   * @param document reference to the containing document.
   * @param part the containing part.
   * @param bodyElements sorted collection of body elements.
   * @param resourceBase base containing relations and images.
   * @param allowDocDefaults whether to allow doc defaults in the elements of this body.
   * @param ignoreEmptyParagraphs whether to ignore empty paragraphs.
   */
  public OOXMLBody(@NotNull OOXMLDocument document,
                   @NotNull IBody part,
                   @NotNull List<OOXMLBodyElement> bodyElements,
                   @NotNull OOXMLResourceBase resourceBase,
                   boolean allowDocDefaults,
                   boolean ignoreEmptyParagraphs) {
    super(document, resourceBase);
    this.part = part;
    this.bodyElements = bodyElements;
    this.allowDocDefaults = allowDocDefaults;
    this.ignoreEmptyParagraphs = ignoreEmptyParagraphs;
  }



  /*
   * GET/IS
   */

  /**
   * Get the subpart containing this body (e.g. footnotes).
   *
   * @return subpart containing this.
   */
  public @NotNull IBody getPart() {
    return part;
  }

  /**
   * Whether this body instruction contains any body elements that produce
   * the output.
   *
   * @return true in case the instruction contains any elements.
   */
  public boolean isEmpty() {
    // Only the element count is checked; elements that end up writing nothing still make this
    // false.
    return bodyElements.isEmpty();
  }

  /**
   * Flag whether doc defaults shall be applied.
   *
   * @return true in case doc defaults shall be applied.
   */
  public boolean isAllowDocDefaults() {
    return allowDocDefaults;
  }

  /**
   * Should empty paragraphs be ignored.
   *
   * @return true in case empty paragraphs are ignored.
   */
  public boolean isIgnoreEmptyParagraphs() {
    return ignoreEmptyParagraphs;
  }



  /*
   * READER
   */

  /**
   * Go through the paragraph properties and check for a frame
   * property. If present, wrap the elements within the frame and
   * apply the frames bounding boxes to the text elements.
   *
   * @param writer to interact with.
   * @param paragraph source.
   * @param xwpf paragraph to interpret.
   * @param frameProperties that were produced with {@link OOXMLFrameProperties}.
   * @param targetSequence the current target sequence to append elements to.
   */
  private void readFrame(@NotNull PDFWriter writer,
                         @NotNull OOXMLParagraph paragraph,
                         @NotNull XWPFParagraph xwpf,
                         @NotNull OOXMLFrameProperties frameProperties,
                         @NotNull PDFSequenceRoot targetSequence) throws ConverterException {


    PDFFrame frame = frameProperties.translateToPDF();
    // A frame is merged only with the frame of the directly preceding element, an inline frame's
    // canvas paragraph aside. If that element is not a paragraph, previousFrame is null and a new
    // frame is started.
    PDFSequence previous = targetSequence.getLastElement();
    if (previous != null && previous == this.lastCanvasParagraph) previous = this.lastFrameParagraph;
    PDFFrame previousFrame = previous instanceof PDFParagraph ? ((PDFParagraph) previous).parameters()
        .get(PDFComplexParagraphParameter.FRAME, PDFFrame.class) : null;
    // Check whether the last frame shall be reused.
    boolean mergeFrame = frame.equals(previousFrame);

    // Get or create a new paragraph for this operation ...
    PDFParagraph targetFrame;
    // The cast holds because a match with previousFrame means it was non-null, so previous is a
    // PDFParagraph.
    if (mergeFrame) targetFrame = (PDFParagraph) previous;
    else {
      targetFrame = targetSequence.appendParagraph();
      // The frame is stored on the paragraph so the next framed paragraph can compare against it
      // and merge.
      targetFrame.parameters().put(frame);
    }


    PDFAnchor anchor = frameProperties.translateToPDFAnchor();

    PDFCanvas canvas = null;
    if (mergeFrame) {
      // Will use the frame already set on the paragraph.
    }
    else if (frameProperties.isInline()) {
      // Only the first PDFInlineCanvas in the run is used. If the run has none, canvas stays null
      // and the method returns below without writing the text.
      this.lastFrameParagraph = targetFrame;
      this.lastCanvasParagraph = targetSequence.appendParagraph();
      PDFTextRun run = this.lastCanvasParagraph.inlineCanvasRun(anchor);
      // Find the frame and get canvas.
      for (PDFTextInstruction instruction : run.instructions()) {
        if (instruction instanceof PDFInlineCanvas) {
          canvas = ((PDFInlineCanvas) instruction).getCanvas();
          // Links the canvas back to the paragraph that owns the frame.
          canvas.setContainingParagraph(targetFrame);
          break;
        }
      }
    }
    else {
      PDFDrawingContentRun drawing = targetFrame.drawingRun(anchor);
      canvas = drawing.getBox().getBoxRoot().appendCanvas(anchor);
      canvas.setContainingParagraph(targetFrame);
    }

    PDFCanvasTextBox textBox;
    if (mergeFrame) {
      // A merged paragraph that never got a text box has its text dropped.
      if ((textBox = targetFrame.getFrame()) == null) return;
    }
    else {
      if (canvas == null) return;
      textBox = canvas.appendTextBox();
      // Keeps the text box on the paragraph so following paragraphs with an equal frame append to
      // it.
      targetFrame.setFrame(textBox);
    }

    // Read text into it.
    PDFDrawingContentRun contentRun = textBox.contentRun();
    // Frames are ignored because this paragraph's frame has already been handled here.
    new OOXMLRunReader(source(), xwpf, writer, contentRun.getBox().getBoxRoot(), resources(),
        isAllowDocDefaults(), isIgnoreEmptyParagraphs())
        .setIgnoreFrames(true)
        .read();
  }

  /*
   * WRITER: Use the body elements to write content.
   */

  @Override
  public void appendTo(@NotNull PDFWriter writer, @NotNull PDFSequenceRoot targetSequence) throws ConverterException {

    // Go through elements in order of document.
    for (OOXMLBodyElement element : bodyElements) {
      // Elements that are not paragraphs, structured tags or tables are skipped without a report.
      if (element instanceof OOXMLParagraph) {
        XWPFParagraph xwpf = ((OOXMLParagraph) element).getParagraph();
        OOXMLFrameProperties frameProperties = new OOXMLFrameProperties(OOXMLElement.WORD_ML_MAIN_2006_FRAME_PROPERTIES.getFirstChild(xwpf.getCTPPr()));

        // detect mathematical content
        XmlObject oMathPara = OOXMLElement.OFFICE_MATH_PARAGRAPH.getFirstChild(xwpf.getCTP());
        XmlObject oMath = OOXMLElement.OFFICE_MATH.getFirstChild(xwpf.getCTP());

        // Create frame and nest contents.
        if (frameProperties.isDefined()) {
          // A frame takes precedence: a framed paragraph is read even if it contains math.
          readFrame(writer, ((OOXMLParagraph) element), xwpf, frameProperties, targetSequence);
        }
        // Mathematical content is not supported.
        else if (oMath != null || oMathPara != null) {
          // The whole paragraph is dropped, including any non-math runs, and only an error is
          // reported.
          writer.report("OMATH", ProblemCategory.UNSUPPORTED_ELEMENT, ReportLevel.ERROR,
              "Encountered an unsupported 'oMath' instruction. The conversion will ignore such mathematical expressions.");
        }
        // Otherwise just read the elements possibly into basic paragraph.
        else {
          new OOXMLRunReader(source(), ((OOXMLParagraph) element).getParagraph(), writer,
              targetSequence, resources(), isAllowDocDefaults(), isIgnoreEmptyParagraphs()).read();
        }
      }
      else if (element instanceof OOXMLStructuredDocumentTag) {
        XmlObject tagContent = ((OOXMLStructuredDocumentTag) element).getContents();

        // The tag's contents are read as a nested body, so nested tags recurse through this method
        // into their own content block.
        new OOXMLBodyReader(writer, source(), getPart(), tagContent, resources(), isAllowDocDefaults(), isIgnoreEmptyParagraphs()).determineResult()
            .appendTo(writer, targetSequence.appendStructuredContentBlock().getFieldRoot());
      }
      else if (element instanceof OOXMLTable) {
        // The table is appended to the target sequence before its rows are read into it.
        new OOXMLTableReader(source(), writer, targetSequence, element.getBaseTag(), targetSequence.appendTable(), getPart(), resources()).read();
      }
    }
  }
}
