/*
 * Lists the three formatting switches with the literal text each has in a field: a backslash
 * followed by @, # or *.
 */
package net.melnevio.docx.syntax.functions;

import org.jetbrains.annotations.NotNull;

public enum OOXMLFunctionSwitchDefinition {
    DATE_AND_TIME_FORMATTING   ("\\@"),
    NUMERIC_FORMATTING         ("\\#"),
    GENERIC_FORMATTING         ("\\*");

    @NotNull
    private final String value;

    OOXMLFunctionSwitchDefinition(@NotNull String value) {this.value = value;}

    @NotNull
    public String getValue() {return value;}
}
