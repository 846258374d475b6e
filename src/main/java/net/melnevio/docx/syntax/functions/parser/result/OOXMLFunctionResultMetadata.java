/*
 * Carries the extra data attached to a parsed result: the raw expression text, the switch tokens
 * found with it and an optional handle. The switches are copied into an unmodifiable list on
 * construction. empty() hands out a single shared instance rather than building a new one on each
 * call.
 */
package net.melnevio.docx.syntax.functions.parser.result;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFunctionResultMetadata {

    /**
     * Shared instance with no switches and no handle; it can be reused freely because every field
     * is final and the list is immutable.
     */
    @NotNull
    private static final OOXMLFunctionResultMetadata EMPTY = new OOXMLFunctionResultMetadata(
            "",
            List.of(),
            null
    );

    @NotNull
    private final String rawExpression;
    @NotNull
    private final List<OOXMLFunctionSwitchToken> switches;

    @Nullable
    private final OOXMLFunctionResultHandle handle;

    public OOXMLFunctionResultMetadata(
            @NotNull String rawExpression,
            @NotNull List<OOXMLFunctionSwitchToken> switches,
            @Nullable OOXMLFunctionResultHandle handle
    ) {
        this.rawExpression = Objects.requireNonNull(rawExpression, "rawExpression");
        this.switches = List.copyOf(switches);
        this.handle = handle;
    }

    @NotNull
    public static OOXMLFunctionResultMetadata empty() {
        return EMPTY;
    }

    @NotNull
    public String getRawExpression() {
        return rawExpression;
    }

    @NotNull
    public List<OOXMLFunctionSwitchToken> getSwitches() {
        return switches;
    }

    @Nullable
    public OOXMLFunctionResultHandle getHandle() {
        return handle;
    }

}
