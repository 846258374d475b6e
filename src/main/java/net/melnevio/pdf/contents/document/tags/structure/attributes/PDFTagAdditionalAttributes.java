/*
 * Builds one structure attribute dictionary through a chain of setters, each writing or removing
 * one entry and returning this. The constructor sets the owner to Layout, and setOwner overwrites
 * it. getCOSObject returns that same dictionary, so setters called later also change a dictionary
 * already handed out.
 */
package net.melnevio.pdf.contents.document.tags.structure.attributes;

import net.melnevio.base.syntax.geometry.PlanarRectangle;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTagAdditionalAttributes implements COSObjectable {
    private @NotNull final COSDictionary base = new COSDictionary();

    public PDFTagAdditionalAttributes() {
        // setItem stores the enum's COS object, which is the name /Layout.
        base.setItem(PDFTagAttributeName.OWNER.getName(), PDFTagOwner.LAYOUT);
    }

    public @NotNull PDFTagAdditionalAttributes setBoundingBox(@Nullable PlanarRectangle bbox) {
        // A null box removes the BBox entry rather than storing a null value.
        if (bbox == null) {
            base.removeItem(COSName.BBOX);
        } else {
            // The baseline point is taken as the lower-left corner and the array is [x, y,
            // x+width, y+height]; a baseline at (10, 20), width 100 and height 30 gives [10 20 110
            // 50].
            base.setItem(COSName.BBOX, new PDRectangle(bbox.getBaseLinePosition().getX(), bbox.getBaseLinePosition().getY(), bbox.getWidth(), bbox.getHeight()).getCOSArray());
        }
        return this;
    }

    public @NotNull PDFTagAdditionalAttributes setTagPlacement(@NotNull PDFTagPlacement placement) {
        base.setItem(PDFTagAttributeName.PLACEMENT.getName(), placement.getName());
        return this;
    }

    public @NotNull PDFTagAdditionalAttributes setOwner(@NotNull PDFTagOwner owner) {
        base.setItem(PDFTagAttributeName.OWNER.getName(), owner);
        return this;
    }

    /**
     * Replaces the whole Headers array on each call; calling with no arguments stores an empty
     * array.
     */
    public @NotNull PDFTagAdditionalAttributes setHeaders(String @NotNull ... headers) {
        COSArray headerArray = new COSArray();
        for (String header : headers) {
            headerArray.add(new COSString(header));
        }
        base.setItem(PDFTagAttributeName.HEADERS.getName(), headerArray);
        return this;
    }

    public @NotNull PDFTagAdditionalAttributes setColumnSpan(int columnSpan) {
        base.setInt(PDFTagAttributeName.COLUMN_SPAN.getName(), columnSpan);
        return this;
    }

    public @NotNull PDFTagAdditionalAttributes setScope(@Nullable PDFTagScope scope) {
        // A null scope removes the Scope entry.
        if (scope == null) {
            base.removeItem(PDFTagAttributeName.SCOPE.getName());
        } else {
            base.setItem(PDFTagAttributeName.SCOPE.getName(), scope.getName());
        }
        return this;
    }

    @Override
    public COSBase getCOSObject() {
        return base;
    }
}
