/*
 * Gradient shading mode: along a line at an angle, or along a path shape.
 */
package net.melnevio.docx.markup.drawingml.properties.fill;

public enum DMLGradientPathType {
    LINEAR,
    PATH;
}
