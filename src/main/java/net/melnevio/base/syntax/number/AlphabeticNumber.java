/*
 * Converts an int into a letter string by greedily subtracting letter values from A=1 to Z=26. The
 * result is stored once and returned in upper or lower case.
 */
package net.melnevio.base.syntax.number;

import org.jetbrains.annotations.NotNull;

public class AlphabeticNumber {
	/**
	 * The constructor's greedy loop relies on this largest-to-smallest order, so that each Z is
	 * used as often as possible before any smaller letter.
	 */
	private static final @NotNull Numeral @NotNull [] NUMERALS = {
		new Numeral(26, "Z"),
		new Numeral(25, "Y"),
		new Numeral(24, "X"),
		new Numeral(23, "W"),
		new Numeral(22, "V"),
		new Numeral(21, "U"),
		new Numeral(20, "T"),
		new Numeral(19, "S"),
		new Numeral(18, "R"),
		new Numeral(17, "Q"),
		new Numeral(16, "P"),
		new Numeral(15, "O"),
		new Numeral(14, "N"),
		new Numeral(13, "M"),
		new Numeral(12, "L"),
		new Numeral(11, "K"),
		new Numeral(10, "J"),
		new Numeral(9, "I"),
		new Numeral(8, "H"),
		new Numeral(7, "G"),
		new Numeral(6, "F"),
		new Numeral(5, "E"),
		new Numeral(4, "D"),
		new Numeral(3, "C"),
		new Numeral(2, "B"),
		new Numeral(1, "A")
	};
	
	private final @NotNull String value;
	
	public AlphabeticNumber(int value) {
		StringBuilder alphabetic = new StringBuilder();
		int translatedValue = value;
		
		// For example, 28 takes one Z (26), which leaves 2, then one B, giving ZB; 53 gives ZZA.
		// Zero or a negative value matches no letter and leaves the string empty.
		for(Numeral numeral : NUMERALS) {
			while(translatedValue >= numeral.getValue()) {
				translatedValue -= numeral.getValue();
				
				alphabetic.append(numeral.getNumeral());
			}
		}
		
		this.value = alphabetic.toString();
	}
	
	public @NotNull String toLowerCase() {
		return value.toLowerCase();
	}
	
	public @NotNull String toUpperCase() {
		return value.toUpperCase();
	}

	@Override
	public String toString() {
		// Upper case is the default text form.
		return toUpperCase();
	}
}
