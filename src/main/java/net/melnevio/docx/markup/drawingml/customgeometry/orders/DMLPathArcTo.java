package net.melnevio.docx.markup.drawingml.customgeometry.orders;

import net.melnevio.base.converter.report.ProblemCategory;
import net.melnevio.base.converter.report.ReportLevel;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.customgeometry.DMLPath;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Arc order that uses only its first point, if present, as the end point of the segment drawn.
 */
public class DMLPathArcTo
    extends DMLAbstractPathOrder
{
    /**
     * Initializes this instruction.
     *
     * @param drawing    The drawing this instruction is part of.
     * @param path       The path definition this instruction is part of.
     * @param definition The definition of this instruction as modeled in the underlying file.
     */
    public DMLPathArcTo(@NotNull DMLDrawing drawing,
                        @NotNull DMLPath path,
                        @NotNull XmlObject definition)
    {
        super(drawing, path, definition);
    }

    @Nullable
    public PlanarVector getTerminus()
    {
        // Yields null when the order has no points. Any points after the first are ignored.
        return isEmpty() ? null : getPoints().getFirst().toPlanarVector();
    }

    @Override
    public void apply(@NotNull PlanarPath path) throws ConverterException
    {
        // The warning is reported every time an arc is applied, once per arc order per
        // translation.
        writer().report(
            "PATH_ARC",
            ProblemCategory.UNSUPPORTED_RENDERING,
            ReportLevel.WARNING,
            "A rendered path contained an arc instruction, which is not yet supported. " +
                "Please check whether graphics in your document are acceptable."
        );
        // The arc is drawn as a straight line from the current point to the terminus.
        path.lineTo(getTerminus());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return "arcTo{terminus=" + getTerminus() + "}";
    }
}
