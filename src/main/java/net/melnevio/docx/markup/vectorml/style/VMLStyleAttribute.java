package net.melnevio.docx.markup.vectorml.style;

import org.jetbrains.annotations.NotNull;

/**
 * This class contains the single attribute - value pair of VML style (typically - for parsed {@link String} value).
 */
public class VMLStyleAttribute<T_VALUE> {

    /**
     * Enum constant whose toString is the markup name, such as "margin-left".
     */
    @NotNull
    private final VMLStyleAttributeName attribute;
    @NotNull
    private final VMLStyleParameter<T_VALUE> value;

    /**
     * Initializes full data of [this].
     */
    public VMLStyleAttribute(@NotNull final VMLStyleAttributeName attribute, @NotNull final VMLStyleParameter<T_VALUE> value){
        this.attribute = attribute;
        this.value = value;
    }

    /**
     * @return generic name of [this] attribute.
     */
    @NotNull
    public VMLStyleAttributeName attribute() {
        return attribute;
    }

    /**
     * @return parsed value of [this] attribute.
     */
    @NotNull
    public VMLStyleParameter<T_VALUE> value() {
        return value;
    }

    @Override
    @NotNull
    public String toString() {
        // The "name:value" form mirrors the style syntax, so VMLStyle.toString can join these
        // pairs with ";".
        return attribute + ":" + value;
    }
}
