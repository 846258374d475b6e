/*
 * Converts x and y lengths given in inches, millimetres or centimetres into a PlanarVector in
 * points, passing each axis through Measurement. If either axis raises a MeasurementException, the
 * method returns a no-argument PlanarVector instead of throwing.
 */
package net.melnevio.base.syntax.geometry;

import net.melnevio.base.exception.MeasurementException;
import net.melnevio.base.syntax.geometry.measurement.Measurement;

import org.jetbrains.annotations.NotNull;

public class PlanarUtils {

    /**
     * Private so the static helpers are used without creating instances.
     */
    private PlanarUtils() {
        super();
    }

    @NotNull
    public static PlanarVector fromInchesToPointDimensions(final float x, final float y) {
        try {
            return new PlanarVector(Measurement.fromInches(x).toPoints(), Measurement.fromInches(y).toPoints());
        } catch (final MeasurementException ignored) {
            // If either axis fails, an axis that was already converted is discarded.
            return new PlanarVector();
        }
    }

    @NotNull
    public static PlanarVector fromMillimetersToPointDimensions(final float x, final float y) {
        try {
            return new PlanarVector(Measurement.fromMillimeters(x).toPoints(), Measurement.fromMillimeters(y).toPoints());
        } catch (final MeasurementException ignored) {
            // This uses the same fallback as the inch variant.
            return new PlanarVector();
        }
    }

    @NotNull
    public static PlanarVector fromCentimetersToPointDimensions(final float x, final float y) {
        try {
            return new PlanarVector(Measurement.fromCentimeters(x).toPoints(), Measurement.fromCentimeters(y).toPoints());
        } catch (final MeasurementException ignored) {
            // This uses the same fallback, and the returned vector carries no sign that a
            // conversion failed.
            return new PlanarVector();
        }
    }

}
