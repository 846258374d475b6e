/*
 * Kinds of problem that reports can group and query with hasProblem.
 */
package net.melnevio.converter.report;

public enum ProblemCategory {

    UNSUPPORTED_ELEMENT,
    UNSUPPORTED_ATTRIBUTE,
    UNSUPPORTED_RENDERING,
    FONT_MISSING,
    FONT_REPLACED

}
