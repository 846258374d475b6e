/*
 * Lists the text warp modes, each bound to an operation at construction, and warp forwards to that
 * operation. Only TEXT_PLAIN does any work, through a new PDFWarpTextPlain on each call. Every
 * other constant holds an empty lambda, so warping in those modes writes nothing to the stream and
 * leaves the text box unchanged.
 */
package net.melnevio.pdf.contents.canvas.text.warp;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.canvas.text.PDFCanvasTextBox;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum PDFTextWarpMode implements PDFTextWarpOperation {
    TEXT_ARCH_DOWN((textBox, stream) -> {
    }),
    TEXT_ARCH_DOWN_POUR((textBox, stream) -> {
    }),
    TEXT_ARCH_UP((textBox, stream) -> {
    }),
    TEXT_ARCH_UP_POUR((textBox, stream) -> {
    }),
    TEXT_BUTTON((textBox, stream) -> {
    }),
    TEXT_BUTTON_POUR((textBox, stream) -> {
    }),
    TEXT_CAN_DOWN((textBox, stream) -> {
    }),
    TEXT_CAN_UP((textBox, stream) -> {
    }),
    TEXT_CASCADE_DOWN((textBox, stream) -> {
    }),
    TEXT_CASCADE_UP((textBox, stream) -> {
    }),
    TEXT_CHEVRON((textBox, stream) -> {
    }),
    TEXT_CHEVRON_INVERTED((textBox, stream) -> {
    }),
    TEXT_CIRCLE((textBox, stream) -> {
    }),
    TEXT_CIRCLE_POUR((textBox, stream) -> {
    }),
    TEXT_CURVE_DOWN((textBox, stream) -> {
    }),
    TEXT_CURVE_UP((textBox, stream) -> {
    }),
    TEXT_DEFLATE((textBox, stream) -> {
    }),
    TEXT_DEFLATE_BOTTOM((textBox, stream) -> {
    }),
    TEXT_DEFLATE_INFLATE((textBox, stream) -> {
    }),
    TEXT_DEFLATE_INFLATE_DEFLATE((textBox, stream) -> {
    }),
    TEXT_DEFLATE_TOP((textBox, stream) -> {
    }),
    TEXT_DOUBLE_WAVE_1((textBox, stream) -> {
    }),
    TEXT_FADE_DOWN((textBox, stream) -> {
    }),
    TEXT_FADE_LEFT((textBox, stream) -> {
    }),
    TEXT_FADE_RIGHT((textBox, stream) -> {
    }),
    TEXT_FADE_UP((textBox, stream) -> {
    }),
    TEXT_INFLATE((textBox, stream) -> {
    }),
    TEXT_INFLATE_BOTTOM((textBox, stream) -> {
    }),
    TEXT_INFLATE_TOP((textBox, stream) -> {
    }),
    TEXT_NO_SHAPE((textBox, stream) -> {
    }),
    /**
     * PDFWarpTextPlain has no fields, so creating a fresh one per call shares no state between
     * calls.
     */
    TEXT_PLAIN((textBox, stream) -> new PDFWarpTextPlain().warp(textBox, stream)),
    TEXT_RING_INSIDE((textBox, stream) -> {
    }),
    TEXT_RING_OUTSIDE((textBox, stream) -> {
    }),
    TEXT_SLANT_DOWN((textBox, stream) -> {
    }),
    TEXT_SLANT_UP((textBox, stream) -> {
    }),
    TEXT_STOP((textBox, stream) -> {
    }),
    TEXT_TRIANGLE((textBox, stream) -> {
    }),
    TEXT_TRIANGLE_INVERTED((textBox, stream) -> {
    }),
    TEXT_WAVE_1((textBox, stream) -> {
    }),
    TEXT_WAVE_2((textBox, stream) -> {
    }),
    TEXT_WAVE_4((textBox, stream) -> {
    });

    /**
     * The per-constant behavior; because the enum itself implements PDFTextWarpOperation, a mode
     * can be used wherever an operation is expected.
     */
    @NotNull
    private final PDFTextWarpOperation operation;

    PDFTextWarpMode(@NotNull PDFTextWarpOperation operation) {
        this.operation = operation;
    }

    @Override
    public void warp(@Nullable PDFCanvasTextBox textBox, @NotNull PDFStoryStream stream) throws ConverterException {
        operation.warp(textBox, stream);
    }
}
