package net.melnevio.docx.syntax.properties;

import java.util.List;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.style.OOXMLStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The description of an OOXML properties measurement.
 *
 * @param <T_PROPERTIES>       The properties type (e.g., run properties or table
 *                             properties).
 * @param <T_OOXML_PROPERTIES> The OOXML properties type (e.g.,
 *                             OOXMLRunProperties or OOXMLTableProperties).
 */
public interface OOXMLProperties<T_PROPERTIES, T_OOXML_PROPERTIES extends OOXMLProperties<T_PROPERTIES, T_OOXML_PROPERTIES>> {
	/**
	 * The document relative to the measurement.
	 * 
	 * @return The {@link OOXMLDocument} that the properties were extracted from.
	 */
	@NotNull
	OOXMLDocument source();

	/**
	 * Retrieve the wrapped properties of these properties.
	 * 
	 * @return The properties that are wrapped or <code>null</code> if no properties
	 *         were found.
	 */
	@Nullable
	T_PROPERTIES properties();

	/**
	 * Get style-derived property stack that this property set is derived from.
	 * 
	 * @return The style-derived property stack of this property set.
	 */
	@NotNull
	List<T_OOXML_PROPERTIES> styleProperties();

	/**
	 * Retrieve the default Property stack used when not otherwise specified.
	 * 
	 * @return The default Property stack.
	 */
	@NotNull
	List<T_OOXML_PROPERTIES> defaultProperties();

	/**
	 * Get the style that the properties of this properties set are made for.
	 * 
	 * @return The style to which these properties belong or <code>null</code> if no
	 *         style is defined.
	 */
	@Nullable OOXMLStyle getStyle();

	/**
	 * Retrieve whether these properties represent document defaults.
	 * 
	 * @return <code>true</code> if represents document defaults; <code>false</code>
	 *         if not.
	 */
	boolean isDocDefault();

	/**
	 * Retrieve whether document default property retrievals are used.
	 * 
	 * @return <code>true</code> if document defaults are used in absence of style
	 *         properties; <code>false</code> if the document defaults properties are
	 *         not used.
	 */
	boolean isAllowDocDefaults();

	/**
	 * Merge a set of properties into this property set.
	 * 
	 * @param properties The property set to merge into this existing set.
	 */
	void merge(@Nullable List<T_OOXML_PROPERTIES> properties);

	/**
	 * Merge a set of properties into this property set.
	 * 
	 * @param properties The property set to merge into this existing set.
	 */
	void merge(@Nullable T_OOXML_PROPERTIES properties);
}
