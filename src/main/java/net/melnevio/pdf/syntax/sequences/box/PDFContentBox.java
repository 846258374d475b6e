/*
 * Lays out nested content inside its own positioned, padded area on a page and writes it with
 * optional rotation, text warping and clipping. The box keeps two trees: its own children as a
 * sequence, and the content held in boxRoot, which is laid out in a separate area stream.
 * prerender must run before getBoxStream, getRawContentHeight or writeContent. It builds that area
 * stream from the story stream's current page, pre-renders boxRoot into it, and updates the
 * working anchor's width and height. writeHeader then emits the graphics-state, wrapping,
 * rotation, warp and clip operators, and writeContent writes the prerendered stream. reset
 * rebuilds the working anchor from the untouched original so layout can run again.
 */
package net.melnevio.pdf.syntax.sequences.box;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.geometry.Perimeter;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarShape;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.canvas.text.PDFCanvasTextBox;
import net.melnevio.pdf.contents.canvas.text.warp.PDFTextWarp;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.image.PDFImage;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFPageAreaStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.streams.overflow.PDFOverflowCapture;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.sequences.PDFAbstractSequence;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A sequence that renders its boxRoot content inside an anchored area, using its own page area
 * stream.
 */
public class PDFContentBox extends PDFAbstractSequence {

    // the box's content
    @NotNull
    private final PDFSequenceRoot boxRoot;

    // the anchor's original version
    @NotNull
    private final PDFAnchor originalAnchor;

    // the anchor to be used for placement
    @NotNull
    private PDFAnchor anchor;

    // the box's insets (padding)
    @NotNull
    private final Perimeter boxInsets = new Perimeter();

    // the box's overflow buffer
    @NotNull
    private final PDFOverflowCapture overflowCapture = new PDFOverflowCapture();

    // the box's captured write stream
    @Nullable
    private PDFPageAreaStream stream;

    // the nearest encompassing text stream
    @Nullable
    private PDFStoryStream originalStream;

    // the box's rendering rotation angle
    private float rotation = 0;

    // should cropping be applied?
    private boolean applyCropping = false;

    // no wrap active?
    private boolean noWrap = false;

    // optional bounding rectangle for cropping
    @Nullable
    private PlanarRectangle croppingMask = null;

    // the box's rotation mode
    @NotNull
    private PDFRotationMode rotationMode = PDFRotationMode.CENTERED;

    // should the box expand or overflow vertically?
    @NotNull
    private PDFVerticalExpansion expansion = PDFVerticalExpansion.NONE;

    // the surrounding text box
    @Nullable
    private PDFCanvasTextBox containingTextBox = null;

    // optional maximum height
    @Nullable
    private Float maximumHeight = null;

    /**
     * The caller's anchor is kept as originalAnchor while a copy is worked on. prerender can then
     * overwrite width and height, and reset can still restore the declared values.
     */
    public PDFContentBox(@NotNull PDFAnchor anchor, @NotNull PDFSequence parent) {
        super(parent);
        this.boxRoot = new PDFSequenceRoot(parent.getDocumentPart());
        this.originalAnchor = anchor;
        this.anchor = new PDFAnchor(this.originalAnchor);
    }

    public PDFContentBox(@NotNull PDFSequence parent) {
        this(new PDFAnchor(), parent);
    }

    /**
     * Copy constructor. It deep-copies the direct children, the boxRoot content, both anchors,
     * insets and the wrapping matrix. It does not copy stream, originalStream or croppingMask, so
     * the copy must be prerendered before it is written. The expansion copied is the current one,
     * which prerender may already have switched to EXPAND, and containingTextBox is shared by
     * reference.
     */
    public PDFContentBox(@NotNull PDFContentBox original, @NotNull PDFSequence parent) throws ConverterException {
        super(parent);
        this.boxRoot = new PDFSequenceRoot(parent.getDocumentPart());
        this.originalAnchor = new PDFAnchor(original.originalAnchor);
        this.anchor = new PDFAnchor(original.anchor);

        // clone parent structure
        for (PDFSequence child : original) {
            // Each child is copied with this box as its new parent, using the original's document
            // part.
            this.append(child.copySequence(this, original.getDocumentPart()));
        }

        // clone box content
        for (PDFSequence child : original.getBoxRoot()) {
            this.getBoxRoot().append(child.copySequence(this.getBoxRoot(), original.getDocumentPart()));
        }

        this.getInsets().init(original.getInsets());
        this.setRotation(original.getRotation());
        this.setExpansion(original.expansion);
        this.setApplyCropping(original.applyCropping);
        this.setRotationMode(original.getRotationMode());
        this.setNoWrap(original.isNoWrap());
        this.setMaximumHeight(original.getMaximumHeight());

        // clone wrapping matrix
        PDFTransformationMatrix matrix = original.getWrappingTransformation();
        // The matrix is rebuilt from its AffineTransform, so the copy holds its own matrix object.
        if (matrix != null) this.setRawWrappingMatrix(new PDFTransformationMatrix(matrix.toAffineTransform()));

        // set text box parent
        this.containingTextBox = original.getContainingTextBox();
    }

