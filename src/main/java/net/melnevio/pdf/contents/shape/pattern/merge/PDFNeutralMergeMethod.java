package net.melnevio.pdf.contents.shape.pattern.merge;

/**
 * All four steps do nothing, so merging with this method only records the node and its ports. No
 * line moves.
 */
public class PDFNeutralMergeMethod extends PDFAbstractMergeMethod {

    @Override
    protected void mergeTopToLeft() {
        // Not used in this implementation
    }

    @Override
    protected void mergeLeftToBottom() {
        // Not used in this implementation
    }

    @Override
    protected void mergeBottomToRight() {
        // Not used in this implementation
    }

    @Override
    protected void mergeRightToTop() {
        // Not used in this implementation
    }

}
