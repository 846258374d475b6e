package net.melnevio.pdf.contents.canvas;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.geometry.matrix.PlanarTargetMatrix;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parameterization of a canvas for a set scope, typically for all direct descendant elements.
 */
public class PDFCanvasParameters extends PDFOperation implements PDFParameter {

  /**
   * Content font, like for a text box.
   */
  @Nullable
  private PDFFormattedFont font;

  /**
   * Transparency value, like for pictures.
   */
  @Nullable
  private Float opacity;

  /**
   * Rotation angle in degree, like for rectangles and pictures.
   */
  @Nullable
  private Float rotation;

  /**
   * Scale factor for width, like for prepared shapes.
   */
  @Nullable
  private Float scaledWidth;

  /**
   * Scale factor for height, like for prepared shapes.
   */
  @Nullable
  private Float scaledHeight;

  /**
   * Required horizontal offset, like for prepared shapes.
   */
  @Nullable
  private Float offsetX;

  /**
   * Required vertical offset, like for prepared shapes.
   */
  @Nullable
  private Float offsetY;

  /**
   * Non-stroking color for fills and text.
   */
  @Nullable
  private Color nonStrokingColor;

  /**
   * Init empty canvas parameters.
   */
  public PDFCanvasParameters() {}

  /**
   * Create a copy of the given parameters.
   *
   * @param canvasParameters Parameters to copy.
   */
  public PDFCanvasParameters(@NotNull final PDFCanvasParameters canvasParameters) {
    // All fields are copied by reference. Float and Color values cannot change, but the font
    // object is shared with the source.
    this.font = canvasParameters.font;
    this.opacity = canvasParameters.opacity;
    this.rotation = canvasParameters.rotation;
    this.scaledWidth = canvasParameters.scaledWidth;
    this.scaledHeight = canvasParameters.scaledHeight;
    this.offsetX = canvasParameters.offsetX;
    this.offsetY = canvasParameters.offsetY;
    this.nonStrokingColor = canvasParameters.nonStrokingColor;
  }

  /**
   * Set the font to render the text on the canvas.
   *
   * @param font Content font and point size.
   * @return This parameters.
   */
  @NotNull
  public PDFCanvasParameters setFont(@Nullable final PDFFormattedFont font) {
    // Null clears the font, and determineFont then falls back to the common font and size.
    this.font = font;
    return this;
  }

  /**
   * Text font to use. Falls back to the common fallback font when unset.
   *
   * @return Determined parameter value.
   */
  @NotNull
  public PDFFormattedFont determineFont() {
    // This never returns null, so text drawing always has a font even when the parameters are
    // empty.
    return this.font != null ? this.font : PDFFont.FALLBACK_FONT_AND_SIZE;
  }

  /**
   * Set the opacity.
   *
   * @param opacity Opacity value.
   * @return This parameters.
   */
  @NotNull
  public PDFCanvasParameters setOpacity(@Nullable final Float opacity) {
    // The value is stored as given, with no range check.
    this.opacity = opacity;
    return this;
  }

  /**
   * Opacity value.
   *
   * @return Value if set.
   */
  @Nullable
  public Float getOpacity() {
    return this.opacity;
  }

  /**
   * Set the rotation angle in degree.
   *
   * @param rotation Rotation angle in degree.
   * @return This parameters.
   */
  @NotNull
  public PDFCanvasParameters setRotation(@Nullable final Float rotation) {
    this.rotation = rotation;
    return this;
  }

  /**
   * Rotation angle in degree, negated from the set value.
   *
   * @return Value if set.
   */
  @Nullable
  public Float getRotation() {
    // The stored angle is returned negated. For example, setRotation(90f) gives -90f here, while
    // toString prints the stored 90.0.
    return this.rotation != null ? -this.rotation : null;
  }

  /**
   * Scale factor for width, like for prepared shapes.
   *
   * @param scaledWidth Width scale factor.
   * @return This parameters.
   */
  @NotNull
  public PDFCanvasParameters setScaledWidth(@Nullable final Float scaledWidth) {
    this.scaledWidth = scaledWidth;
    return this;
  }

  /**
   * Scale factor for width, like for prepared shapes.
   *
   * @return Value if set.
   */
  @Nullable
  public Float getScaledWidth() {
    return this.scaledWidth;
  }

  /**
   * Scale factor for height, like for prepared shapes.
   *
   * @param scaledHeight Height scale factor.
   * @return This parameters.
   */
  @NotNull
  public PDFCanvasParameters setScaledHeight(@Nullable final Float scaledHeight) {
    this.scaledHeight = scaledHeight;
    return this;
  }

