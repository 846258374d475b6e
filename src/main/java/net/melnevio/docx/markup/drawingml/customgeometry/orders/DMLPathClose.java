package net.melnevio.docx.markup.drawingml.customgeometry.orders;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.customgeometry.DMLPath;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

/**
 * Close order. Any points it carries are read into the list but never used when drawing.
 */
public class DMLPathClose
    extends DMLAbstractPathOrder
{
    /**
     * Initializes this instruction.
     *
     * @param drawing    The drawing this instruction is part of.
     * @param path       The path definition this instruction is part of.
     * @param definition The definition of this instruction as modeled in the underlying file.
     */
    public DMLPathClose(@NotNull DMLDrawing drawing,
                        @NotNull DMLPath path,
                        @NotNull XmlObject definition)
    {
        super(drawing, path, definition);
    }

    @Override
    public void apply(@NotNull PlanarPath path) throws ConverterException
    {
        // Closes the current subpath of the target path.
        path.closePath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return "closePath";
    }
}
