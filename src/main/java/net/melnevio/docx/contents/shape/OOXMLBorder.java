/*
 * Collects the border edges of an XML element into a map keyed by edge position. The constructor
 * builds an OOXMLEdgeProperty for each of the seven positions. merge can later override them with
 * another border's edges before translateToPDF builds a PDFBorder. Edges not found in the source
 * stay in the map but are undefined, and getEdge, the iterator, hasEdges and translateToPDF all
 * skip them.
 */
package net.melnevio.docx.contents.shape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melnevio.pdf.contents.shape.border.PDFBorder;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLBorder implements Iterable<OOXMLEdgeProperty>{
    /**
     * Holds one entry per position after construction; putEdge and merge replace entries but never
     * remove them.
     */
    Map<OOXMLEdgePosition,OOXMLEdgeProperty> edges = new HashMap<>();

    public OOXMLBorder(@Nullable XmlObject source){
        this(source,false);
    }


    /**
     * fromEdge is passed on as the flat flag, so when true every position reads the source element
     * itself and all seven edges get the same attributes.
     */
    public OOXMLBorder(@Nullable XmlObject source, boolean fromEdge) {
        putEdge(new OOXMLEdgeProperty(OOXMLEdgePosition.LEFT,source,fromEdge));
        putEdge(new OOXMLEdgeProperty(OOXMLEdgePosition.RIGHT,source,fromEdge));
        putEdge(new OOXMLEdgeProperty(OOXMLEdgePosition.TOP,source,fromEdge));
        putEdge(new OOXMLEdgeProperty(OOXMLEdgePosition.BOTTOM,source,fromEdge));
        putEdge(new OOXMLEdgeProperty(OOXMLEdgePosition.VERTICAL,source,fromEdge));
        putEdge(new OOXMLEdgeProperty(OOXMLEdgePosition.HORIZONTAL,source,fromEdge));
        putEdge(new OOXMLEdgeProperty(OOXMLEdgePosition.BETWEEN,source,fromEdge));
    }

    public boolean hasEdges() {
        for(OOXMLEdgePosition position:OOXMLEdgePosition.values()) {
            if (isDefined(position)) return true;
        }
        return false;
    }

    public boolean isDefined(@NotNull OOXMLEdgePosition edgePosition) {
        return getEdge(edgePosition)!=null;
    }


    @Nullable
    public OOXMLBorder putEdge(@NotNull OOXMLEdgeProperty edge){
        edges.put(edge.getEdgePosition(), edge);
        return this;
    }

    /**
     * Returns null both for an absent entry and for an undefined one, so callers cannot tell the
     * two apart.
     */
    public @Nullable OOXMLEdgeProperty getEdge(@NotNull OOXMLEdgePosition position){
        OOXMLEdgeProperty edge = edges.get(position);
        if(edge==null)return null;
        if(!edge.isDefined())return null;
        return edge;
    }

    /**
     * Only the argument's defined edges are copied, because its iterator skips the rest; e.g. if
     * this border has a defined TOP and the argument only a defined LEFT, the result keeps TOP and
     * takes LEFT. The argument's edge objects are stored as they are, so both borders then share
     * them.
     */
    public @NotNull OOXMLBorder merge(@Nullable OOXMLBorder border) {
        if(border==null)return this;
        for(OOXMLEdgeProperty edge:border){
            edges.put(edge.getEdgePosition(),edge);
        }
        return this;
    }

    public @NotNull PDFBorder translateToPDF() {
        PDFBorder pdfBorder = new PDFBorder();
        // Edges are added in the declaration order of OOXMLEdgePosition, from LEFT through
        // BETWEEN.
        for (OOXMLEdgePosition position : OOXMLEdgePosition.values()) {
            OOXMLEdgeProperty property = getEdge(position);
            if (property == null) continue;
            pdfBorder.defineEdge(property.translateToPDF());
        }
        return pdfBorder;
    }

    
    @Override
    public @NotNull Iterator<OOXMLEdgeProperty> iterator() {
        // The iterator walks a fresh list, so putEdge or merge on this border during iteration
        // does not disturb it.
        List<OOXMLEdgeProperty> edgePropertyList = new ArrayList<>();
        for(OOXMLEdgePosition position:net.melnevio.docx.contents.shape.OOXMLEdgePosition.values()){
            OOXMLEdgeProperty edge = getEdge(position);
            if(edge==null)continue;
            if(!edge.isDefined())continue;
            edgePropertyList.add(edge);
        }
        return edgePropertyList.iterator();
    }
}
