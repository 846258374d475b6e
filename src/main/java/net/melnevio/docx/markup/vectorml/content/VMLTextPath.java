/*
 * Renders a VML text path as text on a canvas inside a drawing run. read() collects font family,
 * size, rotation, width and height from the parent shape's style, then lets values on the text
 * path's own style override them. Both styles are applied to one anchor. A font for the family and
 * text is looked up first among the embedded fonts and then from the general font provider. Weight
 * and style are taken from the match. The canvas then receives the font, the shape's fill colour,
 * the fill opacity, rotation, scaling and finally the text.
 */
package net.melnevio.docx.markup.vectorml.content;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.parts.font.table.OOXMLFontTable;
import net.melnevio.docx.markup.vectorml.VMLPicture;
import net.melnevio.docx.markup.vectorml.VMLShape;
import net.melnevio.docx.markup.vectorml.drawing.VMLFill;
import net.melnevio.docx.markup.vectorml.style.VMLStyle;
import net.melnevio.docx.markup.vectorml.style.VMLStyleAttributeName;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLColor;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLNumber;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLString;
import net.melnevio.docx.reader.run.OOXMLRunReader;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.contents.text.runs.PDFDrawingContentRun;
import net.melnevio.pdf.syntax.font.provider.query.PDFontQuery;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStretch;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;
import net.melnevio.pdf.syntax.font.provider.response.FontResponse;
import net.melnevio.pdf.syntax.font.provider.response.FontStyleResponse;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VMLTextPath extends VMLAbstractShapeContent {

    public VMLTextPath(@NotNull final OOXMLRunReader runReader,
                       @NotNull final VMLPicture picture,
                       @NotNull final VMLShape shape,
                       @NotNull final XmlObject textPath) {
        super(runReader, picture, shape, textPath);
    }

    @Nullable
    public VMLStyle getStyle() {
        // The style attribute is parsed only when present. A null result makes read() skip every
        // text-path override.
        final String style = OOXMLAttribute.VECTOR_MARKUP_LANGUAGE_STYLE.getStringAttributeValue(this.definition());
        return style != null ? new VMLStyle(style) : null;
    }

    @Nullable
    public VMLString getText() {
        final String text = OOXMLAttribute.VECTOR_MARKUP_LANGUAGE_STRING.getStringAttributeValue(this.definition());
        // Null when the string attribute is missing. read() then queries fonts with, and draws, an
        // empty string.
        return text != null ? new VMLString(text) : null;
    }

    @Override
    public void read() throws ConverterException {
        final PDFAnchor anchor = new PDFAnchor();
        final VMLStyle textStyle = this.getStyle();
        final VMLString text = this.getText();
        final VMLStyle shapeStyle = this.shape().getStyle();
        final VMLColor color = this.shape().getFillColor();

        VMLString fontName = null;
        VMLNumber fontSize = null;
        VMLNumber rotation = null;
        VMLNumber width = null;
        VMLNumber height = null;
        // These stay null unless a style supplies them. Later, null values are either given a
        // default or leave the matching canvas parameter untouched.
        VMLNumber opacity = null;

        // Opacity comes only from the shape's fill element, never from either style.
        final VMLFill shapeFill = this.shape().getFill();
        if (shapeFill != null) {
            opacity = shapeFill.getOpacity();
        }

        if (shapeStyle != null) {
            fontName = shapeStyle.getAttribute(VMLStyleAttributeName.FONT_FAMILY, VMLString.class);
            fontSize = shapeStyle.getAttribute(VMLStyleAttributeName.FONT_SIZE, VMLNumber.class);
            rotation = shapeStyle.getAttribute(VMLStyleAttributeName.ROTATION, VMLNumber.class);
            width = shapeStyle.getAttribute(VMLStyleAttributeName.WIDTH, VMLNumber.class);
            height = shapeStyle.getAttribute(VMLStyleAttributeName.HEIGHT, VMLNumber.class);

            // The shape style reaches the anchor first and the text-path style second, so the
            // text-path style can overwrite what the shape style set.
            shapeStyle.updateAnchor(anchor);
        }

        // Overrides apply per attribute and only for non-null values. For example, shape font-size
        // 36 with no text-path font-size gives 36, while a text-path font-size of 20 gives 20.
        if (textStyle != null) {
            final VMLString textStyleFontName = textStyle.getAttribute(VMLStyleAttributeName.FONT_FAMILY, VMLString.class);
            if (textStyleFontName != null) {
                fontName = textStyleFontName;
            }

            final VMLNumber textStyleFontSize = textStyle.getAttribute(VMLStyleAttributeName.FONT_SIZE, VMLNumber.class);
            if (textStyleFontSize != null) {
                fontSize = textStyleFontSize;
            }

            final VMLNumber textStyleRotation = textStyle.getAttribute(VMLStyleAttributeName.ROTATION, VMLNumber.class);
            if (textStyleRotation != null) {
                rotation = textStyleRotation;
            }

            final VMLNumber textStyleWidth = textStyle.getAttribute(VMLStyleAttributeName.WIDTH, VMLNumber.class);
            if (textStyleWidth != null) {
                width = textStyleWidth;
            }

            final VMLNumber textStyleHeight = textStyle.getAttribute(VMLStyleAttributeName.HEIGHT, VMLNumber.class);
            if (textStyleHeight != null) {
                height = textStyleHeight;
            }

            textStyle.updateAnchor(anchor);
        }

        // Without a font table no query is built, so both lookups below are skipped and the canvas
        // ends up with a null font.
        final OOXMLFontTable fontTable = this.source().getFontTable();
        PDFontQuery fontQuery = null;

        PDFont font = null;
        FontResponse fontResponse = null;
        if (fontTable != null) {
            // The query always asks for normal stretch, weight and style. A missing family is
            // passed as null and missing text as an empty string.
            fontQuery = new PDFontQuery(fontTable, fontName != null ? fontName.getValue() : null, PDFontStretch.NORMAL, PDFontWeight.NORMAL, PDFontStyle.NORMAL)
                    .append(text != null ? text.getValue() : "");

            fontResponse = this.runReader().writer().getEmbeddedFonts().provideFont(fontQuery);
            font = fontResponse.getFont(this.writer().document());
        }

        // Fallback path: when the embedded fonts produce no PDFBox font, the general provider is
        // asked with the same query, and its response replaces the first one.
        if (font == null && fontQuery != null) {
            fontResponse = this.runReader().writer().getFontProvider().provideFont(fontQuery);
            font = fontResponse.getFont(this.writer().document());
        }

        PDFFont documentFont = null;
        if (font != null) {
            documentFont = new PDFFont(font);
        }

        // The canvas is created with the same anchor as the drawing run. It is linked back to the
        // paragraph that contains it.
        final PDFDrawingContentRun drawingRun = this.paragraph().drawingRun(anchor);
        final PDFCanvas canvas = drawingRun.getBox().getBoxRoot().appendCanvas(anchor);
        canvas.setContainingParagraph(this.paragraph());

        // Weight and style reflect what the provider actually matched, not the query. For example,
        // BOLD_ITALIC yields both bold and italic, and no response leaves both normal.
        final PDFontWeight fontWeight = (fontResponse != null) && ((FontStyleResponse.BOLD == fontResponse.getStyle())
                || (FontStyleResponse.BOLD_ITALIC == fontResponse.getStyle()))
                ? PDFontWeight.BOLD : PDFontWeight.NORMAL;

        final PDFontStyle fontStyle = (fontResponse != null) && ((FontStyleResponse.ITALIC == fontResponse.getStyle())
                || (FontStyleResponse.BOLD_ITALIC == fontResponse.getStyle()))
                ? PDFontStyle.ITALIC : PDFontStyle.NORMAL;

        // When no font was found the canvas gets a null font. A missing font size defaults to 1.0.
        final PDFFormattedFont pdfFont = documentFont != null ? new PDFFormattedFont(documentFont, fontWeight, fontStyle,
                fontSize == null ? 1.0f : fontSize.getValue().floatValue()) : null;

        // The colour is the shape's fill colour, and null is passed through when the shape has
        // none.
        canvas.parameters().setFont(pdfFont)
                .setNonStrokingColor(color == null ? null : color.getValue());

        // Opacity, rotation, width and height are set only when present, so absent values leave
        // the canvas parameters as they were.
        if (opacity != null) {
            canvas.parameters().setOpacity(opacity.getValue());
        }

        if (rotation != null) {
            canvas.parameters().setRotation(rotation.getValue());
        }

        if (width != null) {
            canvas.parameters().setScaledWidth(width.getValue());
        }

        if (height != null) {
            canvas.parameters().setScaledHeight(height.getValue());
        }

        // The text is appended last, after every canvas parameter has been configured.
        canvas.appendText(text != null ? text.getValue() : "");
    }
}
