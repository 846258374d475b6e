/*
 * Parses a VML numeric style value such as "12.5pt" into a float and a measurement unit; anything
 * the pattern rejects becomes 0 with an undefined unit.
 */
package net.melnevio.docx.markup.vectorml.style.parameter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melnevio.docx.markup.vectorml.style.VMLStyleParameter;

import org.jetbrains.annotations.NotNull;

public class VMLNumber implements VMLStyleParameter<Float> {
    @NotNull
    private static final String NUMERIC_PATTERN = "\\s*(-?\\d*)?\\.?(\\d*)?\\s*([^0-9,\\s]*)?\\s*";

    @NotNull
    private final Float value;
    @NotNull
    private final VMLNumericMeasurementUnit unit;

    public VMLNumber(@NotNull String value) {
        Matcher matcher = Pattern.compile(NUMERIC_PATTERN).matcher(value);

        float val = 0;
        VMLNumericMeasurementUnit unit = VMLNumericMeasurementUnit.UNDEFINED;

        // A comma makes the whole match fail, so "1,5pt" keeps 0 and UNDEFINED.
        if (matcher.matches()) {
            String groupOne = matcher.group(1);
            String groupTwo = matcher.group(2);

            if (groupTwo == null) {
                try {
                    val = Integer.parseInt(groupOne);
                } catch (NumberFormatException ignored) {

                }
            } else {
                // keep the sign and the leading zeros of the fraction digits
                try {
                    val = Float.parseFloat(groupOne + "." + groupTwo);
                } catch (NumberFormatException ex) {
                    val = 0;
                }
            }

            // A value with suffix "fd" is divided by 65536 and keeps the undefined unit, e.g.
            // "32768fd" gives 0.5; any other suffix goes through VMLNumericMeasurementUnit.find,
            // where unknown ones become UNDEFINED.
            if (matcher.group(3).equals("fd"))
                val /= 65536;
            else
                unit = VMLNumericMeasurementUnit.find(matcher.group(3));
        }

        this.value = val;
        this.unit = unit;
    }

    @NotNull
    @Override
    public Float getValue() {
        return this.value;
    }

    @NotNull
    public VMLNumericMeasurementUnit getUnit() {
        return this.unit;
    }

    @Override
    public String toString() {
        // Joins the float and the unit keyword, e.g. 12.5 with POINT prints as "12.5pt"; an
        // undefined unit adds nothing.
        return this.value + this.getUnit().toString();
    }
}
