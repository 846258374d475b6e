/*
 * Renders an embedded image into a PDF story stream. Positioning comes from the anchor and
 * optional shape properties, and writeContent turns the image's frame into a content-stream
 * transformation matrix that handles cropping, mirroring and rotation before drawing the image
 * XObject. In tagged documents the drawing is also wrapped in a Figure structure element carrying
 * the alt text. If the image provider yields no image, an error is reported and a placeholder is
 * drawn in the frame instead. The containing paragraph and the self-enclosed flag are set on the
 * instance and read during writing, and copies share the raw byte array while duplicating anchor
 * and shape properties.
 */
package net.melnevio.pdf.contents.image;

import java.awt.geom.Path2D;
import java.io.IOException;

import net.melnevio.base.converter.report.ProblemCategory;
import net.melnevio.base.converter.report.ReportLevel;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.tags.mcid.PDFMCIDMarker;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagMCIDNode;
import net.melnevio.pdf.contents.document.tags.structure.attributes.PDFTagPlacement;
import net.melnevio.pdf.contents.document.tags.type.PDFTagNodeType;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;
import net.melnevio.pdf.contents.shape.prepared.PDFContentPlaceholder;
import net.melnevio.pdf.contents.shape.properties.PDFShapeProperties;
import net.melnevio.pdf.contents.shape.properties.PDFShapeTransformation;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.image.query.PDImageQuery;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFMarkedContentOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFXObjectOperator;
import net.melnevio.pdf.syntax.sequences.PDFAbstractSequence;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <h1>PDFImage</h1>
 * <p>
 * an image.
 * </p>
 */
public class PDFImage extends PDFAbstractSequence {

  /** the anchor */
  @NotNull
  private final PDFAnchor anchor;

  /** the shape properties */
  @Nullable
  private final PDFShapeProperties shapeProperties;

  /** the raw image data */
  private final byte @NotNull [] imageData;

  /** the image's name */
  @NotNull
  private final String name;

  /** the image's mime-type */
  @Nullable
  private final String mimeType;

  /** the alternate text */
  @NotNull
  private final String altText;

  /** the containing paragraph */
  @Nullable
  private PDFParagraph paragraph;

  /** is this image self enclosed? */
  private boolean selfEnclosed = false;

  /**
   * create a new PDF image
   *
   * @param anchor          the anchor
   * @param shapeProperties the shape properties
   * @param imageData       the raw image data
   * @param name            the image's name
   * @param mimeType        the image's mime type
   * @param parent          the parent
   * @param altText         the alternate text
   */
  public PDFImage(@NotNull final PDFAnchor anchor,
                  final @Nullable PDFShapeProperties shapeProperties,
                  final byte @NotNull [] imageData,
                  final @Nullable String name,
                  final @Nullable String mimeType,
                  final PDFDocumentPart parent,
                  final @Nullable String altText) {
    super(parent);

    this.anchor = anchor;
    this.shapeProperties = shapeProperties;
    this.imageData = imageData;
    // A null name becomes an empty string, but the alt text test below still reads the parameter,
    // so a null name falls back to "Figure" while an empty name is used as alt text unchanged.
    this.name = name == null ? "" : name;
    this.mimeType = mimeType;
    this.altText = altText == null ? (name == null ? "Figure" : name) : altText;
  }

  /**
   * copy constructor
   *
   * @param original          the original
   * @param targetParagraph   the target paragraph
   * @param documentPart     the parent
   */
  public PDFImage(final @NotNull PDFImage original,
                  final @Nullable PDFParagraph targetParagraph,
                  final @NotNull PDFDocumentPart documentPart) {
    super(documentPart);
    // The anchor and shape properties are copied through their copy constructors, while the image
    // bytes are the same array reference, so both images share that data.
    this.anchor = new PDFAnchor(original.anchor);
    this.shapeProperties = original.shapeProperties != null ? new PDFShapeProperties(original.shapeProperties) : null;
    this.imageData = original.imageData;
    this.mimeType = original.mimeType;
    this.name = original.name;
    this.paragraph = targetParagraph;
    this.selfEnclosed = original.selfEnclosed;
    this.altText = original.altText;
  }

