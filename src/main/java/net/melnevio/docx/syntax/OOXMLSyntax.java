package net.melnevio.docx.syntax;

import java.math.BigInteger;
import java.util.regex.Pattern;

import net.melnevio.base.exception.MeasurementException;
import net.melnevio.base.syntax.geometry.measurement.Measurement;
import net.melnevio.base.syntax.geometry.measurement.MetricsType;
import net.melnevio.base.syntax.xml.XMLSyntax;
import net.melnevio.base.utils.NumberUtils;

import org.apache.poi.ooxml.util.POIXMLUnits;
import org.apache.poi.util.Units;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.drawingml.x2006.main.STCoordinate32;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STTwipsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STDecimalNumber;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STEighthPointMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHpsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMeasurementOrPercent;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STPointMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STSignedTwipsMeasure;
import org.w3c.dom.Node;

/**
 * Syntax methods for OOXML.
 */
public interface OOXMLSyntax extends XMLSyntax {

    /**
     * Returns the given value of a ST_TwipsMeasure into a floating point number of points.
     *
     * @param twips ST_TwipsMeasure value
     * @return Integer number, measured in DXA, parsed as a floating point number of points
     */
    static float twipsToPoints(@Nullable STTwipsMeasure twips) {
        // POIXMLUnits.parseLength yields EMUs, so 1440 twips becomes 914400 EMUs and then 72 pt. A
        // null value gives 0 rather than failing.
        return twips == null ? 0.0f : emusToPoints(POIXMLUnits.parseLength(twips));
    }

    /**
     * Returns the given value of a ST_SignedTwipsMeasure into a floating point number of points.
     *
     * @param twips ST_SignedTwipsMeasure value
     * @return Integer number, measured in DXA, parsed as a floating point number of points
     */
    static float twipsToPoints(@Nullable STSignedTwipsMeasure twips) {
        return twips == null ? 0.0f : emusToPoints(POIXMLUnits.parseLength(twips));
    }

    /**
     * Returns the EMUS as points.
     *
     * @param emus EMUS
     * @return The given EMUS parsed as a floating point number of points.
     */
    static float emusToPoints(long emus) {
        // 914400 EMUS per inch, 72 points per inch
        return emus / 914400.0f * Measurement.POINTS_PER_INCH;
    }

    /**
     * Returns the EMUS as points.
     *
     * @param emus EMUS
     * @return The given EMUS parsed as a floating point number of points.
     */
    static float emusToPoints(@Nullable Object emus) {
        // Anything that is not a Number, including null or a string, counts as zero instead of
        // raising an error.
        var value = emus instanceof Number ? (Number) emus : Integer.valueOf(0);

        // Fractions are dropped before converting, e.g. 12700.9 gives 12700 EMUs, which is 1.0 pt.
        return emusToPoints(value.longValue());
    }

    /**
     * Returns the EMUS as points.
     *
     * @param value Measurement in EMUS
     * @return The given EMUS parsed as number of points
     */
    @Nullable
    static Float extractEmusAsPoints(@Nullable String value) {
        try {
            // The text may hold a fraction, but the EMU overload drops it. Unparseable text
            // returns null rather than throwing.
            return value == null
                    ? null
                    : OOXMLSyntax.emusToPoints(
                    // We load first as a float.
                    Float.valueOf(Float.parseFloat(value)));
        } catch (NumberFormatException ignore) {
            // Nop
        }
        return null;
    }

    /**
     * Constant with the measurement regular expression.
     */
    String MEASUREMENT_REGEX = "\\s*(-?[0-9]+(?:\\.[0-9]*)?)\\s*(mm|cm|in|pt|pc|pi)\\s*";

    /**
     * Constant with the percentage regular expression.
     */
    String PERCENTAGE_REGEX = "\\s*(-?[0-9]+(?:\\.[0-9]*)?)\\s*%\\s*";

    /**
     * Parses a length (in DXA) into points.
     *
     * @param value DXA value
     * @return Number of points
     */
    static float dxaToPoints(int value) {
        // There are 20 DXA per point, so 1440 DXA is 72 pt.
        return value / 20.0f;
    }

    /**
     * Parses a length (in DXA) into points.
     *
     * @param value DXA value
     * @return Number of points
     */
    static float dxaToPoints(double value) {
        return NumberUtils.toFloat(value) / 20.0f;
    }

    /**
     * Converts the given value, measured in 1/8 of a point into a floating point value measured in points.
     *
     * @param eighths of points value
     * @return The given value parsed as a floating point number of points
     */
    static float eighthsToPoints(long eighths) {
        // For example, 12 eighths is 1.5 pt.
        return (float) eighths / 8.0f;
    }

