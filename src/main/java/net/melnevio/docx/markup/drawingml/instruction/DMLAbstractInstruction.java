/*
 * Base for DrawingML instructions: stores the XML definition and the owning drawing, and answers
 * source, anchor and resources through that drawing and its run reader. The paragraph from the
 * superclass is looked up once and then cached. read does nothing here, so subclasses that produce
 * output override it.
 */
package net.melnevio.docx.markup.drawingml.instruction;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.graphics.position.OOXMLAnchor;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.reader.run.OOXMLAbstractRunReaderInstruction;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DMLAbstractInstruction extends OOXMLAbstractRunReaderInstruction implements DMLInstruction {

    private final @NotNull XmlObject definition;
    private final @NotNull DMLDrawing drawing;
    /**
     * Filled on the first paragraph() call and reused afterwards.
     */
    private @Nullable PDFParagraph paragraph;

    public DMLAbstractInstruction(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        // The superclass gets the drawing's run reader, so the instruction works in the same run
        // and paragraph as its drawing.
        super(drawing.runReader());
        this.drawing = drawing;
        this.definition = definition;
    }

    @Override
    public @NotNull OOXMLDocument source() {
        return drawing().source();
    }

    @Override
    public @NotNull DMLDrawing drawing() {
        return drawing;
    }

    @Override
    public @NotNull XmlObject definition() {
        return definition;
    }

    @Override
    public @NotNull OOXMLAnchor getAnchor() {
        return drawing().getAnchor();
    }

    @Override
    public @NotNull PDFParagraph paragraph() throws ConverterException {
        // If super.paragraph() throws, nothing is cached and the next call tries again.
        if (paragraph != null) {
            return paragraph;
        }
        return paragraph = super.paragraph();
    }

    @Override
    public @NotNull OOXMLResourceBase resources() {
        return drawing().runReader().resources();
    }

    @Override
    public void read() throws ConverterException {
    }
}
