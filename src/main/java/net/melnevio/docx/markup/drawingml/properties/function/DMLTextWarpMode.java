/*
 * Maps each DrawingML text-warp preset name to its PDFTextWarpMode. Each constant holds the exact
 * preset string used in the markup together with its PDF counterpart. find resolves a markup
 * string to a constant, and translateToPDF returns the paired PDF mode, so conversion is two plain
 * lookups with no computation.
 */
package net.melnevio.docx.markup.drawingml.properties.function;

import net.melnevio.pdf.contents.canvas.text.warp.PDFTextWarpMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public enum DMLTextWarpMode {
    /**
     * The first argument is the exact, case-sensitive preset string that find compares against;
     * translateToPDF returns the second unchanged.
     */
    TEXT_ARCH_DOWN("textArchDown", PDFTextWarpMode.TEXT_ARCH_DOWN),
    TEXT_ARCH_DOWN_POUR("textArchDownPour", PDFTextWarpMode.TEXT_ARCH_DOWN_POUR),
    TEXT_ARCH_UP("textArchUp", PDFTextWarpMode.TEXT_ARCH_UP),
    TEXT_ARCH_UP_POUR("textArchUpPour", PDFTextWarpMode.TEXT_ARCH_UP_POUR),
    TEXT_BUTTON("textButton", PDFTextWarpMode.TEXT_BUTTON),
    TEXT_BUTTON_POUR("textButtonPour", PDFTextWarpMode.TEXT_BUTTON_POUR),
    TEXT_CAN_DOWN("textCanDown", PDFTextWarpMode.TEXT_CAN_DOWN),
    TEXT_CAN_UP("textCanUp", PDFTextWarpMode.TEXT_CAN_UP),
    TEXT_CASCADE_DOWN("textCascadeDown", PDFTextWarpMode.TEXT_CASCADE_DOWN),
    TEXT_CASCADE_UP("textCascadeUp", PDFTextWarpMode.TEXT_CASCADE_UP),
    TEXT_CHEVRON("textChevron", PDFTextWarpMode.TEXT_CHEVRON),
    TEXT_CHEVRON_INVERTED("textChevronInverted", PDFTextWarpMode.TEXT_CHEVRON_INVERTED),
    TEXT_CIRCLE("textCircle", PDFTextWarpMode.TEXT_CIRCLE),
    TEXT_CIRCLE_POUR("textCirclePour", PDFTextWarpMode.TEXT_CIRCLE_POUR),
    TEXT_CURVE_DOWN("textCurveDown", PDFTextWarpMode.TEXT_CURVE_DOWN),
    TEXT_CURVE_UP("textCurveUp", PDFTextWarpMode.TEXT_CURVE_UP),
    TEXT_DEFLATE("textDeflate", PDFTextWarpMode.TEXT_DEFLATE),
    TEXT_DEFLATE_BOTTOM("textDeflateBottom", PDFTextWarpMode.TEXT_DEFLATE_BOTTOM),
    TEXT_DEFLATE_INFLATE("textDeflateInflate", PDFTextWarpMode.TEXT_DEFLATE_INFLATE),
    TEXT_DEFLATE_INFLATE_DEFLATE("textDeflateInflateDeflate", PDFTextWarpMode.TEXT_DEFLATE_INFLATE_DEFLATE),
    TEXT_DEFLATE_TOP("textDeflateTop", PDFTextWarpMode.TEXT_DEFLATE_TOP),
    TEXT_DOUBLE_WAVE_1("textDoubleWave1", PDFTextWarpMode.TEXT_DOUBLE_WAVE_1),
    TEXT_FADE_DOWN("textFadeDown", PDFTextWarpMode.TEXT_FADE_DOWN),
    TEXT_FADE_LEFT("textFadeLeft", PDFTextWarpMode.TEXT_FADE_LEFT),
    TEXT_FADE_RIGHT("textFadeRight", PDFTextWarpMode.TEXT_FADE_RIGHT),
    TEXT_FADE_UP("textFadeUp", PDFTextWarpMode.TEXT_FADE_UP),
    TEXT_INFLATE("textInflate", PDFTextWarpMode.TEXT_INFLATE),
    TEXT_INFLATE_BOTTOM("textInflateBottom", PDFTextWarpMode.TEXT_INFLATE_BOTTOM),
    TEXT_INFLATE_TOP("textInflateTop", PDFTextWarpMode.TEXT_INFLATE_TOP),
    TEXT_NO_SHAPE("textNoShape", PDFTextWarpMode.TEXT_NO_SHAPE),
    TEXT_PLAIN("textPlain", PDFTextWarpMode.TEXT_PLAIN),
    TEXT_RING_INSIDE("textRingInside", PDFTextWarpMode.TEXT_RING_INSIDE),
    TEXT_RING_OUTSIDE("textRingOutside", PDFTextWarpMode.TEXT_RING_OUTSIDE),
    TEXT_SLANT_DOWN("textSlantDown", PDFTextWarpMode.TEXT_SLANT_DOWN),
    TEXT_SLANT_UP("textSlantUp", PDFTextWarpMode.TEXT_SLANT_UP),
    TEXT_STOP("textStop", PDFTextWarpMode.TEXT_STOP),
    TEXT_TRIANGLE("textTriangle", PDFTextWarpMode.TEXT_TRIANGLE),
    TEXT_TRIANGLE_INVERTED("textTriangleInverted", PDFTextWarpMode.TEXT_TRIANGLE_INVERTED),
    TEXT_WAVE_1("textWave1", PDFTextWarpMode.TEXT_WAVE_1),
    TEXT_WAVE_2("textWave2", PDFTextWarpMode.TEXT_WAVE_2),
    TEXT_WAVE_4("textWave4", PDFTextWarpMode.TEXT_WAVE_4);

    /**
     * Holds the camelCase markup string, which differs from the inherited name() that returns the
     * constant identifier, such as TEXT_ARCH_DOWN.
     */
    private final @NotNull String name;
    private final @NotNull PDFTextWarpMode value;

    DMLTextWarpMode(
            final @NotNull String name,
            final @NotNull PDFTextWarpMode value
    ) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the PDF mode fixed at construction; no conversion happens here.
     */
    public @NotNull PDFTextWarpMode translateToPDF() {
        return this.value;
    }

    /**
     * Scans all constants in declaration order, comparing the private name field with
     * String.equals. find("textWave4") returns TEXT_WAVE_4, while find("TEXT_WAVE_4") and
     * find("TextWave4") return null because neither the identifier nor a different case matches.
     */
    public static @Nullable DMLTextWarpMode find(
            final @Nullable String value
    ) {
        // A null input returns null at once; the loop would give the same result, since
        // equals(null) is false.
        if(value == null) {
            return null;
        }

        for(var mode : values()) {
            if(mode.name.equals(value)) {
                return mode;
            }
        }

        // Returns null for an unknown or empty string; DMLTextWarp turns this into TEXT_PLAIN.
        return null;
    }
}
