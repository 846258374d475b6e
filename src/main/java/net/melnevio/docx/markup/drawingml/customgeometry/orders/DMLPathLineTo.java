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
 * Line order that uses only its first point as the end of the segment. Extra points are ignored.
 */
public class DMLPathLineTo
    extends DMLAbstractPathOrder
{
    /**
     * Initializes this instruction.
     *
     * @param drawing    The drawing this instruction is part of.
     * @param path       The path definition this instruction is part of.
     * @param definition The definition of this instruction as modeled in the underlying file.
     */
    public DMLPathLineTo(@NotNull DMLDrawing drawing,
                         @NotNull DMLPath path,
                         @NotNull XmlObject definition)
    {
        super(drawing, path, definition);
    }

    @Nullable
    public PlanarVector getTerminus()
    {
        // Yields null when the order has no points, and that null is passed to lineTo.
        return !isEmpty() ? getPoints().get(0).toPlanarVector() : null;
    }

    @Override
    public void apply(@NotNull PlanarPath path) throws ConverterException
    {
        path.lineTo(getTerminus());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return "lineTo{terminus=" + getTerminus() + "}";
    }
}
