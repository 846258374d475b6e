package net.melnevio.pdf.contents.document.form.field;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.pdf.contents.annotation.PDFAnnotation;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

/**
 * A simple interface representing a form field. Can be part of a paragraph and is dependent on this.
 */
public interface PDFFormField extends PDFTextInstruction, PDFAnnotation {
	
	/**
	 * Determines the position of the form field rectangle.
	 *
	 * @return  The position rectangle.
	 * @throws ConverterException When the position cannot be returned.
	 */
	@NotNull
	PlanarRectangle determinePosition() throws ConverterException;
	
	/**
	 * Gets the anchor of the form field.
	 *
	 * @return   The anchor.
	 * @throws ConverterException When the anchor cannot be determined.
	 */
	@NotNull
	PDFAnchor getAnchor() throws ConverterException;
	
}
