/*
 * Lets form-field runs report whether their field is rendered as an interactive field.
 */
package net.melnevio.pdf.contents.text.runs.functions.form;

public interface PDFFormFunctionRun {
    boolean renderAsInteractiveField();
}
