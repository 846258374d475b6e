/*
 * Draws one string of text on a canvas as a PDF text object and computes the outline that text
 * covers on the page. determineCollisionPath resolves the canvas anchor to a position on the
 * stream's current page. It builds two transforms from the canvas rotation, scale and that
 * position, and stores the text transform in a field. write calls it right before building the
 * text matrix, so the matrix matches the page the stream targets at that moment. When the stream
 * has a structure position, write wraps the output in a paragraph tag and a span tag with a
 * marked-content sequence.
 */
package net.melnevio.pdf.contents.canvas.text;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.canvas.PDFCanvasDrawInstruction;
import net.melnevio.pdf.contents.document.page.area.PDFPageArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.tags.mcid.PDFMCIDMarker;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagMCIDNode;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;
import net.melnevio.pdf.contents.graphics.PDFExternalGraphicsParameters;
import net.melnevio.pdf.contents.graphics.color.PDFDrawMode;
import net.melnevio.pdf.contents.graphics.color.PDFRGBColor;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.contents.text.attributes.position.PDFTextMatrix;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextDrawOperator;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.operators.PDFMarkedContentOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFStructureOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFTextConstructionOperator;

import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.jetbrains.annotations.NotNull;

public class PDFCanvasText implements PDFCanvasDrawInstruction {
    @NotNull final private String text;
    @NotNull final private PDFCanvas parent;
    /**
     * Outline from the last determineCollisionPath call that found a page, in normalized stream
     * coordinates; empty until then.
     */
    @NotNull private PlanarPath collisionPath = new PlanarPath();
    /**
     * Text transform from the last successful determineCollisionPath call; identity until then,
     * and left as is when no page or write area is available.
     */
    @NotNull private AffineTransform transform = new AffineTransform();

    public PDFCanvasText(@NotNull PDFCanvas parent, @NotNull String text) {
        this.parent = parent;
        this.text = text;
    }

    /**
     * Used by copyInstruction: binds the copy to the given canvas while keeping the text and the
     * last computed outline and transform.
     */
    public PDFCanvasText(@NotNull PDFCanvasText original, @NotNull PDFCanvas canvas) {
        parent = canvas;
        text = original.text;

        collisionPath = new PlanarPath(original.collisionPath);
        transform = new AffineTransform(original.transform);
    }

    /**
     * calculate the font
     *
     * @return the font
     */
    @NotNull
    public PDFFormattedFont determineFont() {
        // The font is looked up through the canvas parameters on each call rather than stored in
        // this instruction.
        return canvas().parameters().determineFont();
    }

    @Override
    @NotNull
    public PDFCanvas canvas() {
        return parent;
    }

    /**
     * calculate the text width
     *
     * @return the width
     */
    public float determineWidth() {
        // Measures the whole string in the current canvas font; the same measurement is the base
        // for the horizontal scale factor in determineCollisionPath.
        return determineFont().determineWidth(text);
    }

    /**
     * Returns the text's outline placed on the current page and, as a side effect, replaces the
     * transform field that write uses. Without a current page or a stream write area it returns an
     * empty path and leaves the transform unchanged.
     */
    @NotNull
    public PDFPlanarPath determineCollisionPath(@NotNull PDFStoryStream stream) throws ConverterException {
        PDFPageStream page = stream.getCurrentPageTarget();
        PDFWriteArea streamWriteArea = stream.getWriteArea();
        if (page != null && streamWriteArea != null) {
            PDFWriteArea pageWriteArea = page.getWriteArea();
            PDFPageArea pageArea = page.getPageArea();

            PDFFormattedFont font = determineFont();

            double rotation = 0;
            float scaleX = 1.0f;
            float scaleY = 1.0f;

            float width = font.determineWidth(text);
            float height = font.determineAscent();

            Float rot = canvas().parameters().getRotation();
            if (rot != null) rotation = Math.toRadians(rot);
            Float sWidth = canvas().parameters().getScaledWidth();
            // A requested width becomes a factor over the natural width: natural width 50 and
            // scaled width 100 give scaleX 2.
            if (sWidth != null) scaleX = (float) sWidth / width;
            Float sHeight = canvas().parameters().getScaledHeight();
            // Height is measured against the ascent only: ascent 8 and scaled height 12 give
            // scaleY 1.5.
            if (sHeight != null) scaleY = (float) sHeight / height;

            float scaledHeight = height * scaleY;
            float scaledWidth = width * scaleX;


            float ascent = font.determineAscent();
            float capHeight = font.determineCapHeight();
            float descent = font.determineDescent();

            // Only the text transform uses this, as a vertical offset by the scaled descent.
            float scaledDescent = descent * scaleY;

            PlanarPath path = new PlanarPath();

            // hexagonal outline spanning the glyph box
            path.moveTo(width / 2, ascent + descent)
                    .lineTo(width, capHeight + descent)
                    .lineTo(width, descent)
                    .lineTo(width / 2, 0)
                    .lineTo(0, descent)
                    .lineTo(0, capHeight + descent)
                    .closePath();

            PDFAnchor anchor = canvas().getAnchor();

            // The anchor is resolved against the page's write area and page area, then normalized
            // into the stream's write area so the coordinates match the stream.
            PlanarRectangle position = anchor.determinePosition(pageWriteArea, pageArea, canvas().getContainingParagraph());

            position = streamWriteArea.normalize(position);

            AffineTransform collisionTransform = new AffineTransform();

            PlanarVector translation = position.getBaseline().getPosition();
            // Rotation pivots on the centre of the scaled box: baseline at (100, 200) with scaled
            // size 60 by 10 gives the pivot (130, 205).
            PlanarVector rotAnchor = new PlanarVector(translation.getX() + (scaledWidth / 2), translation.getY() + (scaledHeight / 2));

            // Both transforms apply rotation, then translation to the baseline, then scale; only
            // the text transform also gets the descent offset, so the drawn text and the outline
            // differ by that shift.
            transform = new AffineTransform();
            transform.concatenate(AffineTransform.getRotateInstance(rotation, rotAnchor.getX(), rotAnchor.getY()));
            collisionTransform.concatenate(AffineTransform.getRotateInstance(rotation, rotAnchor.getX(), rotAnchor.getY()));

            transform.concatenate(AffineTransform.getTranslateInstance(position.getBaseline().getPosition().getX(), position.getBaseline().getPosition().getY()));
            collisionTransform.concatenate(AffineTransform.getTranslateInstance(position.getBaseline().getPosition().getX(), position.getBaseline().getPosition().getY()));

            transform.translate(0, scaledDescent);
            transform.concatenate(AffineTransform.getScaleInstance(scaleX, scaleY));

            collisionTransform.concatenate(AffineTransform.getScaleInstance(scaleX, scaleY));

            // The outline is built in unscaled font units and mapped onto the page by
            // collisionTransform.
            Path2D col = new Path2D.Float(path.toPath2D());
            col.transform(collisionTransform);
            collisionPath = new PlanarPath(col);


            PDFPlanarPath planarPath = new PDFPlanarPath(collisionPath);
            // Only the returned copy gets a blue stroke; the stored collisionPath carries no
            // color.
            planarPath.setStrokeColor(Color.BLUE);

            return planarPath;
        } else {
            return new PDFPlanarPath();
        }
    }

