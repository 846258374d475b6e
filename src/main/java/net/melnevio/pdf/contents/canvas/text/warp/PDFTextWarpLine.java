/*
 * Measures one rendered text line for warping. Justification instructions are set aside in a list.
 * Every other instruction adds its width to the content width and raises the content height to its
 * own height if that is larger. The totals let a warp scale lines and spread extra width over the
 * justifications.
 */
package net.melnevio.pdf.contents.canvas.text.warp;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineJustification;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

public class PDFTextWarpLine {
    @NotNull
    private final PDFTextLine line;
    private float contentWidth = 0;
    private float contentHeight = 0;

    /**
     * Returned directly by getJustifications, so callers work on this same list and its
     * instructions.
     */
    List<PDFLineJustification> justifications = new ArrayList<>();

    public PDFTextWarpLine(@NotNull PDFTextLine line) throws ConverterException {
        this.line = line;

        for (PDFTextInstruction instruction : line) {
            if (instruction instanceof PDFLineJustification) {
                justifications.add((PDFLineJustification) instruction);
            } else {
                // Example: instructions with widths 10 and 20 and heights 8 and 12 give content
                // width 30 and height 12; justification widths are never counted.
                contentWidth += instruction.determineWidth();
                contentHeight = Math.max(instruction.determineHeight(), contentHeight);
            }
        }
    }

    @NotNull
    public PDFTextLine getLine() {
        return line;
    }

    public float getContentWidth() {
        return contentWidth;
    }

    public float getContentHeight() {
        return contentHeight;
    }

    @NotNull
    public List<PDFLineJustification> getJustifications() {
        return justifications;
    }
}
