/*
 * Wraps a VML shape element inside a picture. Its getters read its style, fill colour, fill, wrap
 * and on/off attributes on each call. They also build content instructions for its text path,
 * signature line and image data children, each given the run reader, the root picture and this
 * shape. read draws the text path first, then either the signature line or the image data.
 */
package net.melnevio.docx.markup.vectorml;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.markup.vectorml.content.VMLImageData;
import net.melnevio.docx.markup.vectorml.content.VMLSignatureLine;
import net.melnevio.docx.markup.vectorml.content.VMLTextPath;
import net.melnevio.docx.markup.vectorml.drawing.VMLFill;
import net.melnevio.docx.markup.vectorml.drawing.VMLWrap;
import net.melnevio.docx.markup.vectorml.style.VMLStyle;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLBoolean;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLColor;
import net.melnevio.docx.reader.run.OOXMLAbstractRunReaderInstruction;
import net.melnevio.docx.reader.run.OOXMLRunReader;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VMLShape extends OOXMLAbstractRunReaderInstruction implements VMLInstruction {

    @NotNull private final VMLPicture picture;
    @NotNull private final XmlObject shape;

    public VMLShape(@NotNull OOXMLRunReader runReader, @NotNull VMLPicture picture, @NotNull XmlObject shape) {
        super(runReader);
        this.picture = picture;
        this.shape = shape;
    }

    @Nullable
    public VMLStyle getStyle() {
        String style = OOXMLAttribute.VECTOR_MARKUP_LANGUAGE_STYLE.getStringAttributeValue(definition());
        // The style attribute text is passed whole to VMLStyle; when the attribute is absent the
        // result is null.
        return (style != null) ? new VMLStyle(style) : null;
    }

    @Nullable
    public VMLColor getFillColor() {
        String color = OOXMLAttribute.VECTOR_MARKUP_LANGUAGE_FILL_COLOR.getStringAttributeValue(definition());
        if (color == null)
            return null;

        // Only the fill colour attribute is wrapped here; the fill child element is read
        // separately by getFill.
        return new VMLColor(color);
    }

    @Nullable
    public VMLFill getFill() {
        XmlObject fill = OOXMLElement.VECTOR_ML_FILL.getFirstChild(definition());
        if (fill == null)
            return null;

        return new VMLFill(fill);
    }

    @Nullable
    public VMLWrap getWrap() {
        // The wrap child is looked up under the Word wrap element name, not a VML one.
        XmlObject wrap = OOXMLElement.WORD_WRAP.getFirstChild(definition());
        if (wrap == null)
            return null;

        return new VMLWrap(wrap);
    }

    @Nullable
    public VMLTextPath getTextPath() {
        XmlObject textpath = OOXMLElement.VECTOR_ML_TEXTPATH.getFirstChild(definition());
        if (textpath == null)
            return null;

        // Content instructions receive both the root picture and this shape so they can reach
        // either.
        return new VMLTextPath(runReader(), picture(), this, textpath);
    }

    @Nullable
    public VMLSignatureLine getSignatureLine() {
        XmlObject signatureLine = OOXMLElement.VECTOR_ML_SIGNATURE_LINE.getFirstChild(definition());
        if (signatureLine == null)
            return null;

        return new VMLSignatureLine(runReader(), picture(), this, signatureLine);
    }

    @Nullable
    public VMLImageData getImageData() {
        XmlObject imageData = OOXMLElement.VECTOR_ML_IMAGE_DATA.getFirstChild(definition());
        if (imageData == null)
            return null;

        return new VMLImageData(runReader(), picture(), this, imageData);
    }

    @Override
    @NotNull
    public VMLPicture picture() {
        return picture;
    }

    @Override
    @NotNull
    public XmlObject definition() {
        return shape;
    }

    public boolean isStroked() {
        String stroked = OOXMLAttribute.VECTOR_MARKUP_LANGUAGE_STROKED.getStringAttributeValue(definition());

        // Stroking defaults to on: a missing attribute, or text that VMLBoolean.find does not
        // recognise, gives true.
        if (stroked == null)
            return true;

        VMLBoolean value = VMLBoolean.find(stroked);
        return (value != null) ? value.getValue() : true;
    }

    public boolean isFilled() {
        String filled = OOXMLAttribute.VECTOR_MARKUP_LANGUAGE_FILLED.getStringAttributeValue(definition());

        // Filling follows the same default: absent or unrecognised text means true.
        if (filled == null)
            return true;

        VMLBoolean value = VMLBoolean.find(filled);
        return (value != null) ? value.getValue() : true;
    }

    public boolean isAllowInCell() {
        String allowInCell = OOXMLAttribute.OFFICE_ALLOW_IN_CELL.getStringAttributeValue(definition());

        // Same rule here: only a recognised value whose getValue is false disallows placement in a
        // cell.
        if (allowInCell == null)
            return true;

        VMLBoolean value = VMLBoolean.find(allowInCell);
        return (value != null) ? value.getValue() : true;
    }

    @Override
    public void read() throws ConverterException {
        // The text path is drawn whether or not the branch below picks the signature line or the
        // image data.
        VMLTextPath textPath = getTextPath();
        if (textPath != null)
            textPath.read();

        VMLSignatureLine signatureLine = getSignatureLine();
        // A signature line is drawn only when the interactive forms argument is true. For example,
        // with forms disabled and both a signature line and image data present, the image data is
        // drawn instead.
        if (signatureLine != null && writer().getConverterArgument(
                ConverterArgumentKey.CONVERTER_INTERACTIVE_FORMS_ENABLED, Boolean.class)) {
            signatureLine.read();
        } else {
            VMLImageData image = getImageData();
            if (image != null)
                image.read();
        }
    }

}
