/*
 * Contract for areas that report a crop rectangle; PDFContinuousSection.write draws this rectangle
 * as an outline for each such column.
 */
package net.melnevio.pdf.contents.document.page.area;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;

import org.jetbrains.annotations.NotNull;

public interface PDFPageContentSubArea {
    @NotNull
    PlanarRectangle determineCropArea() throws ConverterException;
}
