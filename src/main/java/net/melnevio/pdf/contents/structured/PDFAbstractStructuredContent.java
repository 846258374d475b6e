/*
 * Base for sequences whose rendered output comes from a separate field root rather than from their
 * own children. The field root belongs to the parent's document part and is linked to the parent
 * only when the parent is itself a sequence root. Prerendering and writing go to the field root
 * alone, while the paragraph setting reaches both this sequence and the field root.
 */
package net.melnevio.pdf.contents.structured;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.sequences.PDFAbstractSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PDFAbstractStructuredContent extends PDFAbstractSequence implements PDFStructuredContent {
    private final @NotNull PDFSequenceRoot fieldRoot;

    public PDFAbstractStructuredContent(@NotNull PDFSequence parent) throws ConverterException {
        super(parent);

        this.fieldRoot = new PDFSequenceRoot(parent.getDocumentPart());

        // Only a sequence root parent is set as the field root's parent; for any other parent
        // setParent is not called.
        if (parent instanceof PDFSequenceRoot) {
            this.fieldRoot.setParent(parent);
        }
    }

    public PDFAbstractStructuredContent(@NotNull PDFAbstractStructuredContent original, @NotNull PDFSequence parent) throws ConverterException {
        super(parent);

        this.fieldRoot = new PDFSequenceRoot(parent.getDocumentPart());

        if (parent instanceof PDFSequenceRoot) {
            this.fieldRoot.setParent(parent);
        }

        // Field root children are copied first, each with this content as parent, then the
        // wrapping matrix, then the content's own children, keeping the original's order within
        // each list.
        for (PDFSequence child: original.getFieldRoot()) {
            this.fieldRoot.append(child.copySequence(this, this.getDocumentPart()));
        }

        PDFTransformationMatrix matrix = original.getWrappingTransformation();

        if (matrix != null) {
            // The matrix is rebuilt from its affine transform so that the copy holds its own
            // matrix object.
            this.setRawWrappingMatrix(new PDFTransformationMatrix(matrix.toAffineTransform()));
        }

        for (PDFSequence child: original) {
            this.append(child.copySequence(this, this.getDocumentPart()));
        }
    }

    @Override
    public void setRawWrappingMatrixForFlowingElements(@Nullable PDFTransformationMatrix matrix) {
        // Only the field root receives this matrix; the superclass method is not called.
        this.fieldRoot.setRawWrappingMatrixForFlowingElements(matrix);
    }

    @Override
    public void setContainingParagraph(@Nullable PDFParagraph paragraph) {
        super.setContainingParagraph(paragraph);
        this.fieldRoot.setContainingParagraph(paragraph);
    }

    @Override
    public @NotNull PDFSequenceRoot getFieldRoot() {
        return this.fieldRoot;
    }

    @Override
    public void prerender(@NotNull PDFStoryStream stream, boolean renderOriginalSequence) throws ConverterException {
        this.fieldRoot.prerender(stream, renderOriginalSequence);
    }

    @Override
    public void writeContent(@NotNull PDFStoryStream stream) throws ConverterException {
        stream.write(this.fieldRoot);
    }

    @Override
    public String toString() {
        return "StructuredContent{fieldRoot=\"" + this.fieldRoot + "\"}";
    }
}
