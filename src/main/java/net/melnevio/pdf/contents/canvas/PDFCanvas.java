package net.melnevio.pdf.contents.canvas;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.converter.report.ProblemCategory;
import net.melnevio.base.converter.report.ReportLevel;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.canvas.image.PDFCanvasImage;
import net.melnevio.pdf.contents.canvas.shape.custom.PDFCanvasCustomShape;
import net.melnevio.pdf.contents.canvas.shape.prepared.PDFCanvasPreparedLine;
import net.melnevio.pdf.contents.canvas.shape.prepared.PDFCanvasPreparedRectangle;
import net.melnevio.pdf.contents.canvas.text.PDFCanvasText;
import net.melnevio.pdf.contents.canvas.text.PDFCanvasTextBox;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.shape.prepared.PDFContentPlaceholder;
import net.melnevio.pdf.contents.shape.properties.PDFShapeProperties;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.sequences.PDFAbstractSequence;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Canvas for directly positioned objects.
 */
public class PDFCanvas extends PDFAbstractSequence {

  /**
   * Position within a containing flowing element.
   */
  @NotNull
  private final PDFAnchor anchor;

  /**
   * Collection of figures to draw on the canvas.
   */
  @NotNull
  private final List<PDFCanvasDrawInstruction> drawInstructions = new ArrayList<>();

  /**
   * Font and styling parameters for drawn text elements like text boxes.
   */
  @NotNull
  private final PDFCanvasParameters canvasParameters;

  /**
   * Encapsulating paragraph. There is a paragraph for XML-defined inline frames.
   */
  @Nullable
  private PDFParagraph paragraph;

  /**
   * Set to {@code true} for a required self-enclosed canvas, like with rotation, cropping, or reset.
   */
  private boolean selfEnclosed = false;

  /**
   * Determined final position within the writable area.
   */
  @Nullable
  private PlanarRectangle position;

  /**
   * Setup a generic canvas.
   *
   * @param anchor       Position within a containing flowing element.
   * @param documentPart Target document structure.
   */
  public PDFCanvas(@NotNull final PDFAnchor anchor, @NotNull final PDFDocumentPart documentPart) {
    super(documentPart);
    this.anchor = anchor;
    this.canvasParameters = new PDFCanvasParameters();
  }

  /**
   * Copy constructor.
   *
   * @param original      Original sequence to copy from.
   * @param newParagraph  New, read-only defined paragraph.
   * @param documentPart  Target document structure for the copy.
   * @throws ConverterException Thrown if any error occurs.
   */
  public PDFCanvas(@NotNull final PDFCanvas original, @Nullable final PDFParagraph newParagraph, @NotNull final PDFDocumentPart documentPart) throws ConverterException {
    super(documentPart);
    // The anchor and the parameters are copied so that changes to the copy do not reach the
    // original. The paragraph is replaced by the given one.
    this.anchor = new PDFAnchor(original.anchor);
    this.canvasParameters = new PDFCanvasParameters(original.canvasParameters);
    this.paragraph = newParagraph;
    // The position is not copied, so the copy determines its own position on its first write.
    // Every draw instruction is copied and reassigned to this canvas.
    this.selfEnclosed = original.selfEnclosed;

    // draw instructions
    for (final PDFCanvasDrawInstruction instruction : original.drawInstructions)
      this.drawInstructions.add(instruction.copyInstruction(this));
  }

  /**
   * Font and styling parameters for drawn text elements like text boxes.
   */
  @NotNull
  public PDFCanvasParameters parameters() {
    return this.canvasParameters;
  }

  /**
   * Determined position within the writable area. Only required for self-contained coordinate-based canvases.
   *
   * @param position Normed position rectangle.
   */
  public void setPosition(@Nullable final PlanarRectangle position) {
    // A set position bypasses the anchor in determinePosition. Null makes the next call compute
    // the position again.
    this.position = position;
  }

