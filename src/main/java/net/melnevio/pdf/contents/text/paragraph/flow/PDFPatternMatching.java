/*
 * Predicate that decides whether a character sequence counts as a line-break point.
 */
package net.melnevio.pdf.contents.text.paragraph.flow;

import org.jetbrains.annotations.NotNull;

public interface PDFPatternMatching {

    boolean matches(@NotNull String characterSequence);

}
