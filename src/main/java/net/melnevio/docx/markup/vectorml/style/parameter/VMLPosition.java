/*
 * Parses a VML style position keyword into static, absolute or relative; find matches trimmed,
 * lower-cased text, and getValue returns the constant itself.
 */
package net.melnevio.docx.markup.vectorml.style.parameter;

import net.melnevio.docx.markup.vectorml.style.VMLStyleParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum VMLPosition implements VMLStyleParameter<VMLPosition> {
	STATIC("static"),
	ABSOLUTE("absolute"),
	RELATIVE("relative");

	@NotNull
	private final String name;

	VMLPosition(@NotNull String name) {
		this.name = name;
	}

	@Nullable
	public static VMLPosition find(@Nullable String name) {
		if (name == null) return null;
		for (VMLPosition position: VMLPosition.values())
			if (position.name.equals(name.trim().toLowerCase()))
				return position;
		return null;
	}

	@NotNull
	@Override
	public VMLPosition getValue() {
		return this;
	}

	@NotNull
	@Override
	public String toString() {
		return this.name;
	}
}
