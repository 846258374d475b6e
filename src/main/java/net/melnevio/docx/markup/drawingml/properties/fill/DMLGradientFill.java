/*
 * Reads a gradient fill element into its stops and its direction. The constructor collects stops
 * from the first stop-list child. It then takes the shading mode from a linear child if there is
 * one, else from a path child, else it defaults to linear. All state is set once in the
 * constructor, and the getters only read it.
 */
package net.melnevio.docx.markup.drawingml.properties.fill;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.syntax.xml.XMLSyntax;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.properties.color.DMLColor;
import net.melnevio.docx.syntax.OOXMLSyntax;
import net.melnevio.docx.syntax.names.OOXMLAttributeName;
import net.melnevio.docx.syntax.names.OOXMLElementName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLGradientFill extends DMLAbstractFillDefinition {
    @NotNull
    private final List<DMLGradientStop> stops = new ArrayList<>();
    @NotNull
    private final DMLGradientPathType type;
    /**
     * Set only for linear gradients, to the given angle or 0 when none is given; null for path
     * gradients.
     */
    @Nullable
    private final Float angle;
    /**
     * Set only for path gradients; null for linear ones.
     */
    @Nullable
    private final DMLPathShadeType fillPattern;

    public DMLGradientFill(@NotNull DMLDrawing drawing,
                           @NotNull XmlObject definition,
                           @Nullable Color schemeColor) {

        super(drawing, definition);

        final List<XmlObject> stopsList = XMLSyntax.getChildren(definition,
                OOXMLElementName.DRAWING_ML_2006_GRADIENT_STOP_LIST.getQNames());

        if(!stopsList.isEmpty()) {
            // Only the first stop list is read; any further lists are ignored.
            final List<XmlObject> stops = XMLSyntax.getChildren(stopsList.getFirst(),
                    OOXMLElementName.DRAWING_ML_2006_GRADIENT_STOP.getQNames());

            for(XmlObject stop : stops) {
                Integer position = OOXMLAttributeName.POSITION.getIntegerAttributeValue(stop);
                DMLColor color = DMLColor.extractColor(drawing, stop, schemeColor);

                // Stops lacking a position or a resolvable color are dropped silently, so the list
                // may be shorter than the XML or empty. A position of 50000 is stored as 50.0.
                if(position != null && color != null)
                    this.stops.add(new DMLGradientStop(Float.valueOf(position) / 1000f, color));
            }
        }

        final List<XmlObject> linGrad = XMLSyntax.getChildren(definition,
                OOXMLElementName.DRAWING_ML_2006_LINEAR_GRADIENT.getQNames());
        final List<XmlObject> pathGrad = XMLSyntax.getChildren(definition,
                OOXMLElementName.DRAWING_ML_2006_PATH_GRADIENT.getQNames());

        // A linear child wins when both linear and path children exist.
        if(!linGrad.isEmpty()) {
            type = DMLGradientPathType.LINEAR;
            Float extractedAngle = OOXMLSyntax.extractSixtyKDegrees(OOXMLAttributeName.ANGLE
                    .getStringAttributeValue(linGrad.getFirst()));
            // When the angle cannot be extracted, 0 is used.
            angle = extractedAngle != null ? extractedAngle : 0f;
            fillPattern = null;
        }
        else if(!pathGrad.isEmpty()) {
            type = DMLGradientPathType.PATH;
            angle = null;
            String path = OOXMLAttributeName.PATH.getStringAttributeValue(pathGrad.getFirst());
            // A missing path attribute gives CIRCLE, and find also returns CIRCLE for unknown
            // text.
            fillPattern = path != null ? DMLPathShadeType.find(path) : DMLPathShadeType.CIRCLE;
        }
        else {
            // With neither child, the fill is treated as linear at angle 0.
            type = DMLGradientPathType.LINEAR;
            angle = 0f;
            fillPattern = null;
        }
    }

    @NotNull
    public List<DMLGradientStop> getStops() {
        // Returns a copy, so callers cannot change the stored list, though the stop objects
        // themselves are shared.
        return new ArrayList<>(stops);
    }

    @NotNull
    public DMLGradientPathType getGradientPattern() {
        return type;
    }

    @Nullable
    public Float getAngle() {
        return angle;
    }

    @Nullable
    public DMLPathShadeType getFillPattern() {
        return fillPattern;
    }
}
