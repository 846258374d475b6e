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
 * Cubic order expecting exactly three points: the first control point, the second control point
 * and the end point, in that order.
 */
public class DMLPathCubicTo
    extends DMLAbstractPathOrder
{
    /**
     * Initializes this instruction.
     *
     * @param drawing    The drawing this instruction is part of.
     * @param path       The path definition this instruction is part of.
     * @param definition The definition of this instruction as modeled in the underlying file.
     */
    public DMLPathCubicTo(@NotNull DMLDrawing drawing,
                          @NotNull DMLPath path,
                          @NotNull XmlObject definition)
    {
        super(drawing, path, definition);
    }

    @Nullable
    public PlanarVector getFirstBezier()
    {
        // Any point count other than three makes all three getters return null, so a malformed
        // order passes three nulls to cubicTo.
        return (size() == 3) ? getPoints().get(0).toPlanarVector() : null;
    }

    @Nullable
    public PlanarVector getSecondBezier()
    {
        return (size() == 3) ? getPoints().get(1).toPlanarVector() : null;
    }

    @Nullable
    public PlanarVector getTerminus()
    {
        return (size() == 3) ? getPoints().get(2).toPlanarVector() : null;
    }

    @Override
    public void apply(@NotNull PlanarPath path) throws ConverterException
    {
        path.cubicTo(getFirstBezier(), getSecondBezier(), getTerminus());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return "cubicTo{"
            + "firstBezier=" + getFirstBezier()
            + "; secondBezier=" + getSecondBezier()
            + "; terminus=" + getTerminus()
            + "}";
    }
}
