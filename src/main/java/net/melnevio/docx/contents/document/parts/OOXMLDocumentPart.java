/*
 * Contract for wrapped package parts: each exposes its PackagePart and holds a parent node typed
 * by T_PARENT.
 */
package net.melnevio.docx.contents.document.parts;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OOXMLDocumentPart<T_PARENT extends OOXMLDocumentPartNode>
{
	@NotNull
	PackagePart getPackagePart( );

	void setParent( @NotNull T_PARENT parent );

	@Nullable T_PARENT getParent( );
}
