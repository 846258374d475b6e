package net.melnevio.docx.markup.drawingml.style.references;

import java.awt.Color;

import net.melnevio.docx.markup.drawingml.instruction.DMLInstruction;

import org.jetbrains.annotations.Nullable;

/**
 * A generic DrawingML definition with attached color information from a referenced theme.
 */
public interface DMLSchemeDefinition extends DMLInstruction {

    /**
     * @return The color which may be specified by the including document part as a replacement.
     */
    @Nullable
    Color schemeColor();
}
