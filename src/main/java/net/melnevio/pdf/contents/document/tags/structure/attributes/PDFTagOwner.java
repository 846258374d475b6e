/*
 * Values for the owner (O) attribute. getName and getCOSObject return the same COSName, so a
 * constant can be passed straight to COSDictionary.setItem, as the constructor of
 * PDFTagAdditionalAttributes does.
 */
package net.melnevio.pdf.contents.document.tags.structure.attributes;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;

public enum PDFTagOwner implements COSObjectable {
    LAYOUT(COSName.getPDFName("Layout")),
    TABLE(COSName.getPDFName("Table"));

    private @NotNull final COSName name;

    PDFTagOwner(@NotNull COSName name) {
        this.name = name;
    }

    public @NotNull COSName getName() {
        return name;
    }

    @Override
    public COSBase getCOSObject() {
        return name;
    }
}
