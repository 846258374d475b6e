/*
 * An empty space within a pattern that carries only the inherited thickness and offsets; its
 * setThickness returns the gap type for chaining.
 */
package net.melnevio.pdf.contents.shape.pattern.components;

import net.melnevio.pdf.contents.shape.pattern.PDFPattern;

import org.jetbrains.annotations.NotNull;

public class PDFPatternGap extends PDFAbstractPatternComponent {

    public PDFPatternGap(@NotNull PDFPattern parent) {
        super(parent);
    }

    @Override
    public @NotNull PDFPatternGap setThickness(float thickness) {
        super.setThickness(thickness);
        return this;
    }

}
