package net.melnevio.docx.markup.vectorml.style;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines entity that create [VMLStyleParameter].
 * @param <T_PARAMETER> type of [VMLStyleParameter] that will be created.
 */
public interface VMLParameterConstructor<T_PARAMETER extends VMLStyleParameter<?>> {

    /**
     * Creates a VML style parameter from string.
     * @param parameter string parameter to be converted into [VMLStyleParameter].
     * @return [VMLStyleParameter] parsed from the given string parameter.
     *             {@code null} if it is not possible to parse the [VMLStyleParameter] from the given string parameter.
     */
    @Nullable
    T_PARAMETER create(@NotNull final String parameter);
}
