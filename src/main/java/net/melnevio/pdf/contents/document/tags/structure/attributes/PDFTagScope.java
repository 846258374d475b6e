/*
 * Values for a table cell's Scope attribute, Column or Row. getName and getCOSObject return the
 * same COSName; PDFTagAdditionalAttributes.setScope stores getName(), and a null scope removes the
 * entry.
 */
package net.melnevio.pdf.contents.document.tags.structure.attributes;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;

public enum PDFTagScope implements COSObjectable {
    COLUMN(COSName.getPDFName("Column")),
    ROW(COSName.getPDFName("Row"));

    private @NotNull final COSName name;

    PDFTagScope(@NotNull COSName name) {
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