  /**
   * Determine the position within the writable area. Only required for self-contained coordinate-based canvases.
   *
   * @param stream Write stream to determine the position.
   * @return Rectangle with the determined position.
   */
  @NotNull
  public PlanarRectangle determinePosition(@NotNull final PDFStoryStream stream) throws ConverterException {
    // The position is computed once and cached. Later calls, including those from writeContent,
    // return the cached rectangle even if the stream has moved on.
    if (this.position != null)
      return this.position;
    this.position = this.anchor.determinePosition(stream, this.getContainingParagraph());
    return this.position;
  }

  /**
   * Position within (read-)write area stream.
   *
   * @return Writable rectangle.
   */
  @Nullable
  public PlanarRectangle getPosition() {
    return this.position;
  }

  /**
   * Draw plain text string with encoding and number of repetitions.
   *
   * @param text Visible text content.
   * @return Drawn text.
   */
  @NotNull
  @SuppressWarnings({"UnusedReturnValue", "BooleanMethodIsAlwaysInverted"})
  public PDFCanvasText appendText(@NotNull final String text) {
    // Instructions are written in insertion order, so later appends are painted over earlier ones.
    final var content = new PDFCanvasText(this, text);
    this.drawInstructions.add(content);
    return content;
  }

  /**
   * Draw a translated and scaled text box.
   *
   * @return Added text box.
   */
  @NotNull
  @SuppressWarnings({"UnusedReturnValue", "BooleanMethodIsAlwaysInverted"})
  public PDFCanvasTextBox appendTextBox() throws ConverterException {
    final var textBox = new PDFCanvasTextBox(this);
    this.drawInstructions.add(textBox);
    return textBox;
  }

  /**
   * Draw a prepared line from (0, 0) to (1, 1).
   *
   * @return The currently positioned line.
   */
  @NotNull
  @SuppressWarnings({"UnusedReturnValue", "BooleanMethodIsAlwaysInverted"})
  public PDFCanvasPreparedLine appendLine() {
    final var line = new PDFCanvasPreparedLine(this);
    this.drawInstructions.add(line);
    return line;
  }

  /**
   * Draw a prepared rectangle from (0, 0) to (1, 1).
   *
   * @return The currently positioned rectangle.
   */
  @NotNull
  @SuppressWarnings({"UnusedReturnValue", "BooleanMethodIsAlwaysInverted"})
  public PDFCanvasPreparedRectangle appendRectangle() {
    final var rectangle = new PDFCanvasPreparedRectangle(this);
    this.drawInstructions.add(rectangle);
    return rectangle;
  }

  /**
   * Draw a custom shape, positionable like a shape element.
   *
   * @return The currently positioned custom shape.
   */
  @NotNull
  @SuppressWarnings({"UnusedReturnValue", "BooleanMethodIsAlwaysInverted"})
  public PDFCanvasCustomShape appendCustomShape() {
    final var customShape = new PDFCanvasCustomShape(this);
    this.drawInstructions.add(customShape);
    return customShape;
  }

  /**
   * Draw the graphic at required position or via translation.
   *
   * @param shapeProperties Properties for cropping.
   * @param pictureData     Image data in bytes.
   * @param name            Optional picture name for identification.
   * @param mimeType        Actual format; also used when replacing vector graphics.
   * @param altText         Alternative text description for accessibility.
   */
  @SuppressWarnings("UnusedReturnValue")
  @NotNull
  public PDFCanvasImage appendImage(@Nullable final PDFShapeProperties shapeProperties, final byte @Nullable [] pictureData, @Nullable final String name, @Nullable final String mimeType, @Nullable final String altText) throws ConverterException {
    final var image = new PDFCanvasImage(this, shapeProperties, pictureData, name, mimeType, altText);
    this.drawInstructions.add(image);
    return image;
  }

  /**
   * Draw a custom instruction.
   *
   * @param instruction Custom canvas draw instruction.
   * @return Added draw instruction.
   */
  @NotNull
  public PDFCanvasDrawInstruction append(@NotNull final PDFCanvasDrawInstruction instruction) {
    // The instruction is added as it is. Its canvas() is not checked against this canvas.
    this.drawInstructions.add(instruction);
    return instruction;
  }

  @Override
  public void setContainingParagraph(@Nullable final PDFParagraph paragraph) {
    // The paragraph is kept both in the superclass and in this field. getContainingParagraph reads
    // only the field, which the copy constructor sets without going through the superclass.
    super.setContainingParagraph(paragraph);
    this.paragraph = paragraph;
  }

