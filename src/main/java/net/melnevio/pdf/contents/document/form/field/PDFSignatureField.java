/*
 * Models a signature field whose size and place come only from the anchor given at construction,
 * not from text or fonts. write adds a signature to the document's AcroForm at that anchor's
 * rectangle, normalized to the page's write area, named when setFieldName supplied a name. It
 * keeps the returned PDSignatureField so getCOSObject can expose it. In a tagged document a form
 * tag is also added under the current tag position and referenced from the page tag.
 */
package net.melnevio.pdf.contents.document.form.field;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.pdf.contents.document.form.PDFAcroform;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagForm;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFAbstractTextInstruction;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A signature field.
 */
public class PDFSignatureField extends PDFAbstractTextInstruction implements PDFFormField {
	
	/* Members */
	/**
	 * The anchor.
	 */
	@NotNull
	private final PDFAnchor anchor;
	
	/**
	 * The concrete field name of the field.
	 */
	@Nullable
	private String fieldName;
	
	/**
	 * The containing paragraph.
	 */
	@Nullable
	private PDFParagraph containingParagraph;
	
	/**
	 * The signature reference.
	 */
	@Nullable
	private PDSignatureField signatureField;
	
	/**
	 * Creates a signature field.
	 *
	 * @param anchor  The anchor.
	 */
	public PDFSignatureField(@NotNull PDFAnchor anchor) {
		// The field carries no text attributes, so it starts from an empty parameter map.
		super(new PDFParameterMap());
		this.anchor = anchor;
	}
	
	/**
	 * Copy a signature field.
	 *
	 * @param signature   The reference.
	 */
	public PDFSignatureField(@NotNull PDFSignatureField signature) {
		// Unlike the anchor, which gets its own PDFAnchor, the parameter map, signature reference
		// and containing paragraph are shared with the field being copied.
		super(signature.parameters());
		this.signatureField = signature.signatureField;
		this.anchor = new PDFAnchor(signature.anchor);
		this.fieldName = signature.fieldName;
		this.containingParagraph = signature.containingParagraph;
	}
	
	@Override
	public void setContainingParagraph(@Nullable PDFParagraph containingParagraph) {
		this.containingParagraph = containingParagraph;
	}
	
	@Override
	@Nullable
	public PDFParagraph getContainingParagraph() {
		return this.containingParagraph;
	}
	
	/**
	 * Sets the field name.
	 *
	 * @param fieldName   The field name, may be null.
	 * @return  A reference to the very same field.
	 */
	@NotNull
	public PDFSignatureField setFieldName(@Nullable String fieldName) {
		this.fieldName = fieldName;
		return this;
	}
	
	/**
	 * Gets the external field name, if any.
	 *
	 * @return  The external field name or null, if none.
	 */
	@Nullable
	public String getFieldName() {
		return this.fieldName;
	}
	
	@Override
	@NotNull
	public PlanarRectangle determinePosition() {
		// Position and size are read directly from the anchor; nothing is measured.
		return new PlanarRectangle(
				this.getAnchor().getOffsetX(),
				this.getAnchor().getOffsetY(),
				this.getAnchor().getWidth(),
				this.getAnchor().getHeight());
	}
	
	@NotNull
	@Override
	public PDFAnchor getAnchor() {
		return this.anchor;
	}
	
	@Override
	public float determineWidth() throws ConverterException {
		// Width and height come from the anchor through determinePosition, so they follow any
		// change to the anchor.
		return this.determinePosition().getWidth();
	}
	
	@Override
	public float determineHeight() throws ConverterException {
		return this.determinePosition().getHeight();
	}
	
	@Override
	public void write(@NotNull final PDFStoryStream stream) throws ConverterException {
		// When interactive forms are disabled, or there is no current page target, nothing is
		// added and the signature reference keeps its earlier value.
		if (!stream.writer().getConverterArgument(ConverterArgumentKey.CONVERTER_INTERACTIVE_FORMS_ENABLED, Boolean.class)) {
			return;
		}
		final PDFPageStream pageStream = stream.getCurrentPageTarget();
		if (pageStream == null) {
			return;
		}
		final PDPage pdPage = pageStream.getPage();
		// The anchor rectangle is normalized to the page's write area before it is passed to the
		// acroform.
		final PlanarRectangle rectangle = pageStream.getWriteArea().normalize(this.determinePosition());
		
		final PDFAcroform acroform = stream.getDocumentStream().acroform();
		// A name set through setFieldName selects the acroform overload that names the signature.
		if (this.fieldName != null) {
			//Signature field with field name
			this.signatureField = acroform.addSignature(pdPage, rectangle, this.fieldName);
		} else {
			//Signature field without field name
			this.signatureField = acroform.addSignature(pdPage, rectangle);
		}
		
		final PDFTagVirtualPage page = stream.getCurrentPageTagTarget();
		final PDFTagElement structureParent;
		// The tag position is read only when the document is tagged; the form tag is added only
		// when it and the page tag target both exist.
		if (stream.writer().isTagDocument() && ((structureParent = stream.getCurrentTagPosition()) != null) && (page != null)) {
			final PDFTagForm form = structureParent.addForm(this);
			page.addReferenceObject(form);
		}
	}
	
	@Override
	@NotNull
	public PDFTextInstruction copy() throws ConverterException {
		// The copy has its own anchor, so moving it leaves this field's anchor unchanged.
		return new PDFSignatureField(this);
	}
	
	@Override
	@Nullable
	public COSBase getCOSObject() {
		// Null until write has added a signature field.
		return this.signatureField != null ? this.signatureField.getCOSObject() : null;
	}
	
	@Override
	public String toString() {
		return "<signature>";
	}
}
