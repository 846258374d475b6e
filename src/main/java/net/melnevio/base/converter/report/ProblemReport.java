package net.melnevio.base.converter.report;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Iteration yields each stored problem once per ID.
 */
public interface ProblemReport extends Iterable<Problem>{


  @NotNull
  public ProblemReport report(@NotNull Problem problem);

  /**
   * Reports a problem based on arguments.
   *
   * @param id          The Problem ID. Problems with the same ID will be aggregated.
   * @param category    The problem category
   * @param reportLevel The severity level of this problem.
   * @param message     Any message that needs to be added to this problem.
   * @return This object, so you can chain reports into a single line.
   */
  @NotNull
  default ProblemReport report(@NotNull String id, @NotNull ProblemCategory category, @NotNull ReportLevel reportLevel, @NotNull String message) {
    // Same-ID calls aggregate into the first stored problem, so the message and level given here
    // apply only to the first report of an ID.
    return report(Problem.create(id, category, reportLevel, message));
  }

  /**
   * Determines whether this report will report a non-null problem.
   *
   * @param problem A non-null problem object.
   * @return Whether the problem should be reported.
   */
  public boolean reports(@NotNull Problem problem);

  /**
   * The number of problems in the report.
   *
   * @return The number of problems in the report.
   */
  public int size();


  /**
   * Clears the report.
   *
   * @return The report
   */
  @NotNull
  public ProblemReport clear();


  /**
   * Appends the supplied report to this one.
   *
   * @param report A non-null report instance will be appended to this one.
   * @return Alias for this object, should it be needed for a chain of calls.
   */
  @NotNull
  default public ProblemReport append(@Nullable ProblemReport report){
    // A null report is a no-op.
    if(report == null)return this;
    // Each problem passes this report's own level filter. A matching ID adds one to the stored
    // count whatever the appended problem's count is. Unmatched problems are stored as the same
    // instances, so later increments show in both reports.
    for(Problem problem:report){
      this.report(problem);
    }
    return this;
  }

  /**
   * Whether or not the report has the supplied problem category in it.
   *
   * @param category Of the problem to be found, non-null
   * @return Whether or not the problem category is in the report.
   */
  public boolean hasProblem(@NotNull ProblemCategory category);

  /**
   * In AbstractProblemReport this sets the minimum level that report() keeps.
   */
  @NotNull
  public ProblemReport setReportLevel(@NotNull ReportLevel reportLevel);

  @NotNull
  public ReportLevel getReportLevel();
}
