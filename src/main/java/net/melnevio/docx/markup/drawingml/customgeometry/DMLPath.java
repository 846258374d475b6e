package net.melnevio.docx.markup.drawingml.customgeometry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.customgeometry.orders.DMLPathArcTo;
import net.melnevio.docx.markup.drawingml.customgeometry.orders.DMLPathClose;
import net.melnevio.docx.markup.drawingml.customgeometry.orders.DMLPathCubicTo;
import net.melnevio.docx.markup.drawingml.customgeometry.orders.DMLPathLineTo;
import net.melnevio.docx.markup.drawingml.customgeometry.orders.DMLPathMoveTo;
import net.melnevio.docx.markup.drawingml.customgeometry.orders.DMLPathOrder;
import net.melnevio.docx.markup.drawingml.customgeometry.orders.DMLPathQuadTo;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

/**
 * A class that models paths for {@linkplain DMLCustomGeometry custom geometry} from imported media files.
 */
public class DMLPath
    extends DMLAbstractInstruction
    implements Iterable<DMLPathOrder>
{
    /**
     * The orders detailing how this path draws.
     */
    @NotNull
    private final List<DMLPathOrder> dmlPathOrders = new ArrayList<>();
    /**
     * The width assigned to this path.
     */
    private final float width;
    /**
     * The height assigned to this path.
     */
    private final float height;

    /**
     * Creates a new path definition element.
     *
     * @param drawing The drawing this path is part of.
     * @param definition The definition of this path element.
     */
    public DMLPath(@NotNull DMLDrawing drawing, @NotNull XmlObject definition)
    {
        super(drawing, definition);

        // Determine the coordinate space of this path.
        Float width = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_WIDTH.getFloatAttributeValue(definition);
        // A missing width attribute becomes 0, which makes xPathCoordinateToPoints map every x
        // coordinate of this path to 0.
        this.width = (width != null) ? width : 0.0f;
        Float height = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_HEIGHT.getFloatAttributeValue(definition);
        this.height = (height != null) ? height : 0.0f;

        // Determine orders.
        try (XmlCursor cursor = definition.newCursor())
        {
            // Only direct children are selected, in document order. That order matters, since each
            // order continues from wherever the previous one ended.
            cursor.selectPath("./*");
            while (cursor.toNextSelection())
            {
                QName name = cursor.getName();
                XmlObject contentObject = cursor.getObject();
                // Children matching none of the six order names are skipped without a report.
                if (OOXMLElement.DRAWING_ML_2006_PATH_MOVE_TO.isThis(name))
                {
                    // Orders keep a reference to this path while it is still being constructed.
                    // Points read its width and height only when converted, not when built.
                    dmlPathOrders.add(new DMLPathMoveTo(drawing, this, contentObject));
                }
                else if (OOXMLElement.DRAWING_ML_2006_PATH_CLOSE.isThis(name))
                {
                    dmlPathOrders.add(new DMLPathClose(drawing, this, contentObject));
                }
                else if (OOXMLElement.DRAWING_ML_2006_PATH_LINE_TO.isThis(name))
                {
                    dmlPathOrders.add(new DMLPathLineTo(drawing, this, contentObject));
                }
                else if (OOXMLElement.DRAWING_ML_2006_PATH_ARC_TO.isThis(name))
                {
                    dmlPathOrders.add(new DMLPathArcTo(drawing, this, contentObject));
                }
                else if (OOXMLElement.DRAWING_ML_2006_PATH_QUAD_TO.isThis(name))
                {
                    dmlPathOrders.add(new DMLPathQuadTo(drawing, this, contentObject));
                }
                else if (OOXMLElement.DRAWING_ML_2006_PATH_CUBIC_TO.isThis(name))
                {
                    dmlPathOrders.add(new DMLPathCubicTo(drawing, this, contentObject));
                }
            }
        }
    }

    /**
     * Returns the width of this path definition, in coordinates.
     *
     * @return A number of path coordinates.
     */
    public float getWidth()
    {
        return width;
    }

    /**
     * Returns the height of this path definition, in coordinates.
     * @return A number of path coordinates.
     */
    public float getHeight()
    {
        return height;
    }

    /**
     * Converts an <var>x</var> coordinate used by this path to one used by this renderer.
     * This implementation uses the width of the surrounding anchor, but this is only correct if no rotation
     * or flipping transformations are applied.
     *
     * @param value An <var>x</var> coordinate as obtained from some {@link DMLPoint} in this instruction set.
     * @return A corresponding <var>x</var> coordinate that can be used by this converter implementation.
     */
    public float xPathCoordinateToPoints(float value)
    {
        float pathCoordinateWidth = getWidth();
        // A zero width, including a missing attribute, yields 0 instead of dividing by zero, so
        // all x coordinates collapse onto the anchor's left edge.
        if (pathCoordinateWidth == 0.0f)
        {
            return 0.0f;
        }
        else
        {
            DMLDrawing drawing = drawing();
            // Scales path units to the anchor's width. With an anchor 144 wide and a path width of
            // 21600, the value 10800 maps to 144 / 21600 * 10800 = 72.
            return (drawing.getAnchor().getWidth() / pathCoordinateWidth) * value;
        }
    }

    /**
     * Converts an <var>y</var> coordinate used by this path to one used by this renderer.
     * This implementation uses the height of the surrounding anchor, but this is only correct if no rotation
     * or flipping transformations are applied.
     *
     * @param value An <var>y</var> coordinate as obtained from some {@link DMLPoint} in this instruction set.
     * @return A corresponding <var>y</var> coordinate that can be used by this converter implementation.
     */
    public float yPathCoordinateToPoints(float value)
    {
        float pathCoordinateHeight = getHeight();
        // A zero height, including a missing attribute, yields 0 instead of dividing by zero, so
        // all y coordinates collapse onto the anchor's top edge.
        if (pathCoordinateHeight == 0.0f)
        {
            return 0.0f;
        }
        else
        {
            DMLDrawing drawing = drawing();
            // With an anchor 72 high and a path height of 100, the value 25 maps to 72 / 100 * 25
            // = 18.
            return (drawing.getAnchor().getHeight() / pathCoordinateHeight) * value;
        }
    }

    /**
     * Iterates over all instructions of this path.
     *
     * @return An iterator over a number of {@linkplain DMLPathOrder instructions}.
     */
    @Override
    @NotNull
    public Iterator<DMLPathOrder> iterator()
    {
        return dmlPathOrders.iterator();
    }

    /**
     * Translates this path into a {@link PlanarPath}.
     *
     * @return A planar path (never {@code null}).
     * @throws ConverterException When translation of a path order fails for some reason.
     */
    @NotNull
    public PlanarPath translateToPDF()
        throws ConverterException
    {
        // Each call builds a fresh path. An order that throws aborts the translation, and the
        // exception propagates to the caller.
        PlanarPath planarPath = new PlanarPath();
        for (DMLPathOrder order : dmlPathOrders)
        {
            order.apply(planarPath);
        }
        return planarPath;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        StringBuilder retVal = new StringBuilder();
        retVal.append("DMLPath{");
        // Orders are joined with "; " and no separator is placed before the first one.
        boolean first = true;
        for (DMLPathOrder order : this)
        {
            if (!first)
            {
                retVal.append("; ");
            }
            retVal.append(order);
            first = false;
        }
        retVal.append("}");
        return retVal.toString();
    }
}