    /**
     * Emits one text object: text begin, the text matrix, the font, color and opacity parameters,
     * the string inside an array followed by the adjusted text-draw operator, then text end.
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        PDFTagElement structureParent = stream.getCurrentTagPosition();
        PDFTagElement paragraph = null;
        PDFTagElement span = null;

        // Tagging happens only when the stream has a current structure position; the MCID marker
        // on the new span is written before any text, opening the marked-content sequence.
        if (structureParent != null) {
            paragraph = structureParent.addElement();
            paragraph.setStructureType(PDFTagStandardNodeType.PARAGRAPH);
            span = paragraph.addElement();
            span.setStructureType(PDFTagStandardNodeType.SPAN);

            PDFTagMCIDNode mcid = span.addMCID();
            new PDFMCIDMarker(mcid, stream.writer().getLocale()).write(stream, PDFTagStandardNodeType.SPAN);
        }

        PDFParameterMap parameters = new PDFParameterMap();
        parameters.put(determineFont());
        Color fillColor = canvas().parameters().getNonStrokingColor();
        if (fillColor != null) {
            parameters.put(new PDFRGBColor(fillColor, PDFDrawMode.NON_STROKING));
        }

        // Opacity is written as an extended graphics state with a non-stroking alpha, so it
        // applies to the text fill.
        Float opacity = canvas().parameters().getOpacity();
        if (opacity != null) {
            PDExtendedGraphicsState extendedGraphicsState = new PDExtendedGraphicsState();
            extendedGraphicsState.setNonStrokingAlphaConstant(opacity);
            PDFExternalGraphicsParameters extG = new PDFExternalGraphicsParameters(extendedGraphicsState);
            parameters.put(extG);
        }


        // The sequence receives the same parameter map that is written just before it in the
        // stream.
        PDFCharacterSequence sequence = new PDFCharacterSequence(text, parameters);

        // updates the transform used for the text matrix
        determineCollisionPath(stream);

        // Depends on the transform replaced by the call above; if no page was available it keeps
        // the previous transform.
        PDFTextMatrix textMatrix = new PDFTextMatrix(transform);

        stream.write(PDFTextConstructionOperator.TEXT_BEGIN)
                .write(textMatrix)
                .write(parameters)
                .write(PDFStructureOperator.ARRAY_BEGIN)
                .write(sequence)
                .write(PDFStructureOperator.ARRAY_END)
                .space()
                .write(PDFTextDrawOperator.TEXT_DRAW_ADJUSTED)
                .write(PDFTextConstructionOperator.TEXT_END);

        // span is non-null exactly when tagging ran, so only then is the marked-content sequence
        // closed and goToParent called on the paragraph.
        if (span != null) {
            stream.write(PDFMarkedContentOperator.END_SEQUENCE);
            paragraph.goToParent();
        }
    }

    @Override
    @NotNull
    public PDFCanvasText copyInstruction(PDFCanvas canvas) {
        // The copy belongs to the given canvas but keeps this instruction's text, outline and
        // transform.
        return new PDFCanvasText(this, canvas);
    }
}
