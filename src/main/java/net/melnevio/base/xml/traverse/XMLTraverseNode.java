/*
 * Wraps a possibly null XmlBeans object and reads its qualified name and its attributes once, in
 * the constructor, so name() and getAttributes() return stored values. Iterating the node builds a
 * new XMLTraverser over its direct child elements.
 */
package net.melnevio.base.xml.traverse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XMLTraverseNode implements Iterable<XMLTraverseNode> {

	@Nullable
	private final XmlObject node;

	@Nullable
	private final QName name;

	@NotNull
	private final List<XMLTraverseAttribute> attributes = new ArrayList<>();

	public XMLTraverseNode(@Nullable XmlObject node) {
		this.node = node;

		if (this.node != null) {
			// The cursor is closed by try-with-resources. Each attribute is stored with the name
			// the cursor reports at that position, in the order the cursor visits them.
			try (XmlCursor cursor = node.newCursor()) {
				cursor.selectPath(".");
				this.name = cursor.getName();
				if (cursor.toFirstAttribute()) {
					do {
						XmlObject attribute = cursor.getObject();
						QName qname = cursor.getName();
						attributes.add(new XMLTraverseAttribute(attribute, qname));
					} while (cursor.toNextAttribute());
				}
			}
		}
		else {
			// A null node leaves the name null and the attribute list empty.
			this.name = null;
		}
	}

	/**
	 * Gets the {@link XmlObject node} this node is based on.
	 * @return this {@link XMLTraverseNode}'s {@link XmlObject node}.
	 */
	@Nullable
	public XmlObject node() {
		return node;
	}

	@Nullable
	public QName name() {
		return name;
	}

	@NotNull
	public List<XMLTraverseAttribute> getAttributes() {
		return attributes;
	}

	@Override
	@NotNull
	public XMLTraverser iterator() {
		return new XMLTraverser(this);
	}

	@Override
	public String toString() {
		return "" + node;
	}
}
