package net.melnevio.docx.markup.drawingml.properties.transform;

import net.melnevio.pdf.contents.text.attributes.position.PDFVerticalTextRotation;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextVerticalType;

/**
 * Text Vertical Rotation (DrawingML).
 * <p>
 *     This enumeration represents the vertical text rotation in the
 *     DrawingML specifications.
 * </p>
 */
@SuppressWarnings("SpellCheckingInspection")
public enum DMLVerticalTextRotation {

    /**
     * East asian vertical text.
     * Vertical chinese or korean text where english is rotated by 90 degrees clockwise for vertically rendered lines.
     */
    EAST_ASIA_VERTICAL("eaVert", PDFVerticalTextRotation.EAST_ASIA_VERTICAL),
    /**
     * Not rotated, english text, easy left to right rendered.
     */
    HORIZONTAL("horz", PDFVerticalTextRotation.HORIZONTAL),
    /**
     * Vertical mongolian text, with lines appearing from left to right, English text rotated 90 degrees clockwise.
     */
    MONGOLIAN_VERT("mongolianVert", PDFVerticalTextRotation.MONGOLIAN_VERT),
    /**
     * Rotate east asian vertical by 180 degrees.
     * Results in vertical English text that is readable from top to bottom. East Asian Text is not vertically readable.
     */
    VERTICAL("vert", PDFVerticalTextRotation.VERTICAL),
    /**
     * Rotate English text clockwise 270 degrees or 90 degrees counter clockwise.
     */
    VERTICAL_270("vert270", PDFVerticalTextRotation.VERTICAL_270),
    /**
     * A vertical WordArt text rendering based on the original word art settings like wrapping direction etc.
     * May also effect East Asian text rendering but is hidden behind the given non-compatibility setting.
     */
    WORD_ART_VERTICAL("wordArtVert", PDFVerticalTextRotation.WORD_ART_VERTICAL),
    /**
     * Same as {@link #WORD_ART_VERTICAL}.
     * In differences to the aforementioned rotation, capital letters are rendered rotated by 90 degrees and lower
     * case letters are rendered upright.
     */
    WORD_ART_VERTICAL_RIGHT_TO_LEFT("wordArtVertRtl", PDFVerticalTextRotation.WORD_ART_VERTICAL_RIGHT_TO_LEFT);


    /**
     * The rotation mode as string name.
     */
    @NotNull
    private final String name;

    /**
     * The rotation mode as PDF instruction.
     */
    @NotNull
    private final PDFVerticalTextRotation textRotation;

    /**
     * Create the rotation mode.
     * @param name The name for the mode.
     * @param textRotation The PDF representation of the mode.
     */
    DMLVerticalTextRotation(@NotNull String name, @NotNull PDFVerticalTextRotation textRotation) {
        // The name is the OOXML attribute token that find compares against, so it must match the
        // schema spelling.
        this.name = name;
        this.textRotation = textRotation;
    }

    /**
     * Acquire the rotation name.
     * @return The rotation name.
     */
    public @NotNull String getName() {
        // Returns the OOXML token such as "eaVert", not the Java constant name that the inherited
        // name() method gives.
        return this.name;
    }

    /**
     * Translate this DrawingML rotation definition into a PDF Text Instruction reference.
     * @return The PDF text rotation representation.
     */
    public @NotNull PDFVerticalTextRotation translate() {
        // The PDF counterpart is fixed per constant, so translating needs no lookup and never
        // returns null.
        return this.textRotation;
    }

    /**
     * Find the vertical text rotation object with the given name.
     * @param name Rotation name as string.
     * @return The rotation object or <code>null</code> if no such rotation does exist.
     */
    public static @Nullable DMLVerticalTextRotation find(@Nullable String name) {
        // A null name gives null instead of throwing.
        if (name == null) return null;
        for (DMLVerticalTextRotation mode : values()) {
            // The match ignores case and surrounding whitespace, so " VERT " finds VERTICAL. Whole
            // strings are compared, so "vert" never matches "vert270".
            if (mode.name.equalsIgnoreCase(name.trim())) return mode;
        }
        // An unknown token gives null; callers choose their own fallback.
        return null;
    }

    /**
     * Find the vertical text rotation object for the given parameter.
     * @param rotation Rotation representation.
     * @return The rotation object or <code>null</code> if no such rotation does exist.
     */
    public static @Nullable DMLVerticalTextRotation find(@Nullable STTextVerticalType rotation) {
        if (rotation == null) return null;
        // try to parse the enumeration result of the attribute value
        StringEnumAbstractBase mode = rotation.getEnumValue();
        // The XmlBeans enum value's string form is the schema token, so the string-based lookup
        // above does the matching.
        if (mode != null) return find(mode.toString());
        return null;
    }
}
