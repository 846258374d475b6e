package net.melnevio.pdf.contents.shape;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarShape;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousWritable;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineCapStyle;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineDashPattern;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineJoinStyle;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFGraphicsInstruction;
import net.melnevio.pdf.syntax.instructions.PDFParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>
 * A {@link PDFPlanarShape} is a {@link PlanarShape planar geometric} shape that can
 * have fill or line color defined and be written to the destination.
 * </p>
 * <p>
 * Besides the geometry, all parameters required for fill and line color of the shape are
 * included to define or organize them.
 * </p>
 * <p>
 * Writing this self contained object into a {@link PDFStoryStream} writes the
 * parameters and operations that are set together with the shape itself.
 * </p>
 *
 * @param <T_SHAPE> {@link PlanarShape} the related shape geometry type.
 *
 * @see PDFAbstractPlanarShape
 *
 */
public interface PDFPlanarShape<T_SHAPE extends PlanarShape> extends PDFGraphicsInstruction, DiscontinuousWritable<PDFDiscontinuousStream> {

	/**
	 * Sets the {@link PlanarShape} by it's own specific geometry properties like
	 * bounds, position, size, etc. accordingly to the related geometry type.
	 *
	 * @param shape The related {@link PlanarShape} build parameters container as instance.
	 *
	 * @return {@link PDFPlanarShape} The related shape self cast found for fluent API append.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> setShape (@NotNull T_SHAPE shape);

	/**
	 * Get the related {@link PlanarShape} geometry entry of this {@link PDFPlanarShape entry} instruction.
	 *
	 * @return {@link PlanarShape} The related, defined basic geometric shape.
	 */
	@NotNull T_SHAPE shape ();

	/**
	 * Whether to normalize all color values prefixed or create then depending
	 * on the local graphics state and color space definition in process.
	 *
	 * @param normalizeOnWrite Whether to normalize all color values before write them to the shape paramter and operation stream.
	 *
	 * @return {@link PDFPlanarShape} The related shape self cast found for fluent API append.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> normalizeOnWrite (final boolean normalizeOnWrite);

	/**
	 * Whether to normalize all color values prefixed or create then depending
	 * on the local graphics state and color space definition in process.
	 *
	 * @return boolean Whether {@link #normalizeOnWrite(boolean)} is enabled.
	 */
	boolean isNormalizeOnWrite ();

	/**
	 * Enables or disables whether this entry is self enclosed and creates it's own graphics state
	 * around the whole shape operation stream.
	 *
	 * @param selfEnclosed Whether the {@link PlanarShape geometric shape} operations self enclosed or not.
	 * @return {@link PDFPlanarShape} This shape instruction self cast to support fluent API appending.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> setSelfEnclosed (final boolean selfEnclosed);

	/**
	 * Whether the shape geometry is put into an own graphics state scope isolated from the recent execution layer.
	 *
	 * @return boolean Whether the shape geometric is enclosed in a graphics state.
	 */
	boolean isSelfEnclosedGraphicsState ();

	/**
	 * Defines whether the {@link PDFPlanarShape graphics geometry} should be printed out or used for clipping future
	 * instructions.
	 *
	 * @param isClippingShape Whether the shape should used as clipping path intersection or not.
	 *
	 * @return {@link  PDFPlanarShape} The related planar shape geometry, which can be of course then edited by fluent API.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> setClippingShape (final boolean isClippingShape);

	/**
	 * Returns whether this planar geometry will be used only for clipping operations and not normally painted.
	 *
	 * @return boolean Whether this shape should be used for clipping or not.
	 */
	boolean isClippingShape ();

	/**
	 * Returns the internal {@link ParameterMap} that defines the user parameters like stroke and fill color
	 * or line width a graphics instruction needs to determine it's output in the destination content stream.
	 *
	 * @return {@link ParameterMap} The {@link PDFStoryStream content stream} oriented parameter map.
	 */
	@NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameters ();

	/**
	 * Sets the stroke color to specific color or resets to default if left empty.
	 *
	 * @param color {@link Color} The related stroke color or <code>null</code> if it should be reset.
	 *
	 * @return {@link PDFPlanarShape} The related shape geometry found for fluent API append.
	 *
	 * @throws ConverterException Whether creation of stroke instruction Java Color fails.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> setStrokeColor(final @Nullable Color color) throws ConverterException;

	/**
	 * Sets the fill color to specific color or resets to default if left empty.
	 *
	 * @param color {@link Color} The related fill color or <code>null</code> if it should be reset.
	 *
	 * @return {@link PDFPlanarShape} The related shape geometry found for fluent API append.
	 *
	 * @throws ConverterException Whether creation of fill instruction Java Color fails.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> setFillColor (final @Nullable Color color) throws ConverterException;

	/**
	 * Set a list of serial dash and gap lengths that repeat cyclically.
	 *
	 * @param phase The phase from where to start execution of the cycle.
	 * @param series The series of single values to define the cycle.
	 *
	 * @return {@link PDFPlanarShape} The related shape geometry found for fluent API append.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> setLineDashPattern (@Nullable final Float phase, final Float @Nullable ... series);

	/**
	 * Sets the line dash pattern of dash and gap lengths defining the print out.
	 *
	 * @param dashPattern The line dash pattern of dash and gap lengths defining the print out.
	 *
	 * @return {@link PDFPlanarShape} The related shape geometry found for fluent API append.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> setLineDashPattern (final @Nullable PDFLineDashPattern dashPattern);

	/**
	 * Choose a related base line cap style pre-defined by basic style types.
	 *
	 * @param capStyle The related base line cap style.
	 *
	 * @return {@link PDFPlanarShape} The related shape self cast found for fluent API append.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> setLineCapStyle (final @Nullable PDFLineCapStyle capStyle);

	/**
	 * Selects the style of the corners where lines or path segments join.
	 *
	 * @param joinStyle The related corner style to configure by user.
	 *
	 * @return {@link PDFPlanarShape} The related shape self cast found for fluent API append.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> setLineJoinStyle (final @Nullable PDFLineJoinStyle joinStyle);

	/**
	 * Configure the maximum line endings or connection distance from basic corner to join ends
	 * before reduce corner size by add contour line bevel.
	 *
	 * @param lineMiterLimit The maximum line endings or connection distance from basic corner to join ends before reduce corner size.
	 *
	 * @return {@link PDFPlanarShape} The related shape self cast found for fluent API append.
	 *
	 * @throws ConverterException Whenever the miter limit cannot be applied.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> setLineMiterLimit (final @Nullable Float lineMiterLimit) throws ConverterException;

	/**
	 * Thickness of shape border line to render the shape outline.
	 *
	 * @param lineWidth The thickness of shape border line to render the shape.
	 *
	 * @return {@link PDFPlanarShape} The related shape geometry found for fluent API append.
	 */
	@NotNull PDFPlanarShape<T_SHAPE> setLineWidth (final @Nullable Float lineWidth);

	/**
	 * Writes this shape geometry operation and parameter into the target content stream of
	 * this writing method call.
	 *
	 * @param parent The parent {@link PDFStoryStream} to extend by this shape geometry instruction and parameter.
	 *
	 * @throws ConverterException Whenever the writing or parameter update process fails.
	 */
	@Override
	void write (final @NotNull PDFStoryStream parent) throws ConverterException;

}
