/*
 * Reads the four side margins of an element from the width attributes of its side children, as
 * point values. merge overrides them side by side with another margin's values, and translateToPDF
 * copies them into a PDFMargin. The fields are mutable because merge overwrites them in place.
 */
package net.melnevio.docx.contents.shape;

import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.shape.margin.PDFMargin;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLMargin {
    private @Nullable Float left;
    private @Nullable Float right;
    private @Nullable Float top;
    private @Nullable Float bottom;

    public OOXMLMargin(final @Nullable XmlObject source) {
        // The left side accepts a start or left child and the right side an end or right child,
        // matching how OOXMLEdgeProperty finds those edges.
        left = OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(OOXMLElement.getFirstChild(source, OOXMLElement.WORD_ML_MAIN_2006_START,OOXMLElement.WORD_ML_MAIN_2006_LEFT));
        right = OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(OOXMLElement.getFirstChild(source, OOXMLElement.WORD_ML_MAIN_2006_END,OOXMLElement.WORD_ML_MAIN_2006_RIGHT));
        top = OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(OOXMLElement.getFirstChild(source,OOXMLElement.WORD_ML_MAIN_2006_TOP));
        bottom = OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(OOXMLElement.getFirstChild(source,OOXMLElement.WORD_ML_MAIN_2006_BOTTOM));
    }

    public @Nullable Float getLeft() {
        return left;
    }

    public @Nullable Float getRight() {
        return right;
    }

    public @Nullable Float getTop() {
        return top;
    }

    public @Nullable Float getBottom() {
        return bottom;
    }

    /**
     * True when at least one side was read or merged in.
     */
    public boolean hasMargins(){
        return left!=null || right!=null || top!=null || bottom!=null;
    }

    /**
     * Each side of the argument that is non-null wins and each null side keeps the current value;
     * e.g. left 10, top 5 merged with left null, top 8 gives left 10, top 8. This object is
     * changed and returned.
     */
    public @NotNull OOXMLMargin merge(@Nullable OOXMLMargin margin) {
        if(margin==null)return  this;
        this.left = margin.getLeft()!=null?margin.getLeft():left;
        this.right = margin.getRight()!=null?margin.getRight():right;
        this.top = margin.getTop()!=null?margin.getTop():top;
        this.bottom = margin.getBottom()!=null?margin.getBottom():bottom;
        return this;
    }

    /**
     * Sides that are still null are passed to PDFMargin as null.
     */
    public @NotNull PDFMargin translateToPDF() {
        PDFMargin margin = new PDFMargin();
        margin.setLeft(this.left);
        margin.setRight(this.right);
        margin.setTop(this.top);
        margin.setBottom(this.bottom);
        return margin;
    }
}
