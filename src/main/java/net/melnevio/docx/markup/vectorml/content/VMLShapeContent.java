/*
 * Marks a VML instruction as belonging to a shape and exposes that shape.
 */
package net.melnevio.docx.markup.vectorml.content;

import net.melnevio.docx.markup.vectorml.VMLInstruction;
import net.melnevio.docx.markup.vectorml.VMLShape;

import org.jetbrains.annotations.NotNull;

public interface VMLShapeContent extends VMLInstruction {

    @NotNull VMLShape shape();
}
