package net.melnevio.base.xml.traverse;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

/**
 * An {@link XMLTraverseAttribute attribute} in an {@link XMLTraverser}.
 */
public class XMLTraverseAttribute {

	@NotNull
	private final XmlObject node;

	@NotNull
	private final QName name;

	/**
	 * Stores the attribute's XmlObject and qualified name exactly as given; neither is copied, so
	 * both stay tied to the underlying XmlBeans document.
	 */
	public XMLTraverseAttribute(@NotNull XmlObject node, @NotNull QName name) {
		this.node = node;
		this.name = name;
	}

	/**
	 * Gets the {@link XmlObject node} this attribute is based on.
	 * @return this {@link XMLTraverseAttribute attribute}'s {@link XmlObject node}.
	 */
	@NotNull
	public XmlObject node() {
		return node;
	}

	@NotNull
	public QName name() {
		return name;
	}

	@Override
	public @NotNull String toString() {
		return "" + node;
	}
}
