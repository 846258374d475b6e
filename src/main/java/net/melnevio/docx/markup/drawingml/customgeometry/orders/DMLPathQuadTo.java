package net.melnevio.docx.markup.drawingml.customgeometry.orders;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.customgeometry.DMLPath;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Quadratic order expecting exactly two points: the control point followed by the end point.
 */
public class DMLPathQuadTo
    extends DMLAbstractPathOrder
{
    /**
     * Initializes this instruction.
     *
     * @param drawing    The drawing this instruction is part of.
     * @param path       The path definition this instruction is part of.
     * @param definition The definition of this instruction as modeled in the underlying file.
     */
    public DMLPathQuadTo(@NotNull DMLDrawing drawing,
                         @NotNull DMLPath path,
                         @NotNull XmlObject definition)
    {
        super(drawing, path, definition);
    }

    @Nullable
    public PlanarVector getFirstBezier()
    {
        // Any point count other than two makes both getters return null.
        return (size() == 2) ? getPoints().get(0).toPlanarVector() : null;
    }

    @Nullable
    public PlanarVector getTerminus()
    {
        return (size() == 2) ? getPoints().get(1).toPlanarVector() : null;
    }

    @Override
    public void apply(@NotNull PlanarPath path) throws ConverterException
    {
        // With a point count other than two, both arguments passed to quadTo are null.
        path.quadTo(getFirstBezier(), getTerminus());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return "quadTo{"
            + "firstBezier=" + getFirstBezier()
            + "; terminus=" + getTerminus()
            + "}";
    }
}
