/*
 * Represents a concatenate-matrix graphics state operation built around a PDFBox Matrix. Every
 * constructor ends in the Matrix constructor, which derives the six affine coefficients and
 * registers them as float operands in PDF order, so the operand list mirrors the matrix. The
 * transform helpers never change this instance. Each converts to an AffineTransform, applies one
 * step and wraps the result in a new instance, or returns this unchanged when its argument is
 * null.
 */
package net.melnevio.pdf.contents.graphics.position;

import java.awt.geom.AffineTransform;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.text.attributes.position.PDFTextMatrix;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operands.PDFFloatOperand;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;

import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Matrix operation.
 */
public class PDFTransformationMatrix extends PDFOperation implements PDFParameter {

	@NotNull
	private static final String SCALE_X = "scale X";

	@NotNull
	private static final String SCALE_Y = "scale Y";

	@NotNull
	private static final String SHEAR_X = "shear X";

	@NotNull
	private static final String SHEAR_Y = "shear Y";

	@NotNull
	private static final String TRANSLATE_X = "translate X";

	@NotNull
	private static final String TRANSLATE_Y = "translate Y";

	@NotNull
	private final Matrix matrix;

	public PDFTransformationMatrix() {
		// Identity matrix: scale 1, no shear and no translation.
		this(1, 0, 0, 1, 0, 0);
	}

	public PDFTransformationMatrix(@NotNull AffineTransform matrix) {
		this(new Matrix(matrix));
	}

	public PDFTransformationMatrix(@NotNull Matrix matrix) {

		this.matrix = matrix;

		// AffineTransform.getMatrix fills the array in the order m00, m10, m01, m11, m02, m12,
		// which matches the PDF operand order a, b, c, d, e, f.
		double[] values = new double[6];
		toAffineTransform().getMatrix(values);

		addOperand(new PDFFloatOperand(SCALE_X, (float) values[0]));
		addOperand(new PDFFloatOperand(SHEAR_Y, (float) values[1]));

		addOperand(new PDFFloatOperand(SHEAR_X, (float) values[2]));
		addOperand(new PDFFloatOperand(SCALE_Y, (float) values[3]));

		addOperand(new PDFFloatOperand(TRANSLATE_X, (float) values[4]));
		addOperand(new PDFFloatOperand(TRANSLATE_Y, (float) values[5]));
	}

	public PDFTransformationMatrix(float scaleX, float shearY, float shearX, float scaleY, float translateX,
								   float translateY) {
		this(new Matrix(scaleX, shearY, shearX, scaleY, translateX, translateY));
	}

	@NotNull
	public AffineTransform toAffineTransform() {
		return matrix.createAffineTransform();
	}

	/**
	 * Add a translation to this matrix
	 */
	@NotNull
	public PDFTransformationMatrix translate(@Nullable PlanarVector translation) {

		if (translation == null) return this;

		AffineTransform t = toAffineTransform();
		// AffineTransform.translate concatenates, so the offset is applied in the current
		// coordinate space before the existing transform. For example, on a matrix that scales by
		// 2, translating by (5, 0) moves content 10 units.
		t.translate(translation.getX(), translation.getY());
		return new PDFTransformationMatrix(t);
	}

	/**
	 * Add rotation with another point as anchor
	 */
	@NotNull
	public PDFTransformationMatrix rotate(@Nullable Float angleDegrees, @Nullable PlanarVector anchor) {

		if (angleDegrees == null || anchor == null) return this;

		AffineTransform t = toAffineTransform();
		// Degrees are converted to radians, and the turn is made about the anchor given in the
		// current, pre-transform coordinates.
		t.rotate(Math.toRadians(angleDegrees), anchor.getX(), anchor.getY());
		return new PDFTransformationMatrix(t);
	}

	/**
	 * Add rotation
	 */
	@NotNull
	public PDFTransformationMatrix rotate(@Nullable Float angleDegrees) {

		if (angleDegrees == null) return this;

		AffineTransform t = toAffineTransform();
		t.rotate(Math.toRadians(angleDegrees));
		return new PDFTransformationMatrix(t);
	}

	/**
	 * Add scale
	 */
	@NotNull
	public PDFTransformationMatrix scale(@Nullable PlanarVector scale) {

		if (scale == null) return this;

		AffineTransform t = toAffineTransform();
		t.scale(scale.getX(), scale.getY());
		return new PDFTransformationMatrix(t);
	}

	/**
	 * Mirror content horizontally
	 */
	@NotNull
	public PDFTransformationMatrix mirrorX() {
		AffineTransform t = toAffineTransform();
		// Negating the X scale flips content about the vertical axis through the current origin.
		t.scale(-1, +1);
		return new PDFTransformationMatrix(t);
	}

	/**
	 * Mirror content vertically
	 */
	@NotNull
	public PDFTransformationMatrix mirrorY() {
		AffineTransform t = toAffineTransform();
		t.scale(+1, -1);
		return new PDFTransformationMatrix(t);
	}

	@NotNull
	@Override
	public PDFTransformationMatrix copy() throws ConverterException {
		// The copy holds the same Matrix object rather than a clone of it.
		return new PDFTransformationMatrix(this.matrix);
	}

	@NotNull
	@Override
	public PDFGraphicsStateOperator getOperator() {
		return PDFGraphicsStateOperator.CONCATENATE_MATRIX;
	}

	public boolean equals(@Nullable Object obj) {

		boolean result;

		if (obj instanceof PDFTransformationMatrix other) {
			// Equality compares only the wrapped PDFBox matrices.
			result = this.matrix.equals(other.matrix);
		} else result = false;

		return result;
	}

	@NotNull
	public PDFTextMatrix toTextMatrix() {
		// Builds the text matrix from the same affine coefficients.
		return new PDFTextMatrix(toAffineTransform());
	}

	@NotNull
	public String toString() {
		return "matrix" + matrix;
	}
}
