/*
 * Base implementation of OOXMLDocumentPart that keeps the package part given at construction and a
 * parent node set later through setParent; getParent returns null until setParent has been called.
 */
package net.melnevio.docx.contents.document.parts;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OOXMLAbstractDocumentPart<T_PARENT extends OOXMLDocumentPartNode>
	implements OOXMLDocumentPart<T_PARENT>
{
	@NotNull private final PackagePart packagePart;
	@Nullable private       T_PARENT   parent;

	public OOXMLAbstractDocumentPart(
		@NotNull final PackagePart packagePart
	)
	{
		this.packagePart = packagePart;
	}

	@NotNull
	@Override
	public PackagePart getPackagePart( )
	{
		return packagePart;
	}

	@Override
	public void setParent( @NotNull final T_PARENT parent )
	{
		this.parent = parent;
	}

	@Nullable
	@Override
	public T_PARENT getParent( )
	{
		return parent;
	}
}
