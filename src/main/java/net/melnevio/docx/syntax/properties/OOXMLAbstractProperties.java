package net.melnevio.docx.syntax.properties;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.style.OOXMLStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The abstract description and measurement of styled OOXML properties.
 * 
 * @param <T_PROPERTIES>        The properties type (e.g., run properties or
 *                              table properties).
 * @param <T_OOXML_PROPERTIES>  The OOXML properties type (e.g., OOXMLRunProperties or
 *                              OOXMLTableProperties).
 */
public abstract class OOXMLAbstractProperties<T_PROPERTIES, T_OOXML_PROPERTIES extends OOXMLProperties<T_PROPERTIES, T_OOXML_PROPERTIES>>
		implements OOXMLProperties<T_PROPERTIES, T_OOXML_PROPERTIES> {
	private final @NotNull OOXMLDocument document;
	private final @Nullable T_PROPERTIES properties;
	private final boolean isDocDefault;
	/**
	 * Null means the style stack is not yet resolved. The second constructor leaves it null, so
	 * the first styleProperties call fills it from getStyleStack.
	 */
	private @Nullable List<T_OOXML_PROPERTIES> styles;
	private boolean allowDocDefaults;
	private @Nullable OOXMLStyle containingStyle;

	public OOXMLAbstractProperties(@NotNull T_OOXML_PROPERTIES properties) {
		document = properties.source();
		this.properties = properties.properties();
		this.isDocDefault = properties.isDocDefault();
		// Copies the source's stack so this instance no longer shares that list.
		this.styles = new ArrayList<>(properties.styleProperties());
		allowDocDefaults = properties.isAllowDocDefaults();
	}

	public OOXMLAbstractProperties(@NotNull OOXMLDocument document, @Nullable T_PROPERTIES properties,
			boolean isDocDefault, boolean allowDocDefaults) {
		this.document = document;
		this.properties = properties;
		this.isDocDefault = isDocDefault;
		this.allowDocDefaults = allowDocDefaults;
	}

	/**
	 * Retrieve the style-derived properties that should be stacked for this
	 * property set.
	 * 
	 */
	abstract protected @NotNull List<T_OOXML_PROPERTIES> getStyleStack();

	/**
	 * Set a fixed style/property stack for this property set.
	 * 
	 * @param styles the styles/properties to use.
	 */
	public void setStyles(@NotNull List<T_OOXML_PROPERTIES> styles) {
		// Stores the list as given, without copying, and stops getStyleStack from ever being
		// called.
		this.styles = styles;
	}

	@Override
	public @NotNull List<T_OOXML_PROPERTIES> styleProperties() {
		// Caches the resolved stack, so getStyleStack runs at most once unless setStyles or merge
		// replaces it.
		if (styles != null) {
			return styles;
		}
		styles = getStyleStack();
		return styles;
	}

	@Override
	public @NotNull OOXMLDocument source() {
		return document;
	}

	@Override
	public @Nullable T_PROPERTIES properties() {
		return properties;
	}

	@Override
	public boolean isDocDefault() {
		return isDocDefault;
	}

	@Override
	public boolean isAllowDocDefaults() {
		return allowDocDefaults;
	}

	/**
	 * Set if document defaults are allowed when looking for properties.
	 * 
	 * @param allowDocDefaults <code>true</code> if document defaults can be used;
	 *                         <code>false</code>, otherwise.
	 */
	public void setAllowDocDefaults(boolean allowDocDefaults) {
		this.allowDocDefaults = allowDocDefaults;
	}

	@Override
	public void merge(@Nullable List<T_OOXML_PROPERTIES> properties) {
		// A null list is a no-op. Elements merge in list order, the same as calling merge on each
		// one in turn.
		if (properties == null) {
			return;
		}
		for (T_OOXML_PROPERTIES prop : properties) {
			merge(prop);
		}
	}

	@Override
	public void merge(@Nullable T_OOXML_PROPERTIES properties) {
		// A null set is ignored and leaves the stack unresolved.
		if (properties == null) {
			return;
		}
		// Builds a new list so a list shared through setStyles or styleProperties is not modified.
		// The order is the current stack, then the merged set, then that set's own stack. With
		// stack [A] and merging B whose stack is [C, D], the result is [A, B, C, D].
		var stylesCopy = new ArrayList<>(styleProperties());
		stylesCopy.add(properties);
		stylesCopy.addAll(properties.styleProperties());
		this.styles = stylesCopy;
	}

	/**
	 * Set the style that this property set is made for (containing).
	 * 
	 * @param containingStyle the style that contains these properties
	 *                        (specifically).
	 */
	public void setContainingStyle(@Nullable OOXMLStyle containingStyle) {
		this.containingStyle = containingStyle;
	}

	/**
	 * Retrieve the style that these properties were set on (specifically).
	 * 
	 * @return The style that this property contains or <code>null</code>, if not
	 *         assigned to a style.
	 */
	public @Nullable OOXMLStyle getContainingStyle() {
		return containingStyle;
	}
}