    /**
     * Returns the given length (in 1/2 of points), as a floating point value measured in points.
     *
     * @param halfPoints Half points
     * @return The given length in half points, as a floating point value measured in points
     */
    static float halfPointsMeasureToPoints(@Nullable STHpsMeasure halfPoints) throws MeasurementException {
        if (halfPoints == null) {
            return 0.0f;
        }
        var value = halfPoints.getStringValue();
        // A value with a unit suffix, such as "12pt", goes through unit conversion. A bare number
        // counts as half points, so "24" gives 12 pt.
        var m = Pattern.compile(MEASUREMENT_REGEX).matcher(value);
        if (m.matches()) {
            var points = OOXMLSyntax.extractMeasurementAsPoints(value);
            return points == null ? 0.0f : points;
        }
        // Text matching neither form gives 0, like a missing value.
        try {
            return Float.parseFloat(value) / 2.0f;
        } catch (NumberFormatException ex) {
            return 0.0f;
        }
    }

    /**
     * Returns the given value of a ST_EighthPointMeasure into a floating point number of points.
     *
     * @param eighths ST_EighthPointMeasure value
     * @return Integer number, measured in 1/8 of points, parsed as a floating point number of points
     */
    static float eighthsToPoints(@Nullable STEighthPointMeasure eighths) {
        return eighths == null ? 0.0f : eighthsToPoints(eighths.getBigIntegerValue().longValue());
    }

    /**
     * Returns the given value of a ST_PointMeasure into a floating point number of points.
     *
     * @param points ST_PointMeasure value
     * @return Number, measured in points, parsed as a floating point number of points
     */
    static float toPoints(@Nullable STPointMeasure points) {
        return points == null ? 0.0f : points.getBigDecimalValue().floatValue();
    }

    /**
     * Returns the given coordinate, measured in EMUS as a floating point value measured in points.
     *
     * @param value Coordinate in EMUS
     * @return The given coordinate, measured in EMUS, as a floating point value measured in points
     */
    static float coordinate32ToPoints(@Nullable STCoordinate32 value) {
        if (value == null) {
            return 0.0f;
        }
        return emusToPoints(POIXMLUnits.parseLength(value));
    }

    /**
     * Returns the given ST_MeasurementOrPercent value as a floating point value measured in points.
     *
     * @param value ST_MeasurementOrPercent value
     * @return The given value as points
     */
    static float measurementOrPercentageToPoints(@Nullable STMeasurementOrPercent value) {
        if (value == null) {
            return 0.0f;
        }
        // The EMUs from parseLength pass through Units.toDXA before being divided by 20, so the
        // result follows DXA steps.
        return dxaToPoints(Units.toDXA(POIXMLUnits.parseLength(value)));
    }

    /**
     * Returns the measurement as points.
     *
     * @param value Measurement
     * @return Measurement parsed as points, or {@code null} if we could not parse the given value
     */
    @Nullable
    static Float extractMeasurementAsPoints(@Nullable String value) throws MeasurementException {
        if (value == null) {
            return null;
        }
        var m = Pattern.compile(MEASUREMENT_REGEX).matcher(value);
        float val = 0.0f;
        String unit = null;
        if (m.matches()) {
            try {
                val = Float.parseFloat(m.group(1));
            } catch (NumberFormatException ignore) {
                return null;
            }
            unit = m.group(2);
        }
        // If the pattern does not match, the unit stays null and the whole text is read as EMUs.
        // Text that cannot be parsed as a number yields null.
        if (unit == null) {
            // We interpret as EMUS...
            return OOXMLSyntax.extractEmusAsPoints(value);
        }
        return switch (unit) {
            case "pt" -> val;
            // "pi" is handled exactly like "pc".
            case "pc", "pi" -> Measurement.from(val, MetricsType.PC).toPoints();
            // Centimetres are scaled to millimetres first, e.g. 2.5 cm becomes 25 mm.
            case "cm" -> Measurement.from(val * 10.0f, MetricsType.MM).toPoints();
            case "mm" -> Measurement.from(val, MetricsType.MM).toPoints();
            case "in" -> Measurement.from(val, MetricsType.IN).toPoints();
            default -> null;
        };
    }

