/*
 * Maps annotation subtypes to their PDF names and looks a subtype up from a string or a COSName.
 * Lookups return null for null input or for a name that no constant uses.
 */
package net.melnevio.pdf.contents.annotation;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum PDFAnnotationSubtype {
    LINK("Link");

    private @NotNull final COSName name;

    PDFAnnotationSubtype(@NotNull String name) {
        this.name = COSName.getPDFName(name);
    }

    public @NotNull COSName getName() {
        return name;
    }

    public static @Nullable PDFAnnotationSubtype findByName(@Nullable String name) {
        return name != null ? findByName(COSName.getPDFName(name)) : null;
    }

    public static @Nullable PDFAnnotationSubtype findByName(@Nullable COSName name) {
        if (name == null) {
            return null;
        }
        // Compares against each constant's COSName in declaration order and returns the first
        // match.
        for (PDFAnnotationSubtype subtype: values()) {
            if (subtype.getName().equals(name)) {
                return subtype;
            }
        }
        return null;
    }
}
