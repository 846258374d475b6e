package net.melnevio.base.syntax.number;

import org.jetbrains.annotations.NotNull;

/**
 * Writes a positive int as a Roman numeral with subtractive forms, e.g. 4 becomes "IV" and 1994
 * becomes "MCMXCIV". Values above 3999 repeat "M".
 */
public class RomanNumber {
	/**
	 * Must stay in descending order, or the greedy loop below would emit the smaller numerals
	 * first.
	 */
	private static final @NotNull Numeral @NotNull [] NUMERALS = {
		new Numeral(1000, "M"),
		new Numeral(900, "CM"),
		new Numeral(500, "D"),
		new Numeral(400, "CD"),
		new Numeral(100, "C"),
		new Numeral(90, "XC"),
		new Numeral(50, "L"),
		new Numeral(40, "XL"),
		new Numeral(10, "X"),
		new Numeral(9, "IX"),
		new Numeral(5, "V"),
		new Numeral(4, "IV"),
		new Numeral(1, "I")
	};
	
	private final @NotNull String value;
	
	public RomanNumber(int value) {
		StringBuilder roman = new StringBuilder();
		int translatedValue = value;
		
		// Zero or negative input never enters the loop and yields an empty string.
		for(Numeral numeral : NUMERALS) {
			while(translatedValue >= numeral.getValue()) {
				translatedValue -= numeral.getValue();
				
				roman.append(numeral.getNumeral());
			}
		}
		
		this.value = roman.toString();
	}
	
	public @NotNull String toLowerCase() {
		return value.toLowerCase();
	}
	
	public @NotNull String toUpperCase() {
		return value.toUpperCase();
	}

	@Override
	public String toString() {
		return toUpperCase();
	}
}
