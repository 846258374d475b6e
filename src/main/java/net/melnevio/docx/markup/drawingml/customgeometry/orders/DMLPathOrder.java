package net.melnevio.docx.markup.drawingml.customgeometry.orders;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.docx.markup.drawingml.instruction.DMLInstruction;

import org.jetbrains.annotations.NotNull;

/**
 * A generic drawing instruction executed in the context of a {@linkplain DMLAbstractPathOrder path}.
 */
public interface DMLPathOrder extends DMLInstruction
{
    /**
     * Applies this instruction to the target path.
     *
     * @param path The path to apply this instruction to. Never {@code null}.
     * @throws ConverterException When an error occurs while applying this order to the specified path.
     */
    void apply(@NotNull PlanarPath path) throws ConverterException;
}
