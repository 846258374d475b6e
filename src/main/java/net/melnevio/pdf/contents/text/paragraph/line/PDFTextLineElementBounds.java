/*
 * Captures an element's horizontal extent on its line as a PlanarLine from (offset, 0) to
 * (terminus, 0). Both ends are computed once in the constructor from the element's predecessors,
 * so a bounds object does not follow later inserts, removals or width changes.
 */
package net.melnevio.pdf.contents.text.paragraph.line;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextBreakOpportunity;

import org.jetbrains.annotations.NotNull;

public class PDFTextLineElementBounds {

    @NotNull
    private final PDFTextLineElement element;

    @NotNull
    private final PlanarLine bounds;

    public PDFTextLineElementBounds(@NotNull PDFTextLineElement element) throws ConverterException {
        this.element = element;
        float offset = element.determineOffset();
        float terminus = element.determineTerminus();

        // The y coordinate is always 0 because only the x range is kept; offset 15 and width 7
        // give the segment from (15, 0) to (22, 0).
        this.bounds = new PlanarLine(
                new PlanarVector(offset, 0),
                new PlanarVector(terminus, 0)
        );
    }

    @NotNull
    public PDFTextLineElement getElement() {
        return element;
    }

    @NotNull
    public PlanarVector getOffset() {
        return bounds.getPosition();
    }

    @NotNull
    public PlanarLine getBounds() {
        return bounds;
    }

    @NotNull
    public PlanarVector getTerminus() {
        return bounds.getTerminus();
    }

    public float detLength() {
        return bounds.detLength();
    }

    @Override
    public String toString() {
        // Character sequences and break opportunities are wrapped in angle brackets to mark where
        // their text starts and ends, followed by the x range, the length and the terminus
        // adjustment.
        boolean charSequence = getElement().instruction() instanceof PDFCharacterSequence || getElement().instruction() instanceof PDFTextBreakOpportunity;
        return
                (charSequence ? "<" : "")
                        + getElement() + (charSequence ? ">" : "")
                        + "{bounds=[" + getOffset().getX() + " : " + getTerminus().getX() + "]; length=" + detLength()
                        + "; terminusAdjustment=" + getElement().getTerminusAdjustment()
                        + "}";
    }
}
