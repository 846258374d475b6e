/*
 * Represents a paragraph run that carries a drawing through a content box built from an anchor,
 * rather than text. It reports zero cap height, zero height and an empty instruction list, so line
 * measurement based on these values gets nothing from it, and its position is read from the box
 * stream's write area. Copying goes through copySequence, which needs a paragraph parent and hands
 * over to the copy constructor, where parameters, box, wrapping matrix and children are each
 * duplicated. Changes to the containing paragraph and translations are passed on to the box so the
 * run and its box stay in step.
 */
package net.melnevio.pdf.contents.text.runs;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFPositionSource;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.sequences.PDFAbstractSequence;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.box.PDFContentBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFDrawingContentRun extends PDFAbstractSequence implements PDFRun<PDFRun<?>>,
        PDFPositionSource {

    // members ------------------------------------------------------------------------------------

    private final @NotNull PDFParameterMap parameters = new PDFParameterMap();
    /**
     * Owns the drawing's content area; built from the anchor on construction or copied from the
     * original's box with the original's document part, and never replaced afterwards.
     */
    private final @NotNull PDFContentBox box;

    // constructors -------------------------------------------------------------------------------

    public PDFDrawingContentRun(@NotNull PDFParagraph parent, @NotNull PDFAnchor anchor) {
        super(parent);
        // initialize box
        box = new PDFContentBox(anchor, parent);
    }

    /**
     * Builds an independent copy under a new paragraph: parameters, box, wrapping matrix and child
     * sequences are each copied instead of shared with the original.
     */
    public PDFDrawingContentRun(@NotNull PDFDrawingContentRun original,
                                @NotNull PDFParagraph parent) throws ConverterException {
        super(parent);

        // copy parameters
        parameters().putAll(original.parameters().copy());

        // copy box
        box = original.getBox().copySequence(parent, original.getDocumentPart());

        // copy wrapped matrix
        PDFTransformationMatrix matrix = original.getWrappingTransformation();
        // A new matrix built from the affine transform keeps the copy from sharing the original's
        // matrix object; when the original has no wrapping matrix, none is set here.
        if (matrix != null) setRawWrappingMatrix(new PDFTransformationMatrix(
                matrix.toAffineTransform()));

        // copy child elements
        for (PDFSequence child : original) {
            // Children are copied with this run as their parent and this run's own document part,
            // whereas the box above is copied with the original's document part.
            append(child.copySequence(this, getDocumentPart()));
        }
    }

    // getter / setter ----------------------------------------------------------------------------

    @Override
    public @NotNull PDFContentBox getBox() {
        return box;
    }

    @Override
    public void setContainingParagraph(@Nullable PDFParagraph containingParagraph) {
        super.setContainingParagraph(containingParagraph);
        // The box is told about the new paragraph as well, so it doesn't keep referring to a
        // paragraph the run no longer belongs to.
        box.setContainingParagraph(containingParagraph);
    }

    // methods ------------------------------------------------------------------------------------

    @Override
    public float determineCapHeight() throws ConverterException {
        return 0.0f;
    }

    @Override
    public float determineHeight() throws ConverterException {
        return 0.0f;
    }

    @Override
    @NotNull
    public ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream,
            PDFFontSource> parameters() {
        return parameters;
    }

    @Override
    public @NotNull List<PDFRun<?>> instructions() {
        // Returns a fresh empty list on every call, so anything a caller adds to it is lost and
        // doesn't change the run.
        return new ArrayList<>();
    }

    @Override
    public void setRawWrappingMatrixForFlowingElements(@Nullable PDFTransformationMatrix matrix) {
        // Runs whose anchor is relative to the page ignore the matrix for flowing elements and
        // keep their current one; all other runs take the given matrix, including null.
        if (!getBox().getAnchor().isPageRelative()) setRawWrappingMatrix(matrix);
    }

    @Override
    public void translate(@NotNull PlanarVector translation, boolean translateContent) {
        super.translate(translation, translateContent);
        // The box is moved by the same vector right after the run itself, so run and box stay
        // aligned.
        box.translate(translation, translateContent);
    }

    @Override
    public @Nullable PlanarRectangle getPosition() throws ConverterException {
        // Read from the box stream's write area on every call rather than stored, so it reflects
        // the box's current state and may be null.
        return box.getBoxStream().getWriteArea().getPosition();
    }

    @Override
    public @NotNull PDFDrawingContentRun copyRun(@Nullable PDFSequence parent,
                                                 @NotNull PDFDocumentPart documentPart)
            throws ConverterException {
        return copySequence(parent, documentPart);
    }

    @Override
    public @NotNull PDFDrawingContentRun copySequence(@Nullable PDFSequence parent,
                                                      @NotNull PDFDocumentPart documentPart)
            throws ConverterException {
        // The parent must be a paragraph; the cast helper checks it before the copy constructor is
        // reached.
        PDFParagraph paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFDrawingContentRun(this, paragraph);
    }

}
