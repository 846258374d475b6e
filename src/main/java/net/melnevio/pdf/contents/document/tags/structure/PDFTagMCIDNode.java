package net.melnevio.pdf.contents.document.tags.structure;

import net.melnevio.pdf.contents.document.tags.type.PDFTagNodeType;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A container defined by a mcid in a marked-content sequences.
 */

public class PDFTagMCIDNode extends PDFTagAbstractNode<PDFTagNode<?>> {

    /**
     * Null until first read while a page exists; fixed after that.
     */
    @Nullable
    private Integer mcid;

    /**
     * Instantiates a new mcid node.
     *
     * @param parent the parent
     */
    public PDFTagMCIDNode(@NotNull PDFTagNode<?> parent) {
        super(parent, COSName.STRUCT_ELEM);
    }

    // ------------------------------------------------------------------------
    // COS-OBJECT
    // ------------------------------------------------------------------------

    @Override
    public void translate(@NotNull COSArray kids) {
        // Written as a bare integer, which may request a new id from the page on first use.
        kids.add(COSInteger.get(getMCID()));
    }

    /**
     * Returns the mcid.<p>
     * This will be fixed, once generated, to prevent conflicts with already existing mcids.
     *
     * @return the mcid, or 0 if there is no current page
     */
    public int getMCID() {
        PDFTagVirtualPage page = currentPage();
        if (page != null) {
            // Only one id is requested per node. Without a page, 0 is returned and nothing is
            // stored, so a later call with a page still gets a fresh id.
            return mcid == null ? (mcid = page.requestNextMCID()) : mcid;
        } else {
            return 0;
        }
    }

    @Override
    @Nullable
    public PDFTagNodeType getStructureType() {
        // Always reports the parent's structure type; a type set on this node is never read back.
        return parent().getStructureType();
    }

    @Override
    public String toString() {
        // Printing calls getMCID(), so it can assign an id.
        return "MCID{type=" + (this.getStructureType() != null ? this.getStructureType().toString() : PDFTagStandardNodeType.PART.toString()) + "; mcid=" + getMCID() + "}";
    }
}
