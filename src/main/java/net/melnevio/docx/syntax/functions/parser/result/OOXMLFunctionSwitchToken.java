/*
 * Stores one switch from a function expression: its single character and an optional value that
 * may be null.
 */
package net.melnevio.docx.syntax.functions.parser.result;

import org.jetbrains.annotations.Nullable;

public class OOXMLFunctionSwitchToken {

    private final char definition;
    @Nullable private final String value;

    public OOXMLFunctionSwitchToken(char definition, @Nullable String value) {
        this.definition = definition;
        this.value = value;
    }

    public char getDefinition() {
        return definition;
    }

    @Nullable
    public String getValue() {
        return value;
    }

}
