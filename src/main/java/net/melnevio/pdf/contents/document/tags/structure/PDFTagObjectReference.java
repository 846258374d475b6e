/*
 * Structure kid that links an object, such as a form field, into the tag tree by writing an OBJR
 * dictionary whose OBJ entry is the referenced object's COS form. The dictionary is built on the
 * first getCOSObject or translate call and cached, so a later setReferencedObject, setAlt or setID
 * does not reach output. Its parent adds it to K through translate, and a PDFTagForm embeds it as
 * its K entry.
 */
package net.melnevio.pdf.contents.document.tags.structure;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNull;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This represents the tag that links a content item to another object.
 */
public class PDFTagObjectReference extends PDFTagElement {

    @Nullable
    private COSDictionary base;

    /**
     * May stay null; the built dictionary then gets a COS null as its OBJ entry.
     */
    @Nullable
    private COSObjectable referencedObject;

    /**
     * Instantiates a new Object reference.
     *
     * @param parent           the parent
     * @param referencedObject the referenced object
     */
    public PDFTagObjectReference(@NotNull PDFTagNode<?> parent, @Nullable COSObjectable referencedObject) {
        super(parent);
        this.referencedObject = referencedObject;
    }

    /**
     * Sets referenced object.
     *
     * @param referencedObject the referenced object
     */
    public void setReferencedObject(@Nullable COSObjectable referencedObject) {
        this.referencedObject = referencedObject;
    }

    /**
     * Gets referenced object.
     *
     * @return the referenced object
     */
    @Nullable
    public COSObjectable getReferencedObject() {
        return referencedObject;
    }

    // ------------------------------------------------------------------------
    // COS-OBJECT
    // ------------------------------------------------------------------------

    @Override
    public void translate(@NotNull COSArray kids) {
        kids.add(getCOSObject());
    }

    @Override
    public boolean requiresParentEntry() {
        // Returning false keeps the parent's K loop from adding P in the pass after this kid; the
        // OBJ key written below exempts this dictionary on every other pass too.
        return false;
    }

    @Override
    @NotNull
    public COSDictionary getCOSObject() {
        if (base != null) {
            return base;
        }

        COSDictionary dictionary = new COSDictionary();

        dictionary.setItem(COSName.TYPE, COSName.OBJR);

        // PG comes from the current page whether or not isPageContent is set, unlike the abstract
        // node's build; with no current page the entry is left out.
        PDFTagVirtualPage page = currentPage();
        if (page != null) {
            dictionary.setItem(COSName.PG, page.getPageStream().getPage());
        }
        if (this.getAlt() != null) {
            dictionary.setString(COSName.ALT, this.getAlt());
        }
        if (this.getID() != null) {
            dictionary.setString(COSName.ID, this.getID());
        }
        if (this.hasAdditionalAttributes()) {
            dictionary.setItem(COSName.A, this.getAdditionalAttributes().getCOSObject());
        }

        dictionary.setItem(COSName.OBJ, referencedObject != null ? referencedObject.getCOSObject() : COSNull.NULL);

        base = dictionary;
        return dictionary;
    }
}
