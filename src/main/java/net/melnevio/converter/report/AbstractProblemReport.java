/*
 * Keeps reported problems in a map keyed by id, drops those below the report's threshold level,
 * and merges repeats of an id into one entry whose count rises.
 */
package net.melnevio.converter.report;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractProblemReport implements ProblemReport {

    /**
     * The first instance reported under an id is the one stored, kept by reference, so its later
     * count changes show wherever else it is held.
     */
    protected Map<String, Problem> problems = new HashMap<>();
    /**
     * Defaults to WARNING, so INFO problems are dropped until the level is lowered.
     */
    private @NotNull ReportLevel reportLevel = ReportLevel.WARNING;

    @Override
    public @NotNull ProblemReport report(@NotNull Problem problem) {
        if (!reports(problem)) {
            return this;
        }
        Problem foundProblem = problems.get(problem.getId());
        if (foundProblem == null) {
            problems.put(problem.getId(), problem);
            return this;
        }
        // A repeated id adds one to the stored count and discards the incoming problem's message,
        // level and count; reporting "f1" three times leaves one entry with count 3.
        foundProblem.incrementCount();
        return this;
    }

    @Override
    public boolean reports(@NotNull Problem problem) {
        // The check is inclusive: at ERROR, ERROR and FATAL pass but WARNING does not.
        return problem.getReportLevel().isMoreSevereThanOrEqualTo(getReportLevel());
    }

    @Override
    public @NotNull ProblemReport setReportLevel(@NotNull ReportLevel reportLevel) {
        this.reportLevel = reportLevel;
        return this;
    }

    @Override
    public @NotNull ReportLevel getReportLevel() {
        return reportLevel;
    }

    @Override
    public int size() {
        return problems.size();
    }

    @Override
    public @NotNull ProblemReport clear() {
        problems.clear();
        return this;
    }

    @Override
    public boolean hasProblem(@NotNull ProblemCategory category) {
        for (Map.Entry<String, Problem> problems : problems.entrySet()) {
            if (problems.getValue().isProblem(category)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public @NotNull Iterator<Problem> iterator() {
        // Iteration follows HashMap order, which is unspecified.
        return problems.values().iterator();
    }

}
