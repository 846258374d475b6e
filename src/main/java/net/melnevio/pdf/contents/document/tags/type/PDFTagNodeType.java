/*
 * Interface shared by standard and custom structure types; the default getCOSObject returns
 * getName(), so any type can be written as a COS name.
 */
package net.melnevio.pdf.contents.document.tags.type;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;

public interface PDFTagNodeType extends COSObjectable {
    @Override
    default COSBase getCOSObject() {
        return getName();
    }

    boolean isTextual();

    @NotNull COSName getName();
}
