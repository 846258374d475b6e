/*
 * Chooses how PDFContentBox rotates: about its centre, or about its centre then shifted by the
 * bounding-box delta.
 */
package net.melnevio.pdf.syntax.sequences.box;

public enum PDFRotationMode {

    CENTERED, REALIGN

}
