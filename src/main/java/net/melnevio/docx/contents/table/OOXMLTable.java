/*
 * Represents a table XML element as a body element. It passes the document, XML object and part to
 * the shared base constructor and adds no state or behaviour of its own.
 */
package net.melnevio.docx.contents.table;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.syntax.sequences.OOXMLAbstractBodyElement;

import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

public class OOXMLTable extends OOXMLAbstractBodyElement {

	public OOXMLTable(@NotNull OOXMLDocument document, @NotNull XmlObject table, @NotNull IBody part) {
		super(document, table, part);
	}

}
