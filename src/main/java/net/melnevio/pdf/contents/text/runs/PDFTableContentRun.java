/*
 * Represents a run that places a table through a content box anchored in a paragraph, built like
 * the drawing run but without serving as a position source. It reports zero cap height, zero
 * height and an empty instruction list, so these measurements take nothing from the table. Changes
 * to the containing paragraph and translations are passed on to the box, and a page-relative
 * anchor makes the run ignore the matrix for flowing elements. Copies are made through
 * copySequence, which needs a paragraph parent and hands over to the copy constructor.
 */
package net.melnevio.pdf.contents.text.runs;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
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

public class PDFTableContentRun extends PDFAbstractSequence
        implements PDFRun<PDFRun<?>> {

    // members ------------------------------------------------------------------------------------

    private final @NotNull PDFParameterMap parameters = new PDFParameterMap();
    /**
     * Owns the table's content area; final, so each copy gets its own box from the copy
     * constructor and keeps it for its whole life.
     */
    private final @NotNull PDFContentBox box;

    // constructors -------------------------------------------------------------------------------

    public PDFTableContentRun(@NotNull PDFParagraph parent, @NotNull PDFAnchor anchor) {
        super(parent);
        // initialize box
        box = new PDFContentBox(anchor, parent);
    }

    /**
     * Copies box, wrapping matrix and children into a run under the new paragraph; parameters are
     * not copied here, so the copy starts with an empty parameter map.
     */
    public PDFTableContentRun(@NotNull PDFTableContentRun original,
                              @NotNull PDFParagraph parent) throws ConverterException {
        super(parent);

        // copy box
        box = original.getBox().copySequence(parent, original.getDocumentPart());

        // copy wrapped matrix
        PDFTransformationMatrix matrix = original.getWrappingTransformation();
        // A new matrix built from the affine transform keeps the copy from sharing the original's
        // matrix object; without an original matrix none is set.
        if (matrix != null) setRawWrappingMatrix(new PDFTransformationMatrix(
                matrix.toAffineTransform()));

        // copy child elements
        for (PDFSequence child : original) {
            // Children are copied with the original's document part, the same one used for the box
            // copy above.
            append(child.copySequence(this, original.getDocumentPart()));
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
        // Keeps the box's paragraph in step with the run's, so both point to the same paragraph
        // after a move.
        box.setContainingParagraph(containingParagraph);
    }

    // methods ------------------------------------------------------------------------------------

    @Override
    public @NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream,
            PDFFontSource> parameters() {
        return parameters;
    }

    @Override
    public float determineCapHeight() throws ConverterException {
        return 0.0f;
    }

    @Override
    public float determineHeight() throws ConverterException {
        return 0.0f;
    }

    @Override
    public @NotNull List<PDFRun<?>> instructions() {
        // Returns a new empty list on every call, so additions made by callers are discarded.
        return new ArrayList<>();
    }

    @Override
    public void setRawWrappingMatrixForFlowingElements(@Nullable PDFTransformationMatrix matrix) {
        // Runs anchored to the page keep their current matrix; all other runs take the given
        // matrix, including null.
        if (!box.getAnchor().isPageRelative()) setRawWrappingMatrix(matrix);
    }

    @Override
    public void translate(@NotNull PlanarVector translation, boolean translateContent) {
        super.translate(translation, translateContent);
        // The box is shifted by the same vector after the run, so the two don't drift apart.
        box.translate(translation, translateContent);
    }

    @Override
    public @NotNull PDFTableContentRun copyRun(@Nullable PDFSequence parent,
                                               @NotNull PDFDocumentPart documentPart)
            throws ConverterException {
        return copySequence(parent, documentPart);
    }

    @Override
    public @NotNull PDFTableContentRun copySequence(@Nullable PDFSequence parent,
                                                    @NotNull PDFDocumentPart documentPart)
            throws ConverterException {
        // The parent must be a paragraph; the cast helper checks it before the copy constructor
        // builds the new box under it.
        PDFParagraph paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFTableContentRun(this, paragraph);
    }

}
