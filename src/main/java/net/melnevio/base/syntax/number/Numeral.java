/*
 * Pairs an integer value with its written form. toString returns the written form, so printing a
 * Numeral shows its text rather than its number.
 */
package net.melnevio.base.syntax.number;

import org.jetbrains.annotations.NotNull;

public class Numeral {
    private final int value;

    @NotNull
    private final String numeral;

    public Numeral(int value, @NotNull String numeral) {
        this.value = value;
        this.numeral = numeral;
    }

    public int getValue() {
        return value;
    }

    @NotNull
    public String getNumeral() {
        return numeral;
    }

    @Override
    @NotNull
    public String toString() {
        return getNumeral();
    }
}