  /**
   * Scale factor for height, like for prepared shapes.
   *
   * @return Value if set.
   */
  @Nullable
  public Float getScaledHeight() {
    return this.scaledHeight;
  }

  /**
   * Horizontal offset, like for prepared shapes.
   *
   * @param offsetX Horizontal offset.
   * @return This parameters.
   */
  @NotNull
  public PDFCanvasParameters setOffsetX(final Float offsetX) {
    // Null clears the offset, and getOffsets then uses 0 for this axis.
    this.offsetX = offsetX;
    return this;
  }

  /**
   * Horizontal offset, like for prepared shapes.
   *
   * @return Value if set.
   */
  @Nullable
  public Float getOffsetX() {
    return this.offsetX;
  }

  /**
   * Vertical offset, like for prepared shapes.
   *
   * @param offsetY Vertical offset.
   * @return This parameters.
   */
  @NotNull
  public PDFCanvasParameters setOffsetY(final Float offsetY) {
    // Null clears the offset, and getOffsets then uses 0 for this axis.
    this.offsetY = offsetY;
    return this;
  }

  /**
   * Vertical offset, like for prepared shapes.
   *
   * @return Value if set.
   */
  @Nullable
  public Float getOffsetY() {
    return this.offsetY;
  }

  /**
   * Non-stroking color for fills and text.
   *
   * @param nonStrokingColor Fill and text color.
   * @return This parameters.
   */
  @NotNull
  public PDFCanvasParameters setNonStrokingColor(@Nullable final Color nonStrokingColor) {
    this.nonStrokingColor = nonStrokingColor;
    return this;
  }

  /**
   * Non-stroking color for fills and text.
   *
   * @return Value if set.
   */
  @Nullable
  public Color getNonStrokingColor() {
    return this.nonStrokingColor;
  }

  /**
   * Offset vector, like for prepared shapes.
   * Falls back to 0 for unset values.
   *
   * @return Vector of the horizontal and vertical offset.
   */
  @NotNull
  public PlanarVector getOffsets() {
    // Unset offsets become 0. For example, offsetX 5 with no offsetY gives (5, 0), so no shift is
    // the default.
    final var offsetX = this.getOffsetX();
    final var offsetY = this.getOffsetY();
    return new PlanarVector(
        offsetX != null ? offsetX : 0f,
        offsetY != null ? offsetY : 0f
    );
  }

  /**
   * Scaling extents, like for prepared shapes.
   * Falls back to 1 for unset values.
   *
   * @return Vector of the width and height scale factor.
   */
  @NotNull
  public PlanarVector getExtents() {
    // Unset scale factors become 1. For example, scaledWidth 2 with no scaledHeight gives (2, 1),
    // so the unscaled size is the default.
    final var extentX = this.getScaledWidth();
    final var extentY = this.getScaledHeight();
    return new PlanarVector(
        extentX != null ? extentX : 1f,
        extentY != null ? extentY : 1f
    );
  }

  /**
   * Matrix for transformation, like for prepared shapes.
   * Uses rotation, offsets and extents.
   *
   * @return Target transformation matrix.
   */
  @NotNull
  public PlanarTargetMatrix getTransformation() {
    // Rotation is passed already negated and may be null when unset. Offsets and extents always
    // carry values because of their fallbacks.
    return new PlanarTargetMatrix(
        this.getRotation(),
        this.getOffsets(),
        this.getExtents()
    );
  }

  @Override
  public String toString() {
    final var val = new StringBuilder();
    val.append("canvas-parameters{");
    // Only set values are listed. For example, opacity 0.5 and rotation 90 give
    // canvas-parameters{opacity:0.5f;rotation:90.0f;}.
    if (this.font != null)
      val.append("font:").append(this.font).append(";");
    if (this.opacity != null)
      val.append("opacity:").append(this.opacity).append("f;");
    if (this.rotation != null)
      val.append("rotation:").append(this.rotation).append("f;");
    if (this.scaledWidth != null)
      val.append("scaledWidth:").append(this.scaledWidth).append("f;");
    if (this.scaledHeight != null)
      val.append("scaledHeight:").append(this.scaledHeight).append("f;");
    if (this.nonStrokingColor != null)
      val.append("nonStrokingColor:").append(this.nonStrokingColor).append(";");
    val.append("}");
    return val.toString();
  }

  @Override
  @NotNull
  public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
    // These parameters are dispatched through the canvas parameters format operator.
    return PDFComplexFormatParameter.CANVAS_PARAMETERS;
  }

  @Override
  @NotNull
  public PDFCanvasParameters copy() throws ConverterException {
    // The copy constructor is used, so the copy shares the font object with this instance.
    return new PDFCanvasParameters(this);
  }

}
