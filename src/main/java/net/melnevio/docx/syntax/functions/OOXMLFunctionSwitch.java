/*
 * Holds one parsed field switch: its switch character and an optional value, which can be set
 * after construction.
 */
package net.melnevio.docx.syntax.functions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFunctionSwitch {
    private final char definition;

    @Nullable
    private String value;

    public OOXMLFunctionSwitch(final char definition) {
        this.definition = definition;
    }

    public char getDefinition() {
        return this.definition;
    }

    public void setValue(@Nullable final String value) {
        this.value = value;
    }

    @Nullable
    public String getValue() {
        return this.value;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints the switch in field syntax: '@' with value dd.MM gives \@ dd.MM, and with no
        // value just \@.
        return "\\" + this.definition + (this.value != null ? " " + this.value : "");
    }

}
