/*
 * Holds the inputs that the VML shape-content readers share: the enclosing picture, its shape, and
 * the XML element being read. Subclasses only need to implement read(). The run reader is passed
 * straight to the superclass and is not stored here.
 */
package net.melnevio.docx.markup.vectorml.content;

import net.melnevio.docx.markup.vectorml.VMLPicture;
import net.melnevio.docx.markup.vectorml.VMLShape;
import net.melnevio.docx.reader.run.OOXMLAbstractRunReaderInstruction;
import net.melnevio.docx.reader.run.OOXMLRunReader;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

public abstract class VMLAbstractShapeContent extends OOXMLAbstractRunReaderInstruction implements VMLShapeContent {

    @NotNull
    private final VMLPicture picture;

    @NotNull
    private final VMLShape shape;

    /**
     * The XML element whose attributes the subclasses query. For a text path this is the element
     * passed in as textPath.
     */
    @NotNull
    private final XmlObject definition;

    public VMLAbstractShapeContent(
            @NotNull final OOXMLRunReader runReader,
            @NotNull final VMLPicture picture,
            @NotNull final VMLShape shape,
            @NotNull final XmlObject definition
    ) {
        super(runReader);

        this.picture = picture;
        this.shape = shape;
        this.definition = definition;
    }

    @Override
    @NotNull
    public VMLPicture picture() {
        return this.picture;
    }

    @Override
    @NotNull
    public VMLShape shape() {
        return this.shape;
    }

    @Override
    @NotNull
    public XmlObject definition() {
        return this.definition;
    }
}