    /**
     * Parses the given value, expressed in 60 thousands of degrees and returns it as a degrees number.
     *
     * @param value     The value to be parsed
     * @return The given angle, measured in 1/60000 of a degree (e.g. 5400000 -> 90°), or {@code null} if
     * the value could not be parsed.
     */
    @Nullable
    static Float extractSixtyKDegrees(@Nullable String value) {
        try {
            // For example, 5400000 gives 90 and 2700000 gives 45. Surrounding whitespace is
            // tolerated.
            return value == null ? null : Float.parseFloat(value.trim().toLowerCase()) / 60000.0f;
        } catch (NumberFormatException ignore) {
            // Nop
        }
        return null;
    }

    /**
     * Convert a percentage based into a given DOM node into a floating point number.
     *
     * @param percentage      Percentage number, (e.g. "80%" or "80000")
     * @param defaultIfAbsent Default if the node value is not found
     * @return Percentage value, expressed as a floating point number (e.g. 80 if the given value is 80% or 80000)
     */
    static float toPercentage(@Nullable Node percentage, float defaultIfAbsent) {
        if (percentage == null) {
            return defaultIfAbsent;
        }
        var value = percentage.getNodeValue();
        if (value == null) {
            // Element nodes have a null node value, so the first child, usually the text node, is
            // tried. The recursion stops with the default once a node has no child.
            return toPercentage(percentage.getFirstChild(), defaultIfAbsent);
        }
        return toPercentage(value, defaultIfAbsent);
    }

    /**
     * Convert a percentage based into a given value to a floating point number.
     *
     * @param value     Percentage number, (e.g. "80%" or "80000")
     * @param defaultIfAbsent Default if the value is absent or cannot be parsed
     * @return Percentage value, expressed as a floating point number (e.g. 80 if the given value is 80% or 80000)
     */
    static float toPercentage(@Nullable String value, float defaultIfAbsent) {
        if (value == null) {
            return defaultIfAbsent;
        }
        try {
            value = value.trim();
            if (value.endsWith("%")) {
                // A value with "%" is taken as it is ("80%" is 80), while a bare value is in
                // thousandths ("80000" is 80).
                return Float.parseFloat(value.substring(0, value.length() - 1));
            }
            return Float.parseFloat(value) / 1000.0f;
        } catch (NumberFormatException ignore) {
            // Nop.
        }
        return defaultIfAbsent;
    }

    /**
     * Returns the percentage based on the given XML object.
     *
     * @param percentage      Percentage (based on a DOM node)
     * @param defaultIfAbsent Default if the node is absent
     * @return Parsed percentage
     */
    static float toPercentage(@Nullable XmlObject percentage, float defaultIfAbsent) {
        if (percentage == null) {
            return defaultIfAbsent;
        }
        return toPercentage(percentage.getDomNode(), defaultIfAbsent);
    }

    /**
     * Returns the percentage based on the given string. Returns {@code null} if not parseable.
     *
     * @param value Percentage as a string (e.g. '80%' or '-80.89%')
     * @return The given percentage or {@code null} if not parseable
     */
    @Nullable
    static Float extractPercentage(@Nullable String value) {
        if (value == null) {
            return null;
        }
        // The "%" sign is required, so "80" without it returns null. Whitespace around the number
        // and the sign is allowed.
        var m = Pattern.compile(PERCENTAGE_REGEX).matcher(value);
        String val = null;
        if (m.matches()) {
            val = m.group(1);
        }
        if (val == null) {
            return null;
        }
        try {
            return Float.parseFloat(val);
        } catch (NumberFormatException ignore) {
            // Nop.
        }
        return null;
    }

    /**
     * Converts the given string decimal of a ST_DecimalNumber into an integer.
     *
     * @param value Decimal value as a string
     * @return The decimal number in an integer form
     */
    @NotNull
    static BigInteger decimalToInteger(@Nullable STDecimalNumber value) {
        if (value == null) {
            return BigInteger.valueOf(0L);
        }
        var strVal = value.getStringValue();
        // Non-integer text makes the BigInteger constructor throw NumberFormatException. Only a
        // null value maps to zero.
        return new BigInteger(strVal);
    }

    /**
     * Returns the boolean from the given string. Returns {@code null} if the string is {@code null}.
     *
     * @param value The string to be parsed
     * @return {@code true} if the string is "true" or "1", {@code false} otherwise
     */
    @Nullable
    static Boolean extractBoolean(@Nullable String value) {
        // Only the exact strings "true" and "1" count as true, so "TRUE" or "on" give false. A
        // null input stays null so that absence can be told apart.
        return value == null ? null : value.equals("true") || value.equals("1");
    }
}
