/*
 * Roles a snap point can carry, tested through PDFSnapPoint.hasRole; there is a single constant.
 */
package net.melnevio.pdf.contents.document.page.area.collision;

public enum PDFSnapPointRole {
  WRITE_OFFSET
}