  /** {@inheritDoc} */
  @Override
  public void setContainingParagraph(final @Nullable PDFParagraph paragraph) {
    // The paragraph is stored both in the base class and in this class's own field, and
    // getContainingParagraph returns the field.
    super.setContainingParagraph(paragraph);

    this.paragraph = paragraph;
  }

  /** {@inheritDoc} */
  @Override
  public @Nullable PDFParagraph getContainingParagraph() {
    return this.paragraph;
  }

  /**
   * @return the anchor.
   */
  public @NotNull PDFAnchor getAnchor() {
    return this.anchor;
  }

  /**
   * @return the shape properties.
   */
  public @Nullable PDFShapeProperties getShapeProperties() {
    return this.shapeProperties;
  }

  /**
   * @param selfEnclosed the is-self-enclosed flag.
   */
  public void setSelfEnclosed(final boolean selfEnclosed) {
    this.selfEnclosed = selfEnclosed;
  }

  /**
   * @return the is-self-enclosed flag.
   */
  public boolean isSelfEnclosed() {
    return this.selfEnclosed;
  }

  /** {@inheritDoc} */
  @Override
  public void setRawWrappingMatrixForFlowingElements(final @Nullable PDFTransformationMatrix rawWrappingMatrix) {
    // Images anchored relative to the page ignore the wrapping matrix of flowing elements, so only
    // paragraph-bound images pick it up.
    if (!getAnchor().isPageRelative()) {
      this.setRawWrappingMatrix(rawWrappingMatrix);
    }
  }

