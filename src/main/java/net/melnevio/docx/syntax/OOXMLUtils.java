/*
 * Static helpers that turn OOXML measurement values into points, and OOXML text into percentages,
 * booleans and integers. Typed schema values go through POI's parseLength, which yields EMUs, and
 * are then scaled to points. Free text is matched against unit or percent patterns, and unmatched
 * measurement text falls back to being read as EMUs. Null typed inputs give 0 points, null strings
 * give null, and a null percentage node gives 100.
 */
package net.melnevio.docx.syntax;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melnevio.base.syntax.geometry.measurement.Measurement;
import net.melnevio.base.syntax.geometry.measurement.MetricsType;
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
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMeasurementOrPercent;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STPointMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STSignedTwipsMeasure;
import org.w3c.dom.Node;

public class OOXMLUtils {
    /**
     * Private so the class is only used through its static methods.
     */
    private OOXMLUtils() {}

    /**
     * Group 1 is the number (sign and fraction optional) and group 2 the unit; for example " 2.5
     * cm " gives "2.5" and "cm".
     */
    private static final String MEASUREMENT_REGEX = "\\s*(-?[0-9]+(?:\\.[0-9]*)?)\\s*(mm|cm|in|pt|pc|pi)\\s*";
    /**
     * Same number form followed by a percent sign; "12.5 %" gives "12.5".
     */
    private static final String PERCENTAGE_REGEX = "\\s*(-?[0-9]+(?:\\.[0-9]*)?)\\s*%\\s*";

    public static float twipsToPoints(@Nullable STTwipsMeasure twips) {
        return (twips == null) ? 0 : emusToPoints(POIXMLUnits.parseLength(twips));
    }

    public static float twipsToPoints(@Nullable STSignedTwipsMeasure twips) {
        return (twips == null) ? 0 : emusToPoints(POIXMLUnits.parseLength(twips));
    }

    /**
     * For example, 12700 EMUs is 12700 / 914400 * 72, which is 1.0 point.
     */
    public static float emusToPoints(long emus) {
        // 914400 EMUs per inch, 72 points per inch
        return ((float)emus / 914400F) * Measurement.POINTS_PER_INCH;
    }

    /**
     * Any non-Number value, null included, counts as 0, and longValue() drops fractions, so
     * 12700.9 gives 12700 EMUs, which is 1.0 point.
     */
    public static float emusToPoints(@Nullable Object value) {
        Number val = (value instanceof Number) ? (Number) value : 0;
        return emusToPoints(val.longValue());
    }

