/*
 * Represents a single reported issue with a string ID, a fixed category, and a mutable message and
 * severity. The static create factory builds each one, and a null message becomes an empty string.
 * AbstractProblemReport increments the count when another problem with the same ID arrives.
 */
package net.melnevio.base.converter.report;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Problem {

  public static Problem create(@NotNull String id, @NotNull ProblemCategory category, @NotNull ReportLevel reportLevel, @Nullable String message) {
    return new Problem(id, category, reportLevel, message);
  }

  // <editor-fold defaultstate="collapsed" desc="Instance Variables" >
  private final String id;

  @NotNull
  private final ProblemCategory category;

  @NotNull
  private String message;

  /**
   * Starts at 1 because this instance is the first occurrence, so after two more duplicates
   * getCount returns 3.
   */
  private int count = 1;

  @NotNull
  private ReportLevel reportLevel;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Constructor" >
  private Problem(@NotNull String id, @NotNull ProblemCategory category, @NotNull ReportLevel reportLevel, @Nullable String message) {
    this.category = category;
    this.id = id;
    this.message = message == null ? "" : message;
    this.reportLevel = reportLevel;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Methods">
  @NotNull
  public ProblemCategory getCategory() {
    return category;
  }

  public boolean isProblem(@NotNull ProblemCategory category) {
    return this.category == category;
  }

  @NotNull
  public Problem setMessage(@Nullable String message) {
    // Null becomes an empty string so getMessage keeps its non-null contract.
    this.message = message == null ? "" : message;
    return this;
  }

  @NotNull
  public String getMessage() {
    return message;
  }

  @NotNull
  public Problem setReportLevel(@NotNull ReportLevel reportLevel) {
    this.reportLevel = reportLevel;
    return this;
  }

  @NotNull
  public String getId() {
    return this.id;
  }

  public void incrementCount(){
    count++;
  }

  public int getCount(){
    return this.count;
  }

  @NotNull
  public ReportLevel getReportLevel() {
    return this.reportLevel;
  }

  //</editor-fold>
}
