/*
 * Wraps the XML of a VML fill element and reads its opacity attribute each time it is asked for,
 * turning the raw text into a VMLNumber.
 */
package net.melnevio.docx.markup.vectorml.drawing;

import net.melnevio.docx.markup.vectorml.style.parameter.VMLNumber;
import net.melnevio.docx.syntax.names.OOXMLAttribute;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * VML [fill] element description.
 */
public class VMLFill {
    @NotNull
    private final XmlObject fill;

    public VMLFill(@NotNull final XmlObject fill){
        this.fill = fill;
    }

    @Nullable
    public VMLNumber getOpacity(){
        final String value = OOXMLAttribute.VECTOR_MARKUP_OPACITY.getStringAttributeValue(fill);
        // A missing opacity attribute gives null instead of a number.
        if(value == null){
            return null;
        }
        return new VMLNumber(value);
    }
}
