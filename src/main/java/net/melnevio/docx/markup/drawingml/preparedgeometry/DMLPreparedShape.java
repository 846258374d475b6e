/*
 * Contract for preset shapes handled by the run reader. They expose the DMLShape they draw and the
 * shape properties read from it, which may be null.
 */
package net.melnevio.docx.markup.drawingml.preparedgeometry;

import net.melnevio.docx.markup.drawingml.instruction.DMLInstruction;
import net.melnevio.docx.markup.drawingml.properties.DMLShapeProperties;
import net.melnevio.docx.markup.drawingml.shape.DMLShape;
import net.melnevio.docx.reader.run.OOXMLRunReaderInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DMLPreparedShape extends OOXMLRunReaderInstruction, DMLInstruction {

    @NotNull DMLShape shape();

    @Nullable DMLShapeProperties shapeProperties();
}