  /** {@inheritDoc} */
  @Override
  public void writeContent(final @NotNull PDFStoryStream stream) throws ConverterException {
    final PDFWriteArea writeArea = stream.getWriteArea();
    final PDResources resources = stream.getResources();
    // Without a write area or resources the method returns before any tagging, drawing or
    // reporting.
    if (writeArea == null || resources == null) {
      return;
    }

    // The outer rectangle is the frame the whole image is drawn into, shifted by the shape offsets
    // and resized by the shape extents when these are present.
    final PlanarRectangle outerDimensions = this.anchor.determinePosition(stream, this.getContainingParagraph());

    final PDFShapeProperties shapeProperties = this.getShapeProperties();
    final PDFShapeTransformation shapeTransformation = shapeProperties != null ? shapeProperties.getShapeTransformation() : null;

    final PlanarVector offsets = shapeTransformation != null ? shapeTransformation.getOffsets() : null;
    if (offsets != null) {
      outerDimensions.translate(offsets);
    }
    final PlanarVector extent = shapeTransformation != null ? shapeTransformation.getExtents() : null;
    if (extent != null) {
      outerDimensions.adaptDimensions(extent);
    }
    // The inner rectangle keeps the visible frame before cropping enlarges the outer one, and it
    // is later used as the clipping shape and as the area removed from the writable region.
    final PlanarRectangle innerDimensions = new PlanarRectangle(outerDimensions);

    PDFTagMCIDNode mcid = null;
    PDFTagElement structureParent;
    // The assignment inside the condition fetches the current tag position, so tagging only
    // happens when the writer produces a tagged document and a position exists.
    if (stream.writer().isTagDocument() &&
        (structureParent = stream.getCurrentTagPosition()) != null) {
      final PDFTagElement imageTag = structureParent.addElement();
        imageTag.setAlt(this.altText);
      imageTag.getAdditionalAttributes().setBoundingBox(outerDimensions);
      imageTag.setStructureType(PDFTagStandardNodeType.FIGURE);
      final PDFTagNodeType structureType = structureParent.getStructureType();
      // A figure inside a textual structure element is placed inline; in every other case,
      // including an unknown parent type, it is a block.
      if (structureType != null && structureType.isTextual()) {
        imageTag.getAdditionalAttributes().setTagPlacement(PDFTagPlacement.INLINE);
      }
      else {
        imageTag.getAdditionalAttributes().setTagPlacement(PDFTagPlacement.BLOCK);
      }
      mcid = imageTag.addMCID();
      // This marker opens marked content bound to the figure's MCID, and it is closed by
      // END_SEQUENCE after the image or placeholder has been drawn.
      stream.write(new PDFMCIDMarker(mcid, stream.writer().getLocale()));
      imageTag.goToParent();
    }

    // When self-enclosed, the graphics state is saved here and restored at the end, enclosing the
    // clip and the matrix written in between.
    if (this.isSelfEnclosed()) {
      stream.write(PDFGraphicsStateOperator.START);
    }

    boolean cropImage = false;
    try {
      final PDImageXObject image = stream.writer().getImageProvider().provideImage(new PDImageQuery(stream.document(), this.name, this.mimeType, this.imageData)).getImageXObject();
      if (image != null) {

        boolean mirrorX = false;
        boolean mirrorY = false;
        if (shapeProperties != null) {
          mirrorX = shapeProperties.isFlipHorizontally();
          mirrorY = shapeProperties.isFlipVertically();
          final float width = image.getWidth();
          final float height = image.getHeight();

          // Crop percentages are multiplied by the image's pixel size, for example a width of 200
          // with 10% cropped on the left gives cropLeft 20.
          final float cropLeft = width * shapeProperties.getCropLeftPercentage();
          final float cropRight = width * shapeProperties.getCropRightPercentage();
          final float cropTop = height * shapeProperties.getCropTopPercentage();
          final float cropBottom = height * shapeProperties.getCropBottomPercentage();

          if (cropLeft > 0 || cropRight > 0 || cropTop > 0 || cropBottom > 0) {
            cropImage = true;
            // Enlarging the outer frame makes the remaining pixels fill the inner frame: width 200
            // with 20 cropped on each side leaves 160, an inner width of 80 gives a scale of 0.5,
            // so the outer frame moves 10 left and becomes 100 wide, and the clip hides the
            // overhang.
            final float newWidth = width - cropLeft - cropRight;
            final float newHeight = height - cropTop - cropBottom;

            final float fullWidth = innerDimensions.getWidth();
            final float fullHeight = innerDimensions.getHeight();
            final float scaleWidth = fullWidth / newWidth;
            final float scaleHeight = fullHeight / newHeight;

            outerDimensions.translate(new PlanarVector(-cropLeft * scaleWidth , -cropTop * scaleHeight))
                           .adaptWidth(width * scaleWidth).adaptHeight(height * scaleHeight);
          }
        }

        // The image is registered in the page resources, and the returned name is what the Do
        // operator refers to.
        final COSName refId = resources.add(image);

        final Float rotation = shapeTransformation != null ? shapeTransformation.getRotation() : null;

        PlanarPath planarPath = outerDimensions.toPath();
        final PlanarRectangle oldBounds = planarPath.detBoundingBox();

        // The frame is rotated about its centre, and the path is then shifted by half the growth
        // of its bounding box; for example a 100 by 50 frame turned 90 degrees has 50 by 100
        // bounds and is shifted by (-25, 25).
        if (rotation != null) {
          final PlanarVector center = new PlanarVector(outerDimensions.getBaseline().getPosition().getX() + (outerDimensions.getBaseline().detLength() / 2),
                                                       outerDimensions.getBaseline().getPosition().getY() + (outerDimensions.getHeight() / 2));

          planarPath = planarPath.rotate(rotation, center);

          final PlanarRectangle newBounds = planarPath.detBoundingBox();
          planarPath.translate(new PlanarVector((newBounds.getWidth() - oldBounds.getWidth()) / 2,
                                                (newBounds.getHeight() - oldBounds.getHeight()) / 2));
        }

        // The write area's normalisation is applied before the bounds are read, so the position
        // and scaling below use the coordinates it produces.
        planarPath = writeArea.normalize(planarPath).toPath();

        final PlanarRectangle bounds = planarPath.detBoundingBox();

        PDFTransformationMatrix transformationMatrix = new PDFTransformationMatrix();
        // PDF image XObjects are painted into a unit square, so translating to the baseline
        // position and scaling by the bounds' dimensions stretches the image over those bounds.
        final PlanarVector position = bounds.getBaseLinePosition();
        PlanarVector scaling = bounds.getDimensions();


        // Mirroring moves the origin to the opposite edge and negates that axis of the scale; for
        // example x 10 with width 100 gives origin 110 and scale -100, which still covers 10 to
        // 110.
        if (mirrorX || mirrorY) {
          position.translate(mirrorX ? scaling.getX() : 0, mirrorY ? scaling.getY() : 0);
          scaling.invert(mirrorX, mirrorY);
        }


        transformationMatrix = transformationMatrix.translate(position)
                                                   .scale(scaling);

        // With rotation, the matrix is rebuilt from the unrotated dimensions so that the rotate
        // operator performs the turn instead of the stretched bounds.
        if (rotation != null) {
          scaling = oldBounds.getDimensions();

          if (mirrorX || mirrorY) {
            position.translate(mirrorX ? scaling.getX() : 0, mirrorY ? scaling.getY() : 0);
            scaling = scaling.invert(mirrorX, mirrorY);
          }

          transformationMatrix = new PDFTransformationMatrix().translate(position)
                                                              .rotate(rotation)
                                                              .scale(scaling);

          // A unit rectangle is pushed through the tentative matrix and its bounding box is
          // measured. The delta between that box's baseline position and the target bounds is then
          // added as an extra translation, so the rotated image lands on the expected bounds.
          final Path2D transformed = new PlanarRectangle(1, 1).toPath2D();
          transformed.transform(transformationMatrix.toAffineTransform());
          final PlanarRectangle pathBox = new PlanarPath(new PlanarPath(transformed)).detBoundingBox();

          final PlanarVector transformedPosition = pathBox.getBaseLinePosition();
          final PlanarVector pointOffsets = bounds.getBaseLinePosition()
                                                  .detDelta(transformedPosition);

          transformationMatrix = new PDFTransformationMatrix().translate(position)
                                                              .translate(pointOffsets)
                                                              .rotate(rotation)
                                                              .scale(scaling);
        }

        // When cropping, a clipping path of the inner rectangle is written before the matrix, so
        // the enlarged image is cut back to the visible frame.
        if (cropImage) {
          stream.write(new PDFPlanarPath()
              .append(innerDimensions, false)
              .setSelfEnclosed(false)
              .setClippingShape(true)
              .normalizeOnWrite(true));
        }

        // The matrix goes out before the XObject name and the Do operator, so the drawing uses the
        // transformation computed above.
        stream.write(transformationMatrix);
        stream.write(refId).space().write(PDFXObjectOperator.DO);
      }
      else {
        final PDFPageStream pageTarget = stream.getCurrentPageTarget();
        // The report key includes the page number when a page target exists, and is IMAGE0
        // otherwise.
        stream.writer().report("IMAGE" + ((pageTarget != null) ? "_" + pageTarget.getPageNumber() : "0"),
                               ProblemCategory.UNSUPPORTED_RENDERING, ReportLevel.ERROR,
                               pageTarget != null ?
                               "An image on page number " + pageTarget.getPageNumber() + " could not be rendered." :
                               "An image could not be rendered.");
        // The placeholder fills the outer frame, keeping the layout space the image would have
        // taken.
        final PDFContentPlaceholder placeholder = new PDFContentPlaceholder(outerDimensions);
        placeholder.normalizeOnWrite(true).write(stream);
      }

      // The marked content is closed only if it was opened, which covers both the image and the
      // placeholder branch.
      if (mcid != null) {
        stream.write(PDFMarkedContentOperator.END_SEQUENCE);
      }

      // The writable area shrinks by the visible inner frame, not by the enlarged crop frame,
      // whether or not the image could be drawn.
      writeArea.reduceWritableArea(innerDimensions);
    }
    catch (final IOException e) {
      // I/O failures from the image provider or resources are rethrown as WriteException, which
      // leaves the method before the closing graphics state operator is written.
      throw new WriteException(e);
    }

    if (this.isSelfEnclosed()) {
      stream.write(PDFGraphicsStateOperator.END);
    }
  }

  /** {@inheritDoc} */
  @Override
  public @NotNull PDFImage copySequence(final @Nullable PDFSequence parent, final @NotNull PDFDocumentPart targetDocumentPart) {
    // The copy's containing paragraph is the parent passed through TypeUtils.castSilently to
    // PDFParagraph.
    return new PDFImage(this, TypeUtils.castSilently(parent, PDFParagraph.class), targetDocumentPart);
  }
}
