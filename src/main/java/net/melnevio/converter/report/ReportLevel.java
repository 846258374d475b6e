/*
 * Orders severities by declaration, INFO lowest and FATAL highest, by comparing ordinals; a null
 * argument ranks below every level.
 */
package net.melnevio.converter.report;

import org.jetbrains.annotations.Nullable;

public enum ReportLevel {
    INFO, WARNING, ERROR, FATAL;

    public boolean isThis(@Nullable ReportLevel level) {
        if (level == null) {
            return false;
        }
        return level == this;
    }

    public boolean isMoreSevereThan(@Nullable ReportLevel level) {
        if (level == null) {
            return false;
        }
        return ordinal() > level.ordinal();
    }

    boolean isLessSevereThan(@Nullable ReportLevel level) {
        if (level == null) {
            return true;
        }
        return ordinal() < level.ordinal();
    }

    /**
     * Null yields false, because both branches reject it; WARNING against WARNING yields true
     * through isThis.
     */
    boolean isMoreSevereThanOrEqualTo(ReportLevel level) {
        return isMoreSevereThan(level) || isThis(level);
    }
}
