/*
 * Declares a single method that reports an object's absolute rectangle, which may be null, and may
 * throw a converter exception.
 */
package net.melnevio.pdf.contents.graphics.position;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;

import org.jetbrains.annotations.Nullable;

public interface PDFPositionSource {

	/**
	 * The absolute position of the object.
	 */
	@Nullable
	PlanarRectangle getPosition() throws ConverterException;
}
