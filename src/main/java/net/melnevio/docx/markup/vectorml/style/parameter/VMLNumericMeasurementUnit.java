/*
 * Lists the unit suffixes a VML number may carry and the metrics type each is treated as; em,
 * percent and suffix-less values all fall back to points, and only px maps to pixels.
 */
package net.melnevio.docx.markup.vectorml.style.parameter;

import net.melnevio.base.syntax.geometry.measurement.MetricsType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum VMLNumericMeasurementUnit {
    EM("em", MetricsType.PT),
    PERCENTAGE("%", MetricsType.PT),
    PIXEL("px", MetricsType.PX),
    POINT("pt", MetricsType.PT),
    /**
     * Its empty keyword means an empty suffix is matched directly by find.
     */
    UNDEFINED("", MetricsType.PT);

    @NotNull
    private final String name;
    @NotNull
    private final MetricsType metricsType;

    VMLNumericMeasurementUnit(@NotNull String name, @NotNull MetricsType metricsType) {
        this.name = name;
        this.metricsType = metricsType;
    }

    @NotNull
    public static VMLNumericMeasurementUnit find(@Nullable String name) {
        if (name == null) return UNDEFINED;
        for (VMLNumericMeasurementUnit unit: VMLNumericMeasurementUnit.values())
            if (unit.name.equals(name.trim()))
                return unit;
        return UNDEFINED;
    }

    @NotNull
    public MetricsType getMetricsType() {
        return this.metricsType;
    }

    @NotNull
    @Override
    public String toString() {
        return this.name;
    }
}
