/*
 * Wraps the XML of a VML wrap element and maps its horizontal and vertical anchor attributes to
 * the VMLHorizontalWrap and VMLVerticalWrap enums, reading each attribute again on every call.
 */
package net.melnevio.docx.markup.vectorml.drawing;

import net.melnevio.docx.syntax.names.OOXMLAttribute;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * VML [wrap] element description.
 */
public class VMLWrap {
    @NotNull
    private final XmlObject wrap;

    public VMLWrap(@NotNull final XmlObject wrap){
        this.wrap = wrap;
    }

    @Nullable
    public VMLHorizontalWrap getHorizontalWrap(){
        final String value = OOXMLAttribute.WORD_ANCHOR_X.getStringAttributeValue(wrap);
        if(value == null){
            return null;
        }
        // find trims and lowercases the text, so " Page " gives PAGE; an unknown value also gives
        // null, the same as a missing attribute.
        return VMLHorizontalWrap.find(value);
    }

    @Nullable
    public VMLVerticalWrap getVerticalWrap(){
        final String value = OOXMLAttribute.WORD_ANCHOR_Y.getStringAttributeValue(wrap);
        if(value == null){
            return null;
        }
        return VMLVerticalWrap.find(value);
    }
}
