/*
 * Values for the Placement attribute, Block or Inline. getName and getCOSObject both return the
 * same COSName; PDFTagAdditionalAttributes.setTagPlacement stores getName() under the Placement
 * key.
 */
package net.melnevio.pdf.contents.document.tags.structure.attributes;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;

public enum PDFTagPlacement implements COSObjectable {
    BLOCK(COSName.getPDFName("Block")),
    INLINE(COSName.getPDFName("Inline"));

    private @NotNull final COSName name;

    PDFTagPlacement(@NotNull COSName name) {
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
