/*
 * Form-field structure element whose kids() yields only an object reference pointing at the
 * field's COS dictionary. It writes its own dictionary with S set to Form and P set to the parent,
 * and caches it, so the abstract node's generic build is bypassed and kids added through
 * PDFTagElement's add methods do not appear in kids() or in output.
 */
package net.melnevio.pdf.contents.document.tags.structure;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.pdf.contents.document.form.field.PDFFormField;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tag for form objects.
 */
public class PDFTagForm extends PDFTagElement {

    @NotNull
    private final PDFTagObjectReference objectReference;

    @Nullable
    private COSDictionary base;

    /**
     * Instantiates a new Form tag.
     *
     * @param parent          The parent node.
     * @param referencedField The referenced form field.
     */
    protected PDFTagForm(@NotNull PDFTagNode<?> parent, @NotNull PDFFormField referencedField) {
        super(parent);
        // The reference's parent is this form, so its current page and PG entry resolve through
        // the form's ancestors.
        objectReference = new PDFTagObjectReference(this, referencedField.getCOSObject());
    }

    /**
     * Returns the subordinated object reference, that stores the associated widget.
     *
     * @return the subordinated object reference
     */
    @NotNull
    public PDFTagObjectReference getObjectReference() {
        return objectReference;
    }

    // ------------------------------------------------------------------------
    // COS-OBJECT
    // ------------------------------------------------------------------------

    @Override
    public void translate(@NotNull COSArray kids) {
        kids.add(this.getCOSObject());
    }

    @Override
    public boolean requiresParentEntry() {
        // getCOSObject already writes P, so the parent's K loop is told not to add one in the pass
        // after this kid.
        return false;
    }

    @Override
    @NotNull
    public List<PDFTagNode<?>> kids() {
        // A new one-element list on each call, so edits to the returned list don't change the
        // form; iteration and containedMCIDs see only the reference.
        List<PDFTagNode<?>> kids = new ArrayList<>();
        kids.add(objectReference);
        return kids;
    }

    @Override
    @NotNull
    public COSDictionary getCOSObject() {
        if (base != null) {
            return base;
        }

        COSDictionary dictionary = new COSDictionary();

        dictionary.setItem(COSName.S, COSName.FORM);
        // setItem stores the parent's COS object; when this runs inside the parent's own build,
        // the parent's cache is already set, so the same dictionary comes back.
        dictionary.setItem(COSName.P, parent());
        if (getAlt() != null) {
            dictionary.setString(COSName.ALT, this.getAlt());
        }
        if (getID() != null) {
            dictionary.setString(COSName.ID, this.getID());
        }
        if (hasAdditionalAttributes()) {
            dictionary.setItem(COSName.A, this.getAdditionalAttributes().getCOSObject());
        }

        // K holds the reference dictionary directly rather than an array.
        dictionary.setItem(COSName.K, objectReference.getCOSObject());

        base = dictionary;
        return dictionary;
    }
}
