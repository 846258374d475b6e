/*
 * Collects paragraph and run property overrides into two separate lists that keep insertion order.
 * Each add method returns this for chaining and ignores a null argument, while a list argument is
 * appended whole, null elements included.
 */
package net.melnevio.docx.syntax.properties;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.contents.text.properties.OOXMLRunProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLPropertiesOverride {
	/**
	 * Both lists are created once and never replaced; the getters hand out these live lists, so
	 * changes made through a returned list change this object.
	 */
	private final List<OOXMLParagraphProperties> paragraphOverride = new ArrayList<>();
	private final List<OOXMLRunProperties> runOverride = new ArrayList<>();

	public @NotNull OOXMLPropertiesOverride addOverrideParagraphProperties(
			@Nullable OOXMLParagraphProperties overrideParagraphProperties) {
		if (overrideParagraphProperties == null) {
			return this;
		}
		paragraphOverride.add(overrideParagraphProperties);
		return this;
	}

	/**
	 * Appends every element of the list after those already present; an empty list leaves the
	 * object unchanged.
	 */
	public @NotNull OOXMLPropertiesOverride addOverrideParagraphProperties(
			@Nullable List<OOXMLParagraphProperties> overrideParagraphProperties) {
		if (overrideParagraphProperties == null) {
			return this;
		}
		paragraphOverride.addAll(overrideParagraphProperties);
		return this;
	}

	public @NotNull List<OOXMLParagraphProperties> getParagraphOverride() {
		return paragraphOverride;
	}

	public @NotNull OOXMLPropertiesOverride addOverrideRunProperties(@Nullable OOXMLRunProperties overrideRunProperties) {
		if (overrideRunProperties == null) {
			return this;
		}
		runOverride.add(overrideRunProperties);
		return this;
	}

	public @NotNull OOXMLPropertiesOverride addOverrideRunProperties(
			@Nullable List<OOXMLRunProperties> overrideRunProperties) {
		if (overrideRunProperties == null) {
			return this;
		}
		runOverride.addAll(overrideRunProperties);
		return this;
	}

	public @NotNull List<OOXMLRunProperties> getRunOverride() {
		return runOverride;
	}
}