    /**
     * Restores the working anchor from originalAnchor, undoing sizes set by prerender, and clears
     * captured overflow before resetting the boxRoot content and the base sequence; expansion is
     * left as it is.
     */
    @Override
    public void reset(boolean renderOriginalSequence) {
        this.anchor = new PDFAnchor(originalAnchor);
        this.boxRoot.reset(renderOriginalSequence);
        this.overflowCapture.clear();
        super.reset(renderOriginalSequence);
    }

    @NotNull
    public PDFOverflowCapture getOverflowCapture() {
        return this.overflowCapture;
    }

    /**
     * True only after the box stream, which writes into this capture during prerender, has
     * reported overflow.
     */
    public boolean isOverflowing() {
        return this.overflowCapture.isOverflowing();
    }

    public void setMaximumHeight(@Nullable Float maximumHeight) {
        this.maximumHeight = maximumHeight;
    }

    @Nullable
    public Float getMaximumHeight() {
        return maximumHeight;
    }

    public void setExpansion(@NotNull PDFVerticalExpansion expansion) {
        this.expansion = expansion;
    }

    public void setApplyCropping(boolean applyCropping) {
        this.applyCropping = applyCropping;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return this.rotation;
    }

    public void setRotationMode(@NotNull PDFRotationMode rotationMode) {
        this.rotationMode = rotationMode;
    }

    @NotNull
    public PDFRotationMode getRotationMode() {
        return this.rotationMode;
    }

    @NotNull
    public PDFAnchor getAnchor() {
        return this.anchor;
    }

    @NotNull
    public Perimeter getInsets() {
        return this.boxInsets;
    }

    /**
     * Content height of the box stream's write area plus the anchor margin's vertical size; for
     * example 100 plus a margin height of 10 gives 110, and no margin adds 0. Throws if prerender
     * has not yet created the stream.
     */
    public float getRawContentHeight() throws ConverterException {
        Perimeter margin = this.getMargin();
        return this.getBoxStream().getWriteArea().getRawContentHeight() + (margin != null ? margin.getPerimeterHeight() : 0);
    }

    @Nullable
    public Perimeter getMargin() {
        return this.getAnchor().getMargin();
    }

    /**
     * Throws WriteException until prerender has created the stream, and also when prerender
     * returned early because there was no page target.
     */
    @NotNull
    public PDFPageAreaStream getBoxStream() throws ConverterException {
        if (this.stream == null) throw new WriteException("Box stream is uninitialized.");
        return this.stream;
    }

    @NotNull
    public PDFSequenceRoot getBoxRoot() {
        return this.boxRoot;
    }

    /**
     * Applies the flag at once to an existing stream; otherwise prerender passes it on when the
     * stream is created.
     */
    public void setNoWrap(boolean noWrap) {
        this.noWrap = noWrap;
        if (this.stream != null) this.stream.setNoWrap(noWrap);
    }

    public boolean isNoWrap() {
        return this.noWrap;
    }

    /**
     * Before prerender has recorded a story stream this returns an empty rectangle path. Otherwise
     * it takes the anchor's margin-inclusive position and applies the unnormalized rotation
     * matrix, so the path matches where the rotated box lands.
     */
    @NotNull
    public PlanarPath getRenderedPosition() throws ConverterException {
        if (originalStream == null) return new PlanarRectangle().toPath();
        PlanarPath path = this.anchor.determineMarginPosition(originalStream, this.getContainingParagraph()).toPath();
        PDFTransformationMatrix rotationMatrix = rotationMatrix(path.detBoundingBox(), false);
        return rotationMatrix != null ? path.transform(rotationMatrix) : path;
    }

