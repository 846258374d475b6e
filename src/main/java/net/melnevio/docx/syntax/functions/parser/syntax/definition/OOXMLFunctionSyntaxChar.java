/*
 * Names the punctuation characters the function syntax treats specially, each with a readable
 * description. getChar gives the raw character. getString and toString give it as a one-character
 * string, so STRING_QUOTE prints as a double quote.
 */
package net.melnevio.docx.syntax.functions.parser.syntax.definition;

import org.jetbrains.annotations.NotNull;

public enum OOXMLFunctionSyntaxChar {

    STRING_QUOTE('"', "String quote"),
    LEFT_PARENTHESIS('(', "Left parenthesis"),
    RIGHT_PARENTHESIS(')', "Right parenthesis"),
    DECIMAL_POINT('.', "Decimal point");

    private final char character;
    @NotNull
    private final String description;

    OOXMLFunctionSyntaxChar(char character, @NotNull String description) {
        this.character = character;
        this.description = description;
    }

    public char getChar() {
        return character;
    }

    @NotNull
    public String getString() {
        return String.valueOf(this.character);
    }

    @NotNull
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return getString();
    }

}
