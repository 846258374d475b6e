/*
 * Holds one raw argument string of a field function; toString() returns it unchanged, so it can be
 * joined into instruction text.
 */
package net.melnevio.docx.syntax.functions;

import org.jetbrains.annotations.NotNull;

public class OOXMLFunctionArgument {
    @NotNull
    private final String value;

    public OOXMLFunctionArgument(@NotNull String value) {
        this.value = value;
    }

    public @NotNull String getValue() {
        return this.value;
    }

    @Override
    public @NotNull String toString() {
        return this.value;
    }
}