    /**
     * Returns null when rotation is 0. CENTERED rotates about the centre of bounds, e.g. bounds at
     * (0,0) of size 100x50 rotate about (50,25). REALIGN applies the same rotation, then
     * translates by the delta between the unrotated and rotated bounding-box positions. When
     * normalize is true the delta's y is negated, because writeHeader passes bounds normalized to
     * the write area.
     */
    @Nullable
    private PDFTransformationMatrix rotationMatrix(@NotNull PlanarRectangle bounds, boolean normalize) {
        if (rotation != 0) {
            switch (this.getRotationMode()) {
                case CENTERED -> {
                    PlanarVector anchor = bounds.detBoundsPosition().translate(bounds.detBoundsDimensions().multiply(0.5f));
                    return new PDFTransformationMatrix().rotate(rotation, anchor);
                }
                case REALIGN -> {
                    PlanarVector anchor = bounds.detBoundsPosition().translate(bounds.detBoundsDimensions().multiply(0.5f));
                    PlanarRectangle rotated = bounds.transform(new PDFTransformationMatrix().rotate(rotation, anchor)).detBoundingBox();
                    PlanarVector delta = bounds.detBoundsPosition().detDelta(rotated.detBoundsPosition());
                    if (normalize) delta.setY(-delta.getY());
                    anchor = bounds.detBoundsPosition().translate(bounds.detBoundsDimensions().multiply(0.5f));
                    return new PDFTransformationMatrix().translate(delta).rotate(rotation, anchor);
                }
            }
        }
        return null;
    }

    /**
     * Only direct children that are PDFImage receive the paragraph; boxRoot content is not touched
     * here.
     */
    public void setTextLine(@Nullable PDFParagraph paragraph) {
        // set the containing paragraph of contained images
        for (PDFSequence sequence : children()) {
            if (sequence instanceof PDFImage) sequence.setContainingParagraph(paragraph);
        }
    }

    /**
     * Also passed to boxRoot so that content inside the box sees the same containing paragraph as
     * the box.
     */
    @Override
    public void setContainingParagraph(@Nullable PDFParagraph paragraph) {
        super.setContainingParagraph(paragraph);
        this.boxRoot.setContainingParagraph(paragraph);
    }

    public void setContainingTextBox(@Nullable PDFCanvasTextBox containingTextBox) {
        this.containingTextBox = containingTextBox;
    }

    @Nullable
    public PDFCanvasTextBox getContainingTextBox() {
        return this.containingTextBox;
    }

    /**
     * Does nothing when the story stream has no current page target; stream and originalStream
     * then keep their earlier values.
     */
    @Override
    public void prerender(@NotNull PDFStoryStream stream, boolean renderOriginalSequence) throws ConverterException {
        PDFPageStream pageStream = stream.getCurrentPageTarget();
        if (pageStream == null) return;
        originalStream = stream;
        // expand a shape if width and height are undefined, using insets
        if (anchor.isShapeAutoFit() && this.expansion != PDFVerticalExpansion.EXPAND) {
            anchor.setHeight(this.getInsets().getPerimeterHeight());
            expansion = PDFVerticalExpansion.EXPAND;
        }
        // determine the box area
        PlanarRectangle contentPosition = anchor.determinePosition(stream, this.getContainingParagraph());
        // The area is always created as EXPAND, whatever this.expansion says; the box's own
        // setting is only used after prerendering, to choose which size the anchor takes.
        PDFWriteArea boxArea = new PDFWriteArea(PDFVerticalExpansion.EXPAND,
                contentPosition.getBaseline().getPosition().getX(),
                contentPosition.getBaseline().getPosition().getY(),
                contentPosition.getWidth(), contentPosition.getHeight()).setDebugColors(Color.YELLOW, Color.MAGENTA, Color.PINK, Color.ORANGE);
        // create a stream with infinite height
        this.stream = new PDFPageAreaStream(stream.writer(), this.getBoxRoot(), boxArea, this.getDocumentPart());
        // set the overflow builder
        this.stream.setOverflowCapture(this.overflowCapture);
        // set no wrap
        this.stream.setNoWrap(this.noWrap);
        // The page stream becomes the parent of the box stream.
        this.stream.setParent(pageStream);
        // initialize write area
        PDFWriteArea writeArea = this.stream.getWriteArea();
        // Insets and margin are copied into the write area before its reset, so the reset sees
        // them.
        writeArea.getInsets().init(this.boxInsets);
        writeArea.getMargin().init(this.getMargin());
        writeArea.reset();
        PlanarVector position = new PlanarVector(writeArea.getWidth(), writeArea.getHeight());
        // cap maximum height
        if (this.maximumHeight != null) writeArea.setMaximumHeight(this.maximumHeight);
        // create a clipping mask according to the specified dimensions
        this.croppingMask = writeArea.getPosition();
        // pre-render the specified box content using a temporary stream
        this.stream.prerender();
        // if the box is expanding, update its height according to the content dimensions
        if (expansion == PDFVerticalExpansion.EXPAND) {
            // An expanding box adopts the grown size, and clipping is dropped because the area
            // already fits the content.
            this.anchor.setWidth(this.stream.getWriteArea().getWidth());
            this.anchor.setHeight(this.stream.getWriteArea().getHeight());
            // deactivate clipping
            this.croppingMask = null;
        }
        // otherwise, update width and height from original dimensions
        else {
            // A fixed box keeps the declared size taken from the mask; content beyond it is
            // clipped in writeHeader only when cropping is enabled.
            this.anchor.setWidth(croppingMask.getWidth());
            this.anchor.setHeight(croppingMask.getHeight());
        }
    }

