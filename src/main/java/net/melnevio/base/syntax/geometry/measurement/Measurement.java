package net.melnevio.base.syntax.geometry.measurement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class defines the measurement
 */
public class Measurement {

    /**
     * Constants for the metrics converting fixture
     */
    public static final float POINTS_PER_INCH = 72f;
    /**
     * Every value is stored in points, and all other units convert through inches. For example, 1
     * px = 72 / 96 = 0.75 pt, and 1 twip = 72 / 1440 = 0.05 pt.
     */
    public static final float TWIPS_PER_INCH = 1440f;
    public static final float MILLIMETERS_PER_CENTIMETER = 10f;
    public static final float MILLIMETERS_PER_INCH = 25.4f;
    public static final float PIXELS_PER_INCH = 96f;
    public static final float POINTS_PER_PICA = 12f;

    /**
     * The store of points measurement
     */
    private final float points;

    /**
     * Defaults to zero points.
     */
    public Measurement() {
        this(0f);
    }

    public Measurement(final float points) {
        this.points = points;
    }

    /**
     * Retrieve a measurement instance from any point value
     *
     * @param value the points value
     * @param metricsType the type of metrics in done value
     * @return a complete measurement instance
     */
    public static @NotNull Measurement from(final float value, final @Nullable MetricsType metricsType) {
        // Null or PT matches no case and falls through to points. Twips and centimeters have no
        // MetricsType, so they are reachable only through their own methods.
        if (metricsType == null) {
            return fromPoints(value);
        } else {
            switch (metricsType) {
                case PX:
                    return fromPixels(value);
                case IN:
                    return fromInches(value);
                case MM:
                    return fromMillimeters(value);
                case PC:
                    return fromPicas(value);
            }
        }

        return fromPoints(value);
    }

    /**
     * To the necessary measurements
     *
     * @param metricsType the type of metrics for the measurement unit
     * @return a processed measure of size
     */
    public float to(final @Nullable MetricsType metricsType) {
        // -1 is the no-rounding marker, since round returns any negative count unchanged.
        return to(metricsType, -1);
    }

    /**
     * To the necessary measurements
     *
     * @param metricsType the type of metrics for the measurement unit
     * @param subtractedAfterRoundN the necessary subtracted after rounding operation
     * @return a processed measure of size
     */
    public float to(final @Nullable MetricsType metricsType, final int subtractedAfterRoundN) {
        if (metricsType == null) {
            return toPoints(subtractedAfterRoundN);
        } else {
            switch (metricsType) {
                case PX:
                    return toPixels(subtractedAfterRoundN);
                case IN:
                    return toInches(subtractedAfterRoundN);
                case MM:
                    return toMillimeters(subtractedAfterRoundN);
                case PC:
                    return toPicas(subtractedAfterRoundN);
            }
        }

        return toPoints(subtractedAfterRoundN);
    }

    /**
     * Store initialize with points of a value
     *
     * @param value the points
     * @return the measurement
     */
    public static @NotNull Measurement fromPoints(final float value) {
        return new Measurement(value);
    }

    /**
     * Retrieve a points value
     *
     * @return the points value
     */
    public float toPoints() {
        return toPoints(-1);
    }

    /**
     * Retrieve a points value
     *
     * @param subtractedAfterRoundN the necessary subtracted after rounding operation
     * @return the points value
     */
    public float toPoints(final int subtractedAfterRoundN) {
        return round(points, subtractedAfterRoundN);
    }

    /**
     * Store initialize with inches of a value
     *
     * @param value the inches
     * @return the measurement
     */
    public static @NotNull Measurement fromInches(final float value) {
        // 2 inches is stored as 144 points.
        return new Measurement(value * POINTS_PER_INCH);
    }

    /**
     * Retrieve a inches value
     *
     * @return the inches value
     */
    public float toInches() {
        return toInches(-1);
    }

    /**
     * Retrieve a inches value
     *
     * @param subtractedAfterRoundN the necessary subtracted after rounding operation
     * @return the inches value
     */
    public float toInches(final int subtractedAfterRoundN) {
        return round(points / POINTS_PER_INCH, subtractedAfterRoundN);
    }

    /**
     * Store initialize with twips of a value
     *
     * @param value the twips
     * @return the measurement
     */
    public static @NotNull Measurement fromTwips(final float value) {
        // 1440 twips becomes 1 inch, which is 72 points.
        return fromInches(value / TWIPS_PER_INCH);
    }

    /**
     * Retrieve a twips value
     *
     * @return the twips value
     */
    public float toTwips() {
        return toTwips(-1);
    }

