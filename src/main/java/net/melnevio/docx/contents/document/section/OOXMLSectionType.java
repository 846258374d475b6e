/*
 * Maps the section-type names used in Word XML to PDF section types; find looks a name up by
 * exact, case-sensitive match, and translateToPDF returns the paired PDF value.
 */
package net.melnevio.docx.contents.document.section;

import net.melnevio.pdf.contents.document.section.PDFSectionType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supported OOXML section types and their PDF counterparts.
 */
public enum OOXMLSectionType {
    NEXT_PAGE("nextPage", PDFSectionType.NEXT_PAGE),
    ODD_PAGE("oddPage", PDFSectionType.ODD_PAGE),
    EVEN_PAGE("evenPage", PDFSectionType.EVEN_PAGE),
    CONTINUOUS("continuous", PDFSectionType.CONTINUOUS),
    NEXT_COLUMN("nextColumn", PDFSectionType.NEXT_COLUMN);

    /**
     * XML attribute value that find compares against.
     */
    @NotNull
    private final String name;
    @NotNull
    private final PDFSectionType value;

    OOXMLSectionType(@NotNull String name, @NotNull PDFSectionType value) {
        this.name = name;
        this.value = value;
    }

    @Nullable
    public static OOXMLSectionType find(@Nullable String type) {
        // A null name gives null, just as an unrecognised name does.
        if (type == null) {
            return null;
        }

        // Linear scan over all constants: "oddPage" gives ODD_PAGE, while "OddPage" gives null.
        for (OOXMLSectionType styleType : OOXMLSectionType.values()) {
            if (styleType.name.equals(type)) {
                return styleType;
            }
        }

        return null;
    }

    @NotNull
    public PDFSectionType translateToPDF() {
        return this.value;
    }
}
