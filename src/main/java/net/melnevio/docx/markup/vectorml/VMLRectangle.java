package net.melnevio.docx.markup.vectorml;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.markup.vectorml.drawing.VMLHorizontalRule;
import net.melnevio.docx.markup.vectorml.style.VMLStyle;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLColor;
import net.melnevio.docx.reader.run.OOXMLAbstractRunReaderInstruction;
import net.melnevio.docx.reader.run.OOXMLRunReader;
import net.melnevio.docx.syntax.names.OOXMLAttributeName;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.canvas.shape.prepared.PDFCanvasPreparedRectangle;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A VML rectangle.
 * 
 * <pre>&lt;v:rect&gt;</pre>
 */
@SuppressWarnings("unused")
public class VMLRectangle extends OOXMLAbstractRunReaderInstruction implements VMLInstruction {

    /** The containing picture. */
    @NotNull
    private final VMLPicture picture;

    /** The containing rectangle. */
    @NotNull
    private final XmlObject rectangle;
    
    
    /**
     * Create an instruction to read the VML rectangle.
     * 
     * @param runReader The run reader.
     * @param picture The parent including picture.
     * @param rectangle The parsed VML rectangle.
     */
    public VMLRectangle(@NotNull OOXMLRunReader runReader, @NotNull VMLPicture picture, @NotNull XmlObject rectangle) {
        super(runReader);
        this.picture = picture;
        this.rectangle = rectangle;
    }


    /**
     * @return The read style definition or null.
     */
    @Nullable
    public VMLStyle getStyle() {
        // The style attribute is parsed anew on each call. Null when the attribute is missing.
        @Nullable String style = OOXMLAttributeName.VECTOR_MARKUP_LANGUAGE_STYLE.getStringAttributeValue(definition());
        return style != null ? new VMLStyle(style) : null;
    }
    
    @NotNull
    @Override
    public VMLPicture picture() {
        return picture;
    }

    @NotNull
    @Override
    public XmlObject definition() {
        return rectangle;
    }


    /**
     * @return The read default fill color or null.
     */
    @Nullable
    public Color getFillColor() {
        @Nullable String color = OOXMLAttributeName.VECTOR_MARKUP_LANGUAGE_FILL_COLOR.getStringAttributeValue(definition());
        if (color == null) {
            return null;
        }
        // A colour keyword or hex value; other forms fall back to black (see VMLColor).
        return new VMLColor(color).getValue();
    }


    /**
     * @return The read definition for a horizontal rule or null.
     */
    @Nullable
    public VMLHorizontalRule getHorizontalRule() {
        @Nullable Boolean horizontalRule = OOXMLAttributeName.VECTOR_MARKUP_HORIZONTAL_RULE.getNullableBooleanAttributeValue(definition());
        return horizontalRule != null ? new VMLHorizontalRule(picture(), definition()) : null;
    }
    
    
    /**
     * Create the shape with as much supported details as possible.
     * 
     * @throws ConverterException A failure occurred.
     */
    @Override
    public void read() throws ConverterException {
        // The canvas takes the anchor at construction, so the style and horizontal rule must
        // update it before that.
        final @NotNull PDFAnchor anchor = new PDFAnchor();

        // Detect the style.
        @Nullable VMLStyle style = getStyle();
        if (style != null) {
            style.updateAnchor(anchor);
        }

        // Apply an optional horizontal rule definition.
        @Nullable VMLHorizontalRule horizontalRule = getHorizontalRule();
        // Runs after the style on the same anchor, so it sees the values the style set.
        if (horizontalRule != null) {
            horizontalRule.applyHorizontalRule(anchor);
        }


        // Create the canvas to draw the rectangle.
        final @NotNull PDFCanvas canvas = new PDFCanvas(anchor, paragraph().getDocumentPart());
        final @NotNull PDFTextRun run = paragraph().textRun();

        // Apply a surrounding line break for horizontal rules.
        if (horizontalRule != null) {
            // The breaks before and after the canvas put a horizontal rule on a line of its own.
            run.endLineBR();
        }

        // Insert the canvas into the output document.
        run.append(canvas);

        // Apply a surrounding line break for horizontal rules.
        if (horizontalRule != null) {
            run.endLineBR();
        }

        // Create a rectangle into the canvas.
        final @NotNull PDFCanvasPreparedRectangle rectangle = canvas.appendRectangle();
        // Without a fillcolor attribute the rectangle keeps its default fill.
        final @Nullable Color fillcolor = getFillColor();
        if (fillcolor != null) {
            rectangle.setFillColor(getFillColor());
        }
    }
}