    /**
     * Retrieve a twips value
     *
     * @param subtractedAfterRoundN the necessary subtracted after rounding operation
     * @return the twips value
     */
    public float toTwips(final int subtractedAfterRoundN) {
        // The inner toInches() call is unrounded. Rounding is applied once, to the final twips
        // value.
        return round(toInches() * TWIPS_PER_INCH, subtractedAfterRoundN);
    }

    /**
     * Store initialize with millimeters of a value
     *
     * @param value the millimeters
     * @return the measurement
     */
    public static @NotNull Measurement fromMillimeters(final float value) {
        // 25.4 mm becomes 1 inch, which is 72 points.
        return fromInches(value / MILLIMETERS_PER_INCH);
    }

    /**
     * Retrieve a millimeters value
     *
     * @return the millimeters value
     */
    public float toMillimeters() {
        return toMillimeters(-1);
    }

    /**
     * Retrieve a millimeters value
     *
     * @param subtractedAfterRoundN the necessary subtracted after rounding operation
     * @return the millimeters value
     */
    public float toMillimeters(final int subtractedAfterRoundN) {
        // The inner toInches() call is unrounded, so rounding happens only on the millimeter
        // result.
        return round(toInches() * MILLIMETERS_PER_INCH, subtractedAfterRoundN);
    }

    /**
     * Store initialize with centimeters of a value
     *
     * @param value the centimeters
     * @return the measurement
     */
    public static @NotNull Measurement fromCentimeters(final float value) {
        // 2.54 cm becomes 25.4 mm, then 1 inch, then 72 points.
        return fromMillimeters(value * MILLIMETERS_PER_CENTIMETER);
    }

    /**
     * Retrieve a centimeters value
     *
     * @return the centimeters value
     */
    public float toCentimeters() {
        return toCentimeters(-1);
    }

    /**
     * Retrieve a centimeters value
     *
     * @param subtractedAfterRoundN the necessary subtracted after rounding operation
     * @return the centimeters value
     */
    public float toCentimeters(final int subtractedAfterRoundN) {
        // Uses the unrounded millimeter value. Only the centimeter result is rounded.
        return round(toMillimeters() / MILLIMETERS_PER_CENTIMETER, subtractedAfterRoundN);
    }

    /**
     * Store initialize with pixels of a value
     *
     * @param value the pixels
     * @return the measurement
     */
    public static @NotNull Measurement fromPixels(final float value) {
        // 96 px becomes 1 inch, which is 72 points.
        return fromInches(value / PIXELS_PER_INCH);
    }

    /**
     * Retrieve a pixels value
     *
     * @return the pixels value
     */
    public float toPixels() {
        return toPixels(-1);
    }

    /**
     * Retrieve a pixels value
     *
     * @param subtractedAfterRoundN the necessary subtracted after rounding operation
     * @return the pixels value
     */
    public float toPixels(final int subtractedAfterRoundN) {
        return round(toInches() * PIXELS_PER_INCH, subtractedAfterRoundN);
    }

    /**
     * Store initialize with picas of a value
     *
     * @param value the picas
     * @return the measurement
     */
    public static @NotNull Measurement fromPicas(final float value) {
        // 1 pica is stored as 12 points, without passing through inches.
        return fromPoints(value * POINTS_PER_PICA);
    }

    /**
     * Retrieve a picas value
     *
     * @return the picas value
     */
    public float toPicas() {
        return toPicas(-1);
    }

    /**
     * Retrieve a picas value
     *
     * @param subtractedAfterRoundN the necessary subtracted after rounding operation
     * @return the picas value
     */
    public float toPicas(final int subtractedAfterRoundN) {
        return round(toPoints() / POINTS_PER_PICA, subtractedAfterRoundN);
    }

    /**
     * Rounding the value to a specified number of decimal places
     *
     * @param value a rounding value
     * @param subtractedAfterRoundN a specified number of decimal places
     * @return a rounded result
     */
    private float round(final float value, final int subtractedAfterRoundN) {
        // Any negative count returns the value unrounded. A count of 0 rounds to a whole number.
        if (subtractedAfterRoundN < 0)
            return value;

        // For a count of 2, 1.23456 is scaled to 123.456, rounded to 123, and divided back to
        // 1.23. Math.round on a float returns an int, so scaled values beyond the int range are
        // clamped.
        final float roundingPrecision = (float)Math.pow(10, subtractedAfterRoundN);
        return Math.round(roundingPrecision * value) / roundingPrecision;
    }
}
