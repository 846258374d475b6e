/*
 * Root of a VML picture element: it passes itself as the owning picture to each child instruction
 * it builds. When read, it draws its shape child and then its rectangle child, so a picture with
 * both produces both.
 */
package net.melnevio.docx.markup.vectorml;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.run.OOXMLAbstractRunReaderInstruction;
import net.melnevio.docx.reader.run.OOXMLRunReader;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.names.OOXMLElementName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VMLPicture extends OOXMLAbstractRunReaderInstruction implements VMLInstruction {

    @NotNull private final XmlObject picture;

    public VMLPicture(@NotNull OOXMLRunReader runReader, @NotNull XmlObject picture) {
        super(runReader);
        this.picture = picture;
    }

    @Nullable
    public VMLShape getShape() {
        XmlObject shapeProperties = OOXMLElement.VECTOR_ML_SHAPE.getFirstChild(definition());
        // A new VMLShape is built on each call and shares this picture's run reader.
        return (shapeProperties != null) ? new VMLShape(runReader(), this, shapeProperties) : null;
    }

    @Override
    @NotNull
    public VMLPicture picture() {
        // The picture is its own root, so any VML instruction can reach the root through
        // picture().
        return this;
    }

    @Override
    @NotNull
    public XmlObject definition() {
        return picture;
    }

    @Override
    public void read() throws ConverterException {
        // A picture without a shape or rectangle child produces no output.
        VMLShape shape = getShape();
        if (shape != null)
            shape.read();

        // A rectangle child (also a horizontal rule) is drawn by its own instruction.
        XmlObject rectangle = OOXMLElementName.VECTOR_ML_RECT.getFirstChild(definition());
        if (rectangle != null)
            new VMLRectangle(runReader(), this, rectangle).read();
    }

}
