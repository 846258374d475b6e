/*
 * Fits a text box's rendered lines to the box's canvas position. It measures each line and derives
 * one horizontal factor from the widest line and one vertical factor from the summed line heights.
 * It sets every line's external scale to those factors, pads shorter lines through their
 * justification instructions, and finally writes a scaling text matrix to the stream.
 */
package net.melnevio.pdf.contents.canvas.text.warp;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.canvas.text.PDFCanvasTextBox;
import net.melnevio.pdf.contents.text.attributes.position.PDFTextMatrix;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineJustification;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFWarpTextPlain implements PDFTextWarpOperation {
    @Override
    public void warp(@Nullable PDFCanvasTextBox textBox, @NotNull PDFStoryStream stream) throws ConverterException {
        // Nothing is written when there is no box, no position yet, or no lines with content.
        if (textBox == null) return;

        PlanarRectangle position = textBox.canvas().getPosition();
        if (position == null) return;

        List<PDFTextWarpLine> warpLines = new ArrayList<>();

        float maxContentWidth = 0;
        float contentHeight = 0;

        for (PDFTextLine line : textBox.getTextLines()) {
            PDFTextWarpLine warpLine = new PDFTextWarpLine(line);
            warpLines.add(warpLine);

            contentHeight += warpLine.getContentHeight();
            maxContentWidth = Math.max(warpLine.getContentWidth(), maxContentWidth);
        }

        // The zero checks also keep both divisions below finite.
        if (warpLines.isEmpty() || maxContentWidth == 0 || contentHeight == 0) return;

        // Example: a 200 by 60 position over a widest line of 100 and a total height of 30 gives
        // scaleX 2 and scaleY 2.
        float scaleX = position.getWidth() / maxContentWidth;
        float scaleY = position.getHeight() / contentHeight;

        for (PDFTextWarpLine line : warpLines) {
            line.getLine().getExternalScale().translateTo(scaleX, scaleY);

            // spread the missing width evenly over the line's justifications
            float delta = maxContentWidth - line.getContentWidth();
            List<PDFLineJustification> justifications = line.getJustifications();
            if (justifications.isEmpty()) continue;

            delta /= justifications.size();

            for (PDFLineJustification justification : justifications) {
                justification.updateWidth(delta);
            }
        }

        // The matrix written here carries only the two scale factors, with no translation or
        // rotation.
        new PDFTextMatrix().scale(new PlanarVector(scaleX, scaleY)).write(stream);
    }
}