  @Override
  @Nullable
  public PDFParagraph getContainingParagraph() {
    return this.paragraph;
  }

  /**
   * Position within a containing flowing element.
   *
   * @return Anchoring position of the canvas.
   */
  @NotNull
  public PDFAnchor getAnchor() {
    return this.anchor;
  }

  /**
   * Set the required self-enclosed canvas, like with rotation, cropping, or reset.
   *
   * @param selfEnclosed {@code true} for a self-enclosed canvas.
   */
  public void setSelfEnclosed(final boolean selfEnclosed) {
    this.selfEnclosed = selfEnclosed;
  }

  /**
   * Required self-enclosed canvas, like with rotation, cropping, or reset.
   *
   * @return {@code true} for a self-enclosed canvas.
   */
  public boolean isSelfEnclosed() {
    return this.selfEnclosed;
  }

  @Override
  public void setRawWrappingMatrixForFlowingElements(@Nullable final PDFTransformationMatrix rawWrappingMatrix) {
    // only required for figures within flowing objects like text boxes
    if (!this.getAnchor().isPageRelative())
      this.setRawWrappingMatrix(rawWrappingMatrix);
  }

  @Override
  public void writeContent(@NotNull final PDFStoryStream stream) throws ConverterException {
    // Without a write area nothing is written, not even the graphics state pair.
    final var streamWriteArea = stream.getWriteArea();
    if (streamWriteArea == null)
      return;
    // START and END are written only for self-enclosed canvases, so rotation, cropping or a reset
    // inside the canvas stays local. END also follows a placeholder, which keeps the pair balanced
    // for the failure path.
    try {
      // begin
      if (this.isSelfEnclosed())
        stream.write(PDFGraphicsStateOperator.START);

      // position
      final PlanarRectangle position = this.determinePosition(stream);

      // write canvas
      try {
        // The position is determined before this block so the catch can size the placeholder. An
        // IllegalArgumentException stops the remaining instructions, and instructions already
        // written stay in the stream. The writable area is reduced only for non-inline canvases,
        // and only when every instruction succeeded.
        for (final PDFCanvasDrawInstruction instruction : this.drawInstructions) {
          stream.write(instruction);
        }

        // adjust writable area
        if (!this.anchor.isInline())
          stream.getWriteArea().reduceWritableArea(position);
      }
      catch (final IllegalArgumentException ex) {
        // report the failure and draw a placeholder in place of the canvas
        final PDFPageStream pageTarget = stream.getCurrentPageTarget();
        // The report key includes the page number, for example "CANVAS_3" for page 3, or "CANVAS0"
        // when there is no page target.
        stream.writer().report("CANVAS" + (pageTarget != null ? "_" + pageTarget.getPageNumber() : "0"), ProblemCategory.UNSUPPORTED_RENDERING, ReportLevel.WARNING,
            pageTarget != null ? "A canvas on page number " + pageTarget.getPageNumber() + " could not be rendered." : "A canvas could not be rendered.");
        // The placeholder takes the canvas's top line position and its width and height, and it is
        // normalized when written, like the link quadrilaterals.
        new PDFContentPlaceholder(new PlanarVector(position.getTopline().getPosition()), position.getWidth(), position.getHeight())
            .normalizeOnWrite(true)
            .write(stream);
      }

      // completion
      if (this.isSelfEnclosed())
        stream.write(PDFGraphicsStateOperator.END);
    }
    catch (final IOException ex) {
      // I/O failures from the stream are rethrown as the converter's write exception.
      throw new WriteException(ex);
    }
  }

  @Override
  @NotNull
  public PDFCanvas copySequence(@Nullable final PDFSequence parent, @NotNull final PDFDocumentPart documentPart) throws ConverterException {
    // The copy keeps this canvas's paragraph. The parent is set afterwards because the copy
    // constructor takes no parent.
    final PDFCanvas canvas = new PDFCanvas(this, this.getContainingParagraph(), documentPart);
    canvas.setParent(parent);
    return canvas;
  }

}
