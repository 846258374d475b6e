/*
 * Reads one border edge from XML. The constructor finds the element for its position, then reads
 * style, spacing, color and thickness from that element's attributes. translateToPDF turns the
 * result into a PDFColoredBorderEdge. All fields are final and set once in the constructor. An
 * edge whose element was not found is marked undefined, and OOXMLBorder skips it while
 * translateToPDF returns null for it.
 */
package net.melnevio.docx.contents.shape;

import java.awt.Color;

import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.names.OOXMLNamedElement;
import net.melnevio.pdf.contents.shape.border.PDFColoredBorderEdge;
import net.melnevio.pdf.contents.shape.border.PDFEdgePosition;
import net.melnevio.pdf.contents.shape.border.PDFStyledBorderEdge;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLEdgeProperty {
    private final @Nullable XmlObject source;
    private final @NotNull OOXMLEdgePosition edgePosition;
    private final @Nullable OOXMLBorderStyle borderStyle;
    private final @Nullable Color color;
    private final @Nullable Float thickness;
    private final @Nullable Float space;
    private final boolean defined;


    /**
     * When flat is true, source itself is treated as the edge element; otherwise the child for
     * edgePosition is looked up under source.
     */
    public OOXMLEdgeProperty(@NotNull OOXMLEdgePosition edgePosition, @Nullable XmlObject source, boolean flat) {
        this.source = source;
        this.edgePosition = edgePosition;
        XmlObject element = null;
        OOXMLNamedElement namedElement = null;
        if(!flat) {
            switch (edgePosition){
                // LEFT and RIGHT each accept two child names, start or left and end or right.
                // Their lookup returns an OOXMLNamedElement, so those two positions fill
                // namedElement while every other position fills element.
                case LEFT:
                    namedElement =  OOXMLElement.getFirstChild(source, OOXMLElement.WORD_ML_MAIN_2006_START,OOXMLElement.WORD_ML_MAIN_2006_LEFT);
                    break;
                case RIGHT:
                    namedElement =  OOXMLElement.getFirstChild(source, OOXMLElement.WORD_ML_MAIN_2006_END,OOXMLElement.WORD_ML_MAIN_2006_RIGHT);
                    break;
                case TOP:
                    element =  OOXMLElement.WORD_ML_MAIN_2006_TOP.getFirstChild(source);
                    break;
                case BOTTOM:
                    element =  OOXMLElement.WORD_ML_MAIN_2006_BOTTOM.getFirstChild(source);
                    break;
                case VERTICAL:
                    element =  OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_BORDERS_VERTICAL_DIVIDER.getFirstChild(source);
                    break;
                case HORIZONTAL:
                    element =  OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_BORDERS_HORIZONTAL_DIVIDER.getFirstChild(source);
                    break;
                case BETWEEN:
                    element =  OOXMLElement.WORD_ML_MAIN_2006_BETWEEN.getFirstChild(source);
                    break;
                // The seven cases cover every constant; a position with no case would leave both
                // lookups null and the edge undefined.
                default:
            }
        }else{
            // A null source in flat mode leaves element null, so the edge is undefined.
            element = source;
        }

        // if a element was found, try to read its attributes, otherwise, stay undefined
        borderStyle = extractBorderStyle(element,namedElement);
        space = extractSpace(element,namedElement);
        // True as soon as an element was found, even if it carries none of the attributes, so a
        // defined edge may still have a null style, color or thickness.
        defined = namedElement!=null || element!=null;
        color = extractColor(element,namedElement);
        thickness = extractThickness(element,namedElement);
    }

    public @Nullable XmlObject getSource() {
        return source;
    }

    private @Nullable OOXMLBorderStyle extractBorderStyle(@Nullable XmlObject element) {
        String val = OOXMLAttribute.getStringValueAttribute(element);
        // A missing val attribute gives a null style, while a present but unknown value becomes
        // SINGLE through OOXMLBorderStyle.find.
        if(val==null)return null;
        return OOXMLBorderStyle.find(val);
    }

    /**
     * At most one of element and namedElement is non-null, since each position fills only one of
     * them; each two-argument extractor unwraps whichever was found, or passes null when neither
     * was.
     */
    private @Nullable OOXMLBorderStyle extractBorderStyle(@Nullable XmlObject element, @Nullable OOXMLNamedElement namedElement) {
        if(element!=null)return extractBorderStyle(element);
        return extractBorderStyle(namedElement==null?null:namedElement.getElement());
    }

    private @Nullable Float extractSpace(@Nullable XmlObject element){
        // Space is read from the attribute named by WORD_PROCESSING_SPACE as a point value.
        return OOXMLAttribute.WORD_PROCESSING_SPACE.getPointAttributeValue(element);
    }

    private @Nullable Float extractSpace(@Nullable XmlObject element,final @Nullable OOXMLNamedElement namedElement){
        if(element!=null)return extractSpace(element);
        return extractSpace(namedElement==null?null:namedElement.getElement());
    }

    private Color extractColor(@Nullable XmlObject source) {
        return OOXMLAttribute.WORD_PROCESSING_COLOR.getColorAttributeValue(source);
    }

    private @Nullable Color extractColor(@Nullable XmlObject element,@Nullable OOXMLNamedElement namedElement) {
        if(element!=null)return extractColor(element);
        return extractColor(namedElement==null?null:namedElement.getElement());
    }

    private Float extractThickness(@Nullable XmlObject source) {
        // Thickness is read from the attribute named by WORD_PROCESSING_SIZE as a point value.
        return OOXMLAttribute.WORD_PROCESSING_SIZE.getPointAttributeValue(source);
    }

    private @Nullable Float extractThickness(@Nullable XmlObject element,@Nullable OOXMLNamedElement namedElement) {
        if(element!=null)return extractThickness(element);
        return extractThickness(namedElement==null?null:namedElement.getElement());
    }

    public boolean isDefined() {
        return defined;
    }

    public @NotNull OOXMLEdgePosition getEdgePosition() {
        return edgePosition;
    }

    public @Nullable OOXMLBorderStyle getBorderStyle() {
        return borderStyle;
    }

    public @Nullable Color getColor() {
        return color;
    }

    public @Nullable Float getThickness() {
        return thickness;
    }

    public @Nullable Float getSpace() {
        return space;
    }

    /**
     * Undefined edges return null, which OOXMLBorder never reaches because its getEdge already
     * filters them out.
     */
    public @Nullable PDFStyledBorderEdge translateToPDF() {
        if(!isDefined())return null;

        PDFColoredBorderEdge edge = null;

        switch (getEdgePosition()){
            case LEFT -> edge = new PDFColoredBorderEdge(PDFEdgePosition.LEFT);
            case RIGHT -> edge =  new PDFColoredBorderEdge(PDFEdgePosition.RIGHT);
            case TOP -> edge =  new PDFColoredBorderEdge(PDFEdgePosition.TOP);
            case BOTTOM -> edge =  new PDFColoredBorderEdge(PDFEdgePosition.BOTTOM);
            case VERTICAL -> edge =  new PDFColoredBorderEdge(PDFEdgePosition.VERTICAL);
            case HORIZONTAL -> edge =  new PDFColoredBorderEdge(PDFEdgePosition.HORIZONTAL);
            case BETWEEN -> edge =  new PDFColoredBorderEdge(PDFEdgePosition.BETWEEN);
            default -> {}
        }
        // Only reached if the switch matched no case.
        if(edge==null)return null;
        // A missing space becomes 0.0f, unlike color and thickness, which are passed on even when
        // null.
        edge.setSpace(space!=null?space:0.0f);
        OOXMLBorderStyle borderStyle = getBorderStyle();
        // A null style leaves the PDF edge's style untouched instead of setting it.
        if(borderStyle!=null)edge.setBorderStyle(borderStyle.translateToPDF());
        edge.setBorderColor(getColor());
        edge.setBorderThickness(getThickness());
        return edge;
    }

}
