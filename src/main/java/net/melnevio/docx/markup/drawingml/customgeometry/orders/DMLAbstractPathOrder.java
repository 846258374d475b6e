package net.melnevio.docx.markup.drawingml.customgeometry.orders;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.customgeometry.DMLPath;
import net.melnevio.docx.markup.drawingml.customgeometry.DMLPoint;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

/**
 * An abstract class that represents a single drawing instruction for a path, which can feature a number of points.
 */
public abstract class DMLAbstractPathOrder
    extends DMLAbstractInstruction
    implements Iterable<DMLPoint>, DMLPathOrder
{
    /**
     * The points used by this instruction. These may be path definition or draw coordinates; see subclass definition.
     */
    @NotNull
    private final List<DMLPoint> points = new ArrayList<>();

    /**
     * Initializes this instruction.
     *
     * @param drawing The drawing this instruction is part of.
     * @param path The path definition this instruction is part of.
     * @param definition The definition of this instruction as modeled in the underlying file.
     */
    public DMLAbstractPathOrder(@NotNull DMLDrawing drawing, @NotNull DMLPath path, @NotNull XmlObject definition)
    {
        super(drawing, definition);

        // Only direct point children are collected, in document order. Each subclass gives meaning
        // by position: moveTo, lineTo and arcTo read the first point, quadTo reads two, and
        // cubicTo reads three.
        for (XmlObject point : OOXMLElement.DRAWING_ML_2006_POINT.getChildren(definition))
        {
            // Every point is bound to the owning path, so it scales against that path's width and
            // height.
            points.add(new DMLPoint(drawing, path, point));
        }
    }

    /**
     * Returns the points used by this instruction. These may be path definition or draw coordinates; see subclass
     * definition.
     *
     * @return A mutable list of points used by this instruction.
     */
    @NotNull
    public List<DMLPoint> getPoints()
    {
        // This is the internal list itself. Adding or removing points changes what apply() draws
        // and what the size checks in subclasses see.
        return points;
    }

    /**
     * Returns the number of points this instruction is using. These may be path definition or draw coordinates;
     * see subclass definition.
     *
     * @return The number of points used by this points collection.
     */
    int size()
    {
        return points.size();
    }

    /**
     * Checks whether this instruction is using points at all. These may be path definition or draw coordinates;
     * see subclass definition.
     *
     * @return A value of {@code true} if this instruction is not using any points, or {@code false} otherwise.
     */
    boolean isEmpty()
    {
        return points.isEmpty();
    }

    /**
     * Returns an iterator over all points used by this instruction.
     *
     * @return An iterable over a collection of points.
     */
    @Override
    @NotNull
    public Iterator<DMLPoint> iterator()
    {
        return points.iterator();
    }
}
