/*
 * Maps each shading pattern token found in Word markup to a matching PDFShaderPattern constant.
 * Callers resolve a token from the document with find, which never returns null, then call
 * translateToPDF on the result to get the PDF-side pattern. getName gives back the markup token
 * rather than the constant's Java name.
 */
package net.melnevio.docx.contents.text.attributes.shader;

import net.melnevio.pdf.contents.graphics.color.shader.PDFShaderPattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLShaderPattern {

    HORIZONTAL_CROSS("horzCross", PDFShaderPattern.HORIZONTAL_CROSS),
    THIN_HORIZONTAL_CROSS("thinHorzCross", PDFShaderPattern.THIN_HORIZONTAL_CROSS),
    DIAGONAL_CROSS("diagCross", PDFShaderPattern.DIAGONAL_CROSS),
    THIN_DIAGONAL_CROSS("thinDiagCross", PDFShaderPattern.THIN_DIAGONAL_CROSS),
    VERTICAL_STRIPE("vertStripe", PDFShaderPattern.VERTICAL_STRIPE),
    THIN_VERTICAL_STRIPE("thinVertStripe", PDFShaderPattern.THIN_VERTICAL_STRIPE),
    HORIZONTAL_STRIPE("horzStripe", PDFShaderPattern.HORIZONTAL_STRIPE),
    THIN_HORIZONTAL_STRIPE("thinHorzStripe", PDFShaderPattern.THIN_HORIZONTAL_STRIPE),
    DIAGONAL_STRIPE("diagStripe", PDFShaderPattern.DIAGONAL_STRIPE),
    THIN_DIAGONAL_STRIPE("thinDiagStripe", PDFShaderPattern.THIN_DIAGONAL_STRIPE),
    REVERSE_DIAGONAL_STRIPE("reverseDiagStripe", PDFShaderPattern.REVERSE_DIAGONAL_STRIPE),
    THIN_REVERSE_DIAGONAL_STRIPE("thinReverseDiagStripe", PDFShaderPattern.THIN_REVERSE_DIAGONAL_STRIPE),
    FIVE_PERCENT("pct5", PDFShaderPattern.FIVE_PERCENT),
    TEN_PERCENT("pct10", PDFShaderPattern.TEN_PERCENT),
    TWELVE_PERCENT("pct12", PDFShaderPattern.TWELVE_PERCENT),
    FIFTEEN_PERCENT("pct15", PDFShaderPattern.FIFTEEN_PERCENT),
    TWENTY_PERCENT("pct20", PDFShaderPattern.TWENTY_PERCENT),
    TWENTY_FIVE_PERCENT("pct25", PDFShaderPattern.TWENTY_FIVE_PERCENT),
    THIRTY_PERCENT("pct30", PDFShaderPattern.THIRTY_PERCENT),
    THIRTY_FIVE_PERCENT("pct35", PDFShaderPattern.THIRTY_FIVE_PERCENT),
    THIRTY_SEVEN_PERCENT("pct37", PDFShaderPattern.THIRTY_SEVEN_PERCENT),
    FORTY_PERCENT("pct40", PDFShaderPattern.FORTY_PERCENT),
    FORTY_FIVE_PERCENT("pct45", PDFShaderPattern.FORTY_FIVE_PERCENT),
    FIFTY_PERCENT("pct50", PDFShaderPattern.FIFTY_PERCENT),
    FIFTY_FIVE_PERCENT("pct55", PDFShaderPattern.FIFTY_FIVE_PERCENT),
    SIXTY_PERCENT("pct60", PDFShaderPattern.SIXTY_PERCENT),
    SIXTY_TWO_PERCENT("pct62", PDFShaderPattern.SIXTY_TWO_PERCENT),
    SIXTY_FIVE_PERCENT("pct65", PDFShaderPattern.SIXTY_FIVE_PERCENT),
    SEVENTY_PERCENT("pct70", PDFShaderPattern.SEVENTY_PERCENT),
    SEVENTY_FIVE_PERCENT("pct75", PDFShaderPattern.SEVENTY_FIVE_PERCENT),
    EIGHTY_PERCENT("pct80", PDFShaderPattern.EIGHTY_PERCENT),
    EIGHTY_FIVE_PERCENT("pct85", PDFShaderPattern.EIGHTY_FIVE_PERCENT),
    EIGHTY_SEVEN_PERCENT("pct87", PDFShaderPattern.EIGHTY_SEVEN_PERCENT),
    NINETY_PERCENT("pct90", PDFShaderPattern.NINETY_PERCENT),
    NINETY_FIVE_PERCENT("pct95", PDFShaderPattern.NINETY_FIVE_PERCENT),
    /**
     * CLEAR, SOLID and NIL each map to the PDF constant of the same name, and NIL also serves as
     * the fallback of find.
     */
    CLEAR("clear", PDFShaderPattern.CLEAR),
    SOLID("solid", PDFShaderPattern.SOLID),
    NIL("nil", PDFShaderPattern.NIL);


    /**
     * Markup token used for lookup, such as "horzCross" for HORIZONTAL_CROSS; it differs from
     * Enum.name(), which would give "HORIZONTAL_CROSS".
     */
    @NotNull
    private final String name;
    @NotNull
    private final PDFShaderPattern pattern;

    OOXMLShaderPattern(
        @NotNull String name,
        @NotNull PDFShaderPattern pattern
    ) {
        this.name = name;
        this.pattern = pattern;
    }

    @NotNull
    public String getName() {
        return name;
    }

    /**
     * Scans all constants in declaration order and returns the first whose token matches; a null,
     * blank or unknown token yields NIL instead of null or an exception.
     */
    @NotNull
    public static OOXMLShaderPattern find(@Nullable String name) {
        if (name == null) {
            return NIL;
        }
        for (OOXMLShaderPattern pattern : values()) {
            // The argument is trimmed and compared ignoring case, so " PCT5 " still resolves to
            // FIVE_PERCENT; only the argument is trimmed, not the stored token.
            if (pattern.name.equalsIgnoreCase(name.trim())) {
                return pattern;
            }
        }
        return NIL;
    }

    /**
     * Returns the PDF constant fixed at declaration, so translation needs no lookup and each
     * constant maps to exactly one PDF pattern.
     */
    @NotNull
    public PDFShaderPattern translateToPDF() {
        return this.pattern;
    }

}
