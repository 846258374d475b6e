package net.melnevio.docx.markup.drawingml.customgeometry;

import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.syntax.names.OOXMLAttribute;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class that models points for {@linkplain DMLPath path definitions} from imported media files.
 */
public class DMLPoint
    extends DMLAbstractInstruction
{
    /**
     * The path definition this instruction is part of.
     */
    @NotNull
    private final DMLPath path;
    /**
     * The horizontal position of this coordinate, in path coordinates.
     */
    @Nullable
    private final Float xCoordinate;
    /**
     * The vertical position of this coordinate, in path coordinates.
     */
    @Nullable
    private final Float yCoordinate;

    /**
     * Creates a new point.
     *
     * @param drawing The drawing this point is part of.
     * @param path    The path definition this point is part of.
     * @param definition The definition of this point.
     */
    public DMLPoint(@NotNull DMLDrawing drawing, @NotNull DMLPath path, @NotNull XmlObject definition)
    {
        super(drawing, definition);
        this.path = path;

        // Determine coordinates of this point.
        xCoordinate = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_OFFSET_X.getFloatAttributeValue(definition);
        yCoordinate = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_OFFSET_Y.getFloatAttributeValue(definition);
    }

    /**
     * Returns the path definition this instruction is part of.
     *
     * @return A path definition (never {@code null}).
     */
    @NotNull
    public DMLPath getPath()
    {
        return path;
    }

    /**
     * Returns the horizontal position of this coordinate, in points.
     *
     * @return A number of points.
     */
    public float getXCoordinate()
    {
        // A missing x is treated as 0. The result is converted on every call, using this point's
        // path and that path's drawing anchor.
        return getPath().xPathCoordinateToPoints((xCoordinate != null) ? xCoordinate : 0.0f);
    }

    /**
     * Returns the vertical position of this coordinate, in points.
     *
     * @return A number of points.
     */
    public float getYCoordinate()
    {
        return getPath().yPathCoordinateToPoints((yCoordinate != null) ? yCoordinate : 0.0f);
    }

    /**
     * Returns this point as a position vector.
     *
     * @return A position vector for this point.
     */
    @NotNull
    public PlanarVector toPlanarVector()
    {
        // Both components of the vector are already scaled to the anchor, not path units.
        return new PlanarVector(getXCoordinate(), getYCoordinate());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Prints converted values, so it shows 0 for every coordinate of a path whose width or
        // height is 0.
        return "point(" + getXCoordinate() + "|" + getYCoordinate() + ")";
    }
}