    /**
     * The parsed float is boxed and routed to the Object overload, so "12700.5" is truncated to
     * 12700 EMUs and gives 1.0 point; unparsable text gives null.
     */
    public static @Nullable Float extractEmusAsPoints(@Nullable String value) {
        try {
            return (value == null) ? null : emusToPoints(Float.parseFloat(value));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Twentieths of a point: 240 gives 12.0 points.
     */
    public static float dxaToPoints(int value) {
        return (float) value / 20f;
    }

    public static float dxaToPoints(double value) {
        return NumberUtils.toFloat(value) / 20f;
    }

    /**
     * Eighths of a point: 12 gives 1.5 points.
     */
    public static float eighthsToPoints(long eighths) {
        return (float) eighths / 8F;
    }

    public static float eighthsToPoints(@Nullable STEighthPointMeasure eighths) {
        return (eighths == null) ? 0 : OOXMLUtils.eighthsToPoints(eighths.getBigIntegerValue().longValue());
    }

    public static float toPoints(@Nullable STPointMeasure points) {
        // Already in points, so only the decimal value is narrowed to float.
        return (points == null) ? 0 : points.getBigDecimalValue().floatValue();
    }


    public static float coordinate32ToPoints(@Nullable STCoordinate32 value) {
        if (value == null) {
            return 0F;
        }
        return emusToPoints(POIXMLUnits.parseLength(value));
    }

    public static float measurementOrPercentageToPoints(@Nullable STMeasurementOrPercent value) {
        if (value == null) {
            return 0F;
        }
        // Passes through Units.toDXA, which returns a whole number of twentieths of a point, so
        // the result is always a multiple of 0.05 points.
        return dxaToPoints(Units.toDXA(POIXMLUnits.parseLength(value)));
    }

    /**
     * "2.5cm" gives 25 mm in points, "12pt" gives 12, "12700" fails the pattern and is read as
     * EMUs (1.0 point), and "12px" gives null.
     */
    public static @Nullable Float extractMeasurementAsPoints(@Nullable String value) {
        if (value == null) {
            return null;
        }
        // The pattern is compiled on every call.
        Matcher m = Pattern.compile(MEASUREMENT_REGEX).matcher(value);

        float val = 0.0F;
        String unit = null;
        if (m.matches()) {
            try {
                val = Float.parseFloat(m.group(1));
            } catch (NumberFormatException ex) {
                return null;
            }
            unit = m.group(2);
        }
        // Unit is null only when the regex failed, since the unit group is mandatory. Unmatched
        // text is read as a bare number of EMUs, so text such as "12px" yields null.
        if (unit == null) {
            return extractEmusAsPoints(value);
        }

        switch (unit) {
            case "mm" -> {
                return Measurement.from(val, MetricsType.MM).toPoints();
            }
            case "cm" -> {
                // Centimetres are scaled to millimetres first: 2.5 cm becomes 25 mm.
                return Measurement.from(10f * val, MetricsType.MM).toPoints();
            }
            case "in" -> {
                return Measurement.from(val, MetricsType.IN).toPoints();
            }
            case "pt" -> {
                return val;
            }
            // Both "pc" and "pi" are converted as picas.
            case "pc", "pi" -> {
                return Measurement.from(val, MetricsType.PC).toPoints();
            }
        }
        return null;
    }

    /**
     * Sixty-thousandths of a degree: "5400000" gives 90.0. Null or unparsable text gives null.
     */
    public static @Nullable Float extractSixtyKDegrees(@Nullable String value) {
        try {
            return (value == null) ? null : Float.parseFloat(value.trim().toLowerCase()) / 60000;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * An element node has no value, so its first child (its text) is read instead, and a missing
     * child gives 100. "50%" gives 50, and "50000" is read as thousandths and gives 50.0. Text
     * that is not a whole number, such as "50.5%", throws NumberFormatException.
     */
    public static float toPercentage(@Nullable Node percentage) {
        if (percentage == null)
            return 100F;
        String value = percentage.getNodeValue();
        if (value == null) {
            return toPercentage(percentage.getFirstChild());
        }
        if (value.endsWith("%")) {
            return Integer.parseInt(value.substring(0, value.length() - 1));
        }
        return Integer.parseInt(value)/1000F;
    }

    public static float toPercentage(@Nullable XmlObject percentage) {
        if (percentage == null)
            return 100F;
        return toPercentage(percentage.getDomNode());
    }

    /**
     * Only text of the form number-then-percent is accepted; "12.5 %" gives 12.5, and "12.5"
     * without the sign gives null.
     */
    public static @Nullable Float extractPercentage(@Nullable String value) {
        if (value == null) {
            return null;
        }
        Matcher m = Pattern.compile(PERCENTAGE_REGEX).matcher(value);

        String val = null;
        if (m.matches()) {
            val = m.group(1);
        }
        if (val == null) {
            return null;
        }
        try {
            return Float.parseFloat(val);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Null gives zero; a string value that is not an integer makes the BigInteger constructor
     * throw NumberFormatException.
     */
    public static @NotNull BigInteger decimalToInteger(@Nullable STDecimalNumber value) {
        if (value == null) {
            return BigInteger.valueOf(0);
        }
        String strVal = value.getStringValue();
        return new BigInteger(strVal);
    }

    public static @Nullable Boolean extractBoolean(@Nullable String value) {
        // Only exactly "true" or "1" count as true, so "TRUE" or "yes" give false; null stays
        // null.
        return (value == null) ? null : "true".equals(value) || "1".equals(value);
    }

    public static boolean toBoolean(@Nullable Object value) {
        // True only for a Boolean true; null and any other type give false.
        return (value instanceof Boolean) && (boolean) value;
    }

    public static int toInteger(@Nullable Object value) {
        // Non-Number values give 0; intValue() truncates fractions, and longs outside the int
        // range wrap.
        Number val = (value instanceof Number) ? (Number) value : 0;
        return val.intValue();
    }
}
