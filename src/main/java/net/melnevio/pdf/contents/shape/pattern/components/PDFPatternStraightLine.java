/*
 * A stroked segment within a pattern that adds an optional dash pattern to the inherited thickness
 * and offsets; both setters return the line itself so calls can be chained.
 */
package net.melnevio.pdf.contents.shape.pattern.components;

import net.melnevio.pdf.contents.shape.lineformat.PDFLineDashPattern;
import net.melnevio.pdf.contents.shape.pattern.PDFPattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFPatternStraightLine extends PDFAbstractPatternComponent {

    /**
     * Null is allowed and is handed to PDFPlanarPath.setLineDashPattern as is when the line is
     * written.
     */
    private @Nullable PDFLineDashPattern dashPattern;

    public PDFPatternStraightLine(@NotNull PDFPattern parent) {
        super(parent);
    }

    @Override
    public @NotNull PDFPatternStraightLine setThickness(float thickness) {
        super.setThickness(thickness);
        return this;
    }

    public PDFPatternStraightLine setDashPattern(@Nullable PDFLineDashPattern dashPattern) {
        this.dashPattern = dashPattern;
        return this;
    }

    public @Nullable PDFLineDashPattern getDashPattern() {
        return dashPattern;
    }

}
