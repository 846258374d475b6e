/*
 * Maps each attribute key that PDFTagAdditionalAttributes writes to its PDF name; that class uses
 * getName() as the dictionary key. The owner is written under the key O.
 */
package net.melnevio.pdf.contents.document.tags.structure.attributes;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

public enum PDFTagAttributeName {
    OWNER(COSName.getPDFName("O")),
    PLACEMENT(COSName.getPDFName("Placement")),
    HEADERS(COSName.getPDFName("Headers")),
    COLUMN_SPAN(COSName.getPDFName("ColSpan")),
    SCOPE(COSName.getPDFName("Scope"));

    private @NotNull final COSName name;

    PDFTagAttributeName(@NotNull COSName name) {
        this.name = name;
    }

    public @NotNull COSName getName() {
        return name;
    }
}
