/*
 * Style a font response reports: plain, bold, italic or both.
 */
package net.melnevio.pdf.syntax.font.provider.response;

public enum FontStyleResponse {
    PLAIN,
    BOLD,
    ITALIC,
    BOLD_ITALIC,
}
