/*
 * Holds the chosen text warp mode, plain by default, and applies it to a text box by forwarding to
 * that mode's operation. setMode returns this so calls can be chained, and copy builds a new
 * holder with the same mode.
 */
package net.melnevio.pdf.contents.canvas.text.warp;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.canvas.text.PDFCanvasTextBox;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTextWarp {
    @NotNull
    private PDFTextWarpMode mode = PDFTextWarpMode.TEXT_PLAIN;

    public PDFTextWarp() {

    }

    public PDFTextWarp(@NotNull PDFTextWarp original) {
        mode = original.mode;
    }

    @NotNull
    public PDFTextWarp setMode(@NotNull PDFTextWarpMode mode) {
        this.mode = mode;
        return this;
    }

    @NotNull
    public PDFTextWarpMode getMode() {
        return mode;
    }

    @NotNull
    public PDFTextWarp copy() {
        return new PDFTextWarp(this);
    }

    /**
     * A null box is passed straight on; the mode's operation decides how to handle it.
     */
    public void warpContent(@Nullable PDFCanvasTextBox textBox, @NotNull PDFStoryStream stream) throws ConverterException {
        getMode().warp(textBox, stream);
    }

    @Override
    public String toString() {
        return "text-warp{" +
                "mode=" + mode +
                '}';
    }
}
