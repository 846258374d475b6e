/*
 * Collects problems keyed by ID and drops any below the report's threshold, which starts at
 * WARNING. A repeated ID does not replace the stored problem but bumps its count, so size counts
 * distinct IDs, not reports.
 */
package net.melnevio.base.converter.report;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractProblemReport implements ProblemReport {

  protected Map<String, Problem> problems = new HashMap<>();

  @NotNull
  private ReportLevel reportLevel;

  public AbstractProblemReport(){
    this.reportLevel = ReportLevel.WARNING;
  }

  @NotNull
  public ProblemReport report(@NotNull Problem problem) {
    // Filtering comes first: at the default WARNING threshold an INFO problem is neither stored
    // nor counted.
    if(!reports(problem))return this;

    Problem foundProblem = problems.get(problem.getId());

    if (foundProblem == null) {
      problems.put(problem.getId(), problem);
      return this;
    }

    // For a duplicate ID the first stored instance keeps its message and level, and the new
    // problem only adds one to its count.
    foundProblem.incrementCount();
    return this;
  }

  @Override
  public boolean reports(@NotNull Problem problem) {
    return problem.getReportLevel().isMoreSevereThanOrEqualTo(getReportLevel());
  }

  @NotNull
  @Override
  public ProblemReport setReportLevel(@NotNull ReportLevel reportLevel){
    this.reportLevel = reportLevel;
    return this;
  }

  @NotNull
  @Override
  public ReportLevel getReportLevel() {
    return this.reportLevel;
  }

  @Override
  public int size() {
    return problems.size();
  }

  @Override
  @NotNull
  public ProblemReport clear() {
    problems.clear();
    return this;
  }

  @Override
  public boolean hasProblem(@NotNull ProblemCategory category) {

    for (Map.Entry<String, Problem> entry : this.problems.entrySet()) {
      if (entry.getValue().isProblem(category)) return true;
    }

    return false;
  }

  @NotNull
  @Override
  public Iterator<Problem> iterator() {
    return problems.values().iterator();
  }
}
