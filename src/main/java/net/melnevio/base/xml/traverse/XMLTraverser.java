package net.melnevio.base.xml.traverse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Iterates over the direct child elements of a node.
 */
public class XMLTraverser implements Iterator<XMLTraverseNode> {

	@NotNull
	public final XMLTraverseNode parent;

	@NotNull
	private final List<XMLTraverseNode> children = new ArrayList<>();

	// Index of the last returned child; -1 before the first call to next().
	private int position = -1;

	public XMLTraverser(@NotNull XMLTraverseNode parent) {
		this.parent = parent;

		XmlObject node = this.parent.node();
		// A parent without a node gives an empty child list, so hasNext() is false at once.
		if (node != null) {
			try (XmlCursor cursor = node.newCursor()) {
				cursor.selectPath("./*");
				{
					while (cursor.toNextSelection()) {
						XmlObject obj = cursor.getObject();
						children.add(new XMLTraverseNode(obj));
					}
				}
			}
		}
	}

	@NotNull
	public XMLTraverseNode parent() {
		return parent;
	}

	@Override
	public boolean hasNext() {
		return this.position + 1 < children.size();
	}

	@Override
	@Nullable
	public XMLTraverseNode next() {
		if (hasNext()) {
			position++;
			return children.get(position);
		}

		// Past the last child, next() returns null instead of throwing, so callers check hasNext()
		// or test the result for null.
		return null;
	}
}
