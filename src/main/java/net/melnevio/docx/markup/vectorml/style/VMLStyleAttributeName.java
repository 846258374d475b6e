package net.melnevio.docx.markup.vectorml.style;

import net.melnevio.docx.markup.vectorml.style.parameter.VMLMsoPositionHorizontal;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLMsoPositionHorizontalRelative;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLMsoPositionVertical;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLMsoPositionVerticalRelative;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLNumber;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLPosition;
import net.melnevio.docx.markup.vectorml.style.parameter.VMLString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Enumeration of generic attribute names of standard [VMLStyle].
 */
public enum VMLStyleAttributeName {

    MARGIN_LEFT("margin-left", VMLNumber::new),
    MARGIN_RIGHT("margin-right", VMLNumber::new),
    MARGIN_TOP("margin-top", VMLNumber::new),
    MARGIN_BOTTOM("margin-bottom", VMLNumber::new),
    ROTATION("rotation", VMLNumber::new),
    WIDTH("width", VMLNumber::new),
    HEIGHT("height", VMLNumber::new),
    FONT_SIZE("font-size", VMLNumber::new),
    /**
     * find-style constructors return null for unrecognised keywords. That makes create return
     * null, and the attribute is then skipped.
     */
    MSO_POSITION_HORIZONTAL("mso-position-horizontal", VMLMsoPositionHorizontal::find),
    MSO_POSITION_HORIZONTAL_RELATIVE("mso-position-horizontal-relative", VMLMsoPositionHorizontalRelative::find),
    MSO_POSITION_VERTICAL("mso-position-vertical", VMLMsoPositionVertical::find),
    MSO_POSITION_VERTICAL_RELATIVE("mso-position-vertical-relative", VMLMsoPositionVerticalRelative::find),
    POSITION("position", VMLPosition::find),
    FONT_FAMILY("font-family", VMLString::new);

    /**
     * Separates attribute names from their values.
     */
    @NotNull
    public static final String CODEWORD_VALUE_ASSIGNMENT = ":";

    @NotNull
    private final String name;
    @NotNull
    private final VMLParameterConstructor<?> parameterConstructor;

    /**
     * Constructs [this] generic name of attribute.
     * @param name name of [this] VML style attribute.
     * @param parameterConstructor constructor for created {@link VMLStyleParameter}, that corresponds [this] option.
     */
    VMLStyleAttributeName(@NotNull final String name, @NotNull final VMLParameterConstructor<?> parameterConstructor){
        this.name = name;
        this.parameterConstructor = parameterConstructor;
    }

    /**
     * Creates VML style parameter for [this] attribute name corresponds VML serialized parameters pair.
     * @param parameter serialized parameters pair name:value ({@link String}).
     * @return VML style parameter, created for values pair.
     *         {@code null} if the values pair is not applicable for of [this] generic type.
     */
    @Nullable
    public VMLStyleParameter<?> create(@NotNull final String[] parameter){
        // Rejects pieces without ":" (length 1) and values that themselves contain ":" (length 3
        // or more), so such attributes are dropped.
        if(parameter.length != 2){
            return null;
        }
        // Only the name is trimmed. The value reaches the constructor as written, e.g. " 12pt"
        // with its leading space from "width: 12pt".
        if(name.equals(parameter[0].trim())){
            return parameterConstructor.create(parameter[1]);
        }
        return null;
    }

    /**
     * Attempts to extract attribute name and parameter value from style attribute.
     * @param parameter single style attribute and value, like "margin-right:37.2cm".
     * @return attribute name and parsed value of [parameter].
     *             {@code null} if it is not possible to extract attribute name or value from [parameter].
     */
    @Nullable
    public static VMLStyleAttribute<?> extractValue(String parameter){
        // The split happens once here; every constant then tests the same parts.
        final String[] value = parameter.split(CODEWORD_VALUE_ASSIGNMENT);
        // Tries each constant in declaration order and stops at the first one that yields a
        // parameter. Names are distinct, so at most one can match.
        for(VMLStyleAttributeName attribute: values()){
            final VMLStyleParameter<?> param;
            if((param = attribute.create(value)) != null){
                return new VMLStyleAttribute<>(attribute, param);
            }
        }
        // unknown or unparsable style attributes are skipped
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
