/*
 * Wraps a planar quadrilateral and turns it into the flat number list that a PDF quad uses.
 */
package net.melnevio.pdf.contents.shape.quadrilateral;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.geometry.quadrilateral.PlanarQuadrilateral;

import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSNumber;
import org.jetbrains.annotations.NotNull;

public class PDFQuadrilateral {
    private final @NotNull PlanarQuadrilateral quadrilateral;

    public PDFQuadrilateral(@NotNull PlanarQuadrilateral quadrilateral) {
        this.quadrilateral = quadrilateral;
    }

    public @NotNull PlanarQuadrilateral getQuadrilateral() {
        return this.quadrilateral;
    }

    /**
     * Builds a new list on each call by visiting the points in the quadrilateral's iteration order
     * and appending x, then y, so points (1,2) and (3,4) yield 1, 2, 3, 4.
     */
    public @NotNull List<COSNumber> getPDFQuad() {
        List<COSNumber> pdfQuad = new ArrayList<>();

        for (PlanarVector point: this.quadrilateral) {
            pdfQuad.add(new COSFloat(point.getX()));
            pdfQuad.add(new COSFloat(point.getY()));
        }

        return pdfQuad;
    }
}
