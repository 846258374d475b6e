/*
 * Lists the kinds of problem that hasProblem looks for in a report.
 */
package net.melnevio.base.converter.report;

public enum ProblemCategory {
  UNSUPPORTED_ELEMENT,
  UNSUPPORTED_ATTRIBUTE,
  UNSUPPORTED_RENDERING,
  FONT_MISSING,
  FONT_REPLACED,
}
