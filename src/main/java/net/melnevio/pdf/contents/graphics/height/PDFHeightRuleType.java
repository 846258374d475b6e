/*
 * Three height modes that PDFHeightRule pairs with its float value.
 */
package net.melnevio.pdf.contents.graphics.height;

public enum PDFHeightRuleType {
    AUTO,
    EXACT,
    AT_LEAST,
}
