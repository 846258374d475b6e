/*
 * Defines a filtering, merging collection of problems that can be iterated and chained, with each
 * mutator returning the report itself.
 */
package net.melnevio.converter.report;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProblemReport extends Iterable<Problem> {

    @NotNull ProblemReport report(@NotNull Problem problem);

    default @NotNull ProblemReport report(@NotNull String id,
                                          @NotNull ProblemCategory category,
                                          @NotNull ReportLevel reportLevel,
                                          @NotNull String message) {
        // This overload requires a non-null message, though create itself turns null into an empty
        // string.
        return report(Problem.create(id, category, reportLevel, message));
    }

    boolean reports(@NotNull Problem problem);

    int size();

    boolean hasProblem(@NotNull ProblemCategory category);

    @NotNull ProblemReport setReportLevel(@NotNull ReportLevel reportLevel);

    @NotNull ReportLevel getReportLevel();

    @NotNull ProblemReport clear();

    default @NotNull ProblemReport append(@Nullable ProblemReport report) {
        if (report == null) {
            return this;
        }
        // Each problem passes through this report's own filter and merging, so entries below this
        // threshold are dropped and a repeated id adds one to the count whatever the incoming
        // count.
        for (Problem problem : report) {
            report(problem);
        }
        return this;
    }
}
