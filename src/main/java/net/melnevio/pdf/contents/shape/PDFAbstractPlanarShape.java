/*
 * Writes one vector shape as PDF content. The subclass supplies the geometry through shape(). This
 * class keeps the shape's graphics-state settings in a parameter map and holds four flags. The
 * setters only fill or clear map entries; nothing is emitted until write or writeDiscontinuous
 * runs. write emits these steps in order: an optional Figure tag with its marked-content start, an
 * optional graphics-state save, the parameters, one path-construction operator per path
 * instruction, and a clip or paint operator. It then closes the tag and restores the state.
 * writeDiscontinuous emits the same parameters, path and final operator with no tagging and no
 * state wrapping.
 */
package net.melnevio.pdf.contents.shape;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarShape;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.geometry.instructions.PlanarPathClose;
import net.melnevio.base.syntax.geometry.instructions.PlanarPathCubicTo;
import net.melnevio.base.syntax.geometry.instructions.PlanarPathInstruction;
import net.melnevio.base.syntax.geometry.instructions.PlanarPathLineTo;
import net.melnevio.base.syntax.geometry.instructions.PlanarPathMoveTo;
import net.melnevio.base.syntax.geometry.instructions.PlanarPathQuadTo;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.tags.mcid.PDFMCIDMarker;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagMCIDNode;
import net.melnevio.pdf.contents.document.tags.structure.attributes.PDFTagPlacement;
import net.melnevio.pdf.contents.document.tags.type.PDFTagNodeType;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;
import net.melnevio.pdf.contents.graphics.color.PDFDrawMode;
import net.melnevio.pdf.contents.graphics.color.PDFRGBColor;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineCapStyle;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineDashPattern;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineJoinStyle;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineMiterLimit;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineWidth;
import net.melnevio.pdf.contents.shape.path.PDFPathConstructionOperation;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.operators.PDFClippingPathOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsColorOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsFormatOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFMarkedContentOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFPathConstructionOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFPathDrawOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T_SHAPE is the geometry type the subclass returns from shape(). write reads it only as a
 * PlanarShape, while writeDiscontinuous keeps the subclass type.
 */
public abstract class PDFAbstractPlanarShape<T_SHAPE extends PlanarShape> implements PDFPlanarShape<T_SHAPE> {

    /**
     * Holds every setting the setters apply, keyed by operator. The same map is written before the
     * path and then queried for the stroke and fill colours when the paint operator is chosen.
     */
    @NotNull
    private final PDFParameterMap parameters;
    /**
     * When true, write passes the shape through the write area's normalize before emitting it;
     * writeDiscontinuous never reads this flag.
     */
    private boolean normalize;
    /**
     * When true, write brackets its output with a graphics-state start and end, so the parameters
     * written inside stay local to this shape; writeDiscontinuous never reads this flag.
     */
    private boolean selfEnclosedGraphicsState;
    /**
     * Passed to the paint-operator lookup. For a clip, it adds one more close-subpath operator
     * after the instructions.
     */
    private boolean closeShape;
    /**
     * Switches the ending from painting to a non-zero winding clip, followed by ending the path
     * without drawing.
     */
    private boolean clippingShape;

    /**
     * Defaults are: no normalization, the shape wrapped in its own graphics-state save and
     * restore, no extra close, and painting rather than clipping.
     */
    public PDFAbstractPlanarShape() {
        parameters = new PDFParameterMap();
        normalize = false;
        selfEnclosedGraphicsState = true;
        closeShape = false;
        clippingShape = false;
    }

    @Override
    public @NotNull PDFPlanarShape<T_SHAPE> normalizeOnWrite(boolean normalize) {
        this.normalize = normalize;
        return this;
    }

    @Override
    public boolean isNormalizeOnWrite() {
        return normalize;
    }

    @Override
    public @NotNull PDFPlanarShape<T_SHAPE> setSelfEnclosed(boolean selfEnclosed) {
        this.selfEnclosedGraphicsState = selfEnclosed;
        return this;
    }

    @Override
    public boolean isSelfEnclosedGraphicsState() {
        return selfEnclosedGraphicsState;
    }

    public boolean isCloseShape() {
        return closeShape;
    }

    /**
     * Unlike the other flag setters it returns nothing, so it cannot be chained.
     */
    public void setCloseShape(boolean closeShape) {
        this.closeShape = closeShape;
    }

    @Override
    public @NotNull PDFPlanarShape<T_SHAPE> setClippingShape(boolean clippingShape) {
        this.clippingShape = clippingShape;
        return this;
    }

    @Override
    public boolean isClippingShape() {
        return clippingShape;
    }

    /**
     * Returns the field itself, so entries callers put or remove through it change what the write
     * methods emit.
     */
    @Override
    public @NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameters() {
        return parameters;
    }

