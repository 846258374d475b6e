/*
 * Holds an ordered list of quadrilaterals that can be converted to and from the geometry library's
 * quadrilateral path, flattened into one PDF number array, or measured for bounds. The list starts
 * empty, or is filled once by wrapping each quadrilateral of a given path in its iteration order.
 */
package net.melnevio.pdf.contents.shape.quadrilateral;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.quadrilateral.PlanarQuadrilateral;
import net.melnevio.base.syntax.geometry.quadrilateral.PlanarQuadrilateralPath;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSNumber;
import org.jetbrains.annotations.NotNull;

public class PDFQuadrilateralPath implements Iterable<PDFQuadrilateral> {
    private final @NotNull List<PDFQuadrilateral> quadrilaterals = new ArrayList<>();

    public PDFQuadrilateralPath() { }

    public PDFQuadrilateralPath(@NotNull PlanarQuadrilateralPath path) {
        for (PlanarQuadrilateral quadrilateral: path) {
            this.quadrilaterals.add(new PDFQuadrilateral(quadrilateral));
        }
    }

    /**
     * Returns a new path that holds the wrapped quadrilateral objects themselves rather than
     * copies of them.
     */
    public @NotNull PlanarQuadrilateralPath toPlanarQuadrilateralPath() {
        PlanarQuadrilateralPath path = new PlanarQuadrilateralPath();

        for (PDFQuadrilateral quadrilateral: this.quadrilaterals) {
            path.add(quadrilateral.getQuadrilateral());
        }

        return path;
    }

    /**
     * Concatenates each quadrilateral's x,y list in order, so two quadrilaterals of four points
     * each give sixteen numbers; an empty path gives an empty array.
     */
    public @NotNull COSArray getPDFQuadPath() {
        COSArray array = new COSArray();

        for (PDFQuadrilateral quadrilateral: this) {
            for (COSNumber quads: quadrilateral.getPDFQuad()) {
                array.add(quads);
            }
        }

        return array;
    }

    public PlanarRectangle bounds() throws ConverterException {
        return this.toPlanarQuadrilateralPath().bounds();
    }

    @Override
    public @NotNull Iterator<PDFQuadrilateral> iterator() {
        return this.quadrilaterals.iterator();
    }
}