    /**
     * Order matters: graphics state first, then wrapping matrix, rotation, text warp and finally
     * the clip. The clip path is therefore written in the transformed coordinates.
     */
    @Override
    public void writeHeader(@NotNull PDFStoryStream stream) throws ConverterException {
        // open a new stream to have different clipping masks on the same page
        if (!isSequenceOpen()) {
            // START is written only while the sequence is not yet open, so repeated header writes
            // do not nest graphics states.
            stream.write(PDFGraphicsStateOperator.START);
            this.setSequenceOpen(true);
        }
        // set wrapping matrix
        if (this.getWrappingTransformation() != null) stream.write(this.getWrappingTransformation());
        // set rotation
        PDFWriteArea writeArea;
        if (rotation != 0 && (writeArea = stream.getWriteArea()) != null) {
            // Bounds are normalized to the current write area, and the rotation matrix is built
            // with normalize true to match that coordinate system.
            PlanarShape bounds = writeArea.normalize(originalStream == null ? new PlanarRectangle().toPath() : anchor.determineMarginPosition(originalStream, this.getContainingParagraph()).toPath());
            PDFTransformationMatrix rotationMatrix = rotationMatrix(bounds.detBoundingBox(), true);
            if (rotationMatrix != null) rotationMatrix.write(stream);
        }
        // set text warping
        PDFTextWarp textWarp = this.getAnchor().getTextWarp();
        if (textWarp != null) textWarp.warpContent(this.getContainingTextBox(), stream);
        // set clipping
        if (croppingMask != null && applyCropping) {
            stream.write(new PDFPlanarPath().append(croppingMask, false).setSelfEnclosed(false).setClippingShape(true).normalizeOnWrite(true));
        }
    }

    @Override
    public void writeContent(@NotNull PDFStoryStream stream) throws ConverterException {
        // Writes the stream filled during prerender; throws if prerender did not create it.
        this.getBoxStream().write();
    }

    @Override
    public void setRawWrappingMatrixForFlowingElements(@Nullable PDFTransformationMatrix matrix) {
        // set wrapping matrix, unless the box is a self-positioned box situated on the page's content area
        if (!this.getAnchor().isPageRelative()) this.setRawWrappingMatrix(matrix);
    }

    @Override
    public void translate(@NotNull PlanarVector translation, boolean adaptCollisions) {
        // The base sequence, anchor, box stream and boxRoot are all moved by the same vector, so
        // recorded positions stay consistent with each other.
        super.translate(translation, adaptCollisions);
        this.anchor.translate(translation);
        if (this.stream != null) this.stream.translate(translation, adaptCollisions);
        this.boxRoot.translate(translation, adaptCollisions);
    }

    @Override
    @NotNull
    public PDFContentBox copySequence(@Nullable PDFSequence parent, @NotNull PDFDocumentPart documentPart) throws ConverterException {
        // A copy needs a parent for its constructor; documentPart is not passed on, the copy uses
        // the parent's part.
        if (parent == null) throw new ConverterException("Box parent must never be null.");
        return new PDFContentBox(this, parent);
    }

    @Override
    public String toString() {
        // Only the boxRoot content is printed, not the box's direct children.
        StringBuilder value = new StringBuilder();
        for (PDFSequence sequence : boxRoot) value.append(sequence);
        return value.toString();
    }

}