    /**
     * A null colour removes the stroking RGB entry, which also stops the write methods from
     * choosing a stroking paint operator. Otherwise the colour is wrapped as a stroking RGB
     * parameter and put into the map.
     */
    @Override
    public @NotNull PDFPlanarShape<T_SHAPE> setStrokeColor(@Nullable Color color) throws ConverterException {
        if (color == null) {
            parameters().remove(PDFGraphicsColorOperator.STROKING_RGB);
            return this;
        }
        parameters().put(new PDFRGBColor(color, PDFDrawMode.STROKING));
        return this;
    }

    /**
     * Same clear-or-put rule as the stroke colour, but for the non-stroking RGB entry that decides
     * whether the shape is filled.
     */
    @Override
    public @NotNull PDFPlanarShape<T_SHAPE> setFillColor(@Nullable Color color) throws ConverterException {
        if (color == null) {
            parameters().remove(PDFGraphicsColorOperator.NON_STROKING_RGB);
            return this;
        }
        parameters().put(new PDFRGBColor(color, PDFDrawMode.NON_STROKING));
        return this;
    }

    /**
     * A pattern is built only when both phase and array are non-null. If either is null, the other
     * overload receives null and clears any dash pattern already set. For example, a null phase
     * with an array of 3 and 2 clears the dash.
     */
    @Override
    public @NotNull PDFPlanarShape<T_SHAPE> setLineDashPattern(@Nullable Float phase, Float @Nullable ... pattern) {
        return setLineDashPattern((pattern != null && phase != null)
                ? new PDFLineDashPattern(phase, pattern)
                : null);
    }

    /**
     * Null removes the dash entry; otherwise the given pattern object is put into the map as is.
     */
    @Override
    public @NotNull PDFPlanarShape<T_SHAPE> setLineDashPattern(@Nullable PDFLineDashPattern pattern) {
        if (pattern == null) {
            parameters().remove(PDFGraphicsFormatOperator.LINE_DASH_PATTERN);
            return this;
        }
        parameters().put(pattern);
        return this;
    }

    /**
     * Line cap and line join follow the same rule: null clears the entry, and any other value is
     * put into the map.
     */
    @Override
    public @NotNull PDFPlanarShape<T_SHAPE> setLineCapStyle(@Nullable PDFLineCapStyle lineCapStyle) {
        if (lineCapStyle == null) {
            parameters().remove(PDFGraphicsFormatOperator.LINE_CAP_STYLE);
            return this;
        }
        parameters().put(lineCapStyle);
        return this;
    }

    @Override
    public @NotNull PDFPlanarShape<T_SHAPE> setLineJoinStyle(@Nullable PDFLineJoinStyle lineJoinStyle) {
        if (lineJoinStyle == null) {
            parameters().remove(PDFGraphicsFormatOperator.LINE_JOIN_STYLE);
            return this;
        }
        parameters().put(lineJoinStyle);
        return this;
    }

    /**
     * A non-null limit is wrapped in PDFLineMiterLimit before being put into the map; null clears
     * it.
     */
    @Override
    public @NotNull PDFPlanarShape<T_SHAPE> setLineMiterLimit(@Nullable Float lineMiterLimit) throws ConverterException {
        if (lineMiterLimit == null) {
            parameters().remove(PDFGraphicsFormatOperator.LINE_MITERLIMIT);
            return this;
        }
        parameters().put(new PDFLineMiterLimit(lineMiterLimit));
        return this;
    }

    /**
     * A non-null width is wrapped in PDFLineWidth; null clears the entry, leaving whatever width
     * is already in effect on the stream.
     */
    @Override
    public @NotNull PDFPlanarShape<T_SHAPE> setLineWidth(@Nullable Float lineWidth) {
        if (lineWidth == null) {
            parameters().remove(PDFGraphicsFormatOperator.LINE_WIDTH);
            return this;
        }
        parameters().put(new PDFLineWidth(lineWidth));
        return this;
    }

