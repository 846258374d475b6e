/*
 * Holds one report entry: an id that reports use to merge repeats, a fixed category, a mutable
 * level and message, and an occurrence count. Instances come only from create, since the
 * constructor is private.
 */
package net.melnevio.converter.report;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Problem {

    public static Problem create(@NotNull String id,
                                 @NotNull ProblemCategory category,
                                 @NotNull ReportLevel reportLevel,
                                 @Nullable String message) {
        return new Problem(id, category, reportLevel, message);
    }

    private final String id;
    private final @NotNull ProblemCategory category;
    private @NotNull String message;
    /**
     * Starts at one for the first occurrence, and each repeated id reported raises it through
     * incrementCount.
     */
    private int count = 1;
    private @NotNull ReportLevel reportLevel;

    private Problem(@NotNull String id,
                    @NotNull ProblemCategory category,
                    @NotNull ReportLevel reportLevel,
                    @Nullable String message) {
        this.category = category;
        this.id = id;
        // A null message becomes an empty string, so getMessage never returns null; setMessage
        // keeps the same rule.
        this.message = message == null ? "" : message;
        this.reportLevel = reportLevel;
    }

    public @NotNull ProblemCategory getCategory() {
        return category;
    }

    /**
     * Compares by identity, which is exact for enum constants.
     */
    public boolean isProblem(@NotNull ProblemCategory category) {
        return this.category == category;
    }

    public @NotNull Problem setMessage(@Nullable String message) {
        this.message = message == null ? "" : message;
        return this;
    }

    public @NotNull String getMessage() {
        return message;
    }

    /**
     * Changing the level after the problem is stored does not remove it from a report whose
     * threshold it no longer meets.
     */
    public @NotNull Problem setReportLevel(@NotNull ReportLevel reportLevel) {
        this.reportLevel = reportLevel;
        return this;
    }

    public @NotNull String getId() {
        return id;
    }

    public void incrementCount() {
        ++this.count;
    }

    public int getCount() {
        return count;
    }

    public @NotNull ReportLevel getReportLevel() {
        return reportLevel;
    }
}
