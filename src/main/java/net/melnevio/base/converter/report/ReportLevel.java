/*
 * Severity levels ordered by declaration, from INFO lowest to FATAL highest. Comparisons use
 * ordinal, so new constants must keep that order.
 */
package net.melnevio.base.converter.report;

import org.jetbrains.annotations.Nullable;

public enum ReportLevel{
  INFO,
  WARNING,
  ERROR,
  FATAL;


  public boolean isThis(@Nullable ReportLevel level) {
    if (level == null) return false;
    return level == (this);
  }

  public boolean isMoreSevereThan(@Nullable ReportLevel level) {
    if (level == null) return false;
    return this.ordinal() > level.ordinal();
  }

  boolean isLessSevereThan(@Nullable ReportLevel level) {
    // A null level is treated as more severe, so every level counts as less severe than null.
    if (level == null) return true;
    return this.ordinal() < level.ordinal();
  }

  boolean isMoreSevereThanOrEqualTo(ReportLevel level) {
    return isMoreSevereThan(level) || isThis(level);
  }
}