    /**
     * Without a write area nothing at all is emitted, not even the parameters. The tag marker goes
     * out before the graphics-state start, and the marked-content end goes out before the state
     * end.
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        PDFWriteArea writeArea = stream.getWriteArea();
        if (writeArea == null) {
            return;
        }
        // The result, not the held shape, supplies both the tag's bounding box and the path below.
        // So one shape can be emitted with different coordinates on different write areas.
        PlanarShape shape = isNormalizeOnWrite() ? writeArea.normalize(shape()) : shape();

        // Tagging happens only when the stream has a current structure position. A Figure child is
        // then added under it with fixed alt text and the shape's bounding box.
        PDFTagElement structureParent = stream.getCurrentTagPosition();
        PDFTagElement figure = null;
        if (structureParent != null) {
            figure = structureParent.addElement();
            figure
                    .setStructureType(PDFTagStandardNodeType.FIGURE)
                    .setAlt("PATH");
            figure.getAdditionalAttributes().setBoundingBox(shape.detBoundingBox());

            // Placement follows the parent: inside a textual element the figure is inline, and
            // under any other or untyped parent it is block.
            PDFTagNodeType structureType = structureParent.getStructureType();
            if (structureType != null && structureType.isTextual()) {
                figure.getAdditionalAttributes().setTagPlacement(PDFTagPlacement.INLINE);
            } else {
                figure.getAdditionalAttributes().setTagPlacement(PDFTagPlacement.BLOCK);
            }

            // The MCID node ties this figure to the marked-content sequence the marker opens. The
            // END_SEQUENCE written after painting closes that sequence.
            PDFTagMCIDNode mcid = figure.addMCID();
            new PDFMCIDMarker(mcid, stream.writer().getLocale()).write(stream);
        }

        if (isSelfEnclosedGraphicsState()) {
            stream.write(PDFGraphicsStateOperator.START);
        }
        // Parameters go before any path operator so they are in effect when the path is painted or
        // clipped.
        stream.write(parameters());
        // Each instruction becomes one path-construction operator. A quadratic segment is raised to
        // a cubic whose two control points come from the current point, its control point and its
        // terminus (six coordinates) for CURVE_TO. A cubic passes both control points and the
        // terminus (six).
        PlanarVector current = null;
        // current tracks the pen position so that a quadratic can be raised to a cubic.
        // subPathStart lets a close return the pen to the last move-to point.
        PlanarVector subPathStart = null;
        // Each instruction is matched by separate type checks; an instruction of any other type
        // emits nothing.
        for (PlanarPathInstruction instruction : shape.toInstructions()) {
            if (instruction instanceof PlanarPathMoveTo) {
                PlanarVector pos = ((PlanarPathMoveTo) instruction).getNewOrigin();
                stream.write(new PDFPathConstructionOperation(PDFPathConstructionOperator.MOVE_TO, pos.getX(), pos.getY()));
                current = pos;
                subPathStart = pos;
            }
            if (instruction instanceof PlanarPathLineTo) {
                PlanarVector pos = ((PlanarPathLineTo) instruction).getTerminus();
                stream.write(new PDFPathConstructionOperation(PDFPathConstructionOperator.LINE_TO, pos.getX(), pos.getY()));
                current = pos;
            }
            if (instruction instanceof PlanarPathQuadTo) {
                PlanarPathQuadTo quadraticOperation = (PlanarPathQuadTo) instruction;
                PlanarVector bezier = quadraticOperation.getBezier();
                PlanarVector pos = quadraticOperation.getTerminus();
                // With no prior point, the control point stands in as the start, so the first
                // cubic control point equals the quadratic control point. Example: current (0,0),
                // control (3,6) and terminus (6,0) give control points (2,4) and (4,4), ending at
                // (6,0).
                PlanarVector start = current != null ? current : bezier;
                stream.write(new PDFPathConstructionOperation(PDFPathConstructionOperator.CURVE_TO,
                        start.getX() + (bezier.getX() - start.getX()) * 2 / 3, start.getY() + (bezier.getY() - start.getY()) * 2 / 3,
                        pos.getX() + (bezier.getX() - pos.getX()) * 2 / 3, pos.getY() + (bezier.getY() - pos.getY()) * 2 / 3,
                        pos.getX(), pos.getY()));
                current = pos;
            }
            if (instruction instanceof PlanarPathCubicTo) {
                PlanarPathCubicTo cubicOperation = (PlanarPathCubicTo) instruction;
                PlanarVector firstBezier = cubicOperation.getFirstBezier();
                PlanarVector secondBezier = cubicOperation.getSecondBezier();
                PlanarVector pos = cubicOperation.getTerminus();
                stream.write(new PDFPathConstructionOperation(PDFPathConstructionOperator.CURVE_TO,
                        firstBezier.getX(), firstBezier.getY(),
                        secondBezier.getX(), secondBezier.getY(),
                        pos.getX(), pos.getY()));
                current = pos;
            }

            // Returning the pen to the sub-path start makes a quadratic after a close get raised
            // from that point, not from the last terminus.
            if (instruction instanceof PlanarPathClose) {
                stream.write(new PDFPathConstructionOperation(PDFPathConstructionOperator.CLOSE_SUB_PATH));
                current = subPathStart;
            }
        }

        // For a clip, closeShape adds one close after the instructions. The non-zero winding rule
        // is then set and the path is ended without paint, so it only limits later drawing.
        if (isClippingShape()) {
            if (isCloseShape()) {
                stream.write(new PDFPathConstructionOperation(PDFPathConstructionOperator.CLOSE_SUB_PATH));
            }
            stream.write(PDFClippingPathOperator.PATH_CLIP_NON_ZERO_WINDING);
            stream.write(PDFPathDrawOperator.TERMINATE_WITHOUT_DRAWING);
        } else {
            // Otherwise the paint operator is chosen from whether a stroke colour and a fill
            // colour are in the map and whether closeShape is set.
            stream.write(PDFPathDrawOperator.find(
                    parameters().isSet(PDFGraphicsColorOperator.STROKING_RGB),
                    parameters().isSet(PDFGraphicsColorOperator.NON_STROKING_RGB),
                    isCloseShape()));
        }

        // figure is non-null only when a tag was opened above. So the marked-content end and the
        // return to the parent element happen exactly when the start did.
        if (figure != null) {
            stream.write(PDFMarkedContentOperator.END_SEQUENCE);
            figure.goToParent();
        }
        if (isSelfEnclosedGraphicsState()) {
            stream.write(PDFGraphicsStateOperator.END);
        }
    }

    /**
     * Emits parameters, path and final operator with no write-area check, no normalization, no
     * tagging and no graphics-state bracketing.
     */
    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
        stream.writeDiscontinuous(parameters());
        // The held shape is used as is, so normalizeOnWrite has no effect on this output.
        T_SHAPE shape = shape();
        // A quadratic segment is raised to a cubic, as in write.
        PlanarVector current = null;
        PlanarVector subPathStart = null;
        for (PlanarPathInstruction instruction : shape.toInstructions()) {
            if (instruction instanceof PlanarPathMoveTo) {
                PlanarVector pos = ((PlanarPathMoveTo) instruction).getNewOrigin();
                stream.writeDiscontinuous(new PDFPathConstructionOperation(PDFPathConstructionOperator.MOVE_TO, pos.getX(), pos.getY()));
                current = pos;
                subPathStart = pos;
            }
            if (instruction instanceof PlanarPathLineTo) {
                PlanarVector pos = ((PlanarPathLineTo) instruction).getTerminus();
                stream.writeDiscontinuous(new PDFPathConstructionOperation(PDFPathConstructionOperator.LINE_TO, pos.getX(), pos.getY()));
                current = pos;
            }
            if (instruction instanceof PlanarPathQuadTo) {
                PlanarPathQuadTo quadraticOperation = (PlanarPathQuadTo) instruction;
                PlanarVector bezier = quadraticOperation.getBezier();
                PlanarVector pos = quadraticOperation.getTerminus();
                PlanarVector start = current != null ? current : bezier;
                stream.writeDiscontinuous(new PDFPathConstructionOperation(PDFPathConstructionOperator.CURVE_TO,
                        start.getX() + (bezier.getX() - start.getX()) * 2 / 3, start.getY() + (bezier.getY() - start.getY()) * 2 / 3,
                        pos.getX() + (bezier.getX() - pos.getX()) * 2 / 3, pos.getY() + (bezier.getY() - pos.getY()) * 2 / 3,
                        pos.getX(), pos.getY()));
                current = pos;
            }
            if (instruction instanceof PlanarPathCubicTo) {
                PlanarPathCubicTo cubicOperation = (PlanarPathCubicTo) instruction;
                PlanarVector firstBezier = cubicOperation.getFirstBezier();
                PlanarVector secondBezier = cubicOperation.getSecondBezier();
                PlanarVector pos = cubicOperation.getTerminus();
                stream.writeDiscontinuous(new PDFPathConstructionOperation(PDFPathConstructionOperator.CURVE_TO,
                        firstBezier.getX(), firstBezier.getY(),
                        secondBezier.getX(), secondBezier.getY(),
                        pos.getX(), pos.getY()));
                current = pos;
            }

            // As in write, a close resets the pen to the sub-path start for any following
            // quadratic.
            if (instruction instanceof PlanarPathClose) {
                stream.writeDiscontinuous(new PDFPathConstructionOperation(PDFPathConstructionOperator.CLOSE_SUB_PATH));
                current = subPathStart;
            }
        }

        // Same clip-or-paint ending as write, sent to the discontinuous stream.
        if (isClippingShape()) {
            if (isCloseShape()) {
                stream.writeDiscontinuous(new PDFPathConstructionOperation(PDFPathConstructionOperator.CLOSE_SUB_PATH));
            }
            stream.writeDiscontinuous(PDFClippingPathOperator.PATH_CLIP_NON_ZERO_WINDING);
            stream.writeDiscontinuous(PDFPathDrawOperator.TERMINATE_WITHOUT_DRAWING);
        } else {
            stream.writeDiscontinuous(PDFPathDrawOperator.find(
                    parameters().isSet(PDFGraphicsColorOperator.STROKING_RGB),
                    parameters().isSet(PDFGraphicsColorOperator.NON_STROKING_RGB),
                    isCloseShape()));
        }
    }
}
