package net.melnevio.docx.markup.vectorml.style;

/**
 * Defines general parameter for VML style.
 * @param <T_VALUE> type of parameter value.
 */
public interface VMLStyleParameter<T_VALUE> {

    /**
     * @return parsed parameter value.
     */
    T_VALUE getValue();
}
