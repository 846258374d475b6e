/*
 * Compares objects by an integer precedence level, where the higher number wins and a null
 * counterpart counts as lower than any non-null one.
 */
package net.melnevio.base.syntax.logic;

import org.jetbrains.annotations.Nullable;

public interface Precedence {
	int getPrecedenceLevel();

	default boolean isHigherPrecedenceThan(@Nullable Precedence other) {
		return other == null || this.getPrecedenceLevel() > other.getPrecedenceLevel();
	}
	default boolean isLowerPrecedenceThan(Precedence other) {
		return other != null && this.getPrecedenceLevel() < other.getPrecedenceLevel();
	}
	default boolean isEquivalentPrecedenceTo(Precedence other) {
		return other != null && this.getPrecedenceLevel() == other.getPrecedenceLevel();
	}

	/**
	 * Two nulls give false, and so do equal levels; for example, levels 3 and 3 give false, while
	 * levels 3 and null give true.
	 */
	static boolean hasPrecedence(@Nullable Precedence first, @Nullable Precedence second) {
		return first != null && (second == null || first.isHigherPrecedenceThan(second));
	}
}
